/*
 * Lets the user pick one of four portal actions for the requirement being built, then moves the
 * shared BuilderData along the wizard. Each choice button only sets the portalAction field. The
 * Next button does nothing until a choice exists; it then stores the action's id in BuilderData.
 * If BuilderData reports isDisabled it opens BuilderEndScreen, otherwise
 * BuilderBlocksBrokenScreen.
 */
package fox.mods.access_denied.client.screen;

import fox.mods.access_denied.core.portal.PortalAction;
import fox.mods.access_denied.core.portal.PortalActions;
import fox.mods.access_denied.requirements.builder.data.BuilderData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.NotNull;

public class BuilderPortalActionScreen extends Screen {
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 103;
    private int leftPos, topPos;
    private BuilderData builderData;
    /**
     * Stays null until one of the four choice buttons is clicked, and later clicks overwrite it,
     * so the last button pressed wins.
     */
    private PortalAction portalAction;
    private Button nextButton;
    private Button doNothingButton, breakButton, pushbackButton, breakAndPushbackButton;
    /**
     * Shared by the four choice buttons to space them in one row, each 35 wide with a 3-pixel gap.
     */
    private int buttonWidth = 35;
    private static final ResourceLocation BACKGROUND = ResourceLocation.parse("access_denied:textures/gui/builder_dimension.png");
    private static final ResourceLocation SEARCH = ResourceLocation.parse("access_denied:textures/gui/search.png");

    public BuilderPortalActionScreen(BuilderData builderData) {
        super(Component.literal("Requirement Builder"));
        this.builderData = builderData;
    }

    @Override
    protected void init() {
        super.init();

        leftPos = (this.width - IMAGE_WIDTH) / 2;
        topPos = (this.height - IMAGE_HEIGHT) / 2;

        nextButton = Button.builder(Component.translatable("gui.access_denied.button_next"), (b) -> {
            // Guards against advancing with no action chosen; the click is silently ignored, since
            // there is no warning flag on this screen.
            if (portalAction == null) {
                return;
            }

            // Only the action's id goes into BuilderData, not the PortalAction object itself.
            builderData.setPortalAction(portalAction.getId());

            // Branches on BuilderData state set earlier in the wizard: when isDisabled is true the
            // remaining steps are skipped and the end screen opens directly.
            if (builderData.isDisabled()) {
                BuilderEndScreen.open(Minecraft.getInstance().player, builderData);
            } else {
                BuilderBlocksBrokenScreen.open(Minecraft.getInstance().player, builderData);
            }
        }).bounds(this.leftPos + 65, this.topPos + IMAGE_HEIGHT - 26, 45, 20).build();

        doNothingButton = Button.builder(Component.translatable("gui.access_denied.builder_portal_action.do_nothing_button"),
                (b) -> this.portalAction = PortalActions.DO_NOTHING)
                .bounds(this.leftPos + 12, this.topPos + 47, buttonWidth, 20).build();

        // Each later button shifts right by buttonWidth + 3, so the four start at x offsets 12,
        // 50, 88 and 126; the last ends at 161, inside the 176-wide panel.
        breakButton = Button.builder(Component.translatable("gui.access_denied.builder_portal_action.break_button"),
                (b) -> this.portalAction = PortalActions.BREAK)
                .bounds(this.leftPos + 12 + buttonWidth + 3, this.topPos + 47, buttonWidth, 20).build();

        pushbackButton = Button.builder(Component.translatable("gui.access_denied.builder_portal_action.pushback_button"),
                (b) -> this.portalAction = PortalActions.PUSHBACK)
                .bounds(this.leftPos + 12 + buttonWidth + 3 + buttonWidth + 3, this.topPos + 47, buttonWidth, 20).build();

        breakAndPushbackButton = Button.builder(Component.translatable("gui.access_denied.builder_portal_action.break_and_pushback_button"),
                (b) -> this.portalAction = PortalActions.BREAK_AND_PUSHBACK)
                .bounds(this.leftPos + 12 + buttonWidth + 3 + buttonWidth + 3 + buttonWidth + 3, this.topPos + 47, buttonWidth, 20).build();

        this.addRenderableWidget(nextButton);

        this.addRenderableWidget(doNothingButton);
        this.addRenderableWidget(breakButton);
        this.addRenderableWidget(pushbackButton);
        this.addRenderableWidget(breakAndPushbackButton);
    }

    /**
     * Left empty so nothing but the texture drawn in render forms the background.
     */
    @Override
    public void renderBackground(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        guiGraphics.blit(BACKGROUND, this.leftPos, this.topPos, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);
        guiGraphics.blit(SEARCH, this.leftPos + 12, this.topPos + 30, 0, 0, 12, 12, 12, 12);
        guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.builder_portal_action.title"), this.leftPos + 12, this.topPos + 12, 0x404040, false);
        guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), this.leftPos + 28, this.topPos + 32, 0x404040, false);

        // Hover area around the search icon at (12, 30), from leftPos+11 to +26 and topPos+30 to
        // +44 because the comparisons are strict.
        if (mouseX > this.leftPos + 10 && mouseX < this.leftPos + 27
                && mouseY > this.topPos + 29 && mouseY < this.topPos + 45) {
            guiGraphics.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_portal_action.tooltip_1"),
                    mouseX, mouseY);
            // Drawn as a second tooltip 18 pixels lower, so the two lines stack under the cursor
            // rather than overlap.
            guiGraphics.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_portal_action.tooltip_2"),
                    mouseX, mouseY + 18);
        }

        // Draws the five buttons after the panel so they sit on top of it.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    public static void open(Player player, BuilderData builderData) {
        // Only client-side players open the screen; a server-side call is a no-op.
        if (player.level().isClientSide()) {
            Minecraft.getInstance().setScreen(new BuilderPortalActionScreen(builderData));
        }
    }

    /**
     * While dragging with the left button (0) and a child has focus, the drag goes straight to
     * that child; otherwise the Screen default handles it.
     */
    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return getFocused() != null && isDragging() && button == 0
                ? getFocused().mouseDragged(mouseX, mouseY, button, dragX, dragY)
                : super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public void onClose() {
        super.onClose();
    }
}
