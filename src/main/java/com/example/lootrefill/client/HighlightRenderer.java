/*
 * Draws line boxes around the container positions ClientHighlights reports, once per frame at the
 * after-particles stage and only for a player in creative mode. Positions are gathered per kind
 * and for the waiting set, then drawn into one lines buffer under a pose shifted by the negative
 * camera position, so world block coordinates end up relative to the camera. The batch is flushed
 * at the end. A client logout clears the highlight data.
 */
package com.example.lootrefill.client;

import com.example.lootrefill.ClientHighlights;
import com.example.lootrefill.ContainerKind;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Outlines the containers {@link ClientHighlights} knows about, in tracked chest/barrel/shulker
 * colors and one generic OTHER color.
 */
@EventBusSubscriber(modid = "lootrefill", value = Dist.CLIENT)
public final class HighlightRenderer {

    @SubscribeEvent
    static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires for several stages; filtering to one stage draws each box once per
        // frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        // Outlines are only drawn in creative mode.
        if (!mc.player.isCreative()) return;

        // Both the keybind flag and the config switch must be on; showWaiting also needs
        // drawOutlines, so the toggle key hides waiting boxes too.
        boolean drawOutlines = ClientHighlights.visible && ClientConfig.HIGHLIGHT_ENABLED.get();
        boolean showWaiting = drawOutlines && ClientConfig.SHOW_WAITING.get();

        List<BlockPos> chestReady = drawOutlines ? ClientHighlights.readyOf(ContainerKind.CHEST) : List.of();
        List<BlockPos> barrelReady = drawOutlines ? ClientHighlights.readyOf(ContainerKind.BARREL) : List.of();
        List<BlockPos> shulkerReady = drawOutlines ? ClientHighlights.readyOf(ContainerKind.SHULKER) : List.of();
        List<BlockPos> otherReady = drawOutlines ? ClientHighlights.readyOf(ContainerKind.OTHER) : List.of();
        List<BlockPos> waiting = showWaiting ? ClientHighlights.waiting() : List.of();

        boolean hasOutlines = !chestReady.isEmpty()
                || !barrelReady.isEmpty()
                || !shulkerReady.isEmpty()
                || !otherReady.isEmpty()
                || !waiting.isEmpty();
        // Returns before touching the buffers or the pose stack when nothing would be drawn.
        if (!hasOutlines) return;

        Vec3 cam = event.getCamera().getPosition();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        double maxDist = ClientConfig.MAX_DISTANCE.get();
        // Distances are compared squared to avoid a square root; at the default of 48 blocks,
        // maxSq is 2304.
        double maxSq = maxDist * maxDist;

        RenderType type = RenderType.lines();
        VertexConsumer vc = buffers.getBuffer(type);
        // The push/pop pair keeps the camera translation from leaking into later rendering.
        poseStack.pushPose();
        poseStack.translate(-cam.x, -cam.y, -cam.z);

        // Boxes are inflated by 0.003 so the lines sit just outside the block faces.
        draw(poseStack, vc, mc, chestReady, rgb(ClientConfig.CHEST_COLOR.get(), 0xFFD23F), maxSq, 0.003);
        draw(poseStack, vc, mc, barrelReady, rgb(ClientConfig.BARREL_COLOR.get(), 0xC0C0C0), maxSq, 0.003);
        draw(poseStack, vc, mc, shulkerReady, rgb(ClientConfig.SHULKER_COLOR.get(), 0x4FA8FF), maxSq, 0.003);
        draw(poseStack, vc, mc, otherReady, rgb(ClientConfig.OTHER_COLOR.get(), 0xB66CFF), maxSq, 0.003);
        draw(poseStack, vc, mc, waiting, rgb(ClientConfig.WAITING_COLOR.get(), 0x6C8EAD), maxSq, 0.003);

        poseStack.popPose();
        // Flushes only the lines buffer, so the boxes appear this frame.
        buffers.endBatch(type);
    }

    private static void draw(PoseStack ps, VertexConsumer vc, Minecraft mc,
                             List<BlockPos> list, int rgb, double maxSq, double grow) {
        // Splits 0xRRGGBB into channels from 0 to 1; for 0xFFD23F, r = 1.0, g = 210/255 ≈ 0.82 and
        // b = 63/255 ≈ 0.25.
        float r = ((rgb >> 16) & 0xFF) / 255.0f;
        float g = ((rgb >> 8) & 0xFF) / 255.0f;
        float b = (rgb & 0xFF) / 255.0f;
        for (var pos : list) {
            // Distance is measured from the player to the block centre, not from the camera.
            if (mc.player.distanceToSqr(Vec3.atCenterOf(pos)) > maxSq) continue;
            // new AABB(pos) is the unit cube of the block; inflating grows every side by grow.
            AABB box = new AABB(pos).inflate(grow);
            LevelRenderer.renderLineBox(ps, vc, box, r, g, b, 1.0f);
        }
    }

    /** Parse a {@code #RRGGBB} config colour, falling back to the built-in default on garbage. */
    private static int rgb(String hex, int fallback) {
        try {
            // Strips an optional leading hash; for example, "#4FA8FF" becomes "4FA8FF", which
            // parses to 0x4FA8FF.
            return Integer.parseInt(hex.startsWith("#") ? hex.substring(1) : hex, 16);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @SubscribeEvent
    static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clearing on logout keeps positions from the session just left from being drawn in the
        // next world joined.
        ClientHighlights.clear();
    }

    private HighlightRenderer() {}
}
