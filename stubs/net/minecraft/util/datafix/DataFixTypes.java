// Stand-in for Minecraft 1.21.1's net.minecraft.util.datafix.DataFixTypes (see README): no data is upgraded here.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    SAVED_DATA_COMMAND_STORAGE
}
