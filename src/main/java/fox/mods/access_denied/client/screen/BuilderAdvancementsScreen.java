/*
 * Collects a list of advancement identifiers for the requirement being built. It is one page in a
 * chain of builder screens, each of which fills part of a shared BuilderData and hands it to the
 * next page. The Add button appends the typed text to a local list after blank and duplicate
 * checks, and sets flags that render turns into a one-line status message. The Next button stores
 * that list, or an empty list when the skip checkbox is ticked, in BuilderData. It then opens
 * BuilderFtbQuestsIdsScreen if Services.QUESTS reports the mod loaded, otherwise
 * BuilderJumpsScreen. init must run before render, because it sets the panel origin and creates
 * the widgets.
 */
package fox.mods.access_denied.client.screen;

import fox.mods.access_denied.platform.Services;
import fox.mods.access_denied.requirements.builder.data.BuilderData;

import java.util.ArrayList;
import java.util.List;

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

public class BuilderAdvancementsScreen extends Screen {
    /**
     * Panel size in pixels, equal to the full texture size passed to blit, so the background is
     * drawn once without scaling; init centres the panel with these values.
     */
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 103;
    /**
     * Top-left corner of the centred panel; every widget and every drawn label is placed relative
     * to it.
     */
    private int leftPos, topPos;
    private EditBox advancementInput;
    private Button addButton, nextButton;
    private Checkbox requirementDisabledCheckbox;
    /**
     * Advancement identifiers in the order they were added, with no repeats because Add rejects an
     * exact match already in the list.
     */
    private List<String> advancements = new ArrayList<>();
    /**
     * Status flags set by the Add handler and read by render; every exit path of that handler
     * leaves at most one of the three true.
     */
    private boolean showBlankWarning = false;
    private boolean showExistingWarning = false;
    private boolean showSuccess = false;

    private static final ResourceLocation BACKGROUND =
            ResourceLocation.parse("access_denied:textures/gui/builder_dimension.png");
    private static final ResourceLocation SEARCH =
            ResourceLocation.parse("access_denied:textures/gui/search.png");

    /**
     * Width of the text field; placed at leftPos + 5, the field spans leftPos + 5 to leftPos + 165
     * inside the 176-pixel panel.
     */
    private int itemWidth = 160;

    /**
     * Shared builder state passed down the chain; this page writes only its advancements.
     */
    private BuilderData builderData;

    public BuilderAdvancementsScreen(BuilderData builderData) {
        super(Component.literal("Requirement Builder"));
        this.builderData = builderData;
    }

    @Override
    protected void init() {
        super.init();
        // Centres the panel with integer division, e.g. a 480 by 270 GUI gives leftPos (480 - 176)
        // / 2 = 152 and topPos (270 - 103) / 2 = 83.
        this.leftPos = (this.width - IMAGE_WIDTH) / 2;
        this.topPos = (this.height - IMAGE_HEIGHT) / 2;

        // The field sits below the title and the hint row; the 8192-character limit leaves room
        // for long namespaced identifiers.
        advancementInput = new EditBox(this.font, leftPos + 5, topPos + 51, itemWidth, 18, Component.literal("minecraft:story/find_diamonds"));
        advancementInput.setMaxLength(8192);
        advancementInput.setHint(Component.literal("minecraft:story/find_diamonds"));
        addRenderableWidget(advancementInput);

        this.leftPos = (this.width - IMAGE_WIDTH) / 2;
        this.topPos = (this.height - IMAGE_HEIGHT) / 2;
        // The checkbox is read only when Next is pressed, so toggling it has no effect until then.
        nextButton = Button.builder(Component.translatable("gui.access_denied.button_next"), b -> {
            LocalPlayer player = Minecraft.getInstance().player;

            boolean requirementDisabled = requirementDisabledCheckbox.selected();

            // A skipped requirement stores an empty list rather than null, then follows the same
            // screen choice as a filled list.
            if (requirementDisabled) {
                builderData.setAdvancements(new ArrayList<>());
                if (Services.QUESTS.isModLoaded()) {
                    BuilderFtbQuestsIdsScreen.open(player, builderData);
                    return;
                }
                BuilderJumpsScreen.open(player, builderData);
                return;
            }

            // With nothing added and skip not ticked, the press returns without a message and the
            // player stays on this page.
            if (advancements == null || advancements.isEmpty()) {
                return;
            }

            // The collected list goes into BuilderData, and the next page depends on whether the
            // quests integration reports itself loaded.
            builderData.setAdvancements(advancements);

            if (Services.QUESTS.isModLoaded()) {
                BuilderFtbQuestsIdsScreen.open(player, builderData);
            } else {
                BuilderJumpsScreen.open(player, builderData);
            }

        }).bounds(leftPos + 65, topPos + IMAGE_HEIGHT - 26, 45, 20).build();
        addButton = Button.builder(Component.translatable("gui.access_denied.builder_itemskey_add"), b -> {
            String advancementRegistryName = advancementInput.getValue();
            // Cleared first so that an earlier success message disappears whenever this press
            // fails.
            showSuccess = false;

            if (advancementRegistryName.isBlank()) {
                showBlankWarning = true;
                showExistingWarning = false;
                return;
            }
            showBlankWarning = false;

            // The check is an exact string match, so the same identifier with a trailing space
            // counts as a new entry.
            if (advancements.contains(advancementRegistryName)) {
                showExistingWarning = true;
                return;
            }
            showExistingWarning = false;

            // Add advancement to list
            advancements.add(advancementRegistryName);
            showSuccess = true;

            // Emptying the field after a successful add readies it for the next identifier.
            advancementInput.setValue("");
        }).bounds(leftPos + 13, topPos + IMAGE_HEIGHT - 26, 30, 18).build();
        // The value-change callback does nothing; only the selected state matters, and Next reads
        // it.
        this.requirementDisabledCheckbox = Checkbox.builder(Component.translatable("gui.access_denied.builder_skip"), font).pos(leftPos + 115, topPos + IMAGE_HEIGHT - 26).onValueChange((checkbox, value) -> {}).build();
        addRenderableWidget(nextButton);
        addRenderableWidget(addButton);
        addRenderableWidget(requirementDisabledCheckbox);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Background and labels are drawn before super.render so the widgets appear on top of
        // them.
        guiGraphics.blit(BACKGROUND, this.leftPos, this.topPos, 0.0F, 0.0F, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);
        guiGraphics.blit(SEARCH, this.leftPos + 12, this.topPos + 30, 0.0F, 0.0F, 12, 12, 12, 12);

        guiGraphics.drawString(font, Component.translatable("gui.access_denied.builder_advancements.title"), leftPos + 12, topPos + 12, 0x404040, false);

        guiGraphics.drawString(font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28, topPos + 32, 0x404040, false);

        // All three messages share the spot at topPos + 4, above the title row.
        if (showBlankWarning) {
            guiGraphics.drawString(font, Component.translatable("gui.access_denied.empty_warning"), leftPos + 12, topPos + 4, 0xDC143C, false);
        }

        if (showExistingWarning) {
            guiGraphics.drawString(font, Component.translatable("gui.access_denied.existing_warning"), leftPos + 12, topPos + 4, 0xDC143C, false);
        }

        if (showSuccess) {
            guiGraphics.drawString(font, Component.translatable("gui.access_denied.success"), leftPos + 12, topPos + 4, 0x32CD32, false);
        }

        // The bounds are exclusive and surround the 12-pixel search icon at (leftPos + 12, topPos
        // + 30): x from leftPos + 11 to leftPos + 26 and y from topPos + 30 to topPos + 44 show
        // the tooltip.
        if (mouseX > leftPos + 10 && mouseX < leftPos + 27 && mouseY > topPos + 29 && mouseY < topPos + 45) {
            guiGraphics.renderTooltip(font, Component.translatable("gui.access_denied.builder_advancements.tooltip"), mouseX, mouseY);
        }

        super.render(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while this screen is open in single-player.
        return false;
    }

    /**
     * Replaces the current screen only when the player's level is client-side; for any other
     * player it does nothing.
     */
    public static void open(Player player, BuilderData builderData) {
        if (player.level().isClientSide()) {
            Minecraft.getInstance().setScreen(new BuilderAdvancementsScreen(builderData));
        }
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Intentionally left empty to prevent darkening
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    /**
     * Returns the parsed int, or null for text that Integer.parseInt rejects, e.g. "12" gives 12,
     * while "", "1e3" and "3000000000" give null.
     */
    private static Integer parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
