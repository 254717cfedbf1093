/*
 * Gathers mob bounties for the requirement builder. Each Add click validates a mob id and a
 * positive kill count and puts the pair into a map kept by the screen. Next hands that map to
 * BuilderData and opens the block-bounties step, while skipping stores an empty map instead. The
 * map is created lazily on the first Add with a non-blank name, so it stays null until then. Four
 * flags report the outcome of the last Add click, and render paints whichever one is set at the
 * same spot above the panel.
 */
package fox.mods.access_denied.client.screen;

import fox.mods.access_denied.requirements.builder.data.BuilderData;

import java.util.HashMap;
import java.util.Map;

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

public class BuilderMobBountiesScreen extends Screen {
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 103;
    private int leftPos;
    private int topPos;
    private EditBox mobInput;
    private EditBox amountInput;
    private Button addButton;
    private Button nextButton;
    private Checkbox requirementDisabledCheckbox;
    /**
     * Null until the first Add click with a non-blank name; keys are mob ids as typed, and values
     * are counts above zero.
     */
    private Map<String,Integer> mobBounties = null;
    private boolean showBlankWarning = false;
    private boolean showExistingWarning = false;
    private boolean showSuccess = false;
    private boolean showInvalidWarning = false;
    private static final ResourceLocation BACKGROUND = ResourceLocation.parse("access_denied:textures/gui/builder_dimension.png");
    private static final ResourceLocation SEARCH = ResourceLocation.parse("access_denied:textures/gui/search.png");

    /**
     * Shared by the layout: the mob box is this wide, and the amount box and Add button are placed
     * after it.
     */
    private int itemWidth = 100;
    private BuilderData builderData;
    public BuilderMobBountiesScreen(BuilderData builderData) {
        super(Component.literal("Requirement Builder"));
        this.builderData = builderData;
    }

    @Override
    protected void init() {
        super.init();
        this.leftPos = (this.width - IMAGE_WIDTH) / 2;
        this.topPos = (this.height - IMAGE_HEIGHT) / 2;

        this.mobInput = new EditBox(this.font, this.leftPos + 5, this.topPos + 51, itemWidth, 18, Component.literal("minecraft:cow"));
        this.mobInput.setMaxLength(8192);
        this.mobInput.setHint(Component.literal("minecraft:cow"));
        this.addRenderableWidget(this.mobInput); // Register the EditBox with the screen

        // Placed 5 pixels after the mob box, so with itemWidth 100 it runs from leftPos+110 to
        // leftPos+130.
        this.amountInput = new EditBox(this.font, this.leftPos + 5 + itemWidth + 5, this.topPos + 51, 20, 18, Component.literal("45"));
        this.amountInput.setMaxLength(8192);
        this.amountInput.setHint(Component.literal("45"));
        this.addRenderableWidget(this.amountInput); // Register the EditBox with the screen

        this.leftPos = (this.width - IMAGE_WIDTH) / 2;
        this.topPos = (this.height - IMAGE_HEIGHT) / 2;

        this.nextButton = Button.builder(Component.translatable("gui.access_denied.button_next"), b -> {
            LocalPlayer player = Minecraft.getInstance().player;
            boolean requirementDisabled = this.requirementDisabledCheckbox.selected();

            // Skip ignores any entries already added and stores a new empty map.
            if (requirementDisabled) {
                builderData.setMobBounties(new HashMap<>());
                BuilderBlockBountiesScreen.open(player, builderData);
                return;
            }

            // With no entries added, Next does nothing and sets no warning, so the screen simply
            // stays open.
            if (mobBounties == null || mobBounties.isEmpty()) {
                return;
            }

            builderData.setMobBounties(mobBounties);
            BuilderBlockBountiesScreen.open(player, builderData);
        }).bounds(this.leftPos + 65, this.topPos + IMAGE_HEIGHT - 26, 45, 20).build();

        // The Add button sits at leftPos+5+100+10+20 = leftPos+135 and is 30 wide, so it ends at
        // leftPos+165 inside the 176-wide panel.
        this.addButton = Button.builder(Component.translatable("gui.access_denied.builder_itemskey_add"), b -> {

            String mobRegistryName = this.mobInput.getValue();
            // Success and invalid flags reset on every click. The blank and existing flags are
            // cleared when their own check passes, and the existing flag also when the name is blank.
            showSuccess = false;
            this.showInvalidWarning = false;
            if (mobRegistryName.isBlank()){
                this.showBlankWarning = true;
                this.showExistingWarning = false;
                return;
            } else {
                this.showBlankWarning = false;
            }

            if (mobBounties == null){
                mobBounties = new HashMap<>();
            }

            // The duplicate check runs before the amount is read, so re-entering an existing id is
            // refused even with a valid amount. Ids match only as exact strings.
            if (mobBounties.containsKey(mobRegistryName)){
                this.showExistingWarning = true;
                return;
            } else {
                this.showExistingWarning = false;
            }

            // A blank amount reuses the empty warning rather than the invalid one.
            if (this.amountInput.getValue().isBlank()){
                this.showBlankWarning = true;
                return;
            }

            // parseIntSafe returns null here for text like "4.5", "abc" or a value beyond int
            // range such as "3000000000".
            Integer amount = parseIntSafe(this.amountInput.getValue());

            if (amount == null){
                this.showInvalidWarning = true;
                return;
            }

            // Zero and negatives are refused, for example "0" or "-3"; "45" passes and is stored
            // as 45.
            if (amount <= 0){
                this.showInvalidWarning = true;
                return;
            }

            mobBounties.put(mobRegistryName, amount);
            showSuccess = true;
            // Both boxes are emptied after a successful add so the next entry starts fresh; the
            // success message stays until the next Add click.
            this.mobInput.setValue("");
            this.amountInput.setValue("");

        }).bounds(this.leftPos + 5 + itemWidth + 10 + 20, this.topPos + 51, 30, 18).build();

        // Placed at leftPos+115 on the row of the Next button, because the row at topPos+51 is
        // taken by the two boxes and the Add button.
        this.requirementDisabledCheckbox = Checkbox
                .builder(Component.translatable("gui.access_denied.builder_skip"), this.font).pos(this.leftPos + 115, this.topPos + IMAGE_HEIGHT - 26)
                .onValueChange((checkbox, value) -> {
                }).build();

        this.addRenderableWidget(nextButton);
        this.addRenderableWidget(addButton);
        this.addRenderableWidget(amountInput);
        this.addRenderableWidget(mobInput);
        this.addRenderableWidget(requirementDisabledCheckbox);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {

        guiGraphics.blit(BACKGROUND, this.leftPos, this.topPos, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);
        guiGraphics.blit(SEARCH, this.leftPos + 12, this.topPos + 30, 0, 0, 12, 12, 12, 12);

        guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.builder_mob_bounties.title"), this.leftPos + 12, this.topPos + 12, 0x404040, false);
        guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), this.leftPos + 28, this.topPos + 32, 0x404040, false);

        // Each Add click leaves at most one of these four flags set, so the messages that share
        // topPos+4 do not overlap; Next clicks leave the flags unchanged.
        if (showBlankWarning){
            guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.empty_warning"), this.leftPos + 12, this.topPos + 4, 0xdc143c, false);
        }

        if (showExistingWarning){
            guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.existing_warning"), this.leftPos + 12, this.topPos + 4, 0xdc143c, false);
        }

        if (showSuccess){
            guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.success"), this.leftPos + 12, this.topPos + 4, 0x32CD32, false);
        }

        if (showInvalidWarning){
            guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.invalid_warning"), this.leftPos + 12, this.topPos + 4, 0xdc143c, false);
        }


        if (mouseX > this.leftPos + 10 && mouseX < this.leftPos + 27 && mouseY > this.topPos + 29 && mouseY < this.topPos + 45){
            guiGraphics.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_mob_bounties.tooltip_1"), mouseX, mouseY);
            // The second line of help is drawn 18 pixels lower so the two tooltips stack instead
            // of covering each other.
            guiGraphics.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_mob_bounties.tooltip_2"), mouseX, mouseY + 18);
        }

        super.render(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Left empty so the default backdrop, which super.render draws before the widgets, does not
     * cover the panel painted above.
     */
    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    /**
     * Turns a NumberFormatException into null, giving the Add handler one value to test for any
     * text that is not a whole int.
     */
    private static Integer parseIntSafe(String input) {
        try {
            return Integer.parseInt(input);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Opens nothing for a server-side player; on the client the new screen starts with no bounties
     * added yet.
     */
    public static void open(Player player, BuilderData builderData) {
        if (player.level().isClientSide()) {
            Minecraft.getInstance().setScreen(new BuilderMobBountiesScreen(builderData));
        }
    }
}
