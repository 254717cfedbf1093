// Stand-in for Minecraft's NBT Tag, with the simple tags the mod writes.
package net.minecraft.nbt;

/**
 * Only five of Minecraft's tag types exist in this stub.
 */
public interface Tag {
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
    byte TAG_COMPOUND = 10;

    byte getId();

    record ByteTag(byte value) implements Tag {
        @Override public byte getId() { return TAG_BYTE; }
    }

    record IntTag(int value) implements Tag {
        @Override public byte getId() { return TAG_INT; }
    }

    record DoubleTag(double value) implements Tag {
        @Override public byte getId() { return TAG_DOUBLE; }
    }

    record StringTag(String value) implements Tag {
        @Override public byte getId() { return TAG_STRING; }
    }
}
