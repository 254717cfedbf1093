/*
 * Registers the sync-requirements command for permission level 4. It reloads dimension requirement
 * data through DimensionRequirementsLoader, logs who asked, and sends a green confirmation to the
 * caller's action bar.
 */
package fox.mods.access_denied.command;

import fox.mods.access_denied.Constants;
import fox.mods.access_denied.core.requirement.DimensionRequirementsLoader;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber()
public class SyncRequirementsCommand {
    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("sync-requirements").requires(s -> s.hasPermission(4)).executes(context -> {
            Level world = context.getSource().getUnsidedLevel();
            Entity entity = context.getSource().getEntity();
            // A source with no entity, such as the server console, gets a fake player for its
            // level, so the reload and the log line still run.
            if (entity == null && world instanceof ServerLevel serverLevel)
                entity = FakePlayerFactory.getMinecraft(serverLevel);
            // A source entity that is not a player causes nothing to happen. The command returns 0
            // in every case.
            if (entity instanceof Player player) {
                DimensionRequirementsLoader.loadRequirements();
                Constants.LOG.info("Loaded all requirements as requested by {}", player.getName().getString());
                player.displayClientMessage(Component.literal("Loaded all requirements!").withStyle(ChatFormatting.GREEN), true);
            }
            return 0;
        }));
    }
}
