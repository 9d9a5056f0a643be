// Stand-in for NeoForge's DeferredHolder: bound to its registry entry when the registry event runs.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final Identifier id;
    private Holder<R> holder;

    protected DeferredHolder(Identifier id) {
        this.id = id;
    }

    /** Fails until the registry event has created the entry, as in the game. */
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (holder == null) throw new IllegalStateException("Trying to access unbound value: " + id);
        return (T) holder.value();
    }

    @Override
    public R value() {
        return get();
    }

    public Identifier getId() {
        return id;
    }

    @Override
    public boolean is(Identifier other) {
        return id.equals(other);
    }

    void bind(Holder<R> holder) {
        this.holder = holder;
    }
}
