// Stand-in for FTB Library's Icon (drawing is a renderer: nothing is drawn).
package dev.ftb.mods.ftblibrary.icon;

import net.minecraft.client.gui.GuiGraphics;

public class Icon {
    public static final Icon EMPTY = new Icon();

    public void draw(GuiGraphics graphics, int x, int y, int w, int h) {
    }
}
