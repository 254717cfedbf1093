/*
 * Builds an item-list requirement. The book button opens an item browser, and each item the
 * browser returns is appended to the items list unless an item with the same registry name is
 * already there. The list is shown in a side panel with one remove button per visible row. The
 * panel geometry is computed in init and used by both refreshItemListWidgets and renderItemsPanel,
 * which must agree on row offsets so buttons line up with their rows. Adding and removing both
 * rebuild the buttons, and applyToContext hands a copy of the list to the context as an
 * ItemsKeyRequirement.
 */
package fox.mods.access_denied.requirement.screen;

import fox.mods.access_denied.client.screen.ItemBrowserScreen;
import fox.mods.access_denied.client.screen.widget.ImageButton;
import fox.mods.access_denied.requirement.ItemsKeyRequirement;
import fox.mods.access_denied.utils.RegistriesUtils;
import fox.mods.access_denied.util.ScreenUtils;
import fox.mods.access_denied_api.api.builder.BuilderScreen;
import fox.mods.access_denied_api.api.core.BuilderContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * GUI: Items Key Requirement (Item Browser + Added Items Panel)
 */
public final class BuilderItemsKeyScreen extends BuilderScreen {
  private static final ResourceLocation SEARCH_ICON = ScreenUtils.SEARCH_ICON;

  private static final ResourceLocation BOOK_ICON = ScreenUtils.BOOK_ICON;

  /**
   * Size of the main box; init centers it on the screen from these values, and renderPanel and the
   * fade use the same size.
   */
  private final int imageWidth = 176;
  private final int imageHeight = 103;
  private static final int HEADER_HEIGHT = 26;
  private static final int FOOTER_HEIGHT = 28;
  private static final int CORNER_LENGTH = 8;

  private static final int ACCENT_COLOR = 0xFF8F5A8F;
  private static final int TEXT_INPUT_GLOW = 0xFF8F5A8F;
  private static final int HEADER_BG = 0xFF0E0E0E;
  private static final int CONTENT_BG_TOP = 0xFF141414;
  private static final int CONTENT_BG_BOTTOM = 0xFF181818;
  private static final int INPUT_BG = 0xFF080808;
  private static final int BORDER_COLOR = 0xFF444444;
  private static final int TEXT_TITLE = 0xFFE0E0E0;
  private static final int TEXT_MUTED = 0xFF999999;

  private int leftPos, topPos;

  /**
   * Start time of the fade-in, reset on every init so the fade replays.
   */
  private long openTimeMs = -1;
  private static final long FADE_IN_MS = 250;

  /**
   * Both are set by triggerError; the timestamp is only refreshed for real errors and feeds the
   * error animation in ScreenUtils.renderFancyError.
   */
  private long lastErrorTimeMs = -1;
  private boolean hasActiveError = false;

  /**
   * Remove buttons currently registered as widgets, kept so the next rebuild can take them off
   * screen before adding new ones; without this, old buttons would stay and act on keys already
   * removed.
   */
  private final List<Button> itemEntryButtons = new ArrayList<>();

  /**
   * Side panel geometry from init; panelMaxRows is how many item rows fit below the panel header.
   */
  private int panelX, panelY, panelWidth, panelMaxRows;
  private static final int PANEL_ROW_HEIGHT = 18;
  private static final int PANEL_HEADER_HEIGHT = 16;
  private static final int PANEL_REMOVE_BTN_SIZE = 14;
  private static final int PANEL_MIN_WIDTH = 60;

  /**
   * Chosen items in insertion order; the panel lists them in this order and the remove buttons
   * capture entries from it.
   */
  private final List<ItemsKeyRequirement.ItemKey> items = new ArrayList<>();

  public BuilderItemsKeyScreen(BuilderContext context) {
    super(Component.translatable("gui.access_denied.builder_itemskey.title"), context);
  }

  @Override
  protected void init() {
    super.init();
    openTimeMs = System.currentTimeMillis();
    this.leftPos = (this.width - imageWidth) / 2;
    this.topPos = (this.height - imageHeight) / 2;

    // centerX is the middle of the 176-wide box; Next spans centerX - 55 to centerX - 10 and Skip
    // starts at centerX + 10, leaving a 20 px gap, both 24 px above the bottom edge.
    final int centerX = this.leftPos + 88;
    final int buttonWidth = 45;
    final int gap = 20;

    this.addSkipButton(centerX + (gap / 2), this.topPos + imageHeight - 24);
    this.addNextButton(centerX - (gap / 2) - buttonWidth, this.topPos + imageHeight - 24);

    // Book button centered under the help line; clicking it opens the item browser.
    this.addRenderableWidget(
        new ImageButton(
            centerX - 10,
            this.topPos + 46,
            20,
            20,
            BOOK_ICON,
            b -> openItemBrowser()
        )
    );


    // The side panel sits 10 px right of the main box and keeps a 10 px margin to the screen edge.
    // For example, width 480 gives leftPos 152, panelX 338, availW 132 and panelWidth 132. Height
    // 270 gives topPos 83, availH 177 and panelMaxRows (177 - 16 - 18 - 6) / 18 = 7, leaving room
    // for the overflow row and the 6px padding.
    this.panelX = this.leftPos + imageWidth + 10;
    this.panelY = this.topPos;
    int availW = this.width - this.panelX - 10;
    this.panelWidth = Math.max(0, Math.min(150, availW));
    int availH = this.height - this.panelY - 10;
    this.panelMaxRows = Math.max(0, (availH - PANEL_HEADER_HEIGHT - PANEL_ROW_HEIGHT - 6) / PANEL_ROW_HEIGHT);

    // Rebuilds the remove buttons against the panel geometry just computed.
    refreshItemListWidgets();
  }

  @Override
  public Component validate() {
    // An empty list fails validation with a message; null means the step is valid.
    if (items.isEmpty()) {
      Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
      return Component.literal("List is empty!");
    }
    return null;
  }

  @Override
  public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
    // The custom background and the items panel come first so the widgets drawn by super.render,
    // the per-row remove buttons among them, appear on top of them.
    renderPanel(g);

    renderItemsPanel(g, mouseX, mouseY);

    super.render(g, mouseX, mouseY, partialTicks);

    renderHeaderContent(g);
    renderContentArea(g, mouseX, mouseY);

    ScreenUtils.renderFancyError(g, this.leftPos, this.topPos, this.hasActiveError, this.lastErrorTimeMs, this.imageWidth, this.font, this);

    ScreenUtils.fadeIn(this.openTimeMs, FADE_IN_MS, g, this.leftPos, this.topPos, this.imageWidth, this.imageHeight);
  }

  /**
   * Draws the main box: dark header and footer bands, a gradient between them, accent lines inset
   * 4 px under the header and over the footer, a grey 1 px border, then 8 px accent corner marks
   * over the border.
   */
  private void renderPanel(GuiGraphics g) {
    int x = this.leftPos;
    int y = this.topPos;
    int w = this.imageWidth;
    int h = this.imageHeight;
    // footerStart is relative to topPos; with height 103 and footer 28 it is 75, so the footer
    // band covers y + 75 to y + 103.
    int footerStart = h - FOOTER_HEIGHT;

    g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
    g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + footerStart, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
    g.fill(x, y + footerStart, x + w, y + h, HEADER_BG);

    g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
    g.fill(x + 4, y + footerStart, x + w - 4, y + footerStart + 1, ACCENT_COLOR);

    g.fill(x, y, x + w, y + 1, BORDER_COLOR);
    g.fill(x, y + h - 1, x + w, y + h, BORDER_COLOR);
    g.fill(x, y, x + 1, y + h, BORDER_COLOR);
    g.fill(x + w - 1, y, x + w, y + h, BORDER_COLOR);

    g.fill(x, y, x + CORNER_LENGTH, y + 1, ACCENT_COLOR);
    g.fill(x, y, x + 1, y + CORNER_LENGTH, ACCENT_COLOR);
    g.fill(x + w - CORNER_LENGTH, y, x + w, y + 1, ACCENT_COLOR);
    g.fill(x + w - 1, y, x + w, y + CORNER_LENGTH, ACCENT_COLOR);
    g.fill(x, y + h - 1, x + CORNER_LENGTH, y + h, ACCENT_COLOR);
    g.fill(x, y + h - CORNER_LENGTH, x + 1, y + h, ACCENT_COLOR);
    g.fill(x + w - CORNER_LENGTH, y + h - 1, x + w, y + h, ACCENT_COLOR);
    g.fill(x + w - 1, y + h - CORNER_LENGTH, x + w, y + h, ACCENT_COLOR);
  }

  /**
   * Title at the top left with an accent underline as wide as its text; the item count is
   * right-aligned 12 px from the box's right edge by subtracting its measured width.
   */
  private void renderHeaderContent(GuiGraphics g) {
    g.drawString(this.font, this.title, this.leftPos + 12, this.topPos + 12, TEXT_TITLE, false);
    int titleW = this.font.width(this.title);
    g.fill(this.leftPos + 12, this.topPos + 22, this.leftPos + 12 + titleW, this.topPos + 23, ACCENT_COLOR);

    Component countLabel = Component.literal("Added: " + items.size());
    int countW = this.font.width(countLabel);
    g.drawString(this.font, countLabel, this.leftPos + imageWidth - 12 - countW, this.topPos + 12, ACCENT_COLOR, false);
  }

  /**
   * The hover test uses strict bounds, so only offsets 13 to 23 across and 31 to 41 down count as
   * over the 12 px icon; the highlight square is 2 px larger on each side.
   */
  private void renderContentArea(GuiGraphics g, int mouseX, int mouseY) {
    boolean iconHovered = mouseX > this.leftPos + 12 && mouseX < this.leftPos + 24 &&
        mouseY > this.topPos + 30 && mouseY < this.topPos + 42;

    if (iconHovered) {
      g.fill(this.leftPos + 10, this.topPos + 28, this.leftPos + 26, this.topPos + 44, 0x33FFFFFF);
    }

    g.blit(SEARCH_ICON, this.leftPos + 12, this.topPos + 30, 0, 0, 12, 12, 12, 12);
    g.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), this.leftPos + 28, this.topPos + 32, TEXT_MUTED, false);

    if (iconHovered) {
      g.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_itemskey.tooltip_1"), mouseX, mouseY);
    }
  }

  /**
   * Takes the previous remove buttons off screen, then creates one per visible item, at most
   * panelMaxRows, in list order. No buttons are created when the panel is under 60 px wide or has
   * no rows.
   */
  private void refreshItemListWidgets() {
    for (Button b : itemEntryButtons) removeWidget(b);
    itemEntryButtons.clear();

    if (panelWidth < PANEL_MIN_WIDTH || panelMaxRows < 1) return;

    int visibleCount = Math.min(items.size(), panelMaxRows);

    int i = 0;
    for (ItemsKeyRequirement.ItemKey itemKey : items) {
      if (i >= visibleCount) break;

      // Same row offset as renderItemsPanel, so each button sits on its item's row.
      int rowY = panelY + PANEL_HEADER_HEIGHT + (i * PANEL_ROW_HEIGHT);

      // Right-aligned 4 px inside the panel; with panelWidth 132 the button starts at panelX +
      // 114.
      int btnX = panelX + panelWidth - PANEL_REMOVE_BTN_SIZE - 4;
      int btnY = rowY + 2;

      // Removes by the captured key, not by row index, then rebuilds every button so rows below
      // shift up and a previously hidden item gains a button.
      Button removeButton = Button.builder(Component.literal("x"), b -> {
        items.remove(itemKey);
        refreshItemListWidgets();
      }).bounds(btnX, btnY, PANEL_REMOVE_BTN_SIZE, PANEL_REMOVE_BTN_SIZE).build();

      addRenderableWidget(removeButton);
      itemEntryButtons.add(removeButton);
      i++;
    }
  }

  /**
   * Draws nothing when the panel is under 60 px wide. The height covers the header, the visible
   * rows, one extra row for the overflow line, and 6 px of padding; with no items rowsToShow is
   * forced to 1 so the "(none yet)" line has room.
   */
  private void renderItemsPanel(GuiGraphics g, int mouseX, int mouseY) {
    if (panelWidth < PANEL_MIN_WIDTH) return;

    final int visibleCount = Math.min(items.size(), panelMaxRows);
    final boolean hasOverflow = items.size() > visibleCount;
    // With panelMaxRows 7 and 10 items: visibleCount 7, hasOverflow true, rowsToShow 8, panelH 16
    // + 144 + 6 = 166.
    final int rowsToShow = Math.max(1, visibleCount + (hasOverflow ? 1 : 0));
    final int panelH = PANEL_HEADER_HEIGHT + (rowsToShow * PANEL_ROW_HEIGHT) + 6;

    g.fill(panelX, panelY, panelX + panelWidth, panelY + panelH, 0xEE141414);
    g.fill(panelX, panelY, panelX + panelWidth, panelY + 1, ACCENT_COLOR);
    g.fill(panelX, panelY, panelX + 1, panelY + panelH, ACCENT_COLOR);
    g.fill(panelX + panelWidth - 1, panelY, panelX + panelWidth, panelY + panelH, ACCENT_COLOR);
    g.fill(panelX, panelY + panelH - 1, panelX + panelWidth, panelY + panelH, ACCENT_COLOR);

    g.fill(panelX, panelY, panelX + panelWidth, panelY + PANEL_HEADER_HEIGHT, HEADER_BG);
    g.fill(panelX, panelY + PANEL_HEADER_HEIGHT - 1, panelX + panelWidth, panelY + PANEL_HEADER_HEIGHT, ACCENT_COLOR);
    g.drawString(this.font, Component.literal("Added Items"), panelX + 6, panelY + 4, TEXT_TITLE, false);

    if (items.isEmpty()) {
      g.drawString(this.font, Component.literal("(none yet)"), panelX + 6, panelY + PANEL_HEADER_HEIGHT + 5, TEXT_MUTED, false);
    }

    // Room for the name after the remove button and margins; the truncation below takes another 18
    // px. With panelWidth 132 this is 100, so names are cut to 82 px.
    int nameMaxWidth = panelWidth - PANEL_REMOVE_BTN_SIZE - 18;
    Component hoverTooltip = null;

    int i = 0;
    for (ItemsKeyRequirement.ItemKey itemKey : items) {
      if (i >= visibleCount) break;

      int count = itemKey.amount();
      int rowY = panelY + PANEL_HEADER_HEIGHT + (i * PANEL_ROW_HEIGHT);

      // Odd rows get a faint stripe to separate neighbours.
      if (i % 2 == 1) g.fill(panelX + 1, rowY, panelX + panelWidth - 1, rowY + PANEL_ROW_HEIGHT, 0x11FFFFFF);

      // The key stores only a registry name; the item is looked up from it to draw the icon and
      // name.
      Item item = RegistriesUtils.itemFromRegistryName(itemKey.item());
      ItemStack iconStack = new ItemStack(item);

      int iconX = panelX + 4;
      int iconY = rowY + 1;
      g.renderItem(iconStack, iconX, iconY);

      String countLabel = ScreenUtils.formatCount(count);
      // The count is drawn at z 200 so it shows over the icon rendered just before, right-aligned
      // to the icon's bottom-right corner.
      g.pose().pushPose();
      g.pose().translate(0, 0, 200);
      g.drawString(this.font, countLabel, iconX + 17 - this.font.width(countLabel), iconY + 9, 0xFFFFFF, true);
      g.pose().popPose();

      int textX = iconX + 16 + 4;
      String display = ScreenUtils.truncateForWidth(item.getName(iconStack).getString(), nameMaxWidth - 18, this.font);
      g.drawString(this.font, display, textX, rowY + 5, 0xFFCCCCCC, false);

      // The hover area runs from the icon to just left of the remove button, so hovering the
      // button shows no name tooltip.
      boolean rowHovered = mouseX >= panelX + 4 && mouseX <= panelX + panelWidth - PANEL_REMOVE_BTN_SIZE - 6 && mouseY >= rowY && mouseY <= rowY + PANEL_ROW_HEIGHT;

      // A tooltip with the full name and count appears only when the name was truncated. If
      // several rows match, the last one wins, and it is drawn after the loop so it sits above all
      // rows.
      if (rowHovered && !display.equals(item.getName(iconStack).getString())) {
        hoverTooltip = Component.literal(item.getName(iconStack).getString() + ": " + count);
      }
      i++;
    }

    if (hasOverflow) {
      int overflow = items.size() - visibleCount;
      // The overflow line takes the row right after the last visible item, which is the extra row
      // counted in panelH.
      int rowY = panelY + PANEL_HEADER_HEIGHT + (visibleCount * PANEL_ROW_HEIGHT);
      g.drawString(this.font, "+" + overflow + " more...", panelX + 6, rowY + 5, TEXT_MUTED, false);
    }

    if (hoverTooltip != null) g.renderTooltip(this.font, hoverTooltip, mouseX, mouseY);
  }

  /**
   * Passes the message to setError and records whether it is a real error; calling it with an
   * empty message and false clears an earlier error.
   */
  private void triggerError(Component message, boolean isError) {
    this.setError(message);
    this.hasActiveError = isError;
    if (isError) this.lastErrorTimeMs = System.currentTimeMillis();
  }

  @Override
  protected void applyToContext(BuilderContext context) {
    // A new list is passed so later edits on this screen do not change the requirement already
    // added.
    context.addRequirement(new ItemsKeyRequirement(new ArrayList<>(items)));
  }

  /**
   * Empty override, so no default background is drawn around the box.
   */
  @Override
  public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
  }

  @Override
  public boolean isPauseScreen() {
    return false;
  }

  /**
   * Sends the registry names already in the list to the browser, which gets this screen as its
   * parent and returns each chosen key through the callback.
   */
  private void openItemBrowser() {
    Set<String> alreadyAdded = new HashSet<>();
    for (ItemsKeyRequirement.ItemKey key : items) {
      alreadyAdded.add(key.item());
    }

    Minecraft.getInstance().setScreen(new ItemBrowserScreen(
        this,
        alreadyAdded,
        newKey -> {
          // The callback checks again by registry name, so an item already in the list is rejected
          // even if the browser returns it; amounts are not compared.
          boolean duplicate = items.stream().anyMatch(k -> k.item().equals(newKey.item()));

          if (duplicate) {
            triggerError(Component.literal("Already added!"), true);
            Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            return;
          }

          // A successful add clears any earlier error before the item is appended.
          triggerError(Component.empty(), false);

          items.add(newKey);
          Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
          refreshItemListWidgets();
        }
    ));
  }
}
