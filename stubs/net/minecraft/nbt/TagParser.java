// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.TagParser (see README).
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/** Reads SNBT, the text form that Tag.toString() writes. */
public final class TagParser {
    private static final int MAX_DEPTH = 512;
    private static final String INT = "[-+]?(?:0|[1-9][0-9]*)";
    /**
     * Minecraft's patterns have no NaN or Infinity, so words such as NaNf or Infinityd stay
     * strings there but become numbers here.
     */
    private static final String DECIMAL = "[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?|NaN|[-+]?Infinity";
    private static final Pattern BYTE = Pattern.compile(INT + "b", Pattern.CASE_INSENSITIVE);
    private static final Pattern SHORT = Pattern.compile(INT + "s", Pattern.CASE_INSENSITIVE);
    private static final Pattern INTEGER = Pattern.compile(INT);
    private static final Pattern LONG = Pattern.compile(INT + "l", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLOAT = Pattern.compile("(?:" + DECIMAL + ")f", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE = Pattern.compile("(?:" + DECIMAL + ")d", Pattern.CASE_INSENSITIVE);
    private static final Pattern PLAIN_DOUBLE =
            Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);

    private final String s;
    private int pos;

    private TagParser(String s) { this.s = s; }

    /** Parses one compound; anything but whitespace after it is an error. */
    public static CompoundTag parseTag(String snbt) throws CommandSyntaxException {
        TagParser parser = new TagParser(snbt);
        CompoundTag tag = parser.readCompound(0);
        parser.skipWhitespace();
        if (parser.pos < snbt.length()) throw parser.error("Unexpected trailing data");
        return tag;
    }

    private Tag readValue(int depth) throws CommandSyntaxException {
        if (depth > MAX_DEPTH) throw error("Tag is nested too deeply");
        skipWhitespace();
        if (pos >= s.length()) throw error("Expected value");
        char c = s.charAt(pos);
        if (c == '{') return readCompound(depth);
        if (c == '[') return readListOrArray(depth);
        if (c == '"' || c == '\'') return StringTag.valueOf(readQuoted());
        String text = readUnquoted();
        if (text.isEmpty()) throw error("Expected value");
        return typed(text);
    }

    private CompoundTag readCompound(int depth) throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        skipWhitespace();
        while (pos < s.length() && s.charAt(pos) != '}') {
            int start = pos;
            String key = isQuote(s.charAt(pos)) ? readQuoted() : readUnquoted();
            // Only checks that something was read, so a quoted empty key such as "" is accepted
            // here, while Minecraft rejects any empty key with Expected key.
            if (pos == start) throw error("Expected key");
            expect(':');
            tag.put(key, readValue(depth + 1));
            if (!separator()) break;
        }
        expect('}');
        return tag;
    }

    private Tag readListOrArray(int depth) throws CommandSyntaxException {
        if (pos + 2 < s.length() && !isQuote(s.charAt(pos + 1)) && s.charAt(pos + 2) == ';') return readArray(depth);
        expect('[');
        ListTag list = new ListTag();
        for (Tag tag : readElements(depth)) {
            if (!list.isEmpty() && tag.getId() != list.getElementType())
                throw error("Can't insert " + tag + " into a list of type " + list.getElementType());
            list.add(tag);
        }
        return list;
    }

    private Tag readArray(int depth) throws CommandSyntaxException {
        char kind = s.charAt(pos + 1);
        int type = kind == 'B' ? Tag.TAG_BYTE : kind == 'I' ? Tag.TAG_INT : kind == 'L' ? Tag.TAG_LONG : -1;
        if (type < 0) throw error("Invalid array type '" + kind + "'");
        pos += 3;
        List<Tag> tags = readElements(depth);
        for (Tag tag : tags)
            if (tag.getId() != type) throw error("Can't insert " + tag + " into an array of type " + kind);
        long[] longs = tags.stream().mapToLong(t -> ((NumericTag) t).getAsLong()).toArray();
        if (type == Tag.TAG_LONG) return new LongArrayTag(longs);
        if (type == Tag.TAG_INT) return new IntArrayTag(Arrays.stream(longs).mapToInt(v -> (int) v).toArray());
        byte[] bytes = new byte[longs.length];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) longs[i];
        return new ByteArrayTag(bytes);
    }

    /** Reads comma-separated values up to and including the closing ']'. */
    private List<Tag> readElements(int depth) throws CommandSyntaxException {
        List<Tag> tags = new ArrayList<>();
        skipWhitespace();
        while (pos < s.length() && s.charAt(pos) != ']') {
            tags.add(readValue(depth + 1));
            if (!separator()) break;
        }
        expect(']');
        return tags;
    }

    /** The tag an unquoted word stands for: a number when it has a number's form, else a string. */
    private static Tag typed(String text) {
        try {
            if (FLOAT.matcher(text).matches()) return FloatTag.valueOf(Float.parseFloat(strip(text)));
            if (BYTE.matcher(text).matches()) return ByteTag.valueOf(Byte.parseByte(strip(text)));
            if (LONG.matcher(text).matches()) return LongTag.valueOf(Long.parseLong(strip(text)));
            if (SHORT.matcher(text).matches()) return ShortTag.valueOf(Short.parseShort(strip(text)));
            if (INTEGER.matcher(text).matches()) return IntTag.valueOf(Integer.parseInt(text));
            if (DOUBLE.matcher(text).matches()) return DoubleTag.valueOf(Double.parseDouble(strip(text)));
            if (PLAIN_DOUBLE.matcher(text).matches()) return DoubleTag.valueOf(Double.parseDouble(text));
        } catch (NumberFormatException ignored) {
            // out of range: the word stays a string, as in the game
        }
        if (text.equalsIgnoreCase("true")) return ByteTag.valueOf(true);
        if (text.equalsIgnoreCase("false")) return ByteTag.valueOf(false);
        return StringTag.valueOf(text);
    }

    private static String strip(String text) { return text.substring(0, text.length() - 1); }

    private String readQuoted() throws CommandSyntaxException {
        char quote = s.charAt(pos++);
        StringBuilder sb = new StringBuilder();
        while (pos < s.length()) {
            char c = s.charAt(pos++);
            if (c == quote) return sb.toString();
            if (c == '\\') {
                if (pos >= s.length()) break;
                char escaped = s.charAt(pos++);
                // Brigadier only allows escaping a backslash or the quote that opened the string,
                // so \' inside double quotes fails there but is accepted here.
                if (escaped != '\\' && !isQuote(escaped)) throw error("Invalid escape sequence '\\" + escaped + "'");
                c = escaped;
            }
            sb.append(c);
        }
        throw error("Unclosed quoted string");
    }

    private String readUnquoted() {
        int start = pos;
        while (pos < s.length() && isUnquotedChar(s.charAt(pos))) pos++;
        return s.substring(start, pos);
    }

    private static boolean isUnquotedChar(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private static boolean isQuote(char c) { return c == '"' || c == '\''; }

    /** Skips a ',' and the whitespace around it; false when the next character is no ','. */
    private boolean separator() {
        skipWhitespace();
        if (pos < s.length() && s.charAt(pos) == ',') {
            pos++;
            skipWhitespace();
            return true;
        }
        return false;
    }

    private void expect(char c) throws CommandSyntaxException {
        skipWhitespace();
        if (pos >= s.length() || s.charAt(pos) != c) throw error("Expected '" + c + "'");
        pos++;
    }

    private void skipWhitespace() { while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++; }

    private CommandSyntaxException error(String message) {
        // Brigadier also puts ... before the context when more than ten characters precede the
        // cursor.
        return new CommandSyntaxException(message + " at position " + pos + ": "
                + s.substring(Math.max(0, pos - 10), Math.min(s.length(), pos)) + "<--[HERE]");
    }
}
