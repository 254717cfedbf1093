/*
 * Builds a jump-count requirement. The player types a number, and Set stores it in jumps only when
 * it parses to a positive integer; the header then shows the stored value. A rejected input shows
 * an error and plays a sound without changing jumps. validate refuses a non-positive value, so if
 * Set never succeeds, the initial 0 fails. applyToContext adds a JumpsRequirement built from the
 * stored number.
 */
package fox.mods.access_denied.requirement.screen;

import fox.mods.access_denied.requirement.JumpsRequirement;
import fox.mods.access_denied.util.ScreenUtils;
import fox.mods.access_denied_api.api.builder.BuilderScreen;
import fox.mods.access_denied_api.api.core.BuilderContext;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

/**
 * GUI: Jumps Requirement
 */
public final class BuilderJumpsScreen extends BuilderScreen {
  private static final ResourceLocation SEARCH_ICON = ScreenUtils.SEARCH_ICON;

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

  private long openTimeMs = -1;
  private static final long FADE_IN_MS = 250;

  private long lastErrorTimeMs = -1;
  private boolean hasActiveError = false;

  private int panelX, panelY, panelWidth, panelMaxRows;
  private static final int PANEL_ROW_HEIGHT = 18;
  private static final int PANEL_HEADER_HEIGHT = 16;
  private static final int PANEL_REMOVE_BTN_SIZE = 14;
  private static final int PANEL_MIN_WIDTH = 60;

  private EditBox jumpsInput;

  /**
   * Starts at 0, which validate rejects, so a successful Set is needed before validation passes.
   */
  private Integer jumps = 0;

  public BuilderJumpsScreen(BuilderContext context) {
    super(Component.translatable("gui.access_denied.builder_jumps.title"), context);
  }

  @Override
  protected void init() {
    super.init();
    openTimeMs = System.currentTimeMillis();
    this.leftPos = (this.width - imageWidth) / 2;
    this.topPos = (this.height - imageHeight) / 2;

    // Set, Next and Skip share the footer row 24 px above the bottom, at leftPos + 13, + 65 and +
    // 118.
    this.addNextButton(this.leftPos + 65, this.topPos + imageHeight - 24);
    this.addSkipButton(this.leftPos + 118, this.topPos + imageHeight - 24);

    // The input sits over the dark strip that renderPanel draws from y + 49 to y + 71; the "50"
    // hint shows only while it is empty.
    jumpsInput = new EditBox(font, leftPos + 5, topPos + 51, 160, 18, Component.literal("50"));
    jumpsInput.setMaxLength(8192);
    jumpsInput.setHint(Component.literal("50"));
    this.addRenderableWidget(this.jumpsInput);

    this.addRenderableWidget(Button.builder(Component.literal("Set"), b -> {
      // jumps is set only after the checks, so a rejected Set keeps the earlier accepted number.
      String value = jumpsInput.getValue();
      Integer parsed = ScreenUtils.parseIntSafe(value);

      // A null result from parseIntSafe, zero, or a negative number is rejected.
      if (parsed == null || parsed <= 0) {
        triggerError(Component.literal("Invalid value!"), true);
        Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
        return;
      }

      if (value.isBlank()) {
        triggerError(Component.literal("Blank value!"), true);
        Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
        return;
      }

      this.jumps = parsed;
      triggerError(Component.empty(), false);

      Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);

      // Clears the box after a successful Set; the accepted number stays visible in the header.
      this.jumpsInput.setValue("");
    }).bounds(this.leftPos + 13, this.topPos + imageHeight - 24, 45, 20).build());

    // Same side-panel geometry as the items screen, but without reserving an overflow row: height
    // 270 gives topPos 83, availH 177 and (177 - 16) / 18 = 8 rows.
    this.panelX = this.leftPos + imageWidth + 10;
    this.panelY = this.topPos;
    int availW = this.width - this.panelX - 10;
    this.panelWidth = Math.max(0, Math.min(150, availW));
    int availH = this.height - this.panelY - 10;
    this.panelMaxRows = Math.max(0, (availH - PANEL_HEADER_HEIGHT) / PANEL_ROW_HEIGHT);
  }

  @Override
  public Component validate() {
    // jumps is boxed, so null is checked before the unboxing comparison.
    if (this.jumps == null || this.jumps <= 0) {
      Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
      return Component.literal("Invalid value!");
    }
    return null;
  }

  @Override
  public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
    // The box is drawn first so the input and buttons from super.render appear over it; the error
    // and fade come last and sit on top.
    renderPanel(g);

    super.render(g, mouseX, mouseY, partialTicks);

    renderHeaderContent(g);
    renderContentArea(g, mouseX, mouseY);

    ScreenUtils.renderFancyError(g, this.leftPos, this.topPos, this.hasActiveError, this.lastErrorTimeMs, this.imageWidth, this.font, this);

    ScreenUtils.fadeIn(this.openTimeMs, FADE_IN_MS, g, this.leftPos, this.topPos, this.imageWidth, this.imageHeight);
  }

  private void renderPanel(GuiGraphics g) {
    int x = this.leftPos;
    int y = this.topPos;
    int w = this.imageWidth;
    int h = this.imageHeight;
    int footerStart = h - FOOTER_HEIGHT;

    g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
    g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + footerStart, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
    g.fill(x, y + footerStart, x + w, y + h, HEADER_BG);

    g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
    g.fill(x + 4, y + footerStart, x + w - 4, y + footerStart + 1, ACCENT_COLOR);

    // Dark backing strip behind the input box, drawn before super.render so the box renders over
    // it.
    g.fill(x + 4, y + 49, x + w - 8, y + 71, INPUT_BG);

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

  private void renderHeaderContent(GuiGraphics g) {
    g.drawString(this.font, this.title, this.leftPos + 12, this.topPos + 12, TEXT_TITLE, false);
    int titleW = this.font.width(this.title);
    g.fill(this.leftPos + 12, this.topPos + 22, this.leftPos + 12 + titleW, this.topPos + 23, ACCENT_COLOR);

    // Shows the last accepted value, not the text currently typed.
    Component valueLabel = Component.literal("Set to: " + ScreenUtils.formatCount(this.jumps));
    int countW = this.font.width(valueLabel);
    g.drawString(this.font, valueLabel, this.leftPos + imageWidth - 12 - countW, this.topPos + 12, ACCENT_COLOR, false);
  }

  private void renderContentArea(GuiGraphics g, int mouseX, int mouseY) {
    boolean iconHovered = mouseX > this.leftPos + 12 && mouseX < this.leftPos + 24 &&
        mouseY > this.topPos + 30 && mouseY < this.topPos + 42;

    if (iconHovered) {
      g.fill(this.leftPos + 10, this.topPos + 28, this.leftPos + 26, this.topPos + 44, 0x33FFFFFF);
    }

    g.blit(SEARCH_ICON, this.leftPos + 12, this.topPos + 30, 0, 0, 12, 12, 12, 12);
    g.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), this.leftPos + 28, this.topPos + 32, TEXT_MUTED, false);

    if (iconHovered) {
      g.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_jumps.tooltip"), mouseX, mouseY);
    }

    // Draws the accent outline around the input box each frame, after the widgets.
    ScreenUtils.drawInputOutline(g, this.jumpsInput, ACCENT_COLOR);
  }

  /**
   * Passes the message to setError; only a real error refreshes the timestamp for the error
   * animation, and an empty message with false clears it.
   */
  private void triggerError(Component message, boolean isError) {
    this.setError(message);
    this.hasActiveError = isError;
    if (isError) this.lastErrorTimeMs = System.currentTimeMillis();
  }

  @Override
  protected void applyToContext(BuilderContext context) {
    // Uses the last accepted value; text still in the input box is not read here.
    context.addRequirement(new JumpsRequirement(this.jumps));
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
}
