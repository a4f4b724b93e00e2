// Stand-in for Minecraft 1.21.1's net.minecraft.ChatFormatting (see README).
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY, GRAY, RED, YELLOW
}
