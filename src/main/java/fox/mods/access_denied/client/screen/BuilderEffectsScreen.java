/*
 * Collects status effects and their amplifiers for the requirement builder. The Add button
 * validates the two text fields and adds entries to a map held by this screen, and sets one of
 * four message flags that render reads every frame. The Next button stores the map in the shared
 * BuilderData and opens BuilderHealthScreen. If the skip checkbox is ticked, it stores an empty
 * map instead. The static open method creates the screen on the client side only.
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

public class BuilderEffectsScreen extends Screen {


    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 103;
    private int leftPos, topPos;

    private Button nextButton;

    private EditBox effectsInput;
    private EditBox amplifierInput;

    private Button addButton;

    private Checkbox requirementDisabledCheckbox;

    /**
     * Stays null until the first Add click that passes the blank-name check. Next treats null and
     * empty the same way.
     */
    private Map<String, Integer> effects = null;
    private boolean showBlankWarning = false;
    private boolean showExistingWarning = false;

    private boolean showSuccess = false;

    private boolean showInvalidWarning = false;

    private static final ResourceLocation BACKGROUND = ResourceLocation.parse("access_denied:textures/gui/builder_dimension.png");
    private static final ResourceLocation SEARCH = ResourceLocation.parse("access_denied:textures/gui/search.png");

    /**
     * Width of the effect name field; the amplifier field and Add button are positioned from it.
     */
    private int itemWidth = 100;
    private BuilderData builderData;

    public BuilderEffectsScreen(BuilderData builderData) {
        super(Component.literal("Requirement Builder"));
        this.builderData = builderData;
    }

    @Override
    protected void init() {
        super.init();

        leftPos = (this.width - IMAGE_WIDTH) / 2;
        topPos = (this.height - IMAGE_HEIGHT) / 2;

        // All three inputs sit on one row at topPos+51: the name field spans leftPos+5 to +105,
        // the amplifier field +110 to +130, and the Add button starts at +135.
        effectsInput = new EditBox(this.font, leftPos + 5, topPos + 51, itemWidth, 18, Component.literal("minecraft:strength"));
        effectsInput.setMaxLength(8192);
        effectsInput.setHint(Component.literal("minecraft:strength"));
        addRenderableWidget(effectsInput);

        amplifierInput = new EditBox(this.font, leftPos + 5 + itemWidth + 5, topPos + 51, 20, 18, Component.literal("1"));
        amplifierInput.setMaxLength(8192);
        amplifierInput.setHint(Component.literal("1"));
        addRenderableWidget(amplifierInput);


        leftPos = (this.width - IMAGE_WIDTH) / 2;
        topPos = (this.height - IMAGE_HEIGHT) / 2;

        nextButton = Button.builder(Component.translatable("gui.access_denied.button_next"), b -> {


            LocalPlayer player = Minecraft.getInstance().player;
            boolean requirementDisabled = this.requirementDisabledCheckbox.selected();

            // Skip overrides any entries already added: they are dropped and an empty map is
            // stored.
            if(requirementDisabled){
                this.builderData.setEffects(new HashMap<>());
                BuilderHealthScreen.open(player,this.builderData);
                return;
            }

            // If nothing was added and skip is unticked, the click does nothing and shows no
            // message.
            if (effects != null && !effects.isEmpty()) {

                this.builderData.setEffects(effects);
                BuilderHealthScreen.open(player,this.builderData);
                return;

            }


        }).bounds(leftPos + 65, topPos + IMAGE_HEIGHT - 26, 45, 20).build();


        addButton = Button.builder(Component.translatable("gui.access_denied.builder_itemskey_add"), b -> {



            String effectRegistryName = effectsInput.getValue();
            // Success and invalid are cleared on every click, and the branches below clear blank
            // and existing. So after any click at most one of the four messages is set.
            showSuccess = false;
            showInvalidWarning = false;

            if (effectRegistryName.isBlank()) {
                showBlankWarning = true;
                showExistingWarning = false;
                return;
            }else{
                showBlankWarning = false;
            }

            // Init effects map if needed
            if (effects == null) {
                effects = new HashMap<>();
            }

            // Check if effect already exists
            if (effects.containsKey(effectRegistryName)) {
                showExistingWarning = true;
                return;
            }else{
                showExistingWarning = false;
            }

            if (amplifierInput.getValue().isBlank()) {
                showBlankWarning = true;
                return;
            }


            // Check if amplifier is a valid int
            Integer amplifier = parseIntSafe(amplifierInput.getValue());
            if (amplifier == null) {
               showInvalidWarning = true;
                return;
            }

            if (amplifier <= 0) {
                showInvalidWarning = true;
                return;
            }

            // Save to map
            effects.put(effectRegistryName, amplifier);

            showSuccess = true;

            // Clear input fields
            effectsInput.setValue("");
            amplifierInput.setValue("");


        }).bounds(leftPos + 5 + itemWidth + 10 + 20, topPos + 51, 30, 18).build();



        requirementDisabledCheckbox = Checkbox.builder(Component.translatable("gui.access_denied.builder_skip"), this.font).pos(leftPos + 115, topPos + IMAGE_HEIGHT - 26)
                .onValueChange((checkbox, value) -> {




                }).build();

        addRenderableWidget(nextButton);
        addRenderableWidget(addButton);
        addRenderableWidget(requirementDisabledCheckbox);

    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {

        // draw texture
        guiGraphics.blit(BACKGROUND, leftPos, topPos, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);
        guiGraphics.blit(SEARCH, leftPos + 12, topPos + 30, 0, 0, 12, 12, 12, 12);

        // draw title
        guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.builder_effects.title"), leftPos + 12, topPos + 12, 0x404040, false);
        guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28, topPos + 32, 0x404040, false);

        if (showBlankWarning) {
            // Every message is drawn at the same spot above the title, topPos+4, in red for
            // warnings and green for success.
            guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.empty_warning"), leftPos + 12, topPos + 4, 0xdc143c, false);
        }

        if (showExistingWarning) {
            guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.existing_warning"), leftPos + 12, topPos + 4, 0xdc143c, false);
        }

        if (showSuccess) {
            guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.success"), leftPos + 12, topPos + 4, 0x32cd32, false);
        }

        if (showInvalidWarning) {
            guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.invalid_warning"), leftPos + 12, topPos + 4, 0xdc143c, false);
        }

        if (mouseX > leftPos + 10 && mouseX < leftPos + 27 && mouseY > topPos + 29 && mouseY < topPos + 45) {
            guiGraphics.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_effects.tooltip_1"), mouseX, mouseY);
            // The second line is a separate tooltip drawn 18 pixels below the first.
            guiGraphics.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_effects.tooltip_2"), mouseX, mouseY + 18);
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
            // Does nothing for a server-side player.
            Minecraft.getInstance().setScreen(new BuilderEffectsScreen(builderData));
        }
    }



    private static Integer parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
