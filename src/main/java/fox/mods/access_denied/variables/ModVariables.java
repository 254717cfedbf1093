/*
 * Holds per-player counters as a Fabric data attachment. PLAYER_VARIABLES registers the attachment
 * with a no-argument initializer, persists it through CODEC, and copies it to the new player
 * entity on death, so the counts survive respawning. Callers fetch it with getAttachedOrCreate and
 * change the public fields directly, as the tick handler does for playTime and the jump receiver
 * does for jumps.
 */
package fox.mods.access_denied.variables;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.class_2960;

public class ModVariables {

        public int blocksBroken = 0;
        public int blocksPlaced = 0;
        public int playerKills = 0;
        public int mobKills = 0;
        /**
         * A double, so the 0.05 added each tick accumulates without truncation.
         */
        public double playTime = 0;
        public int deaths = 0;
        public int jumps = 0;
        public int timesFished = 0;
        public Map<String, Integer> mobBounties = new HashMap<>();
        public Map<String, Integer> blockBounties = new HashMap<>();

        /**
         * Every field is required through fieldOf, so saved data missing any of the ten names
         * fails to decode rather than defaulting to zero.
         */
        public static final Codec<ModVariables> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.fieldOf("blocksBroken").forGetter(s -> s.blocksBroken),
                Codec.INT.fieldOf("blocksPlaced").forGetter(s -> s.blocksPlaced),
                Codec.INT.fieldOf("playerKills").forGetter(s -> s.playerKills),
                Codec.INT.fieldOf("mobKills").forGetter(s -> s.mobKills),
                Codec.DOUBLE.fieldOf("playTime").forGetter(s -> s.playTime),
                Codec.INT.fieldOf("deaths").forGetter(s -> s.deaths),
                Codec.INT.fieldOf("jumps").forGetter(s -> s.jumps),
                Codec.INT.fieldOf("timesFished").forGetter(s -> s.timesFished),
                Codec.unboundedMap(Codec.STRING, Codec.INT).fieldOf("mobBounties").forGetter(s -> s.mobBounties),
                Codec.unboundedMap(Codec.STRING, Codec.INT).fieldOf("blockBounties").forGetter(s -> s.blockBounties)
        ).apply(instance, (blocksBroken, blocksPlaced, playerKills, mobKills, playTime, deaths, jumps, timesFished, mobBounties, blockBounties) -> {
            // A fresh instance starts from the field defaults, then each field is overwritten with
            // its decoded value.
            ModVariables acc = new ModVariables();
            // Decoded maps are copied into a HashMap so later put calls land on a mutable map
            // owned by this object.
            acc.blockBounties = new HashMap<>(blockBounties);
            acc.mobBounties = new HashMap<>(mobBounties);
            acc.blocksBroken = blocksBroken;
            acc.blocksPlaced = blocksPlaced;
            acc.timesFished = timesFished;
            acc.playerKills = playerKills;
            acc.mobKills = mobKills;
            acc.playTime = playTime;
            acc.deaths = deaths;
            acc.jumps = jumps;
            return acc;
        }));

        public static final AttachmentType<ModVariables> PLAYER_VARIABLES = AttachmentRegistry.<ModVariables>builder()
                .initializer(ModVariables::new).copyOnDeath().persistent(ModVariables.CODEC)
                .buildAndRegister(class_2960.method_43902("access_denied", "player_variables"));
}
