/*
 * Lets the user pick a UTC date and time on a month calendar and returns it as a storage string
 * through a callback. The constructor parses the previously stored value, or uses the current UTC
 * time, to seed the selected day, the shown month and the time fields. init lays out the widgets
 * and caches grid geometry that both render and mouseClicked read. Clicking a day cell sets
 * selectedDate and the arrow buttons move currentMonth. Confirm validates the three time boxes,
 * formats the result, hands it to onSelect and returns to the parent screen; Cancel and closing
 * return without calling onSelect.
 */
package fox.mods.access_denied.client.screen;

import fox.mods.access_denied.util.ScreenUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public final class CalendarPickerScreen extends Screen {

    /** UTC storage format (no ':' separators). */
    private static final DateTimeFormatter STORAGE_FORMAT =
            DateTimeFormatter.ofPattern("dd/MM/yyyy-HH/mm/ss");
    /** Display format with proper time separators. */
    private static final DateTimeFormatter DISPLAY_FORMAT =
            DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    private static final int ACCENT_COLOR      = 0xFF8F5A8F;
    private static final int HEADER_BG         = 0xFF0E0E0E;
    private static final int CONTENT_BG_TOP    = 0xFF141414;
    private static final int CONTENT_BG_BOTTOM = 0xFF181818;
    private static final int BORDER_COLOR      = 0xFF444444;
    private static final int TEXT_TITLE        = 0xFFE0E0E0;
    private static final int TEXT_MUTED        = 0xFF999999;
    private static final int TEXT_DIM          = 0xFF555555;
    private static final int ERROR_COLOR       = 0xFFFF5555;
    private static final int CELL_HOVER        = 0x22FFFFFF;
    private static final int TODAY_MARK        = 0xFF8F5A8F;

    private static final int CORNER_LENGTH = 8;
    private static final int HEADER_HEIGHT = 26;
    private static final int NAV_ROW_HEIGHT = 16;
    private static final int WEEKDAY_ROW_HEIGHT = 12;
    /**
     * Six rows of seven cells always fit a month: at most six leading days from the previous month
     * plus 31 days fill 37 of the 42 cells.
     */
    private static final int GRID_ROWS = 6;
    private static final int GRID_ROW_HEIGHT = 16;

    private final Screen parentScreen;
    private final Consumer<String> onSelect;

    /**
     * currentMonth is the month the grid shows and can differ from the month of selectedDate after
     * the arrow buttons are used; selectedDate keeps its value across init calls.
     */
    private YearMonth currentMonth;
    private LocalDate selectedDate;
    /**
     * Time seeded by the constructor; init copies these values into the edit boxes every time it
     * runs.
     */
    private final int initialHour, initialMinute, initialSecond;

    private int leftPos, topPos, imageWidth, imageHeight;
    /**
     * Grid geometry computed in init and shared by renderWeekdayRow, renderGrid and mouseClicked,
     * so drawing and clicking map the same pixel to the same cell.
     */
    private int gridX, gridY, gridWidth, cellWidth;
    private EditBox hourInput, minuteInput, secondInput;
    /**
     * Wall-clock deadline in milliseconds for the "Invalid time!" label; -1 is always in the past,
     * so no warning shows until confirm sets it.
     */
    private long invalidFlashUntilMs = -1L;

    public CalendarPickerScreen(Screen parentScreen, String currentStored, Consumer<String> onSelect) {
        super(Component.literal("Pick a date"));
        this.parentScreen = parentScreen;
        this.onSelect = onSelect;
        LocalDateTime initial;
        // A null, blank or unparsable stored string falls back to the current UTC time instead of
        // throwing.
        if (currentStored == null || currentStored.isBlank()) {
            initial = LocalDateTime.now(ZoneOffset.UTC);
        } else {
            LocalDateTime parsed;
            try { parsed = LocalDateTime.parse(currentStored, STORAGE_FORMAT); }
            catch (Exception ignored) { parsed = LocalDateTime.now(ZoneOffset.UTC); }
            initial = parsed;
        }
        this.selectedDate = initial.toLocalDate();
        this.currentMonth = YearMonth.from(selectedDate);
        this.initialHour = initial.getHour();
        this.initialMinute = initial.getMinute();
        this.initialSecond = initial.getSecond();
    }

    @Override
    protected void init() {
        // The panel is at most 220x230 and keeps a 10 px margin on small windows; a 400x300 window
        // gives a 220x230 panel at leftPos 90, topPos 35.
        this.imageWidth  = Math.min(220, this.width - 20);
        this.imageHeight = Math.min(230, this.height - 20);
        this.leftPos = (this.width - imageWidth) / 2;
        this.topPos  = (this.height - imageHeight) / 2;

        int navRowY = topPos + HEADER_HEIGHT + 4;
        addRenderableWidget(Button.builder(Component.literal("<"), btn -> shiftMonth(-1))
                .bounds(leftPos + 4, navRowY, 16, NAV_ROW_HEIGHT).build());
        addRenderableWidget(Button.builder(Component.literal(">"), btn -> shiftMonth(1))
                .bounds(leftPos + imageWidth - 20, navRowY, 16, NAV_ROW_HEIGHT).build());

        this.gridX = leftPos + 4;
        // The grid starts below the nav row, the weekday labels and two 2 px gaps: with topPos 35,
        // navRowY is 65 and gridY is 65 + 16 + 2 + 12 + 2 = 97.
        this.gridY = navRowY + NAV_ROW_HEIGHT + 2 + WEEKDAY_ROW_HEIGHT + 2;
        this.gridWidth = imageWidth - 8;
        // Integer division can leave spare pixels: a 212 px grid gives 30 px cells covering 210
        // px, so the last 2 px map to column 7, which mouseClicked rejects.
        this.cellWidth = gridWidth / 7;

        int gridHeight = GRID_ROWS * GRID_ROW_HEIGHT;
        // Time boxes sit 16 px below the 96 px of grid rows, leaving room for the label
        // renderTimeLabel draws 10 px above them; with gridY 97 this is 209.
        int timeY = gridY + gridHeight + 16;
        int inputW = 26, gap = 4;
        int totalTimeW = inputW * 3 + gap * 2;
        // Three 26 px boxes and two 4 px gaps make 86 px, centred in the panel: leftPos + (220 -
        // 86) / 2 = leftPos + 67.
        int timeStartX = leftPos + (imageWidth - totalTimeW) / 2;

        hourInput   = new EditBox(font, timeStartX,                      timeY, inputW, 16, Component.literal("HH"));
        hourInput.setMaxLength(2);
        // Each init run builds new boxes from the constructor's time, not from text typed into
        // boxes of an earlier run.
        hourInput.setValue(String.format("%02d", initialHour));
        addRenderableWidget(hourInput);

        minuteInput = new EditBox(font, timeStartX + (inputW + gap),     timeY, inputW, 16, Component.literal("MM"));
        minuteInput.setMaxLength(2);
        minuteInput.setValue(String.format("%02d", initialMinute));
        addRenderableWidget(minuteInput);

        secondInput = new EditBox(font, timeStartX + (inputW + gap) * 2, timeY, inputW, 16, Component.literal("SS"));
        secondInput.setMaxLength(2);
        secondInput.setValue(String.format("%02d", initialSecond));
        addRenderableWidget(secondInput);

        // Cancel and Confirm sit 22 px above the bottom edge, placed either side of the panel
        // midline with a 4 px gap between them.
        int footerY = topPos + imageHeight - 22;
        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"),
                        btn -> onClose())
                .bounds(leftPos + imageWidth / 2 - 62, footerY, 60, 18).build());
        addRenderableWidget(Button.builder(Component.literal("Confirm"), btn -> confirm())
                .bounds(leftPos + imageWidth / 2 + 2, footerY, 60, 18).build());
    }

    private void shiftMonth(int delta) {
        // Only the shown month moves; selectedDate stays, so the selected day may lie outside the
        // visible grid.
        currentMonth = currentMonth.plusMonths(delta);
    }

    private void confirm() {
        // All three boxes must give a non-null value within 0-23, 0-59 and 0-59; a single bad box,
        // such as an hour of 24, rejects the whole time.
        Integer h = ScreenUtils.parseIntSafe(hourInput.getValue());
        Integer m = ScreenUtils.parseIntSafe(minuteInput.getValue());
        Integer s = ScreenUtils.parseIntSafe(secondInput.getValue());
        if (h == null || m == null || s == null
                || h < 0 || h > 23 || m < 0 || m > 59 || s < 0 || s > 59) {
            // Keeps the warning label up for 1.2 s and leaves the screen open so the user can
            // correct the boxes.
            invalidFlashUntilMs = System.currentTimeMillis() + 1200L;
            Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            return;
        }
        // The date comes from selectedDate even when the grid currently shows another month.
        LocalDateTime dt = LocalDateTime.of(selectedDate, LocalTime.of(h, m, s));
        String stored = STORAGE_FORMAT.format(dt);
        Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
        // onSelect runs before the parent screen is restored.
        onSelect.accept(stored);
        Minecraft.getInstance().setScreen(parentScreen);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // Panel first, then super.render draws the widgets over it, then the text layers; drawing
        // the panel after super.render would cover the widgets.
        renderPanel(g);
        super.render(g, mouseX, mouseY, partialTicks);
        renderHeader(g);
        renderMonthLabel(g);
        renderWeekdayRow(g);
        renderGrid(g, mouseX, mouseY);
        renderTimeLabel(g);
    }

    /**
     * Draws nothing, so only the panel is painted behind the widgets instead of the default screen
     * background.
     */
    @Override public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    private void renderPanel(GuiGraphics g) {
        int x = leftPos, y = topPos, w = imageWidth, h = imageHeight;
        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        // The gradient begins one pixel below the header, leaving that row for the accent
        // underline drawn next.
        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + h, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
        g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);

        g.fill(x, y, x + w, y + 1, BORDER_COLOR);
        g.fill(x, y + h - 1, x + w, y + h, BORDER_COLOR);
        g.fill(x, y, x + 1, y + h, BORDER_COLOR);
        g.fill(x + w - 1, y, x + w, y + h, BORDER_COLOR);

        // Accent corner brackets, CORNER_LENGTH px along each edge at all four corners, drawn
        // after the border so they overwrite it.
        g.fill(x,             y,             x + CORNER_LENGTH, y + 1, ACCENT_COLOR);
        g.fill(x,             y,             x + 1, y + CORNER_LENGTH, ACCENT_COLOR);
        g.fill(x + w - CORNER_LENGTH, y,           x + w, y + 1, ACCENT_COLOR);
        g.fill(x + w - 1,     y,             x + w, y + CORNER_LENGTH, ACCENT_COLOR);
        g.fill(x,             y + h - 1,     x + CORNER_LENGTH, y + h, ACCENT_COLOR);
        g.fill(x,             y + h - CORNER_LENGTH, x + 1, y + h, ACCENT_COLOR);
        g.fill(x + w - CORNER_LENGTH, y + h - 1, x + w, y + h, ACCENT_COLOR);
        g.fill(x + w - 1,     y + h - CORNER_LENGTH, x + w, y + h, ACCENT_COLOR);
    }

    private void renderHeader(GuiGraphics g) {
        // Centres 9 px-high text in the 26 px header: (26 - 9) / 2 + 1 = 9 px below topPos.
        g.drawString(font, this.title, leftPos + 8, topPos + (HEADER_HEIGHT - 9) / 2 + 1, TEXT_TITLE, false);
    }

    private void renderMonthLabel(GuiGraphics g) {
        // The month name is always English whatever the game language, followed by the year and
        // centred between the arrow buttons.
        Component monthLabel = Component.literal(currentMonth.getMonth()
                .getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + currentMonth.getYear());
        int labelW = font.width(monthLabel);
        int navRowY = topPos + HEADER_HEIGHT + 4;
        g.drawString(font, monthLabel,
                leftPos + (imageWidth - labelW) / 2,
                navRowY + (NAV_ROW_HEIGHT - 9) / 2 + 1, TEXT_TITLE, false);
    }

    private void renderWeekdayRow(GuiGraphics g) {
        String[] labels = {"Mo","Tu","We","Th","Fr","Sa","Su"};
        // The same y that init reserves between the nav row and the grid: navRowY + 16 + 2.
        int rowY = topPos + HEADER_HEIGHT + 4 + NAV_ROW_HEIGHT + 2;
        for (int col = 0; col < 7; col++) {
            int cx = gridX + col * cellWidth;
            int labelW = font.width(labels[col]);
            g.drawString(font, labels[col], cx + (cellWidth - labelW) / 2, rowY, TEXT_MUTED, false);
        }
    }

    private void renderGrid(GuiGraphics g, int mouseX, int mouseY) {
        LocalDate firstOfMonth = currentMonth.atDay(1);
        // ISO weekday values run from Monday 1 to Sunday 7, so going back value - 1 days lands on
        // the Monday on or before the first; a month starting on a Wednesday (3) begins its grid
        // two days earlier. mouseClicked repeats this calculation and must stay in step with it.
        int firstDow = firstOfMonth.getDayOfWeek().getValue();
        LocalDate gridStart = firstOfMonth.minusDays(firstDow - 1);

        // Today is taken in UTC to match the UTC times this screen stores, so near midnight it can
        // differ from the local date.
        LocalDate today = LocalDate.now(ZoneOffset.UTC);

        for (int row = 0; row < GRID_ROWS; row++) {
            for (int col = 0; col < 7; col++) {
                LocalDate cellDate = gridStart.plusDays(row * 7L + col);
                int cx = gridX + col * cellWidth;
                int cy = gridY + row * GRID_ROW_HEIGHT;

                // Leading and trailing cells from neighbouring months are drawn dim.
                boolean inCurrentMonth = YearMonth.from(cellDate).equals(currentMonth);
                boolean isSelected = cellDate.equals(selectedDate);
                boolean isToday = cellDate.equals(today);
                boolean hovered = mouseX >= cx && mouseX < cx + cellWidth
                        && mouseY >= cy && mouseY < cy + GRID_ROW_HEIGHT;

                // Selection fill wins over hover; fills are inset 1 px on each side and stop 1 px
                // short of the row bottom, leaving gaps between cells.
                if (isSelected) {
                    g.fill(cx + 1, cy, cx + cellWidth - 1, cy + GRID_ROW_HEIGHT - 1, ACCENT_COLOR);
                } else if (hovered) {
                    g.fill(cx + 1, cy, cx + cellWidth - 1, cy + GRID_ROW_HEIGHT - 1, CELL_HOVER);
                }

                // TODAY_MARK has the same colour as the selection fill, so the underline would be
                // invisible on the selected cell.
                if (isToday && !isSelected) {
                    g.fill(cx + 3, cy + GRID_ROW_HEIGHT - 2, cx + cellWidth - 3, cy + GRID_ROW_HEIGHT - 1, TODAY_MARK);
                }

                String dayStr = String.valueOf(cellDate.getDayOfMonth());
                int dayW = font.width(dayStr);
                int textColor = inCurrentMonth ? TEXT_TITLE : TEXT_DIM;
                g.drawString(font, dayStr,
                        cx + (cellWidth - dayW) / 2,
                        cy + (GRID_ROW_HEIGHT - 9) / 2 + 1,
                        textColor, false);
            }
        }
    }

    private void renderTimeLabel(GuiGraphics g) {
        int gridHeight = GRID_ROWS * GRID_ROW_HEIGHT;
        int timeY = gridY + gridHeight + 16;
        // Compared every frame, so the warning ends by itself once the deadline passes.
        boolean invalid = invalidFlashUntilMs > System.currentTimeMillis();
        Component label = Component.literal(invalid ? "Invalid time!" : "Time (HH MM SS, 24h, UTC):");
        int labelW = font.width(label);
        g.drawString(font, label,
                leftPos + (imageWidth - labelW) / 2,
                timeY - 10, invalid ? ERROR_COLOR : TEXT_MUTED, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widgets get the click first; only left clicks that reach the grid area select a day.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        if (button != 0) return false;
        int gridHeight = GRID_ROWS * GRID_ROW_HEIGHT;
        if (mouseY >= gridY && mouseY < gridY + gridHeight && mouseX >= gridX && mouseX < gridX + gridWidth) {
            // Pixel to cell: with gridX 94 and 30 px cells, mouseX 160 gives col (160 - 94) / 30 =
            // 2, the Wednesday column.
            int col = (int) ((mouseX - gridX) / cellWidth);
            int row = (int) ((mouseY - gridY) / GRID_ROW_HEIGHT);
            // Catches the strip past 7 * cellWidth, where col computes to 7.
            if (col < 0 || col >= 7 || row < 0 || row >= GRID_ROWS) return false;
            LocalDate firstOfMonth = currentMonth.atDay(1);
            int firstDow = firstOfMonth.getDayOfWeek().getValue();
            LocalDate gridStart = firstOfMonth.minusDays(firstDow - 1);
            LocalDate clicked = gridStart.plusDays(row * 7L + col);
            selectedDate = clicked;
            // Clicking a dim day from a neighbouring month also switches the grid to that month.
            if (!YearMonth.from(clicked).equals(currentMonth)) {
                currentMonth = YearMonth.from(clicked);
            }
            return true;
        }
        return false;
    }

    /**
     * Closing returns straight to the parent without calling onSelect.
     */
    @Override public void onClose() { Minecraft.getInstance().setScreen(parentScreen); }
    @Override public boolean isPauseScreen() { return false; }

    /** Convert a stored date string back to human display form. */
    public static String formatForDisplay(String stored) {
        // Throws DateTimeParseException when the string does not match STORAGE_FORMAT, unlike the
        // constructor, which falls back to the current time.
        LocalDateTime dt = LocalDateTime.parse(stored, STORAGE_FORMAT);
        return DISPLAY_FORMAT.format(dt);
    }
}
