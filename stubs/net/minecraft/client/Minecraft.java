// Stand-in for Minecraft 1.21.1's net.minecraft.client.Minecraft (see README).
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

/** The client: its player and level while in a world, the open screen, and the host's input, ticks and frames. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Camera camera = new Camera();
    /** GLFW modifier bits of the input being handled (Screen.hasShiftDown / hasControlDown). */
    public int modifiers;
    private double mouseX, mouseY;

    public static Minecraft getInstance() { return INSTANCE; }

    /** A new screen is sized 960 x 540. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 960, 540);
    }

    public ClientPacketListener getConnection() { return player == null ? null : player.connection; }

    public RenderBuffers renderBuffers() { return renderBuffers; }

    /** Leaving the world: LoggingOut, then no screen, player or level. */
    public void disconnect() {
        if (player != null) NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(player));
        setScreen(null);
        player = null;
        level = null;
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** One frame: the level's stages with the camera at the player's eyes, then the open screen. */
    public void renderFrame() {
        renderBuffers.bufferSource().drawn.clear();
        if (player != null && level != null) {
            camera.setup(player);
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), camera));
            }
        }
        renderScreen();
    }

    /** The boxes the last frame drew: the block in each box and its colour. */
    public List<String> outlines() {
        List<String> out = new ArrayList<>();
        Vec3 cam = camera.getPosition();
        for (MultiBufferSource.BufferSource.Drawn d : renderBuffers.bufferSource().drawn) {
            AABB b = d.box();
            BlockPos pos = BlockPos.containing(new Vec3((b.minX() + b.maxX()) / 2 + cam.x, (b.minY() + b.maxY()) / 2 + cam.y,
                    (b.minZ() + b.maxZ()) / 2 + cam.z));
            out.add(pos.getX() + " " + pos.getY() + " " + pos.getZ() + String.format(" #%06X", d.rgb()));
        }
        return out;
    }

    /** Renders the open screen at the mouse; GuiGraphics keeps what it drew. */
    public GuiGraphics renderScreen() {
        GuiGraphics g = new GuiGraphics();
        if (screen != null) screen.render(g, (int) mouseX, (int) mouseY, 0);
        return g;
    }

    // Each input below follows a frame of the open screen, as the player saw it before acting.

    /** A key press: to the open screen, else to the key mappings. */
    public void keyPress(int key, int mods) {
        renderScreen();
        modifiers = mods;
        if (screen != null) screen.keyPressed(key, 0, mods);
        else KeyMapping.click(key);
        modifiers = 0;
    }

    public void type(String text) {
        renderScreen();
        for (char c : text.toCharArray()) if (screen != null) screen.charTyped(c, 0);
    }

    /** Presses the left button at x1 y1, moves to x2 y2 (a frame is drawn there) and releases it. */
    public void click(double x1, double y1, double x2, double y2, int mods) {
        modifiers = mods;
        moveMouse(x1, y1);
        if (screen != null) screen.mouseClicked(x1, y1, 0);
        if (x2 != x1 || y2 != y1) moveMouse(x2, y2);
        if (screen != null) screen.mouseReleased(x2, y2, 0);
        modifiers = 0;
    }

    public void scroll(double x, double y, double amount) {
        moveMouse(x, y);
        if (screen != null) screen.mouseScrolled(x, y, 0, amount);
    }

    private void moveMouse(double x, double y) {
        mouseX = x;
        mouseY = y;
        renderScreen();
    }
}
