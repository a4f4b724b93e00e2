/*
 * Registers one operator-only command tree under two root names. Each tree has two spellings of
 * the refill literal and a reset literal. refill hands the caller's block position to
 * LootManager.forceRefill and reports the count it returns. reset clears the tracker of the
 * caller's dimension.
 */
package com.example.lootrefill;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** /lootrefill (and the alias /lootrefil) with refill and reset subcommands. */
@EventBusSubscriber(modid = LootRefill.MODID)
public final class ModCommands {
    private ModCommands() {}

    @SubscribeEvent
    static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(root("lootrefill"));
        event.getDispatcher().register(root("lootrefil")); // alias
    }

    private static LiteralArgumentBuilder<CommandSourceStack> root(String name) {
        return Commands.literal(name)
                .requires(src -> src.hasPermission(2))
                .then(refill("refill"))
                .then(refill("refil"))
                .then(Commands.literal("reset").executes(ctx -> {
                    CommandSourceStack src = ctx.getSource();
                    // Only the caller's dimension is affected, and LootTracker.clear drops tracked
                    // entries while keeping marks and custom profiles.
                    LootTracker.get(src.getLevel()).clear();
                    src.sendSuccess(() -> Component.translatable("commands.lootrefill.reset"), true);
                    return 1;
                }));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> refill(String name) {
        return Commands.literal(name).executes(ctx -> {
            CommandSourceStack src = ctx.getSource();
            int n = LootManager.forceRefill(src.getLevel(), BlockPos.containing(src.getPosition()));
            src.sendSuccess(() -> Component.translatable("commands.lootrefill.refill", n), true);
            // Brigadier uses this return value as the command result, so the refill count can be
            // read by things like execute store.
            return n;
        });
    }
}
