// Stand-in for Minecraft's ShapelessRecipe: a crafting recipe whose inputs may lie anywhere in the grid.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public record ShapelessRecipe(ItemStack result, List<Ingredient> ingredients) implements CraftingRecipe {
    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result.copyWithCount(result.getCount());
    }

    @Override
    public List<Ingredient> getIngredients() {
        return ingredients;
    }
}
