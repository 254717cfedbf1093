/*
 * Shows one dimension's requirements as a list, each row marked met or unmet, inside a centred
 * framed box with a scrollable panel and a Back button that returns to the parent screen. The data
 * comes from ClientDimensionStatusCache: the constructor asks for a refresh and reads the entry if
 * the cache is loaded, and render checks the cache every frame and rebuilds the rows when a
 * different status object appears. init derives the box and panel geometry from the screen size,
 * and the drawing, hit-testing and scroll clamping all read it. Each frame draws the frame, then
 * the widgets, the header and the body, and finally the fade-in overlay.
 */
package fox.mods.access_denied.client.screen;

import fox.mods.access_denied.client.cache.ClientDimensionStatusCache;
import fox.mods.access_denied.util.ScreenUtils;
import fox.mods.access_denied_api.api.core.Requirement;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class DimensionRequirementDetailScreen extends Screen {

    private static final int ACCENT_COLOR  = 0xFF8F5A8F;
    private static final int HEADER_BG = 0xFF0E0E0E;
    private static final int CONTENT_BG_TOP  = 0xFF141414;
    private static final int CONTENT_BG_BOTTOM  = 0xFF181818;
    private static final int BORDER_COLOR = 0xFF444444;
    private static final int TEXT_TITLE = 0xFFE0E0E0;
    private static final int TEXT_MUTED = 0xFF999999;

    /**
     * Alpha bytes of 0x22 and 0x11 make these translucent white tints laid over the row
     * background, so the stripe and hover shades stack.
     */
    private static final int ROW_HOVER = 0x22FFFFFF;
    private static final int ROW_ALT  = 0x11FFFFFF;
    private static final int GREEN = 0xFF55DD55;
    private static final int RED = 0xFFDD5555;

    /**
     * Pixel sizes: CORNER_LENGTH is the arm length of the accent marks drawn at each corner of the
     * frame.
     */
    private static final int CORNER_LENGTH  = 8;
    private static final int HEADER_HEIGHT = 26;
    private static final int FOOTER_HEIGHT = 28;
    private static final int ROW_HEIGHT  = 20;
    private static final int ICON_SIZE = 12;

    private final Screen parentScreen;
    private final String dimName;
    private final String displayName;

    private record RequirementRow(
            ClientDimensionStatusCache.RequirementStatus requirementStatus,
            String label,
            boolean satisfied
    ) {}

    private final List<RequirementRow> rows = new ArrayList<>();
    /**
     * Outer box position and size, recomputed on every init call (opening or resizing).
     */
    private int leftPos, topPos, imageWidth, imageHeight;
    /**
     * Inner scrollable region below the header and above the footer; it is used for clipping,
     * hover tests and scroll limits.
     */
    private int  panelX, panelY, panelWidth, panelHeight;
    /**
     * Pixels scrolled from the top of the list, kept between 0 and contentHeight() - panelHeight
     * by clampScroll.
     */
    private double scrollAmount = 0.0;
    /**
     * Stays -1 until init stamps the open time that the fade-in is measured from.
     */
    private long openTimeMs = -1L;
    private static final long FADE_IN_MS = 250L;
    /**
     * Null until the cache holds an entry for dimName; render compares it by reference to spot new
     * data.
     */
    private ClientDimensionStatusCache.DimensionStatus dimensionStatus = null;

    public DimensionRequirementDetailScreen(Screen parentScreen,
                                            String dimName,
                                            String displayName) {
        super(Component.literal(displayName));
        this.parentScreen = parentScreen;
        this.dimName = dimName;
        this.displayName = displayName;
        // dimensionStatus is read from the cache here if it is already loaded, and again in
        // render() whenever a newer reply has arrived.
        ClientDimensionStatusCache.requestIfNeeded();
        if (ClientDimensionStatusCache.isLoaded()) {
            dimensionStatus = ClientDimensionStatusCache.get(dimName);
        }
    }

    @Override
    protected void init() {
        super.init();
        openTimeMs = System.currentTimeMillis();
        // Example: on a 480x270 screen the box is 240x200 with leftPos 120 and topPos 35; on a
        // 200-wide screen it shrinks to 180 wide with leftPos 10.
        imageWidth = Math.min(240, width  - 20);
        imageHeight = Math.min(200, height - 20);
        leftPos = (width  - imageWidth)  / 2;
        topPos = (height - imageHeight) / 2;
        panelX = leftPos + 4;
        panelY = topPos + HEADER_HEIGHT + 6;
        panelWidth = imageWidth  - 8;
        // With a 200-pixel box this is 200 - 26 - 28 - 6 = 140, room for exactly seven 20-pixel
        // rows.
        panelHeight = imageHeight - HEADER_HEIGHT - FOOTER_HEIGHT - 6;
        // A 60x18 button, centred horizontally and placed 24 px above the bottom edge, so it sits
        // inside the 28-pixel footer.
        addRenderableWidget(Button.builder(
                        Component.literal("Back"), b -> onClose())
                .bounds(leftPos + (imageWidth - 60) / 2,
                        topPos + imageHeight - 24,
                        60, 18)
                .build());

        // Before the cache loads there is nothing to build; render fills the rows once a status
        // arrives.
        if (ClientDimensionStatusCache.isLoaded()) {
            rebuildRows();
        }
        // A resize can make the panel taller, which lowers the largest scroll.
        clampScroll();
    }

    /**
     * Rebuilds the list of requirement rows from the current {@link #dimensionStatus}.
     * Called from {@link #init()} and {@link #render} once the cache has been loaded.
     */
    private void rebuildRows() {
        rows.clear();
        // No status or a disabled dimension leaves the list empty, and renderBody shows a message
        // instead.
        if (dimensionStatus == null) return;
        if (dimensionStatus.disabled()) return;

        for (var requirementStatus : dimensionStatus.requirements()) {
            boolean satisfied = requirementStatus.satisfied();
            String label = prettifyType(requirementStatus.type());
            rows.add(new RequirementRow(requirementStatus, label, satisfied));
        }
    }

    /**
     * Converts a {@link Requirement} subclass's type identifier to a
     * human-readable display label, falling back to the class's simple name.
     *
     * @param clazz the requirement class
     * @return a human-readable label
     */
    public static String prettifyType(Class<? extends Requirement> clazz) {
        // Requirement.getType may throw IllegalStateException for a class without a type id; the
        // simple class name is used then, so "TimePlayed" comes out as "Timeplayed" because only
        // the first letter of each word keeps its case.
        String type;
        try {
            type = Requirement.getType(clazz);
        } catch (IllegalStateException e) {
            type = clazz.getSimpleName();
        }
        String[] words = type.split("[_\\s]+");
        StringBuilder sb = new StringBuilder();
        for (String w : words) {
            if (w.isEmpty()) continue;
            if (!sb.isEmpty()) sb.append(' ');
            sb.append(Character.toUpperCase(w.charAt(0)))
                    .append(w.substring(1).toLowerCase(Locale.ROOT));
        }
        // When no word survives, for example for an empty string or one made only of underscores,
        // the raw input is returned unchanged.
        return sb.isEmpty() ? type : sb.toString();
    }

    /**
     * Converts a raw requirement type string to a human-readable label.
     * Splits on {@code _} / whitespace and capitalises each word.
     *
     * <pre>
     *   "item_in_inventory"  → "Item In Inventory"
     *   "time_played"        → "Time Played"
     *   "unknown_requirement"→ "Unknown Requirement"
     * </pre>
     */
    public static String prettifyType(String type) {
        // Same word logic as the Class overload. A leading separator yields an empty first element
        // that the loop skips, so "__time_PLAYED" becomes "Time Played".
        String[] words = type.split("[_\\s]+");
        StringBuilder sb = new StringBuilder();
        for (String w : words) {
            if (w.isEmpty()) continue;
            if (!sb.isEmpty()) sb.append(' ');
            sb.append(Character.toUpperCase(w.charAt(0)))
                    .append(w.substring(1).toLowerCase(Locale.ROOT));
        }
        return sb.isEmpty() ? type : sb.toString();
    }

    private int contentHeight() {
        // Example: 10 rows make a 200-pixel list.
        return rows.size() * ROW_HEIGHT;
    }

    private void clampScroll() {
        // With 200 pixels of rows in a 140-pixel panel the limit is 60; when the list fits, the
        // limit is 0 and scrolling stays pinned at the top.
        int maxScroll = Math.max(0, contentHeight() - panelHeight);
        if (scrollAmount < 0)          scrollAmount = 0;
        if (scrollAmount > maxScroll)  scrollAmount = maxScroll;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // The reply to the request sent on opening (the first status, or a refresh of stale
        // data) arrives after the screen opened.
        ClientDimensionStatusCache.DimensionStatus latest = ClientDimensionStatusCache.get(dimName);
        // The reference comparison means only a new status object from the cache triggers a
        // rebuild.
        if (latest != dimensionStatus) {
            dimensionStatus = latest;
            rebuildRows();
        }
        // The frame is drawn before super.render so the Back button shows on top of it; the fade
        // is drawn last so it covers everything.
        renderPanel(g);
        super.render(g, mouseX, mouseY, partialTicks);
        renderHeader(g);
        renderBody(g, mouseX, mouseY);
        ScreenUtils.fadeIn(openTimeMs, FADE_IN_MS, g, leftPos, topPos, imageWidth, imageHeight);
    }

    /**
     * Empty on purpose: nothing is drawn behind the box.
     */
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    private void renderPanel(GuiGraphics g) {
        int x = leftPos, y = topPos;
        int w = imageWidth,  h = imageHeight;
        int footerStart = h - FOOTER_HEIGHT;

        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        // The gradient starts one pixel below the header, leaving that row for the accent line
        // drawn next.
        g.fillGradient(x, y + HEADER_HEIGHT + 1,
                x + w, y + footerStart,
                CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
        g.fill(x, y + footerStart, x + w, y + h, HEADER_BG);

        g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
        g.fill(x + 4, y + footerStart, x + w - 4, y + footerStart + 1, ACCENT_COLOR);

        // A one-pixel grey border, then eight-pixel accent L-shapes painted over it at the four
        // corners.
        g.fill(x, y, x + w, y + 1, BORDER_COLOR);
        g.fill(x, y + h - 1, x + w, y + h, BORDER_COLOR);
        g.fill(x, y, x + 1, y + h, BORDER_COLOR);
        g.fill(x + w - 1, y, x + w, y + h, BORDER_COLOR);

        g.fill(x,         y,         x + CORNER_LENGTH, y + 1, ACCENT_COLOR);
        g.fill(x,         y,         x + 1,             y + CORNER_LENGTH, ACCENT_COLOR);
        g.fill(x + w - CORNER_LENGTH, y, x + w,          y + 1, ACCENT_COLOR);
        g.fill(x + w - 1, y,        x + w, y + CORNER_LENGTH, ACCENT_COLOR);
        g.fill(x, y + h - 1, x + CORNER_LENGTH, y + h, ACCENT_COLOR);
        g.fill(x, y + h - CORNER_LENGTH, x + 1, y + h, ACCENT_COLOR);
        g.fill(x + w - CORNER_LENGTH, y + h - 1, x + w, y + h, ACCENT_COLOR);
        g.fill(x + w - 1, y + h - CORNER_LENGTH, x + w, y + h, ACCENT_COLOR);
    }

    private void renderHeader(GuiGraphics g) {
        // Until the cache loads, a placeholder line is drawn 30 px into the content area.
        if(!ClientDimensionStatusCache.isLoaded()) g.drawString(font, Component.literal("Loading requirements..."), leftPos + 8, topPos + HEADER_HEIGHT + 30, TEXT_MUTED, false);
        g.drawString(font, title, leftPos + 8, topPos + 9, TEXT_TITLE, false);

        if (dimensionStatus != null && !dimensionStatus.disabled() && !dimensionStatus.requirements().isEmpty()) {
            long met = rows.stream().filter(RequirementRow::satisfied).count();
            Component countLabel = Component.literal(met + "/" + rows.size() + " Met");
            // Right-aligned with an 8-pixel margin by subtracting the measured text width.
            int countW = font.width(countLabel);
            g.drawString(font, countLabel,
                    leftPos + imageWidth - 8 - countW,
                    topPos + 9,
                    ACCENT_COLOR, false);
        }
    }

    private void renderBody(GuiGraphics g, int mouseX, int mouseY) {
        // Disabled is checked first, so a denied dimension shows the denial message even if it
        // lists requirements. A missing status falls through to the "no requirements" message.
        if (dimensionStatus != null && dimensionStatus.disabled()) {
            drawCenteredMessage(g, Component.literal("The access to this dimension is denied."), 0xFFFF6B6B);
            return;
        }
        if (dimensionStatus == null || dimensionStatus.requirements().isEmpty()) {
            drawCenteredMessage(g, Component.literal("This dimension has no requirements."), TEXT_MUTED);
            return;
        }
        renderRequirementList(g, mouseX, mouseY);
    }

    private void drawCenteredMessage(GuiGraphics g, Component message, int color) {
        // Wraps to the box width minus 12 px on each side.
        List<FormattedCharSequence> lines = font.split(message, imageWidth - 24);
        int totalHeight = lines.size() * (font.lineHeight + 1);
        // Centres the block vertically in the panel; Math.max keeps it at the panel top when the
        // text is taller than the panel.
        int y = panelY + Math.max(0, (panelHeight - totalHeight) / 2);
        for (FormattedCharSequence line : lines) {
            int lineW = font.width(line);
            g.drawString(font, line,
                    leftPos + (imageWidth - lineW) / 2, y, color, false);
            y += font.lineHeight + 1;
        }
    }

    private void renderRequirementList(GuiGraphics g, int mouseX, int mouseY) {
        // Clipping hides the parts of rows scrolled past the panel edges.
        g.enableScissor(panelX, panelY,
                panelX + panelWidth, panelY + panelHeight);

        // Example: scrollAmount 50 gives firstVisible 2, and a 140-pixel panel gives lastVisible =
        // min(size, 2 + 7 + 2); the two extra rows cover the partly shown rows at either edge.
        int firstVisible = Math.max(0, (int) (scrollAmount / ROW_HEIGHT));
        int lastVisible = Math.min(rows.size(),
                firstVisible + (panelHeight / ROW_HEIGHT) + 2);

        Component hoverTooltip = null;

        for (int i = firstVisible; i < lastVisible; i++) {
            RequirementRow row = rows.get(i);
            // At scrollAmount 50, row 2 starts 10 px above panelY and is partly clipped.
            int rowY = panelY + i * ROW_HEIGHT - (int) scrollAmount;
            // The panel bounds are also tested, so the clipped part of a row does not count as
            // hovered.
            boolean hovered = mouseX >= panelX
                    && mouseX <= panelX + panelWidth
                    && mouseY >= rowY
                    && mouseY < rowY + ROW_HEIGHT
                    && mouseY >= panelY
                    && mouseY <= panelY + panelHeight;

            // Odd rows get a faint stripe; the hover tint is laid on top of it.
            if (i % 2 == 1) {
                g.fill(panelX, rowY,
                        panelX + panelWidth, rowY + ROW_HEIGHT, ROW_ALT);
            }

            if (hovered) {
                g.fill(panelX, rowY,
                        panelX + panelWidth, rowY + ROW_HEIGHT, ROW_HOVER);
            }

            int iconX = panelX + 4;
            int iconY = rowY + (ROW_HEIGHT - ICON_SIZE) / 2;
            final int textColor;

            // Met rows use the muted colour and unmet rows the brighter title colour.
            if (row.satisfied()) {
                ScreenUtils.drawCheck(g, iconX, iconY, ICON_SIZE, GREEN);
                textColor = TEXT_MUTED;
            } else {
                ScreenUtils.drawCross(g, iconX, iconY, ICON_SIZE, RED);
                textColor = TEXT_TITLE;
            }

            // Text starts after a 4-pixel pad, the icon and a 6-pixel gap, and it may run until 4
            // px before the panel's right edge.
            int textX = panelX + 4 + ICON_SIZE + 6;
            int maxTextWidth = panelWidth - (textX - panelX) - 4;
            String display = ScreenUtils.truncateForWidth(row.label(), maxTextWidth, font);
            g.drawString(font, display,
                    textX,
                    rowY + 6,
                    textColor, false);

            // Rows do not overlap, so at most one row sets the tooltip; it is drawn after the
            // scissor is disabled so it is not clipped.
            if (hovered) {
                hoverTooltip =  row.satisfied() ? Component.literal("You completed this!") :  Component.literal(row.requirementStatus().message());
            }
        }

        g.disableScissor();

        // Scroll track
        int maxScroll = Math.max(0, contentHeight() - panelHeight);
        // The track appears only when the list overflows, which also keeps the division by
        // maxScroll below from ever dividing by zero.
        if (maxScroll > 0) {
            int trackX  = panelX + panelWidth - 3;
            g.fill(trackX, panelY, trackX + 3, panelY + panelHeight, 0x33FFFFFF);
            // The thumb is proportional to the visible share, with a minimum of 10 px: 140 * 140 /
            // 200 = 98.
            int thumbH  = Math.max(10, panelHeight * panelHeight / contentHeight());
            // Example: scrollAmount 30 of a 60 maximum puts the thumb (140 - 98) * 0.5 = 21 px
            // down the track.
            int thumbY  = panelY + (int)((panelHeight - thumbH) *
                    (scrollAmount / maxScroll));
            g.fill(trackX, thumbY, trackX + 3, thumbY + thumbH, ACCENT_COLOR);
        }

        if (hoverTooltip != null) {
            renderMultiLineTooltip(g, hoverTooltip, mouseX, mouseY);
        }
    }

    private void renderMultiLineTooltip(GuiGraphics g, Component message, int mouseX, int mouseY) {
        String raw = message.getString();
        // Splitting on newlines turns a multi-line requirement message into separate tooltip
        // lines.
        String[] parts = raw.split("\n");
        List<Component> lines = new ArrayList<>();
        for (String part : parts) {
            lines.add(Component.literal(part));
        }
        g.renderComponentTooltip(font, lines, mouseX, mouseY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY,
                                 double scrollX, double scrollY) {
        // Each wheel notch moves two rows (40 px); a positive scrollY (wheel up) moves the list
        // back toward the top. Returning true consumes the event.
        scrollAmount -= scrollY * ROW_HEIGHT * 2;
        clampScroll();
        return true;
    }

    @Override
    public void onClose() {
        // Returns to the screen this one was opened from instead of closing all screens.
        Minecraft.getInstance().setScreen(parentScreen);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
