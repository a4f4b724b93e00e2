// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.NbtIo (see README).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Binary NBT as the game stores it: a root compound (id 10, empty name, payload) in Java's
 * DataOutput encoding, GZIP'd on disk.
 */
public final class NbtIo {
    private NbtIo() { }

    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        try (InputStream in = Files.newInputStream(path)) {
            return readCompressed(in, accounter);
        }
    }

    /** Reads a GZIP'd root compound; closes the stream. */
    private static CompoundTag readCompressed(InputStream in, NbtAccounter accounter) throws IOException {
        try (DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)))) {
            return read(data, accounter);
        }
    }

    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        // Opens without StandardOpenOption.SYNC, which Minecraft passes when writing this file.
        try (OutputStream out = Files.newOutputStream(path)) {
            writeCompressed(tag, out);
        }
    }

    /** Writes tag as a GZIP'd root compound; closes the stream. */
    private static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
        try (DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)))) {
            write(tag, data);
        }
    }

    /** Reads an uncompressed root compound. */
    private static CompoundTag read(DataInput in, NbtAccounter accounter) throws IOException {
        // Fails on the type byte alone, while Minecraft first reads the whole root tag and then
        // throws this IOException when it is no compound.
        if (in.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
        accounter.accountBytes(2 + in.readUTF().length());
        return (CompoundTag) readPayload(Tag.TAG_COMPOUND, in, accounter);
    }

    /** Writes an uncompressed root compound. */
    private static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        writePayload(tag, out);
    }

    private static Tag readPayload(int id, DataInput in, NbtAccounter acc) throws IOException {
        switch (id) {
            // Charges the bytes read from the stream, whereas Minecraft charges an estimated
            // in-memory size for each tag, so the same quota admits different data in the two.
            case Tag.TAG_BYTE: acc.accountBytes(1); return ByteTag.valueOf(in.readByte());
            case Tag.TAG_SHORT: acc.accountBytes(2); return ShortTag.valueOf(in.readShort());
            case Tag.TAG_INT: acc.accountBytes(4); return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG: acc.accountBytes(8); return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT: acc.accountBytes(4); return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE: acc.accountBytes(8); return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING: {
                String s = in.readUTF();
                acc.accountBytes(2 + s.length());
                return StringTag.valueOf(s);
            }
            case Tag.TAG_BYTE_ARRAY: {
                byte[] a = new byte[length(in, acc, 1)];
                in.readFully(a);
                return new ByteArrayTag(a);
            }
            case Tag.TAG_INT_ARRAY: {
                int[] a = new int[length(in, acc, 4)];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case Tag.TAG_LONG_ARRAY: {
                long[] a = new long[length(in, acc, 8)];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return new LongArrayTag(a);
            }
            case Tag.TAG_LIST: {
                acc.pushDepth();
                byte type = in.readByte();
                int n = length(in, acc, 1);
                if (type == Tag.TAG_END && n > 0) throw new IOException("Missing type on ListTag");
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(readPayload(type, in, acc));
                acc.popDepth();
                return list;
            }
            case Tag.TAG_COMPOUND: {
                acc.pushDepth();
                CompoundTag tag = new CompoundTag();
                for (byte type; (type = in.readByte()) != Tag.TAG_END; ) {
                    String key = in.readUTF();
                    acc.accountBytes(3 + key.length());
                    tag.put(key, readPayload(type, in, acc));
                }
                acc.popDepth();
                return tag;
            }
            default: throw new IOException("Invalid tag id: " + id);
        }
    }

    /** Reads an array or list length and accounts for size bytes per element before anything is allocated. */
    private static int length(DataInput in, NbtAccounter acc, int size) throws IOException {
        int n = in.readInt();
        if (n < 0) throw new IOException("Negative length: " + n);
        acc.accountBytes(4 + (long) n * size);
        return n;
    }

    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof NumericTag n) {
            switch (tag.getId()) {
                case Tag.TAG_BYTE: out.writeByte(n.getAsByte()); break;
                case Tag.TAG_SHORT: out.writeShort(n.getAsShort()); break;
                case Tag.TAG_INT: out.writeInt(n.getAsInt()); break;
                case Tag.TAG_LONG: out.writeLong(n.getAsLong()); break;
                case Tag.TAG_FLOAT: out.writeFloat(n.getAsFloat()); break;
                default: out.writeDouble(n.getAsDouble());
            }
        } else if (tag instanceof StringTag) {
            out.writeUTF(tag.getAsString());
        } else if (tag instanceof ByteArrayTag a) {
            out.writeInt(a.getAsByteArray().length);
            out.write(a.getAsByteArray());
        } else if (tag instanceof IntArrayTag a) {
            out.writeInt(a.getAsIntArray().length);
            for (int v : a.getAsIntArray()) out.writeInt(v);
        } else if (tag instanceof LongArrayTag a) {
            out.writeInt(a.getAsLongArray().length);
            for (long v : a.getAsLongArray()) out.writeLong(v);
        } else if (tag instanceof ListTag list) {
            out.writeByte(list.getElementType());
            out.writeInt(list.size());
            for (Tag t : list) writePayload(t, out);
        } else {
            CompoundTag compound = (CompoundTag) tag;
            for (String key : compound.getAllKeys()) {
                Tag t = compound.get(key);
                out.writeByte(t.getId());
                out.writeUTF(key);
                writePayload(t, out);
            }
            out.writeByte(Tag.TAG_END);
        }
    }
}
