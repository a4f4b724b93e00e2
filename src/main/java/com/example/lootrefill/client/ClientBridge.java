package com.example.lootrefill.client;

import com.example.lootrefill.OpenEditorPayload;

import net.minecraft.client.Minecraft;

/** Holder for client-only screen opening. */
public final class ClientBridge {

    /** Open the editor with the server-provided profiles. */
    public static void openEditor(OpenEditorPayload payload) {
        // Replaces any open screen with a new editor built from the payload.
        Minecraft.getInstance().setScreen(new LootEditorScreen(payload));
    }

    private ClientBridge() {}
}
