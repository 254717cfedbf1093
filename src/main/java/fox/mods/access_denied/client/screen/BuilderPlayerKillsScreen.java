/*
 * Collects the player-kill count for one step of the requirement builder and passes the shared
 * BuilderData on to the mob-kills step. init places a text box, a skip checkbox and a Next button.
 * The Next handler either writes a count into BuilderData and opens BuilderMobKillsScreen, or
 * raises one warning flag for render to draw on later frames.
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

public class BuilderPlayerKillsScreen extends Screen {
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 103;
    private int leftPos, topPos;
    private EditBox playerKillsInput;
    private Button nextButton;
    private Checkbox requirementDisabledCheckbox;
    private static final ResourceLocation BACKGROUND = ResourceLocation.parse("access_denied:textures/gui/builder_dimension.png");
    private static final ResourceLocation SEARCH = ResourceLocation.parse("access_denied:textures/gui/search.png");
    private boolean showBlankWarning = false;
    private boolean showInvalidWarning = false;
    private BuilderData builderData;

    public BuilderPlayerKillsScreen(BuilderData builderData) {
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

        // Centres the 176x103 panel, and every widget below is placed relative to it; on a 480x270
        // scaled screen, leftPos = (480 - 176) / 2 = 152 and topPos = (270 - 103) / 2 = 83.
        leftPos = (this.width - IMAGE_WIDTH) / 2;
        topPos = (this.height - IMAGE_HEIGHT) / 2;
        playerKillsInput = new EditBox(this.font, this.leftPos + 41, this.topPos + 51, 60, 18, Component.literal("10"));
        playerKillsInput.setMaxLength(8192);
        // The hint is only grey placeholder text and the box starts empty, so pressing Next
        // without typing parses an empty string and shows the empty warning rather than using 10.
        playerKillsInput.setHint((Component.literal("10")));
        this.addRenderableWidget(playerKillsInput);

        nextButton = Button.builder(Component.translatable("gui.access_denied.button_next"), (b) -> {
            // Clearing both flags first means each click leaves at most one warning showing,
            // because every path below sets no more than one.
            resetWarnings();

            LocalPlayer player = Minecraft.getInstance().player;
            var playerKillsString = playerKillsInput.getValue();
            var requirementDisabled = requirementDisabledCheckbox.selected();

            // Skipping stores 0 and ignores whatever was typed; a kept requirement must be at
            // least 1, so 0 is the value that marks this step as skipped.
            if (requirementDisabled) {
                builderData.setPlayerKills(0);
                BuilderMobKillsScreen.open(player, builderData);
                return;
            }

            // Empty text, letters, surrounding spaces and numbers beyond the int range, such as
            // 3000000000, all come back null and all show the empty warning.
            var playerKills = parseIntSafe(playerKillsString);

            if (playerKills == null) {
                showBlankWarning = true;
                return;
            }

            // Integer.parseInt accepts a leading sign, so "-5" parses to -5 and is rejected here
            // along with 0.
            if (playerKills <= 0) {
                showInvalidWarning = true;
                return;
            }

            builderData.setPlayerKills(playerKills);
            BuilderMobKillsScreen.open(player, builderData);
        }).bounds(this.leftPos + 65, this.topPos + IMAGE_HEIGHT - 26, 45, 20).build();

        // Built after the Next lambda, which still works because the lambda reads this field only
        // when clicked, after init has finished.
        requirementDisabledCheckbox = Checkbox.builder(Component.translatable("gui.access_denied.builder_skip"), this.font)
                .pos(this.leftPos + 105, this.topPos + 51)
                .onValueChange((checkbox, value) -> {
                })
                .build();

        this.addRenderableWidget(nextButton);
        this.addRenderableWidget(requirementDisabledCheckbox);
    }

    /**
     * Left empty so no default backdrop is painted; the panel texture drawn in render is the only
     * background.
     */
    @Override
    public void renderBackground(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {

    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        guiGraphics.blit(BACKGROUND, this.leftPos, this.topPos, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);
        guiGraphics.blit(SEARCH, this.leftPos + 12, this.topPos + 30, 0, 0, 12, 12, 12, 12);
        guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.builder_player_kills.title"), this.leftPos + 12, this.topPos + 12, 0x404040, false);
        guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), this.leftPos + 28, this.topPos + 32, 0x404040, false);

        if (showInvalidWarning) {
            guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.invalid_warning"), this.leftPos + 12, this.topPos + 4, 0xDC143C, false);
        }

        if (showBlankWarning) {
            guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.empty_warning"), this.leftPos + 12, this.topPos + 4, 0xDC143C, false);
        }

        // The strict bounds give a hover area from leftPos+11 to +26 and topPos+30 to +44,
        // covering the 12x12 search icon at (12, 30) and the start of its label.
        if (mouseX > this.leftPos + 10 && mouseX < this.leftPos + 27
                && mouseY > this.topPos + 29 && mouseY < this.topPos + 45) {
            guiGraphics.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_player_kills.tooltip"),
                    mouseX, mouseY);
        }

        super.render(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Does nothing for a server-side player, since only the client can display a screen.
     */
    public static void open(Player player, BuilderData builderData) {
        if (player.level().isClientSide()) {
            Minecraft.getInstance().setScreen(new BuilderPlayerKillsScreen(builderData));
        }
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    /**
     * Turns the NumberFormatException from Integer.parseInt into null, so callers test for null
     * instead of catching.
     */
    private static Integer parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
