// Stand-in for Minecraft 1.21.1's net.minecraft.client.Camera (see README).
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);

    /** First person: at the entity's eyes, 1.62 above its feet. */
    public void setup(Entity entity) {
        Vec3 p = entity.position();
        position = new Vec3(p.x, p.y + 1.62, p.z);
    }

    public Vec3 getPosition() { return position; }
}
