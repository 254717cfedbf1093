package fox.mods.access_denied;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import fox.mods.access_denied.client.screen.widget.ImageButton;
import fox.mods.access_denied.core.requirement.builder.RequirementFactory;
import fox.mods.access_denied_api.api.core.BuilderContext;

import host.Host;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;

/** Works the client's open screen as a player would: clicks, typing, and the text of a frame. */
public final class Gui {
    /** Every picker lays out its list at the same place on the 427x240 screen. */
    private static final int LIST_X = 150;
    private static final int LIST_Y = 70;
    private static final int ROW = 20;

    private Gui() {
    }

    public static Minecraft mc() {
        return Host.client();
    }

    public static <S extends Screen> S open(S screen) {
        mc().setScreen(screen);
        return screen;
    }

    public static Screen screen() {
        return mc().screen;
    }

    /** The first visible widget of the open screen with this text. */
    public static AbstractWidget widget(String message) {
        return (AbstractWidget) screen().children().stream()
                .filter(c -> c instanceof AbstractWidget w && w.visible && w.getMessage().getString().equals(message))
                .findFirst().orElseThrow();
    }

    /** The first widget of the open screen of that kind. */
    public static <T extends GuiEventListener> T widget(Class<T> type) {
        return screen().children().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    public static void click(GuiEventListener listener) {
        AbstractWidget widget = (AbstractWidget) listener;
        screen().mouseClicked(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0, 0);
    }

    public static void click(String message) {
        click(widget(message));
    }

    /** The step's book button, which opens its picker. */
    public static void clickBook() {
        click(widget(ImageButton.class));
    }

    public static void type(String text) {
        for (char c : text.toCharArray()) screen().charTyped(c, 0);
    }

    /** Empties the focused box, then types the text into it. */
    public static void retype(String text) {
        while (screen().getFocused() instanceof EditBox box && !box.getValue().isEmpty()) screen().keyPressed(EditBox.KEY_BACKSPACE, 0, 0);
        type(text);
    }

    /** Clicks the box with this text (which focuses it) and replaces its text. */
    public static void fill(String box, String text) {
        click(box);
        retype(text);
    }

    public static List<String> frame() {
        mc().runTick();
        return mc().lastFrame().strings();
    }

    /** What a picker lists: the texts drawn after its title. */
    public static List<String> listed() {
        List<String> strings = frame();
        return strings.subList(strings.indexOf(screen().getTitle().getString()) + 1, strings.size());
    }

    /** The texts drawn with the mouse resting on a row of the picker's list (its tooltip comes last). */
    public static List<String> hoverRow(int row) {
        return frameAt(LIST_X, LIST_Y + row * ROW + ROW / 2);
    }

    /** The texts of a frame drawn with the mouse at that point (for tooltips). */
    public static List<String> frameAt(int mouseX, int mouseY) {
        mc().runTick();
        GuiGraphics graphics = new GuiGraphics();
        screen().render(graphics, mouseX, mouseY, 0);
        return graphics.strings();
    }

    /** A row is clicked once it is shown: the client has handled what the server sent. */
    public static void clickRow(int row) {
        mc().runTick();
        screen().mouseClicked(LIST_X, LIST_Y + row * ROW + ROW / 2, 0);
    }

    /** The requirements the steps put into the context, as the finish step writes them to the file. */
    public static JsonElement requirements(BuilderContext context) {
        return JsonParser.parseString(RequirementFactory.toJson(context)).getAsJsonObject().get("requirements");
    }

    public static JsonElement json(String json) {
        return JsonParser.parseString(json);
    }
}
