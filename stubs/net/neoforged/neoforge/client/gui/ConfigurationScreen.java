// Stand-in for NeoForge 21.1's net.neoforged.neoforge.client.gui.ConfigurationScreen (see README).
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Plain: the mod's loaded config values as text, and Done back to the parent. */
public class ConfigurationScreen extends Screen {
    private final ModContainer mod;
    private final Screen parent;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.literal(mod.getModId() + " configuration"));
        this.mod = mod;
        this.parent = parent;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
                .bounds(width / 2 - 100, height - 27, 200, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 8, 0xFFFFFF);
        int y = 24;
        // This stub only lists the loaded values as read-only text, unlike NeoForge's screen,
        // which offers editable entries per config type and saves the changes.
        for (ModConfig config : mod.getConfigs()) {
            if (!config.spec().isLoaded()) continue;
            for (ModConfigSpec.ConfigValue<?> value : config.spec().getValues()) {
                String key = value.getTranslationKey();
                String name = key != null ? Component.translatable(key).getString() : String.join(".", value.getPath());
                graphics.drawString(font, name + ": " + value.get(), 20, y, 0xFFFFFF);
                y += font.lineHeight + 2;
            }
        }
    }

    @Override
    public void onClose() { minecraft.setScreen(parent); }
}
