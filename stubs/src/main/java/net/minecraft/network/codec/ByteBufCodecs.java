// Stand-in for Minecraft's ByteBufCodecs: strings as a VarInt byte length and UTF-8 bytes.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);

    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return new StreamCodec<>() {
            @Override public String decode(ByteBuf buffer) { return FriendlyByteBuf.readUtf(buffer, maxLength); }
            @Override public void encode(ByteBuf buffer, String value) { FriendlyByteBuf.writeUtf(buffer, value, maxLength); }
        };
    }
}
