// Stand-in for NeoForge 21.1's net.neoforged.neoforge.network.handling.IPayloadContext (see README).
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The receiving side's player: on the server, the sender. */
    Player player();
}
