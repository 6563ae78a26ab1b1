/*
 * Turns material values into final Smith XP. A per-result override is used first; otherwise the
 * summed material value is multiplied by the type multiplier. Either result is clamped to
 * minimumXp and maximumXp and rounded to one decimal. calculate reads only the explicit table with
 * its default and multiplies by stack size, while calculateFromRecipes asks the resolver, which
 * also uses learned values and the recipe tree.
 */
package com.dallerio.smithxpoverlay.xp;

import com.dallerio.smithxpoverlay.config.SmithXpConfig;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public final class SmithXpCalculator {
    private SmithXpCalculator() {
    }

    public static double calculate(Container ingredients, ItemStack result) {
        return calculate(IntStream.range(0, ingredients.getContainerSize())
                .mapToObj(ingredients::getItem)
                .toList(), result);
    }

    public static double calculate(List<ItemStack> ingredients, ItemStack result) {
        SmithXpConfig.Rules rules = SmithXpConfig.get();
        String resultId = BuiltInRegistries.ITEM.getKey(result.getItem()).toString();
        // An override skips the multiplier but is still clamped and rounded.
        Double override = rules.resultOverrides.get(resultId);
        if (override != null) return roundAndClamp(override, rules);

        double materialTotal = 0.0D;
        for (ItemStack ingredient : ingredients) {
            if (ingredient.isEmpty()) {
                continue;
            }
            String id = BuiltInRegistries.ITEM.getKey(ingredient.getItem()).toString();
            // Learned values are not consulted here; an unlisted item gets defaultMaterialValue,
            // which is 0.0 by default.
            double unitValue = rules.materialValues.getOrDefault(id, rules.defaultMaterialValue);
            // Unlike the grid calculator, stack size counts here; a stack of two iron ingots adds
            // 6.0.
            materialTotal += unitValue * ingredient.getCount();
        }
        return roundAndClamp(materialTotal * getMultiplier(result), rules);
    }

    /** Values the result through the recipe tree instead of the configured material table. */
    public static double calculateFromRecipes(RecipeValueResolver resolver, ItemStack result) {
        SmithXpConfig.Rules rules = SmithXpConfig.get();
        String resultId = BuiltInRegistries.ITEM.getKey(result.getItem()).toString();
        Double override = rules.resultOverrides.get(resultId);
        if (override != null) return roundAndClamp(override, rules);

        // The unit value is scaled by the output count; for example, 4 items at 0.2 give 0.8,
        // times the OTHER multiplier 1.0, so 0.8.
        double unitValue = resolver.resolve(result).unitValue();
        return roundAndClamp(unitValue * result.getCount() * getMultiplier(result), rules);
    }

    public static double getMultiplier(ItemStack result) {
        SmithXpConfig.Rules rules = SmithXpConfig.get();
        return switch (SmithItemType.detect(result)) {
            case ARMOR -> rules.armorMultiplier;
            case WEAPON -> rules.weaponMultiplier;
            case TOOL -> rules.toolMultiplier;
            case OTHER -> rules.otherMultiplier;
        };
    }

    public static double getMaterialValue(ItemStack stack) {
        SmithXpConfig.Rules rules = SmithXpConfig.get();
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        return rules.materialValues.getOrDefault(id, rules.defaultMaterialValue);
    }

    public static double roundAndClamp(double value, SmithXpConfig.Rules rules) {
        // The result is always at least minimumXp, even when minimumXp is above maximumXp; for
        // example, 1500 with the defaults becomes 1000.0.
        double clamped = Math.max(rules.minimumXp, Math.min(rules.maximumXp, value));
        // A NaN value comes out as 0.0, because Math.round(NaN) returns 0.
        return Math.round(clamped * 10.0D) / 10.0D;
    }
}
