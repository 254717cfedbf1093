package fox.mods.access_denied;

import fox.mods.access_denied.init.ModScreenFactories;
import fox.mods.access_denied.network.attachment_types.ModAttachmentTypes;
import fox.mods.access_denied.platform.Services;
import fox.mods.access_denied.platform.services.IPlatformAddon;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

/**
 * The mod's start: registers the attachment types and the queued network messages, sets the
 * integration flags, gathers addons and loads the requirements.
 */
@Mod(Constants.MOD_ID)
public class AccessDenied {
    public static final Logger LOGGER = Constants.LOG;

    private static final List<Consumer<PayloadRegistrar>> MESSAGES = new ArrayList<>();

    public AccessDenied(IEventBus modEventBus, Dist dist) {
        ModAttachmentTypes.ATTACHMENT_TYPES.register(modEventBus);
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, event -> {
            PayloadRegistrar registrar = event.registrar("1");
            MESSAGES.forEach(message -> message.accept(registrar));
        });
        // Other mods hand in their addons from their own listeners and register their requirement types in
        // their constructors; both are done by common setup, so the files load after them.
        modEventBus.addListener(FMLCommonSetupEvent.class, event -> {
            Services.load(IPlatformAddon.class).gatherAddons();
            CommonClass.init();
        });

        CommonClass.curios = Services.PLATFORM.isModLoaded("curios");
        CommonClass.ftbQuests = Services.PLATFORM.isModLoaded("ftbquests");

        if (dist.isClient()) ModScreenFactories.register();
    }

    public static <T extends CustomPacketPayload> void addNetworkMessage(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        MESSAGES.add(registrar -> registrar.playBidirectional(type, codec, handler));
    }
}
