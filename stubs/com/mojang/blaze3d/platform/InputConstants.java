// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.platform.InputConstants (see README).
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

/** GLFW key codes by name; A-Z and 0-9 are their characters' codes. */
public final class InputConstants {
    public static final int KEY_A = GLFW.GLFW_KEY_A, KEY_C = GLFW.GLFW_KEY_C, KEY_V = GLFW.GLFW_KEY_V, KEY_X = GLFW.GLFW_KEY_X;
    public static final int KEY_ESCAPE = GLFW.GLFW_KEY_ESCAPE, KEY_BACKSPACE = GLFW.GLFW_KEY_BACKSPACE;

    private InputConstants() {}
}
