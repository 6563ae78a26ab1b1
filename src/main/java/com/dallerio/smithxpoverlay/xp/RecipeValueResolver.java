package com.dallerio.smithxpoverlay.xp;

import com.dallerio.smithxpoverlay.config.SmithXpConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;

/**
 * Data-driven material valuator.
 *
 * It uses the loaded recipes as a local price book. An item without
 * a configured explicit or learned value is assigned the value of the
 * cheapest recipe that produces it. Its result is then chained into the next item.
 */
public final class RecipeValueResolver {
    /**
     * Weak keys let a resolver be dropped once its RecipeManager is no longer reachable. The
     * recipe index is built once per manager.
     */
    private static final Map<RecipeManager, RecipeValueResolver> CACHE = new WeakHashMap<>();

    /**
     * Maps a result item id to every recipe that produces it.
     */
    private final Map<String, List<Candidate>> recipesByResult = new HashMap<>();
    /**
     * Valid for a single resolve() call only; it is cleared at the start of each call.
     */
    private final Map<String, Double> memo = new HashMap<>();

    private RecipeValueResolver(RecipeManager recipeManager, HolderLookup.Provider registries) {
        for (RecipeHolder<?> holder : recipeManager.getRecipes()) {
            ItemStack result;
            try {
                // A recipe whose result cannot be computed is left out of the index.
                result = holder.value().getResultItem(registries);
            } catch (RuntimeException ignored) {
                continue;
            }
            // Recipes without ingredients would price their result at 0, so they are not indexed.
            if (result.isEmpty() || holder.value().getIngredients().isEmpty()) continue;

            String resultId = id(result);
            recipesByResult.computeIfAbsent(resultId, key -> new ArrayList<>())
                    .add(new Candidate(holder.id().toString(), holder.value().getIngredients(), result.getCount()));
        }
    }

    /**
     * Synchronized because both the client preview and the server craft handler obtain resolvers
     * from this shared map.
     */
    public static synchronized RecipeValueResolver get(RecipeManager recipeManager, HolderLookup.Provider registries) {
        return CACHE.computeIfAbsent(recipeManager, manager -> new RecipeValueResolver(manager, registries));
    }

    /**
     * Priority is the explicit table, then learned values, then the cheapest recipe. When no
     * recipe prices the item, unitValue is defaultMaterialValue, and resolved is true only if that
     * default is above 0.
     */
    public ResolvedValue resolve(ItemStack stack) {
        memo.clear();
        String itemId = id(stack);
        Map<String, Double> explicit = SmithXpConfig.get().materialValues;
        if (explicit.containsKey(itemId)) {
            return new ResolvedValue(explicit.get(itemId), true, null, true);
        }
        Map<String, Double> derived = SmithXpConfig.get().derivedMaterialValues;
        if (derived.containsKey(itemId)) {
            return new ResolvedValue(derived.get(itemId), false, "learned", true);
        }

        double value = resolveId(itemId, new HashSet<>());
        // Gives the id of a recipe that reproduces the chosen value, or null when the value came
        // from the default.
        Candidate source = findSource(itemId, value);
        boolean usesDefault = Double.isNaN(value) && SmithXpConfig.get().defaultMaterialValue > 0.0D;
        return new ResolvedValue(
                Double.isNaN(value) ? SmithXpConfig.get().defaultMaterialValue : value,
                false,
                source == null ? null : source.recipeId(),
                !Double.isNaN(value) || usesDefault
        );
    }

    private double resolveId(String itemId, Set<String> visiting) {
        Map<String, Double> explicit = SmithXpConfig.get().materialValues;
        if (explicit.containsKey(itemId)) return explicit.get(itemId);
        Map<String, Double> derived = SmithXpConfig.get().derivedMaterialValues;
        if (derived.containsKey(itemId)) return derived.get(itemId);

        Double cached = memo.get(itemId);
        if (cached != null) return cached;
        // Reaching an item already on the current path returns NaN for that branch only.
        if (!visiting.add(itemId)) return Double.NaN; // Cycle: finite alternatives may still price this item.

        double best = Double.NaN;
        for (Candidate candidate : recipesByResult.getOrDefault(itemId, List.of())) {
            double total = 0.0D;
            boolean complete = true;
            for (Ingredient ingredient : candidate.ingredients()) {
                double ingredientValue = resolveIngredient(ingredient, visiting);
                if (Double.isNaN(ingredientValue)) {
                    complete = false;
                    break;
                }
                total += ingredientValue;
            }
            // A recipe is skipped if any ingredient is unpriced or if it produces no items.
            if (!complete || candidate.outputCount() <= 0) continue;
            // For example, 2 ingredients worth 3.0 each that make 4 items give 1.5 per item.
            double unitValue = total / candidate.outputCount();
            if (Double.isNaN(best) || unitValue < best) best = unitValue;
        }

        // The item is removed from the path so sibling branches may visit it again. NaN is
        // memoized as well, so an unpriceable item is not searched twice within one call, until an
        // item is priced: a NaN memoized while it was on the path may come from cutting the cycle at it.
        visiting.remove(itemId);
        if (!Double.isNaN(best)) memo.values().removeIf(value -> value.isNaN());
        memo.put(itemId, best);
        return best;
    }

    /**
     * An ingredient takes the value of its cheapest accepted item. It is NaN when none of its
     * items can be priced.
     */
    private double resolveIngredient(Ingredient ingredient, Set<String> visiting) {
        double best = Double.NaN;
        for (ItemStack choice : ingredient.getItems()) {
            double value = resolveId(id(choice), visiting);
            if (!Double.isNaN(value) && (Double.isNaN(best) || value < best)) best = value;
        }
        return best;
    }

    /**
     * Re-prices each recipe with a fresh path to find the first one whose unit value matches
     * expected within 1e-6. Memo entries from resolveId are reused, but the item's own is dropped,
     * so a recipe that leads back to the item is cut as a cycle.
     */
    private Candidate findSource(String itemId, double expected) {
        if (Double.isNaN(expected)) return null;
        memo.remove(itemId);
        for (Candidate candidate : recipesByResult.getOrDefault(itemId, List.of())) {
            Set<String> visiting = new HashSet<>();
            visiting.add(itemId);
            double total = 0.0D;
            boolean complete = true;
            for (Ingredient ingredient : candidate.ingredients()) {
                double value = resolveIngredient(ingredient, visiting);
                if (Double.isNaN(value)) {
                    complete = false;
                    break;
                }
                total += value;
            }
            if (complete && Math.abs((total / candidate.outputCount()) - expected) < 0.000001D) {
                return candidate;
            }
        }
        return null;
    }

    private static String id(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    public record ResolvedValue(double unitValue, boolean explicit, String recipeId, boolean resolved) {}

    private record Candidate(String recipeId, List<Ingredient> ingredients, int outputCount) {}
}
