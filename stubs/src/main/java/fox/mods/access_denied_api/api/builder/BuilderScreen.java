// Stand-in for the companion API's BuilderScreen (the maker's separate mod): one step of the requirements builder,
// with Next (validate, apply to the context, go on) and Skip (go on) buttons and an error line.
package fox.mods.access_denied_api.api.builder;

import fox.mods.access_denied_api.api.core.BuilderContext;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public abstract class BuilderScreen extends Screen {
    protected final BuilderContext context;
    @Nullable private Screen nextScreen;
    private Component error = Component.empty();

    protected BuilderScreen(Component title, BuilderContext context) {
        super(title);
        this.context = context;
    }

    public void setNextScreen(Screen nextScreen) {
        this.nextScreen = nextScreen;
    }

    /** The error to show, or null when the step's values are valid. */
    @Nullable
    public abstract Component validate();

    protected abstract void applyToContext(BuilderContext context);

    public void openNext() {
        Minecraft.getInstance().setScreen(nextScreen);
    }

    protected void addNextButton(int x, int y) {
        addRenderableWidget(Button.builder(Component.literal("Next"), b -> {
            Component problem = validate();
            if (problem != null) {
                setError(problem);
                return;
            }
            applyToContext(context);
            openNext();
        }).bounds(x, y, 45, 20).build());
    }

    protected void addSkipButton(int x, int y) {
        addRenderableWidget(Button.builder(Component.literal("Skip"), b -> openNext()).bounds(x, y, 45, 20).build());
    }

    public void setError(Component error) {
        this.error = error;
    }

    public void showError(GuiGraphics guiGraphics, int x, int y) {
        guiGraphics.drawString(font, error, x, y, 0xFFFF5555, false);
    }
}
