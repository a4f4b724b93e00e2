/*
 * Registers two key mappings and polls them after every client tick. The toggle key flips the
 * shared ClientHighlights.visible flag and shows an action-bar message. The editor key sends an
 * empty RequestEditorPayload, and the server answers with the editor data.
 */
package com.example.lootrefill.client;

import com.example.lootrefill.ClientHighlights;
import com.example.lootrefill.RequestEditorPayload;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * Client keybinds. Two only: the editor (hotkey) and the outline toggle.
 */
@EventBusSubscriber(modid = "lootrefill", value = Dist.CLIENT)
public final class ClientKeys {

    private static final String CATEGORY = "key.categories.lootrefill";

    /**
     * Defaults to K; players can rebind it, since the mapping is registered below.
     */
    public static final KeyMapping OPEN_EDITOR = new KeyMapping(
            "key.lootrefill.open_editor", GLFW.GLFW_KEY_K, CATEGORY);

    public static final KeyMapping TOGGLE_HIGHLIGHT = new KeyMapping(
            "key.lootrefill.toggle_highlight", GLFW.GLFW_KEY_H, CATEGORY);

    @SubscribeEvent
    static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN_EDITOR);
        event.register(TOGGLE_HIGHLIGHT);
    }

    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();

        // consumeClick returns true once per queued press, so the loop handles presses that piled
        // up since the last tick; two quick presses toggle twice and leave the flag unchanged.
        while (TOGGLE_HIGHLIGHT.consumeClick()) {
            ClientHighlights.visible = !ClientHighlights.visible;
            if (mc.player != null) {
                // Passing true shows the message on the action bar instead of in chat.
                mc.player.displayClientMessage(Component.translatable(ClientHighlights.visible
                        ? "message.lootrefill.highlight_on"
                        : "message.lootrefill.highlight_off"), true);
            }
        }

        // A press made while blocked is still consumed by continue, so it is dropped rather than
        // replayed once the screen closes.
        while (OPEN_EDITOR.consumeClick()) {
            // Only request while in a world with no screen open.
            if (mc.screen != null || mc.player == null || mc.getConnection() == null) continue;
            PacketDistributor.sendToServer(new RequestEditorPayload());
        }
    }

    private ClientKeys() {}
}
