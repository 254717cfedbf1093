package fox.mods.access_denied.requirements.builder;

import fox.mods.access_denied.requirements.builder.data.BuilderData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Carries a requirement from the builder to the server. encode and decode must handle the same
 * fields in the same order with the same types. Any mismatch shifts every field read after it.
 */
public record CreateRequirementC2SPacket(BuilderData data) implements CustomPacketPayload {

    public static final Type<CreateRequirementC2SPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("access_denied", "create_requirement"));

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
     * Strings, maps and lists are written without a presence flag, so none of them may be null.
     * Strings are limited to the default writeUtf and readUtf length.
     */
    private static void encode(FriendlyByteBuf buf, CreateRequirementC2SPacket packet) {
        BuilderData d = packet.data();

        // Basic primitives
        buf.writeUtf(d.getDimension());
        buf.writeBoolean(d.isDisabled());
        // The action is sent as its numeric id.
        buf.writeInt(d.getPortalAction());
        buf.writeInt(d.getBlocksBroken());
        buf.writeInt(d.getBlocksPlaced());
        buf.writeInt(d.getXpLevel());
        buf.writeInt(d.getPlayerKills());
        buf.writeInt(d.getMobKills());
        buf.writeInt(d.getPlayTime());

        // Map<String, Boolean> itemsKey
        buf.writeMap(d.getItemsKey(),
                (writer, key) -> writer.writeUtf(key),
                (writer, value) -> writer.writeBoolean(value)
        );

        // Map<String, Integer> effects
        buf.writeMap(d.getEffects(),
                (writer, key) -> writer.writeUtf(key),
                (writer, value) -> writer.writeInt(value)
        );

        // Health is the only float field. Reading it with readInt would misalign everything after
        // it.
        buf.writeFloat(d.getHealth());
        buf.writeInt(d.getDeaths());
        buf.writeInt(d.getChance());

        // List<String> advancements, ftbQuestIds
        buf.writeCollection(d.getAdvancements(),
                (writer, element) -> writer.writeUtf(element)
        );
        buf.writeCollection(d.getFtbQuestIds(),
                (writer, element) -> writer.writeUtf(element)
        );

        buf.writeInt(d.getJumps());
        buf.writeInt(d.getTimesFished());

        // Map<String, Integer> mobBounties, blockBounties
        buf.writeMap(d.getMobBounties(),
                (writer, key) -> writer.writeUtf(key),
                (writer, value) -> writer.writeInt(value)
        );
        buf.writeMap(d.getBlockBounties(),
                (writer, key) -> writer.writeUtf(key),
                (writer, value) -> writer.writeInt(value)
        );

        buf.writeUtf(d.getLocationBiome());
        buf.writeUtf(d.getLocationDimension());
        buf.writeInt(d.getFreeSlots());

        // The date is the last field written, so decode must read it last.
        buf.writeUtf(d.getDate());
    }

    private static CreateRequirementC2SPacket decode(FriendlyByteBuf buf) {
        // Every field is set only from the buffer, in the order encode wrote them.
        BuilderData d = new BuilderData();

        d.setDimension(buf.readUtf());
        d.setDisabled(buf.readBoolean());
        d.setPortalAction(buf.readInt());
        d.setBlocksBroken(buf.readInt());
        d.setBlocksPlaced(buf.readInt());
        d.setXpLevel(buf.readInt());
        d.setPlayerKills(buf.readInt());
        d.setMobKills(buf.readInt());
        d.setPlayTime(buf.readInt());

        // itemsKey
        d.setItemsKey(
                buf.readMap(
                        reader -> reader.readUtf(),
                        reader -> reader.readBoolean()
                )
        );

        // effects
        d.setEffects(
                buf.readMap(
                        reader -> reader.readUtf(),
                        reader -> reader.readInt()
                )
        );

        d.setHealth(buf.readFloat());
        d.setDeaths(buf.readInt());
        d.setChance(buf.readInt());

        // advancements
        d.setAdvancements(
                buf.readList(reader -> reader.readUtf())
        );

        // ftbQuestIds
        d.setFtbQuestIds(
                buf.readList(reader -> reader.readUtf())
        );

        d.setJumps(buf.readInt());
        d.setTimesFished(buf.readInt());

        // mobBounties
        d.setMobBounties(
                buf.readMap(
                        reader -> reader.readUtf(),
                        reader -> reader.readInt()
                )
        );

        // blockBounties
        d.setBlockBounties(
                buf.readMap(
                        reader -> reader.readUtf(),
                        reader -> reader.readInt()
                )
        );

        d.setLocationBiome(buf.readUtf());
        d.setLocationDimension(buf.readUtf());
        d.setFreeSlots(buf.readInt());

        // If this read reaches past the data encode wrote, decoding fails instead of returning a
        // partial requirement.
        d.setDate(buf.readUtf());

        return new CreateRequirementC2SPacket(d);
    }
}
