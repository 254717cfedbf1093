/*
 * Collects the date step of the requirement builder. Six small boxes hold day, month, year, hour,
 * minute and second. The next button either stores them as one text string in the shared
 * BuilderData or, with the skip checkbox ticked, stores null; either way BuilderEndScreen then
 * opens with the same BuilderData. A value is stored only after every box parses as an integer and
 * LocalDateTime accepts the combination, so an impossible date never reaches the builder data.
 * init lays the inputs out in one row from a start offset, a 3-pixel gap and a 20-pixel unit
 * width.
 */
package fox.mods.access_denied.client.screen;

import fox.mods.access_denied.requirements.builder.data.BuilderData;

import java.time.DateTimeException;
import java.time.LocalDateTime;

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

public class BuilderDateScreen extends Screen {
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 103;

    private int leftPos;
    private int topPos;

    private EditBox dayInput;
    private EditBox monthInput;
    private EditBox yearInput;
    private EditBox hourInput;
    private EditBox minuteInput;
    private EditBox secondInput;

    private Button nextButton;
    private Checkbox requirementDisabledCheckbox;
    private boolean showBlankWarning = false;
    private boolean showExistingWarning = false;
    private boolean showSuccess = false;
    private boolean showInvalidWarning = false;

    private static final ResourceLocation BACKGROUND = ResourceLocation.parse("access_denied:textures/gui/builder_dimension.png");
    private static final ResourceLocation SEARCH = ResourceLocation.parse("access_denied:textures/gui/search.png");

    /**
     * Unit width of a box: day, month, hour, minute and second use it once, and the year box uses
     * it twice for its four digits.
     */
    private int itemWidth = 20;

    private BuilderData builderData;

    public BuilderDateScreen(BuilderData data) {
        super(Component.literal("Requirement Builder"));

        this.builderData = data;
    }

    @Override
    protected void init() {
        super.init();

        // Положение под GUI
        this.leftPos = (this.width - IMAGE_WIDTH) / 2;
        this.topPos = (this.height - IMAGE_HEIGHT) / 2;

        // Boxes run left to right from leftPos + 5. Day sits at 5, month at 28, year at 51 (40
        // wide), hour at 97, minute at 120 and second at 143, so the last box ends at 163 inside
        // the 176-pixel panel.
        int input1pos = leftPos + 5;
        int space = 3;

        this.dayInput = new EditBox(
                this.font,
                input1pos,
                topPos + 51,
                itemWidth,
                18,
                Component.literal("14")
        );
        // The two-character cap keeps the box to two digits, but it also admits "-1", which parses
        // and is then rejected by the date check.
        this.dayInput.setMaxLength(2);
        this.dayInput.setHint(Component.literal("14"));
        addRenderableWidget(this.dayInput);

        this.monthInput = new EditBox(
                this.font,
                input1pos + space + itemWidth,
                topPos + 51,
                itemWidth,
                18,
                Component.literal("04")
        );
        this.monthInput.setMaxLength(2);
        this.monthInput.setHint(Component.literal("04"));
        addRenderableWidget(this.monthInput);

        this.yearInput = new EditBox(
                this.font,
                input1pos + space + space + itemWidth + itemWidth,
                topPos + 51,
                itemWidth * 2,
                18,
                Component.literal("2026")
        );
        // Four characters allow years up to 9999.
        this.yearInput.setMaxLength(4);
        this.yearInput.setHint(Component.literal("2026"));
        addRenderableWidget(this.yearInput);

        // Four gaps before the hour box instead of three leave a 6-pixel space after the year,
        // which separates the date group from the time group.
        this.hourInput = new EditBox(
                this.font,
                input1pos + space + space + space + space + itemWidth + itemWidth + itemWidth * 2,
                topPos + 51,
                itemWidth,
                18,
                Component.literal("16")
        );
        this.hourInput.setMaxLength(2);
        this.hourInput.setHint(Component.literal("16"));
        addRenderableWidget(this.hourInput);

        this.minuteInput = new EditBox(
                this.font,
                input1pos + space + space + space + space + space + itemWidth + itemWidth * 2 + itemWidth + itemWidth,
                topPos + 51,
                itemWidth,
                18,
                Component.literal("30")
        );
        this.minuteInput.setMaxLength(2);
        this.minuteInput.setHint(Component.literal("30"));
        addRenderableWidget(this.minuteInput);

        this.secondInput = new EditBox(
                this.font,
                input1pos + space + space + space + space + space + space + itemWidth * 2 + itemWidth + itemWidth + itemWidth + itemWidth,
                topPos + 51,
                itemWidth,
                18,
                Component.literal("48")
        );
        this.secondInput.setMaxLength(2);
        this.secondInput.setHint(Component.literal("48"));
        addRenderableWidget(this.secondInput);


        this.nextButton = Button.builder(Component.translatable("gui.access_denied.button_next"), (button) -> {
            LocalPlayer player = Minecraft.getInstance().player;
            // Read only on click; the checkbox field is assigned further down in init, after this
            // lambda is created.
            boolean requirementDisabled = this.requirementDisabledCheckbox.selected();

            if (requirementDisabled) {
                // Skipping stores null, not an empty string, and ignores whatever the boxes hold.
                builderData.setDate(null);
                BuilderEndScreen.open(player, builderData);
                return;
            }

            String dayString = this.dayInput.getValue();
            String monthString = this.monthInput.getValue();
            String yearString = this.yearInput.getValue();
            String hourString = this.hourInput.getValue();
            String minuteString = this.minuteInput.getValue();
            String secondString = this.secondInput.getValue();

            // Each box is parsed on its own; an empty or non-numeric box gives null and is caught
            // by the check below.
            Integer day = parseIntSafe(dayString);
            Integer month = parseIntSafe(monthString);
            Integer year = parseIntSafe(yearString);
            Integer hour = parseIntSafe(hourString);
            Integer minute = parseIntSafe(minuteString);
            Integer second = parseIntSafe(secondString);


            // One bad box is enough to show the blank warning; the invalid flag is cleared so that
            // just one red message is visible.
            if (day == null || month == null || year == null || hour == null || minute == null || second == null) {
                showBlankWarning = true;
                showInvalidWarning = false;
                return;
            }

            // A date that does not exist (month 13, day 99, hour 99, a negative minute, 30
            // February) stops the step with the invalid warning.
            try {
                LocalDateTime.of(year, month, day, hour, minute, second);
            } catch (DateTimeException e) {
                showBlankWarning = false;
                showInvalidWarning = true;
                return;
            }

            // Numbers are joined without zero padding, so the hint values 14, 04, 2026, 16, 30, 48
            // produce "14/4/2026-16/30/48". Day, month and year are separated by slashes, then a
            // hyphen, then hour, minute and second.
            String date = day + "/" + month + "/" + year + "-" + hour + "/" + minute + "/" + second;
            builderData.setDate(date);
            BuilderEndScreen.open(player, builderData);
        }).bounds(leftPos + 65, topPos + IMAGE_HEIGHT - 26, 45, 20).build();

        // The six boxes fill the row at y 51, so the checkbox sits on the button row instead, just
        // right of the button that ends at x 110.
        this.requirementDisabledCheckbox = Checkbox.builder(Component.translatable("gui.access_denied.builder_skip"), font)
                .pos(this.leftPos + 115, this.topPos + IMAGE_HEIGHT - 26)
                .onValueChange((box, value) -> {

                }).build();

        addRenderableWidget(nextButton);
        addRenderableWidget(this.requirementDisabledCheckbox);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        guiGraphics.blit(BACKGROUND, leftPos, topPos, 0, 0,
                IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);

        guiGraphics.blit(SEARCH, leftPos + 12, topPos + 30, 0, 0,
                12, 12, 12, 12);

        guiGraphics.drawString(font, Component.translatable("gui.access_denied.builder_date.title"), leftPos + 12, topPos + 12, 0x404040, false);
        guiGraphics.drawString(font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28, topPos + 32, 0x404040, false);

        if (this.showBlankWarning)
            guiGraphics.drawString(font, Component.translatable("gui.access_denied.empty_warning"), leftPos + 12, topPos + 4, 0xdc143c, false);

        if (this.showExistingWarning)
            guiGraphics.drawString(font, Component.translatable("gui.access_denied.existing_warning"), leftPos + 12, topPos + 4, 0xdc143c, false);

        if (this.showSuccess)
            guiGraphics.drawString(font, Component.translatable("gui.access_denied.success"), leftPos + 12, topPos + 4, 0x32cd32, false);

        // All four messages share one position above the title; the next button sets either the
        // blank or the invalid flag and clears the other.
        if (this.showInvalidWarning)
            guiGraphics.drawString(font, Component.translatable("gui.access_denied.invalid_warning"), leftPos + 12, topPos + 4, 0xdc143c, false);

        // The hover area around the search icon shows a two-line tooltip; the second line is drawn
        // 18 pixels lower so it does not cover the first.
        if (mouseX > leftPos + 10 && mouseX < leftPos + 27 && mouseY > topPos + 29 && mouseY < topPos + 45) {
            guiGraphics.renderTooltip(font, Component.translatable("gui.access_denied.builder_date.tooltip_1"), mouseX, mouseY);
            guiGraphics.renderTooltip(font, Component.translatable("gui.access_denied.builder_date.tooltip_2"), mouseX, mouseY + 18);
        }

        // Drawn last so the six boxes, button and checkbox appear over the panel and text.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    public static void open(Player player, BuilderData builderData) {
        // Does nothing for a server-side player.
        if (player.level().isClientSide()) {
            Minecraft.getInstance().setScreen(new BuilderDateScreen(builderData));
        }
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Отключение затемнения фона
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    /**
     * Maps any NumberFormatException, including one from empty text, to null for the blank check.
     */
    private static Integer parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
