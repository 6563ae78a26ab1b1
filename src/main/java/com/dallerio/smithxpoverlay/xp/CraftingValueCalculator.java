/*
 * Sums per-item values over the occupied slots of a real crafting grid. Each item is looked up in
 * the explicit values first, then in the learned values, then through the recipe resolver. When
 * every slot is priced, the result's per-unit value is stored in derivedMaterialValues. Each
 * occupied slot counts once, whatever its stack size.
 */
package com.dallerio.smithxpoverlay.xp;

import com.dallerio.smithxpoverlay.config.SmithXpConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public final class CraftingValueCalculator {
    private CraftingValueCalculator() {
    }

    public static Result calculateAndLearn(Container matrix, ItemStack crafted, RecipeValueResolver fallback) {
        SmithXpConfig.Rules rules = SmithXpConfig.get();
        double total = 0.0D;
        int usedSlots = 0;
        boolean complete = true;

        for (int i = 0; i < matrix.getContainerSize(); i++) {
            ItemStack stack = matrix.getItem(i);
            if (stack.isEmpty()) continue;
            usedSlots++;
            String id = id(stack);
            Double value = rules.materialValues.get(id);
            if (value == null) value = rules.derivedMaterialValues.get(id);
            if (value == null) {
                RecipeValueResolver.ResolvedValue resolved = fallback.resolve(stack);
                if (resolved.resolved()) value = resolved.unitValue();
            }
            if (value == null) {
                complete = false;
            } else {
                total += value;
            }
        }
        // An empty grid counts as incomplete, so a zero total is never learned.
        if (usedSlots == 0) complete = false;

        String resultId = id(crafted);
        // The per-unit value divides the total by the output count; for example, two slots worth
        // 0.4 each that make 4 items give 0.2 per item.
        double unitValue = crafted.getCount() <= 0 ? 0.0D : total / crafted.getCount();
        boolean learned = false;
        // Explicit values are never overwritten. The file is saved only when the learned value is
        // new or has moved by more than 1e-6, so repeating the same craft does not rewrite it.
        if (complete && !rules.materialValues.containsKey(resultId)) {
            Double previous = rules.derivedMaterialValues.put(resultId, unitValue);
            learned = previous == null || Math.abs(previous - unitValue) > 0.000001D;
            if (learned) SmithXpConfig.save();
        }
        return new Result(total, unitValue, complete, learned, usedSlots);
    }

    private static String id(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    /** Values taken from the actual crafting matrix. */
    public record Result(double materialTotal, double resultUnitValue, boolean complete, boolean learned, int usedSlots) {}
}
