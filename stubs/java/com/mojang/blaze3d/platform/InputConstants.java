// Stand-in for Mojang's InputConstants: the key codes that the mod names.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_K = 75;

    private InputConstants() {
    }
}
