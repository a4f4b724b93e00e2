// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.LevelRenderer (see README).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class LevelRenderer {
    /** Writes the box, moved by the pose, with its colour (alpha dropped) into the batch. */
    public static void renderLineBox(PoseStack pose, VertexConsumer consumer, AABB box, float r, float g, float b, float a) {
        Vec3 t = pose.offset();
        consumer.addBox(new AABB(box.minX() + t.x, box.minY() + t.y, box.minZ() + t.z, box.maxX() + t.x, box.maxY() + t.y, box.maxZ() + t.z),
                Math.round(r * 255) << 16 | Math.round(g * 255) << 8 | Math.round(b * 255));
    }
}
