// Stand-in for Minecraft 1.21.1's net.minecraft.client.multiplayer.ClientPacketListener (see README).
package net.minecraft.client.multiplayer;

/** The client's connection to the integrated server (payloads go through NetworkRegistry). */
public class ClientPacketListener {
}
