/*
 * Holds the shared string codec for bulky JSON payloads, raising the length limit well above the
 * default string codec.
 */
package fox.mods.access_denied.network.packet.codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class PacketCodecs {
    /**
     * Maximum string length in characters; longer strings fail to encode or decode.
     */
    public static final int MAX_JSON_LENGTH = 2_000_000;

    public static final StreamCodec<ByteBuf, String> LARGE_JSON =
            ByteBufCodecs.stringUtf8(MAX_JSON_LENGTH);
}
