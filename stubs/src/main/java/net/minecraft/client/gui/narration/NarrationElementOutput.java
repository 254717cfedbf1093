// Stand-in for Minecraft's NarrationElementOutput (narration is a device: nothing is spoken).
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
