// Stand-in for Minecraft's Level: a world, here only its recipes and registries.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;

public class Level {
    private final RecipeManager recipeManager;
    private final RegistryAccess registryAccess = new RegistryAccess() {
    };

    public Level(RecipeManager recipeManager) {
        this.recipeManager = recipeManager;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
