/*
 * Reads a positive whole number of free slots from a text field, hinted as 36. It stores the
 * number in the shared BuilderData and then opens BuilderDateScreen; ticking the skip checkbox
 * stores 0 instead. Each Next click first clears both warning flags, then sets at most one, and
 * render draws whichever is set above the title. The static open method only switches screens on
 * the client side.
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

public class BuilderFreeSlotsScreen extends Screen {


    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 103;
    private int leftPos, topPos;

    private EditBox freeSlotsInput;

    private Button nextButton;

    private Checkbox requirementDisabledCheckbox;

    /**
     * Also set for non-numeric text, because only the parse result decides this flag.
     */
    private boolean showBlankWarning = false;

    private boolean showInvalidWarning = false;


    private static final ResourceLocation BACKGROUND = ResourceLocation.parse("access_denied:textures/gui/builder_dimension.png");
    private static final ResourceLocation SEARCH = ResourceLocation.parse("access_denied:textures/gui/search.png");

    private BuilderData builderData;

    public BuilderFreeSlotsScreen(BuilderData builderData) {
        super(Component.literal("Requirement Builder"));
        this.builderData = builderData;
    }

    /**
     * Called at the start of every Next click so a warning from an earlier attempt disappears once
     * the input is valid.
     */
    private void resetWarnings(){
        showBlankWarning = false;
        showInvalidWarning = false;
    }

    @Override
    protected void init() {
        super.init();

        leftPos = (this.width - IMAGE_WIDTH) / 2;
        topPos = (this.height - IMAGE_HEIGHT) / 2;

        // The text field spans leftPos+41 to +101, to the left of the skip checkbox at leftPos+105
        // on the same row.
        freeSlotsInput = new EditBox(this.font, leftPos + 41, topPos + 51, 60, 18, Component.literal("36"));
        freeSlotsInput.setMaxLength(8192);
        freeSlotsInput.setHint(Component.literal("36"));
        addRenderableWidget(freeSlotsInput);


        nextButton = Button.builder(Component.translatable("gui.access_denied.button_next"), b -> {

            resetWarnings();

            LocalPlayer player = Minecraft.getInstance().player;

            String freeSlotsString = freeSlotsInput.getValue();

            boolean requirementDisabled = this.requirementDisabledCheckbox.selected();


            // Skip ignores whatever is typed, even invalid text, and stores 0 as the free-slot
            // count.
            if(requirementDisabled){
                this.builderData.setFreeSlots(0);
                BuilderDateScreen.open(player,this.builderData);
                return;
            }


            // Empty text makes Integer.parseInt throw and comes back null, as do "abc", "3.5" and
            // numbers beyond int range. All of these show the blank warning rather than the
            // invalid one.
            Integer freeSlots = parseIntSafe(freeSlotsString);

            if (freeSlots == null) {
                showBlankWarning = true;
                return;
            }

            // Zero and negatives are rejected. There is no upper limit, so "100" is accepted just
            // like "36".
            if (freeSlots <= 0){
                showInvalidWarning = true;
                return;
            }

            // The screen changes only on this path or the skip path; after any warning the user
            // stays here.
            this.builderData.setFreeSlots(freeSlots);
            BuilderDateScreen.open(player,this.builderData);


        }).bounds(leftPos + 65, topPos + IMAGE_HEIGHT - 26, 45, 20).build();


        requirementDisabledCheckbox = Checkbox.builder(Component.translatable("gui.access_denied.builder_skip"), this.font).pos(leftPos + 105, topPos + 51)
                .onValueChange((checkbox, value) -> {




                }).build();

        addRenderableWidget(nextButton);
        addRenderableWidget(requirementDisabledCheckbox);

    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {

        // draw texture
        guiGraphics.blit(BACKGROUND, leftPos, topPos, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);
        guiGraphics.blit(SEARCH, leftPos + 12, topPos + 30, 0, 0, 12, 12, 12, 12);

        // draw title
        guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.builder_free_slots.title"), leftPos + 12, topPos + 12, 0x404040, false);
        guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28, topPos + 32, 0x404040, false);


        if (showInvalidWarning) {
            guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.invalid_warning"), leftPos + 12, topPos + 4, 0xdc143c, false);
        }



        if (showBlankWarning) {
            guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.empty_warning"), leftPos + 12, topPos + 4, 0xdc143c, false);
        }

        // The hover box takes x strictly between leftPos+10 and leftPos+27 and y strictly between
        // topPos+29 and topPos+45, around the search icon.
        if (mouseX > leftPos + 10 && mouseX < leftPos + 27 && mouseY > topPos + 29 && mouseY < topPos + 45) {
            guiGraphics.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_free_slots.tooltip_1"), mouseX, mouseY);
            guiGraphics.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_free_slots.tooltip_2"), mouseX, mouseY + 18);
        }


        super.render(guiGraphics, mouseX, mouseY, partialTicks);
    }




    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // This is to avoid this method effect the background image
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    public static void open(Player player, BuilderData builderData) {
        if (player.level().isClientSide()) {
            Minecraft.getInstance().setScreen(new BuilderFreeSlotsScreen(builderData));
        }
    }



    /**
     * Returns null instead of throwing so callers can branch on a failed parse. Leading or
     * trailing spaces also make the parse fail.
     */
    private static Integer parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
