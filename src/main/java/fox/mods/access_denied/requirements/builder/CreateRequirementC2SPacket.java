/*
 * Client-to-server payload carrying a requirement built on the client: STREAM_CODEC hands writing
 * to encode and reading to decode, which move every BuilderData field through the buffer in one
 * fixed order. Nothing in the byte stream names the fields, so the two methods must list the same
 * fields, with the same types, in the same sequence; a field added to or moved in only one of them
 * shifts every later read.
 */
package fox.mods.access_denied.requirements.builder;

import fox.mods.access_denied.requirements.builder.data.BuilderData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CreateRequirementC2SPacket(BuilderData data) implements CustomPacketPayload {

    /**
     * Payload id access_denied:create_requirement, returned by type() so the networking layer can
     * tell this payload apart from others.
     */
    public static final Type<CreateRequirementC2SPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("access_denied", "create_requirement"));

    /**
     * Bridges to the private encode and decode below; the buffer is a FriendlyByteBuf because they
     * use its string, map and collection helpers.
     */
    public static final StreamCodec<FriendlyByteBuf, CreateRequirementC2SPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, packet) -> encode(buf, packet),
                    buf -> decode(buf)
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Writes fixed-size values directly (an int takes 4 bytes, a boolean 1, a float 4), strings as
     * length-prefixed UTF-8, and maps and lists as a VarInt count followed by each entry, key
     * before value.
     */
    private static void encode(FriendlyByteBuf buf, CreateRequirementC2SPacket packet) {
        BuilderData data = packet.data();

        // Basic primitives
        buf.writeUtf(data.getDimension());
        buf.writeBoolean(data.isDisabled());
        buf.writeInt(data.getPortalAction());
        buf.writeInt(data.getBlocksBroken());
        buf.writeInt(data.getBlocksPlaced());
        buf.writeInt(data.getXpLevel());
        buf.writeInt(data.getPlayerKills());
        buf.writeInt(data.getMobKills());
        buf.writeInt(data.getPlayTime());

        // Map<String, Boolean> itemsKey
        buf.writeMap(data.getItemsKey(),
                (writer, key) -> writer.writeUtf(key),
                (writer, value) -> writer.writeBoolean(value)
        );

        // Map<String, Integer> effects
        buf.writeMap(data.getEffects(),
                (writer, key) -> writer.writeUtf(key),
                (writer, value) -> writer.writeInt(value)
        );

        // Health is the only float in the stream; decode must read it with readFloat at this same
        // position, or all later fields misalign.
        buf.writeFloat(data.getHealth());
        buf.writeInt(data.getDeaths());
        buf.writeInt(data.getChance());

        // List<String> advancements, ftbQuestIds
        buf.writeCollection(data.getAdvancements(),
                (writer, element) -> writer.writeUtf(element)
        );
        // An empty list writes just a zero count, which decode reads back as an empty list.
        buf.writeCollection(data.getFtbQuestIds(),
                (writer, element) -> writer.writeUtf(element)
        );

        buf.writeInt(data.getJumps());
        buf.writeInt(data.getTimesFished());

        // Map<String, Integer> mobBounties, blockBounties
        buf.writeMap(data.getMobBounties(),
                (writer, key) -> writer.writeUtf(key),
                (writer, value) -> writer.writeInt(value)
        );
        buf.writeMap(data.getBlockBounties(),
                (writer, key) -> writer.writeUtf(key),
                (writer, value) -> writer.writeInt(value)
        );

        buf.writeUtf(data.getLocationBiome());
        buf.writeUtf(data.getLocationDimension());
        buf.writeInt(data.getFreeSlots());

        buf.writeUtf(data.getDate());
    }

    /**
     * Rebuilds the data by calling each setter in exactly the order encode wrote the fields; a
     * truncated or differently ordered buffer makes a read fail or yields wrong values.
     */
    private static CreateRequirementC2SPacket decode(FriendlyByteBuf buf) {
        // Starts from a fresh BuilderData, and each field the encoder sends is then overwritten by
        // the setters below.
        BuilderData data = new BuilderData();

        data.setDimension(buf.readUtf());
        data.setDisabled(buf.readBoolean());
        data.setPortalAction(buf.readInt());
        data.setBlocksBroken(buf.readInt());
        data.setBlocksPlaced(buf.readInt());
        data.setXpLevel(buf.readInt());
        data.setPlayerKills(buf.readInt());
        data.setMobKills(buf.readInt());
        data.setPlayTime(buf.readInt());

        // itemsKey
        data.setItemsKey(
                buf.readMap(
                        reader -> reader.readUtf(),
                        reader -> reader.readBoolean()
                )
        );

        // effects
        data.setEffects(
                buf.readMap(
                        reader -> reader.readUtf(),
                        reader -> reader.readInt()
                )
        );

        data.setHealth(buf.readFloat());
        data.setDeaths(buf.readInt());
        data.setChance(buf.readInt());

        // advancements
        data.setAdvancements(
                buf.readList(reader -> reader.readUtf())
        );

        // ftbQuestIds
        data.setFtbQuestIds(
                buf.readList(reader -> reader.readUtf())
        );

        data.setJumps(buf.readInt());
        data.setTimesFished(buf.readInt());

        // mobBounties
        data.setMobBounties(
                buf.readMap(
                        reader -> reader.readUtf(),
                        reader -> reader.readInt()
                )
        );

        // blockBounties
        data.setBlockBounties(
                buf.readMap(
                        reader -> reader.readUtf(),
                        reader -> reader.readInt()
                )
        );

        data.setLocationBiome(buf.readUtf());
        data.setLocationDimension(buf.readUtf());
        data.setFreeSlots(buf.readInt());

        // The date is read last, matching its place as the final field written by encode.
        data.setDate(buf.readUtf());

        return new CreateRequirementC2SPacket(data);
    }
}
