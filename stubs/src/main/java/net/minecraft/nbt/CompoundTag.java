// Stand-in for Minecraft's CompoundTag: named tags; missing or mistyped values read as 0 or empty.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }

    public Set<String> getAllKeys() { return tags.keySet(); }
    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public void putBoolean(String key, boolean value) { tags.put(key, new ByteTag((byte) (value ? 1 : 0))); }
    public void putInt(String key, int value) { tags.put(key, new IntTag(value)); }
    public void putDouble(String key, double value) { tags.put(key, new DoubleTag(value)); }
    public void putString(String key, String value) { tags.put(key, new StringTag(value)); }

    /**
     * A type of 99 matches nothing here, while Minecraft's contains treats 99 as any numeric tag.
     */
    public boolean contains(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && tag.getId() == type;
    }

    /**
     * Only an IntTag or DoubleTag counts here; Minecraft's getInt and getDouble convert any
     * numeric tag, so a putBoolean value reads 0 here but 1 there.
     */
    public int getInt(String key) { return tags.get(key) instanceof IntTag t ? t.value() : 0; }
    public double getDouble(String key) { return tags.get(key) instanceof DoubleTag t ? t.value() : 0; }
    public String getString(String key) { return tags.get(key) instanceof StringTag t ? t.value() : ""; }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    /** The NBT binary form: for each entry its type, name and payload, then an end byte. */
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            switch (e.getValue()) {
                case ByteTag t -> out.writeByte(t.value());
                case IntTag t -> out.writeInt(t.value());
                case DoubleTag t -> out.writeDouble(t.value());
                case StringTag t -> out.writeUTF(t.value());
                case CompoundTag t -> t.write(out);
                default -> throw new IOException("Unknown tag " + e.getValue());
            }
        }
        out.writeByte(0);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            tag.put(key, switch (type) {
                case TAG_BYTE -> new ByteTag(in.readByte());
                case TAG_INT -> new IntTag(in.readInt());
                case TAG_DOUBLE -> new DoubleTag(in.readDouble());
                case TAG_STRING -> new StringTag(in.readUTF());
                case TAG_COMPOUND -> read(in);
                default -> throw new IOException("Unknown tag type " + type);
            });
        }
        return tag;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag other && tags.equals(other.tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() { return tags.toString(); }
}
