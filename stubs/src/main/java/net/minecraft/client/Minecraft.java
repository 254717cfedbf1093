// Stand-in for Minecraft's client (single player in this JVM): the local player and level, the open screen at a
// fixed GUI size, the work handed to the client thread, and the last frame drawn.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static Minecraft instance;
    public final Font font = new Font();
    @Nullable public LocalPlayer player;
    @Nullable public ClientLevel level;
    @Nullable public Screen screen;
    @Nullable private ClientPacketListener connection;
    private GuiGraphics lastFrame = new GuiGraphics();
    private final Queue<Runnable> pendingRunnables = new ArrayDeque<>();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public void setScreen(@Nullable Screen newScreen) {
        if (screen != null) screen.removed();
        screen = newScreen;
        if (newScreen != null) newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    @Nullable public ClientPacketListener getConnection() { return connection; }

    public void setConnection(@Nullable ClientPacketListener connection) { this.connection = connection; }

    /** Hands work to the client thread: it runs at the start of the next tick (packets from the server). */
    public void tell(Runnable task) {
        pendingRunnables.add(task);
    }

    /** One frame: the work handed over runs, then the open screen is drawn (with the mouse off screen). */
    public void runTick() {
        for (Runnable task; (task = pendingRunnables.poll()) != null; ) task.run();
        lastFrame = new GuiGraphics();
        if (screen != null) {
            screen.tick();
            screen.render(lastFrame, -1, -1, 0);
        }
    }

    public GuiGraphics lastFrame() { return lastFrame; }
}
