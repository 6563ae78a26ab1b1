// Stand-in for Minecraft's Registry: ids to values, and the tags that the host binds to values.
package net.minecraft.core;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();
    private final Map<T, Set<TagKey<T>>> tags = new IdentityHashMap<>();

    public <V extends T> V register(ResourceLocation id, V value) {
        // A repeated id silently replaces the earlier value here, whereas Minecraft's registries
        // refuse a duplicate key with an exception.
        byId.put(id, value);
        keys.put(value, id);
        return value;
    }

    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    public Stream<T> stream() {
        return byId.values().stream();
    }

    @SafeVarargs
    public final void bindTags(T value, TagKey<T>... tagKeys) {
        tags.computeIfAbsent(value, key -> new HashSet<>()).addAll(Set.of(tagKeys));
    }

    public boolean isInTag(T value, TagKey<T> tag) {
        return tags.getOrDefault(value, Set.of()).contains(tag);
    }
}
