// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.StringTag (see README).
package net.minecraft.nbt;

import java.util.Objects;

public final class StringTag implements Tag {
    private final String data;

    private StringTag(String data) { this.data = Objects.requireNonNull(data, "Null string not allowed"); }

    public static StringTag valueOf(String data) { return new StringTag(data); }

    /** Quotes a string for SNBT: double quotes, or single ones when only a '"' would need escaping. */
    static String quoteAndEscape(String s) {
        // Minecraft picks the quote opposite to whichever quote character comes first, so a string
        // holding both may get single quotes there but always double ones here.
        char quote = s.indexOf('"') >= 0 && s.indexOf('\'') < 0 ? '\'' : '"';
        StringBuilder sb = new StringBuilder(s.length() + 2).append(quote);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == quote) sb.append('\\');
            sb.append(c);
        }
        return sb.append(quote).toString();
    }

    @Override
    public byte getId() { return TAG_STRING; }

    @Override
    public Tag copy() { return this; }

    @Override
    public String getAsString() { return data; }

    @Override
    public String toString() { return quoteAndEscape(data); }

    @Override
    public boolean equals(Object o) { return o instanceof StringTag other && data.equals(other.data); }

    @Override
    public int hashCode() { return data.hashCode(); }
}
