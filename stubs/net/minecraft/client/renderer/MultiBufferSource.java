// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.MultiBufferSource (see README).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.phys.AABB;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** One open batch per render type; endBatch draws it, and the frame keeps what was drawn. */
    class BufferSource implements MultiBufferSource {
        public record Drawn(AABB box, int rgb) {
        }

        private final Map<RenderType, List<Drawn>> batches = new HashMap<>();
        /** What this frame drew (cleared when a frame starts). */
        public final List<Drawn> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            List<Drawn> batch = batches.computeIfAbsent(type, t -> new ArrayList<>());
            return (box, rgb) -> batch.add(new Drawn(box, rgb));
        }

        public void endBatch(RenderType type) {
            List<Drawn> batch = batches.remove(type);
            if (batch != null) drawn.addAll(batch);
        }
    }
}
