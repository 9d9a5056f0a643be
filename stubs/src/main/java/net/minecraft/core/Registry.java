// Stand-in for Minecraft's Registry: maps ids to values and holders, in registration order.
package net.minecraft.core;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> ids = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * Registration here works at any time, because this stub has no freezing, while the game's
     * registries reject new entries once they are frozen.
     */
    public Holder.Reference<T> register(Identifier id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        Holder.Reference<T> holder = new Holder.Reference<>(id, value);
        byId.put(id, holder);
        ids.put(value, id);
        return holder;
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Optional<T> getOptional(Identifier id) {
        return get(id).map(Holder::value);
    }

    public T getValue(Identifier id) {
        return getOptional(id).orElse(null);
    }

    public Identifier getKey(T value) {
        return ids.get(value);
    }

    public Stream<Holder.Reference<T>> listElements() {
        return byId.values().stream();
    }

    public Codec<T> byNameCodec() {
        return Codec.of(json -> getOptional(Identifier.parse(json.getAsString()))
                        .orElseThrow(() -> new IllegalArgumentException("Unknown registry key in " + key.location() + ": " + json)),
                value -> new JsonPrimitive(getKey(value).toString()));
    }
}
