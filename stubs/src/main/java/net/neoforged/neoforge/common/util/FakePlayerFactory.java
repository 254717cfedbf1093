// Stand-in for NeoForge's FakePlayerFactory: one "[Minecraft]" fake player per level.
package net.neoforged.neoforge.common.util;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;

public class FakePlayerFactory {
    private static final Map<ServerLevel, FakePlayer> MINECRAFT_PLAYERS = new WeakHashMap<>();

    public static FakePlayer getMinecraft(ServerLevel level) {
        return MINECRAFT_PLAYERS.computeIfAbsent(level, l -> new FakePlayer(l, "[Minecraft]"));
    }
}
