/*
 * Asks for the number of mob kills in the requirement builder and writes it to the shared
 * BuilderData before opening the playtime step. init lays out one narrow number box, a skip
 * checkbox to its right and a Next button. render draws the panel, labels, the active warning and
 * a tooltip beneath the widgets. Next accepts only a whole number above zero, while skipping
 * stores 0.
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

public class BuilderMobKillsScreen extends Screen {
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 103;
    private int leftPos;
    private int topPos;
    private EditBox mobKillsInput;
    private Button nextButton;
    private Checkbox requirementDisabledCheckbox;
    private static final ResourceLocation BACKGROUND = ResourceLocation.parse("access_denied:textures/gui/builder_dimension.png");
    private static final ResourceLocation SEARCH = ResourceLocation.parse("access_denied:textures/gui/search.png");
    private boolean showBlankWarning = false;
    private boolean showInvalidWarning = false;

    private BuilderData builderData;
    public BuilderMobKillsScreen(BuilderData builderData) {
        super(Component.literal("Requirement Builder"));
        this.builderData = builderData;
    }

    @Override
    protected void init() {
        super.init();
        this.leftPos = (this.width - IMAGE_WIDTH) / 2;
        this.topPos = (this.height - IMAGE_HEIGHT) / 2;

        // The box starts at leftPos+41 and is 60 wide, ending at leftPos+101, just before the
        // checkbox at leftPos+105.
        this.mobKillsInput = new EditBox(this.font, this.leftPos + 41, this.topPos + 51, 60, 18, Component.literal("150"));
        this.mobKillsInput.setMaxLength(8192);
        this.mobKillsInput.setHint(Component.literal("150"));
        this.addRenderableWidget(this.mobKillsInput); // Register the EditBox with the screen

        this.nextButton = Button.builder(Component.translatable("gui.access_denied.button_next"), b -> {
            // Clearing both flags first means a click shows only the warning from its own check,
            // since the two messages are drawn at the same spot.
            resetWarnings();
            // Grab input values
            LocalPlayer player = Minecraft.getInstance().player;
            String mobKillsString = this.mobKillsInput.getValue();
            boolean requirementDisabled = this.requirementDisabledCheckbox.selected();
            if (requirementDisabled) {
                // Skip stores 0 and ignores whatever is in the box.
                builderData.setMobKills(0);
                BuilderPlaytimeScreen.open(player, builderData);
                return;
            }

            // parseIntSafe yields null both for blank text and for anything that is not an int,
            // such as "1.5" or "abc", and either case leads to the empty warning.
            Integer mobKills = parseIntSafe(mobKillsString);
            if (mobKills == null) {
                this.showBlankWarning = true;
                return;
            }

            // "0" or "-5" parse fine but are refused here; "150" passes and is stored as 150.
            if (mobKills <= 0) {
                this.showInvalidWarning = true;
                return;
            }

            builderData.setMobKills(mobKills);
            BuilderPlaytimeScreen.open(player, builderData);
        }).bounds(this.leftPos + 65, this.topPos + IMAGE_HEIGHT - 26, 45, 20).build();

        // The checkbox keeps no state for this screen; Next reads selected() when clicked.
        this.requirementDisabledCheckbox = Checkbox
                .builder(Component.translatable("gui.access_denied.builder_skip"), this.font).pos(this.leftPos + 105, this.topPos + 51)
                .onValueChange((checkbox, value) -> {
                }).build();

        this.addRenderableWidget(nextButton);
        this.addRenderableWidget(mobKillsInput);
        this.addRenderableWidget(requirementDisabledCheckbox);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {

        // Drawing the panel first and calling super.render last keeps the box, checkbox and button
        // on top.
        guiGraphics.blit(BACKGROUND, this.leftPos, this.topPos, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);
        guiGraphics.blit(SEARCH, this.leftPos + 12, this.topPos + 30, 0, 0, 12, 12, 12, 12);

        guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.builder_mob_kills.title"), this.leftPos + 12, this.topPos + 12, 0x404040, false);
        guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), this.leftPos + 28, this.topPos + 32, 0x404040, false);

        if (showInvalidWarning){
            guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.invalid_warning"), this.leftPos + 12, this.topPos + 4, 0xdc143c, false);
        }
        if (showBlankWarning){
            guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.empty_warning"), this.leftPos + 12, this.topPos + 4, 0xdc143c, false);
        }

        // The strict bounds give a hover box from leftPos+11 to +26 across and topPos+30 to +44
        // down, around the search icon.
        if (mouseX > this.leftPos + 10 && mouseX < this.leftPos + 27 && mouseY > this.topPos + 29 && mouseY < this.topPos + 45){
            guiGraphics.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_mob_kills.tooltip"), mouseX, mouseY);
        }

        super.render(guiGraphics, mouseX, mouseY, partialTicks);
    }

    /**
     * Kept false so the world does not pause while the player types a number.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Without a client-side level this returns without opening anything.
     */
    public static void open(Player player, BuilderData builderData) {
        if (player.level().isClientSide()) {
            Minecraft.getInstance().setScreen(new BuilderMobKillsScreen(builderData));
        }
    }
    private void resetWarnings(){
        this.showBlankWarning = false;
        this.showInvalidWarning = false;
    }

    /**
     * Because super.render runs renderBackground before the widgets, leaving this empty stops the
     * default backdrop from being painted over the panel.
     */
    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    /**
     * Integer.parseInt throws on blank, non-numeric or out-of-range text, for example
     * "9999999999", and the catch turns each of these into null.
     */
    private static Integer parseIntSafe(String input) {
        try {
            return Integer.parseInt(input);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
