/*
 * Collects a playtime amount for one step of the requirement builder and hands the shared
 * BuilderData to BuilderItemsKeyScreen. Clicking Next reads the skip checkbox and the text box. It
 * then stores 0, stores a positive parsed value, or sets one warning flag. render draws that
 * warning on later frames, above the title.
 */
package fox.mods.access_denied.client.screen;

import fox.mods.access_denied.requirements.builder.data.BuilderData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.NotNull;

public class BuilderPlaytimeScreen extends Screen {
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 103;
    private int leftPos, topPos;
    private EditBox playTimeInput;
    private Button nextButton;
    private Checkbox requirementDisabledCheckbox;
    private boolean showInvalidWarning = false;
    private boolean showBlankWarning = false;
    private static final ResourceLocation BACKGROUND = ResourceLocation.parse("access_denied:textures/gui/builder_dimension.png");
    private static final ResourceLocation SEARCH = ResourceLocation.parse("access_denied:textures/gui/search.png");
    private BuilderData builderData;

    public BuilderPlaytimeScreen(BuilderData builderData) {
        super(Component.literal("Requirement Builder"));
        this.builderData = builderData;
    }

    private void resetWarnings() {
        showBlankWarning = false;
        showInvalidWarning = false;
    }

    @Override
    protected void init() {
        super.init();

        // Centring arithmetic for the 176x103 panel; on a 320x240 scaled screen this gives leftPos
        // 72 and topPos 68, and all widget positions are offsets from these.
        leftPos = (this.width - IMAGE_WIDTH) / 2;
        topPos = (this.height - IMAGE_HEIGHT) / 2;
        playTimeInput = new EditBox(this.font, this.leftPos + 41, this.topPos + 51, 60, 18, Component.literal("7500"));
        playTimeInput.setMaxLength(8192);
        // Only placeholder text; the value starts empty, so 7500 is never submitted unless typed.
        playTimeInput.setHint((Component.literal("7500")));
        this.addRenderableWidget(playTimeInput);

        nextButton = Button.builder(Component.translatable("gui.access_denied.button_next"), (b) -> {
            // Resets both flags so a warning from an earlier click does not linger alongside a new
            // one.
            resetWarnings();

            LocalPlayer player = Minecraft.getInstance().player;
            var playTimeString = this.playTimeInput.getValue();
            var requirementDisabled = requirementDisabledCheckbox.selected();

            // With skip ticked the typed text is ignored and 0 is stored, which no accepted input
            // can produce because entered values must be above zero.
            if (requirementDisabled) {
                builderData.setPlayTime(0);
                BuilderItemsKeyScreen.open(player, builderData);
                return;
            }

            // Checked before parsing so that empty or all-space input gets the empty warning,
            // while any other unparsable text falls through to the invalid warning below.
            if (playTimeString.isBlank()) {
                showBlankWarning = true;
                return;
            }

            var playTime = parseIntSafe(playTimeString);

            // Reached for text that is not blank but still not an int, such as "abc", " 7500" with
            // a leading space, or 9999999999, which exceeds the int range.
            if (playTime == null) {
                showInvalidWarning = true;
                return;
            }

            // Catches 0 and signed negatives such as "-30", which Integer.parseInt accepts.
            if (playTime <= 0) {
                showInvalidWarning = true;
                return;
            }

            builderData.setPlayTime(playTime);
            BuilderItemsKeyScreen.open(player, builderData);
        }).bounds(this.leftPos + 65, this.topPos + IMAGE_HEIGHT - 26, 45, 20).build();

        // Its value is read only inside the Next handler at click time, so the empty change
        // callback leaves nothing else to update.
        requirementDisabledCheckbox = Checkbox.builder(Component.translatable("gui.access_denied.builder_skip"), this.font)
                .pos(this.leftPos + 105, this.topPos + 51)
                .onValueChange((checkbox, value) -> {
                })
                .build();

        this.addRenderableWidget(nextButton);
        this.addRenderableWidget(requirementDisabledCheckbox);
    }

    /**
     * Empty on purpose: no default backdrop is drawn, and the texture painted in render serves as
     * the background.
     */
    @Override
    public void renderBackground(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {

    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        guiGraphics.blit(BACKGROUND, this.leftPos, this.topPos, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);
        guiGraphics.blit(SEARCH, this.leftPos + 12, this.topPos + 30, 0, 0, 12, 12, 12, 12);
        guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.builder_playtime.title"), this.leftPos + 12, this.topPos + 12, 0x404040, false);
        guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), this.leftPos + 28, this.topPos + 32, 0x404040, false);

        if (showInvalidWarning) {
            guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.invalid_warning"), this.leftPos + 12, this.topPos + 4, 0xDC143C, false);
        }

        if (showBlankWarning) {
            guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.empty_warning"), this.leftPos + 12, this.topPos + 4, 0xDC143C, false);
        }

        // Hover test over the search icon drawn at (leftPos+12, topPos+30); the strict comparisons
        // span x from +11 to +26 and y from +30 to +44.
        if (mouseX > this.leftPos + 10 && mouseX < this.leftPos + 27
                && mouseY > this.topPos + 29 && mouseY < this.topPos + 45) {
            guiGraphics.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_playtime.tooltip"),
                    mouseX, mouseY);
        }

        // Runs after the custom drawing, so the registered widgets appear on top of the panel.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    public static void open(Player player, BuilderData builderData) {
        // Guards the client-only Minecraft.getInstance call; for a server-side player nothing
        // opens.
        if (player.level().isClientSide()) {
            Minecraft.getInstance().setScreen(new BuilderPlaytimeScreen(builderData));
        }
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    /**
     * Wraps Integer.parseInt, returning null on a NumberFormatException; the input is not trimmed
     * first.
     */
    private static Integer parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
