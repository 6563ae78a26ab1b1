// Stand-in for Minecraft's HolderLookup: the registries that a recipe's result is read with.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
