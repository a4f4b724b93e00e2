package com.example.lootrefill;

/** How the mod treats one container type. */
public enum ContainerMode {
    /** Never filled, never highlighted. */
    OFF,
    /** Only handles blocks that were already configured. */
    SELECTED,
    /** Every matching block inside the radius is handled automatically. */
    AUTO
}
