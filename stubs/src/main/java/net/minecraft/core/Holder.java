// Stand-in for Minecraft's Holder: a registry entry and its id.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public interface Holder<T> {
    T value();

    boolean is(Identifier id);

    record Reference<T>(Identifier id, T value) implements Holder<T> {
        @Override
        public boolean is(Identifier other) {
            return id.equals(other);
        }
    }
}
