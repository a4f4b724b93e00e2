// Stand-in for Minecraft 1.21.1's net.minecraft.client.multiplayer.ClientLevel (see README).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    @Override
    public boolean isClientSide() { return true; }
}
