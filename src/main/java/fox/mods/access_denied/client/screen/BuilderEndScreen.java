/*
 * The last step of the requirement builder, showing a banner image and a Finish button. The
 * earlier screens pass one BuilderData along, so every value they set arrives here together.
 * Finish fills in defaults for unset fields and sends the data to the server in a
 * CreateRequirementC2SPacket through the platform packet service. It then calls closeContainer on
 * the local player and shows a green confirmation on the action bar.
 */
package fox.mods.access_denied.client.screen;

import fox.mods.access_denied.platform.Services;
import fox.mods.access_denied.requirements.builder.CreateRequirementC2SPacket;
import fox.mods.access_denied.requirements.builder.data.BuilderData;

import java.util.ArrayList;
import java.util.HashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class BuilderEndScreen extends Screen {


    /**
     * Instance fields rather than static constants; they are used only for centring in init and
     * for the background blit size.
     */
    private final int imageWidth = 176;
    private final int imageHeight = 103;

    private Button finishButton;


    private int leftPos, topPos;


    private static final ResourceLocation BACKGROUND = ResourceLocation.parse("access_denied:textures/gui/builder_start.png");
    private static final ResourceLocation TITLE = ResourceLocation.parse("access_denied:textures/gui/requirements_builder_gui_icon.png");

    private BuilderData builderData;




    public BuilderEndScreen(BuilderData builderData) {
        super(Component.literal("Requirement Builder"));
        this.builderData = builderData;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {

        // draw texture
        guiGraphics.blit(BACKGROUND, leftPos, topPos, 0, 0, imageWidth, imageHeight, imageWidth, imageHeight);
        guiGraphics.blit(TITLE, leftPos + 17, topPos + 11, 0, 0, 136, 45, 136, 45);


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

    @Override
    public void init() {
        super.init();

        leftPos = (this.width - this.imageWidth) / 2;
        topPos = (this.height - this.imageHeight) / 2;

        finishButton = Button.builder(Component.translatable("gui.access_denied.builder_end.button_finish"), e -> {

            // Runs before the packet is built so the packet carries the filled-in defaults instead
            // of nulls.
            sanitize(this.builderData);
            Services.PACKET.sendToServer(new CreateRequirementC2SPacket(this.builderData));

            LocalPlayer player = Minecraft.getInstance().player;

            player.closeContainer();
            // Passing true shows the text on the action bar rather than in chat.
            player.displayClientMessage(Component.literal("Requirements Created!").withStyle(ChatFormatting.GREEN), true);


        }).bounds(leftPos + 60, topPos + 57, 50, 20).build();


        addRenderableWidget(finishButton);




    }

    public static void open(Player player, BuilderData builderData) {
        if (player.level().isClientSide()) {
            Minecraft.getInstance().setScreen(new BuilderEndScreen(builderData));
        }
    }




    /**
     * Only fills gaps: values that are already set are kept, and numeric fields other than health
     * are left alone.
     */
    private void sanitize(BuilderData data) {
        // Ensure no null object
        if (data == null) {
            data = new BuilderData();
        }

        // Non-numeric fields
        if (data.getDimension() == null) data.setDimension("");
        if (data.getLocationBiome() == null) data.setLocationBiome("");
        if (data.getLocationDimension() == null) data.setLocationDimension("");

        // Maps
        if (data.getItemsKey() == null) data.setItemsKey(new HashMap<>());
        if (data.getEffects() == null) data.setEffects(new HashMap<>());
        if (data.getMobBounties() == null) data.setMobBounties(new HashMap<>());
        if (data.getBlockBounties() == null) data.setBlockBounties(new HashMap<>());

        // Lists
        if (data.getAdvancements() == null) data.setAdvancements(new ArrayList<>());
        if (data.getFtbQuestIds() == null) data.setFtbQuestIds(new ArrayList<>());

        // String field
        if (data.getDate() == null) data.setDate("");

        // Health float
        if (Float.isNaN(data.getHealth()) || Float.isInfinite(data.getHealth()) || data.getHealth() < 0) {
            // NaN, infinity and negatives all become 0.0. For example, -5.0 is stored as 0.0 while
            // 20.0 passes through unchanged.
            data.setHealth(0.0f);
        }

        // Remove null keys and null or empty entries from collections
        data.getItemsKey().entrySet().removeIf(e -> e.getKey() == null);
        data.getEffects().entrySet().removeIf(e -> e.getKey() == null);
        data.getMobBounties().entrySet().removeIf(e -> e.getKey() == null);
        data.getBlockBounties().entrySet().removeIf(e -> e.getKey() == null);
        data.getAdvancements().removeIf(s -> s == null || s.isEmpty());
        data.getFtbQuestIds().removeIf(s -> s == null || s.isEmpty());

    }





}
