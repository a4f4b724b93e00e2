// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.vertex.VertexConsumer (see README).
package com.mojang.blaze3d.vertex;

import net.minecraft.world.phys.AABB;

/** Takes what is drawn into a batch; here whole line boxes (LevelRenderer.renderLineBox). */
public interface VertexConsumer {
    void addBox(AABB box, int rgb);
}
