// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.vertex.PoseStack (see README).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.world.phys.Vec3;

/** A stack of poses; a pose here is a translation only. */
public class PoseStack {
    private final Deque<Vec3> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Vec3(0, 0, 0));
    }

    public void pushPose() { poses.push(poses.peek()); }

    public void popPose() { poses.pop(); }

    public void translate(double x, double y, double z) {
        Vec3 t = poses.pop();
        poses.push(new Vec3(t.x + x, t.y + y, t.z + z));
    }

    /** The current pose's translation. */
    public Vec3 offset() { return poses.peek(); }
}
