/*
 * Carries one BuilderData from client to server as a Fabric packet. encode writes the fields in a
 * fixed order, and decode reads them back in the same order into a new BuilderData. The buffer
 * constructor runs decode; TYPE builds incoming packets through it, and Network's raw receiver
 * calls it directly. write delegates to encode, so both channels share one wire layout.
 */
package fox.mods.access_denied.network.packets;

import fox.mods.access_denied.variables.BuilderData;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public record CreateRequirementPacket(BuilderData data) implements FabricPacket {

    public static final PacketType<CreateRequirementPacket> TYPE = PacketType.create(
            new class_2960("access_denied", "create_requirement"),
            CreateRequirementPacket::new
    );

    /**
     * decode already returns a complete packet, so this constructor unwraps its data to let a
     * buffer be passed wherever a constructor reference is expected.
     */
    public CreateRequirementPacket(class_2540 buf) {
        this(CreateRequirementPacket.decode(buf).data());
    }

    /**
     * The stream carries no field names, so this order must match decode exactly. Inserting or
     * moving a single write shifts every later read: an extra int written before blocksBroken
     * would be read back as blocksBroken, and every value after it would land in the wrong field.
     */
    public static void encode(class_2540 buf, BuilderData data) {
        buf.method_10814(data.getDimension());
        buf.writeBoolean(data.isDisabled());
        buf.writeInt(data.getPortalAction());
        buf.writeInt(data.getBlocksBroken());
        buf.writeInt(data.getBlocksPlaced());
        buf.writeInt(data.getXpLevel());
        buf.writeInt(data.getPlayerKills());
        buf.writeInt(data.getMobKills());
        buf.writeInt(data.getPlayTime());
        // Maps are written through the given key and value writers: string keys with boolean
        // values for items, and string keys with int values for effects and both bounty maps.
        buf.method_34063(data.getItemsKey(), class_2540::method_10814, class_2540::writeBoolean);
        buf.method_34063(data.getEffects(), class_2540::method_10814, class_2540::writeInt);
        buf.writeFloat(data.getHealth());
        buf.writeInt(data.getDeaths());
        buf.writeInt(data.getChance());
        buf.method_34062(data.getAdvancements(), class_2540::method_10814);
        buf.method_34062(data.getFtbQuestIds(), class_2540::method_10814);
        buf.writeInt(data.getJumps());
        buf.writeInt(data.getTimesFished());
        buf.method_34063(data.getMobBounties(), class_2540::method_10814, class_2540::writeInt);
        buf.method_34063(data.getBlockBounties(), class_2540::method_10814, class_2540::writeInt);
        buf.method_10814(data.getLocationBiome());
        buf.method_10814(data.getLocationDimension());
        buf.writeInt(data.getFreeSlots());
        buf.method_10814(data.getDate());
    }

    /**
     * Reads with the counterpart of each write in encode: method_19772 for every method_10814
     * string, readInt for writeInt, and readFloat for health.
     */
    private static CreateRequirementPacket decode(class_2540 buf) {
        BuilderData data = new BuilderData();
        data.setDimension(buf.method_19772());
        data.setDisabled(buf.readBoolean());
        data.setPortalAction(buf.readInt());
        data.setBlocksBroken(buf.readInt());
        data.setBlocksPlaced(buf.readInt());
        data.setXpLevel(buf.readInt());
        data.setPlayerKills(buf.readInt());
        data.setMobKills(buf.readInt());
        data.setPlayTime(buf.readInt());
        data.setItemsKey(buf.method_34067(class_2540::method_19772, class_2540::readBoolean));
        data.setEffects(buf.method_34067(class_2540::method_19772, class_2540::readInt));
        data.setHealth(buf.readFloat());
        data.setDeaths(buf.readInt());
        data.setChance(buf.readInt());
        data.setAdvancements(buf.method_34066(class_2540::method_19772));
        data.setFtbQuestIds(buf.method_34066(class_2540::method_19772));
        data.setJumps(buf.readInt());
        data.setTimesFished(buf.readInt());
        data.setMobBounties(buf.method_34067(class_2540::method_19772, class_2540::readInt));
        data.setBlockBounties(buf.method_34067(class_2540::method_19772, class_2540::readInt));
        data.setLocationBiome(buf.method_19772());
        data.setLocationDimension(buf.method_19772());
        data.setFreeSlots(buf.readInt());
        data.setDate(buf.method_19772());
        return new CreateRequirementPacket(data);
    }

    @Override
    public void write(class_2540 buf) {
        encode(buf, data);
    }

    @Override
    public PacketType<?> getType() {
        return TYPE;
    }
}
