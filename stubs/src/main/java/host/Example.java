// Stand-in host: the example. Boots the host with the mod on the game folder given first (its
// config/access_denied/*.json are the requirement files), makes one operator player, moves that player to each
// dimension named after it, and prints what the player was told and where the player ended up.
package host;

import java.nio.file.Path;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class Example {
    public static void main(String[] args) {
        if (args.length < 2) {
            System.err.println("usage: Example <game folder> <dimension>...");
            System.exit(2);
        }
        System.setProperty("host.gameDir", Path.of(args[0]).toAbsolutePath().toString());
        ServerPlayer player = Host.join("Steve", true, false);
        for (int i = 1; i < args.length; i++) {
            int chat = player.chat.size();
            int actionBar = player.actionBar.size();
            Host.travel(player, ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(args[i])));
            System.out.println("== Steve travels to " + args[i]);
            for (Component line : player.actionBar.subList(actionBar, player.actionBar.size())) System.out.println("[action bar] " + line.getString());
            for (Component line : player.chat.subList(chat, player.chat.size())) System.out.println("[chat] " + line.getString());
            System.out.println("Steve is in " + player.level().dimension().location());
        }
    }
}
