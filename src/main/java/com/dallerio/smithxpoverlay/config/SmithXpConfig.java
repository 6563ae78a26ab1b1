/*
 * Holds one shared Rules object that is read and replaced only under the class lock, and stores it
 * as pretty-printed JSON in the loader's config directory. load() writes the defaults when the
 * file is missing, uses the defaults when the parse gives null or fails, and otherwise fills in
 * null maps. save() writes whatever Rules holds at that moment. get() returns the live object, so
 * a caller that changes its maps, such as learning a derived value, must call save() to keep the
 * change.
 */
package com.dallerio.smithxpoverlay.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dallerio.smithxpoverlay.SmithXpOverlay;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

/**
 * JSON config in the normal Minecraft config directory:
 * config/smith-xp-overlay.json
 */
public final class SmithXpConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FMLPaths.CONFIGDIR.get().resolve("smith-xp-overlay.json");

    /**
     * Starts as the defaults, so get() returns usable rules even before load() has run.
     */
    private static Rules rules = defaults();

    private SmithXpConfig() {
    }

    public static synchronized Rules get() {
        return rules;
    }

    public static Path path() {
        return PATH;
    }

    public static synchronized void load() {
        if (!Files.exists(PATH)) {
            rules = defaults();
            // Writing the defaults creates the file, so the next load reads it instead of building
            // the defaults again.
            save();
            return;
        }
        try (Reader reader = Files.newBufferedReader(PATH)) {
            Rules loaded = GSON.fromJson(reader, Rules.class);
            // Gson gives null for an empty file; normalized() replaces maps that the JSON sets to
            // null with empty ones.
            rules = loaded == null ? defaults() : loaded.normalized();
        } catch (Exception exception) {
            SmithXpOverlay.LOGGER.error("Could not load {}", PATH, exception);
            rules = defaults();
        }
    }

    public static synchronized void save() {
        try {
            // Creates the config directory if it is missing, so the first save does not fail.
            Files.createDirectories(PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(PATH)) {
                GSON.toJson(rules, writer);
            }
        } catch (IOException exception) {
            SmithXpOverlay.LOGGER.error("Could not save {}", PATH, exception);
        }
    }

    /**
     * Only explicit per-item values are seeded; for example, two diamonds and one stick add up to
     * 24.2 before any multiplier.
     */
    private static Rules defaults() {
        Rules result = new Rules();
        result.materialValues.put("minecraft:iron_ingot", 3.0D);
        result.materialValues.put("minecraft:gold_ingot", 4.0D);
        result.materialValues.put("minecraft:diamond", 12.0D);
        result.materialValues.put("minecraft:netherite_ingot", 40.0D);
        result.materialValues.put("minecraft:stick", 0.2D);
        return result;
    }

    public static final class Rules {
        public boolean enabled = true;

        /**
         * Fallback for inputs that are not present in the JSON table
         * and do not have any discoverable recipe-tree value.
         */
        public double defaultMaterialValue = 0.0D;
        public double armorMultiplier = 1.5D;
        public double weaponMultiplier = 1.3D;
        public double toolMultiplier = 1.2D;
        public double otherMultiplier = 1.0D;
        public double minimumXp = 0.0D;
        public double maximumXp = 1000.0D;

        /** Values are XP per single ingredient item. */
        public Map<String, Double> materialValues = new LinkedHashMap<>();

        /** Learned at runtime from fully valued crafting matrices. */
        public Map<String, Double> derivedMaterialValues = new LinkedHashMap<>();

        /** Optional exact override for a smithed result, independent of material values. */
        public Map<String, Double> resultOverrides = new LinkedHashMap<>();

        /**
         * Only the three maps are repaired; the numeric fields keep whatever the JSON gave,
         * including zero or negative values.
         */
        private Rules normalized() {
            if (materialValues == null) materialValues = new LinkedHashMap<>();
            if (derivedMaterialValues == null) derivedMaterialValues = new LinkedHashMap<>();
            if (resultOverrides == null) resultOverrides = new LinkedHashMap<>();
            return this;
        }
    }
}
