/*
 * Shows one step of a requirement builder, where the user enters a minimum XP level or ticks a
 * skip box. The value goes into the shared BuilderData and the player-kills screen opens next. The
 * Next button's handler checks the input and sets one of two warning flags, and `render` reads
 * those flags to draw a red message above the panel. `init` lays out every widget relative to a
 * 176x103 panel centred on the window, and `render` draws the textures and labels at the same
 * offsets.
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

public class BuilderXpLevelScreen extends Screen {

    /**
     * Size of the background texture and of the panel. `leftPos` and `topPos` are computed from
     * these so the panel sits centred.
     */
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 103;
    private int leftPos = 0;
    private int topPos = 0;
    private EditBox xpLevelInput;
    private Button nextButton;
    private Checkbox requirementDisabledCheckbox;
    /**
     * Only the Next button sets these flags and only `render` reads them. Both messages draw at
     * the same spot, so at most one should be set at a time.
     */
    private boolean showBlankWarning = false;
    private boolean showInvalidWarning = false;
    private final static ResourceLocation BACKGROUND = ResourceLocation.parse("access_denied:textures/gui/builder_dimension.png");
    private final static ResourceLocation SEARCH = ResourceLocation.parse("access_denied:textures/gui/search.png");

    private BuilderData builderData;

    public BuilderXpLevelScreen(BuilderData builderData) {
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
        // Centring example: a 480-wide window gives (480 - 176) / 2 = 152. These origins must be
        // set before any widget below is positioned from them.
        this.leftPos = (this.width - IMAGE_WIDTH) / 2;
        this.topPos = (this.height - IMAGE_HEIGHT) / 2;

        // The Component argument is the box's message, not its text, so the box starts empty. The
        // hint on the next lines shows a greyed "30" until the user types.
        xpLevelInput = new EditBox(font, leftPos + 41, topPos + 51, 60, 18, Component.literal("30"));
        xpLevelInput.setMaxLength(8192);
        xpLevelInput.setHint(Component.literal("30"));
        addRenderableWidget(xpLevelInput);

        nextButton = Button.builder(Component.translatable("gui.access_denied.button_next"), b -> {
            // Clearing both flags first keeps a warning from a failed click from lingering after a
            // later click that passes or fails differently.
            resetWarnings();
            LocalPlayer player = Minecraft.getInstance().player;
            String xpLevelString = xpLevelInput.getValue();
            boolean requirementDisabled = requirementDisabledCheckbox.selected();
            // Skip takes precedence, so any typed text is ignored. Zero is stored, a value that
            // typed input can never reach because the check below rejects it.
            if (requirementDisabled) {
                builderData.setXpLevel(0);
                BuilderPlayerKillsScreen.open(player, builderData);
                return;
            }
            // Empty text, letters, "12.5" and numbers beyond the int range all come back null
            // here. Each of them shows the empty warning.
            Integer xpLevel = parseIntSafe(xpLevelString);
            if (xpLevel == null) {
                showBlankWarning = true;
                return;
            }
            // Parsed but not positive: "0" or "-3" lands here and shows the invalid warning
            // instead.
            if (xpLevel <= 0) {
                showInvalidWarning = true;
                return;
            }
            builderData.setXpLevel(xpLevel);
            BuilderPlayerKillsScreen.open(player, builderData);
        }).bounds(leftPos + 65, topPos + IMAGE_HEIGHT - 26, 45, 20).build();


        // The checkbox is built after the button, but the button's lambda reads it only on click,
        // and by then `init` has assigned this field.
        requirementDisabledCheckbox = Checkbox.builder(Component.translatable("gui.access_denied.builder_skip"), font).pos(leftPos + 105, topPos + 51).onValueChange((checkbox, value) -> {
        }).build();
        addRenderableWidget(nextButton);
        addRenderableWidget(requirementDisabledCheckbox);
    }


    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // The texture dimensions equal the drawn region, so the whole image is drawn once at 1:1
        // scale.
        guiGraphics.blit(
                BACKGROUND,
                leftPos, topPos,
                0, 0,
                IMAGE_WIDTH, IMAGE_HEIGHT,
                IMAGE_WIDTH, IMAGE_HEIGHT
        );
        guiGraphics.blit(
                SEARCH,
                leftPos + 12, topPos + 30,
                0, 0,
                12, 12,
                12, 12
        );

        guiGraphics.drawString(font, Component.translatable("gui.access_denied.builder_xp_level.title"), this.leftPos + 12, this.topPos + 12, 0x404040, false);
        guiGraphics.drawString(font, Component.translatable("gui.access_denied.label_what_is_this"), this.leftPos + 28, this.topPos + 32, 0x404040, false);

        // Both warnings use the same position; `resetWarnings` in the click handler keeps them
        // from overlapping.
        if (showInvalidWarning) {
            guiGraphics.drawString(font, Component.translatable("gui.access_denied.invalid_warning"), this.leftPos + 12, this.topPos + 4, 0xdc143c, false);
        }
        if (showBlankWarning) {
            guiGraphics.drawString(font, Component.translatable("gui.access_denied.empty_warning"), this.leftPos + 12, this.topPos + 4, 0xdc143c, false);
        }
        // Strict bounds give x from leftPos+11 to +26 and y from topPos+30 to +44. That box covers
        // the 12x12 search icon drawn at (+12, +30) plus a pixel or two of margin.
        if (mouseX > this.leftPos + 10 && mouseX < this.leftPos + 27 && mouseY > this.topPos + 29 && mouseY < this.topPos + 45) {
            guiGraphics.renderTooltip(font, Component.translatable("gui.access_denied.builder_xp_level.tooltip"), mouseX, mouseY);
        }
        // Called last so the widgets added in `init` draw over the background and labels.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
    }


    @Override
    public boolean isPauseScreen() {
        // Keeps a single-player world running while the builder is open.
        return false;
    }

    public static void open(Player player, BuilderData builderData) {
        // Setting a screen only makes sense on the client. For a server-side player this does
        // nothing.
        if (player.level().isClientSide()) {
            Minecraft.getInstance().setScreen(new BuilderXpLevelScreen(builderData));

        }
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // No vanilla background, no dimming
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    /**
     * Turns the parse exception into null, so the click handler needs only one null check to spot
     * unusable text.
     */
    private static Integer parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

}
