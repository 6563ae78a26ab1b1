// Stand-in for Minecraft's SmeltingRecipe: a furnace recipe, one input, not of the crafting grid.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public record SmeltingRecipe(Ingredient input, ItemStack result) implements Recipe {
    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result.copyWithCount(result.getCount());
    }

    @Override
    public List<Ingredient> getIngredients() {
        return List.of(input);
    }
}
