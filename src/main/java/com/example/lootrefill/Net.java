/*
 * Registers the mod's payload types on the network registration event under one protocol version
 * string. Two client-bound payloads carry highlight data and the editor contents. Three
 * server-bound payloads are routed to NetHandlers together with the sending player.
 */
package com.example.lootrefill;

import com.example.lootrefill.client.ClientBridge;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Networking — one explicit handler per payload. */
@EventBusSubscriber(modid = LootRefill.MODID)
public final class Net {
    private Net() {}

    @SubscribeEvent
    static void register(RegisterPayloadHandlersEvent event) {
        // Client and server must register the same version string for these payloads to be
        // accepted, so it has to change whenever a payload format changes.
        PayloadRegistrar registrar = event.registrar("6");
        registrar.playToClient(HighlightPayload.TYPE, HighlightPayload.CODEC, ClientHighlights::handle);
        registrar.playToClient(OpenEditorPayload.TYPE, OpenEditorPayload.CODEC,
                (payload, ctx) -> ClientBridge.openEditor(payload));
        registrar.playToServer(RequestEditorPayload.TYPE, RequestEditorPayload.CODEC,
                (payload, ctx) -> NetHandlers.onRequestEditor((ServerPlayer) ctx.player()));
        registrar.playToServer(SaveProfilePayload.TYPE, SaveProfilePayload.CODEC,
                (payload, ctx) -> NetHandlers.onSave((ServerPlayer) ctx.player(), payload));
        registrar.playToServer(SaveOtherProfilesPayload.TYPE, SaveOtherProfilesPayload.CODEC,
                (payload, ctx) -> NetHandlers.onSaveOtherProfiles((ServerPlayer) ctx.player(), payload));
    }
}
