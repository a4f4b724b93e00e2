// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.player.Player (see README).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final GameProfile gameProfile;
    private final Inventory inventory;

    protected Player(Level level, GameProfile profile, Inventory inventory) {
        super(level, profile.getId());
        this.gameProfile = profile;
        this.inventory = inventory;
    }

    public GameProfile getGameProfile() { return gameProfile; }

    public Inventory getInventory() { return inventory; }

    public abstract boolean isCreative();

    /** A chat line, or the action bar above the hotbar. */
    public abstract void displayClientMessage(Component message, boolean actionBar);
}
