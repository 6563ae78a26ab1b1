/*
 * Finds, on the client, the first loaded crafting recipe whose output matches a stack including
 * its components. It builds a preview from it: input lines grouped by item with count and unit
 * value, the type multiplier, and the XP from the recipe tree. Each ingredient is shown by its
 * first listed choice, so a tag ingredient appears as one item. A failure returns a Result with a
 * translatable error, no lines, multiplier 1 and 0 XP.
 */
package com.dallerio.smithxpoverlay.xp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class RecipePreview {
    private RecipePreview() {
    }

    public static Result find(ItemStack wanted) {
        Minecraft minecraft = Minecraft.getInstance();
        // Without a client level there is no recipe manager to search.
        if (minecraft.level == null) {
            return Result.error(Component.translatable("screen.smithxpoverlay.no_world"));
        }
        for (RecipeHolder<?> holder : minecraft.level.getRecipeManager().getRecipes()) {
            if (!(holder.value() instanceof CraftingRecipe recipe)) continue;
            ItemStack result = recipe.getResultItem(minecraft.level.registryAccess());
            if (!ItemStack.isSameItemSameComponents(wanted, result)) continue;

            List<ItemStack> inputs = new ArrayList<>();
            for (Ingredient ingredient : recipe.getIngredients()) {
                ItemStack[] choices = ingredient.getItems();
                // Empty ingredients, such as blank pattern cells, have no choices and are skipped,
                // so the lines count only filled cells.
                if (choices.length > 0) inputs.add(choices[0].copyWithCount(1));
            }
            RecipeValueResolver resolver = RecipeValueResolver.get(minecraft.level.getRecipeManager(), minecraft.level.registryAccess());
            // Returns on the first match; any later recipe for the same item is never shown.
            return create(holder.id().toString(), inputs, result, resolver);
        }
        return Result.error(Component.translatable("screen.smithxpoverlay.no_recipe"));
    }

    private static Result create(String recipeId, List<ItemStack> inputs, ItemStack result, RecipeValueResolver resolver) {
        Map<String, Line> grouped = new LinkedHashMap<>();
        for (ItemStack input : inputs) {
            String id = BuiltInRegistries.ITEM.getKey(input.getItem()).toString();
            // The resolved flag is not checked, so an unpriced input shows the configured default
            // value, which is 0.0 by default.
            double resolvedValue = resolver.resolve(input).unitValue();
            grouped.compute(id, (key, old) -> old == null
                    ? new Line(input.getHoverName(), 1, resolvedValue)
                    : new Line(old.name(), old.count() + 1, old.unitValue()));
        }
        // The XP is not the sum of the lines: the resolver values the result itself. It may use a
        // learned value or a cheaper recipe than the one listed.
        double xp = SmithXpCalculator.calculateFromRecipes(resolver, result);
        return new Result(recipeId, new ArrayList<>(grouped.values()), SmithXpCalculator.getMultiplier(result), xp, null);
    }

    public record Line(Component name, int count, double unitValue) {
        /**
         * Fills the translation with the count, the name, the unit value and count × unit value,
         * each number shown to one decimal.
         */
        public Component text() {
            return Component.translatable(
                    "screen.smithxpoverlay.preview_line",
                    count,
                    name,
                    format(unitValue),
                    format(count * unitValue)
            );
        }
    }

    public record Result(String recipeId, List<Line> lines, double multiplier, double xp, Component error) {
        static Result error(Component error) {
            return new Result("", List.of(), 1.0D, 0.0D, error);
        }
    }

    /**
     * Locale.ROOT keeps a dot as the decimal separator whatever the player's locale.
     */
    public static String format(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
