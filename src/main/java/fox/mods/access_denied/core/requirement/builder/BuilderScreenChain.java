package fox.mods.access_denied.core.requirement.builder;

import fox.mods.access_denied.core.requirement.builder.client.BuilderFinishScreen;
import fox.mods.access_denied.platform.Services;
import fox.mods.access_denied_api.api.builder.BuilderScreen;
import fox.mods.access_denied_api.api.core.BuilderContext;
import fox.mods.access_denied_api.api.core.Requirement;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;

/**
 * Builds the linked sequence of builder screens that share one context.
 */
public final class BuilderScreenChain {

    private BuilderScreenChain() {
    }

    /**
     * Instantiates one screen per registered requirement type via the platform screen factory,
     * links them in registration order, and appends a {@link BuilderFinishScreen} as the terminal node.
     *
     * @param context the shared builder context that all screens read from and write to
     * @return the first screen in the chain, ready to be set as the active screen
     */
    public static Screen build(BuilderContext context) {
        // Screen order follows registeredTypes(). The cast expects every factory to return a
        // BuilderScreen.
        List<BuilderScreen> screens = Requirement.registeredTypes().stream()
                .map(type -> (BuilderScreen) Services.PLATFORM.getScreenFactory(type).apply(context))
                .toList();

        // Stops one short of the end, so the last screen is linked separately below.
        for (int i = 0; i < screens.size() - 1; i++) {
            screens.get(i).setNextScreen(screens.get(i + 1));
        }

        Screen finishScreen = new BuilderFinishScreen(context);
        // getLast throws NoSuchElementException if no requirement types are registered.
        screens.getLast().setNextScreen(finishScreen);

        return screens.get(0); // first screen
    }
}
