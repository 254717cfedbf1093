// Stand-in for NeoForge's FakePlayer: a server player with no client; it is never online and hears nothing.
package net.neoforged.neoforge.common.util;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, String name) {
        super(level.getServer(), level, name);
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
    }
}
