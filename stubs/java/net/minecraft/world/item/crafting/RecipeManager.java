// Stand-in for Minecraft's RecipeManager: every recipe that the game has loaded.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    public void addRecipe(RecipeHolder<?> recipe) {
        recipes.add(recipe);
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return List.copyOf(recipes);
    }
}
