// Stand-in for DataFixerUpper's Codec: decodes from and encodes to JSON (Gson).
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.function.Function;

public interface Codec<A> {
    Codec<Integer> INT = of(JsonElement::getAsInt, JsonPrimitive::new);
    Codec<Float> FLOAT = of(JsonElement::getAsFloat, JsonPrimitive::new);

    A decode(JsonElement json);

    JsonElement encode(A value);

    static <A> Codec<A> of(Function<JsonElement, A> decoder, Function<A, JsonElement> encoder) {
        return new Codec<>() {
            public A decode(JsonElement json) {
                return decoder.apply(json);
            }

            public JsonElement encode(A value) {
                return encoder.apply(value);
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return field(name, null, false);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return field(name, defaultValue, true);
    }

    private MapCodec<A> field(String name, A defaultValue, boolean optional) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            public A decode(JsonObject json) {
                if (json.has(name)) return codec.decode(json.get(name));
                if (optional) return defaultValue;
                // A missing required key throws here, while DataFixerUpper's field decoder returns
                // an error DataResult with this message.
                throw new IllegalArgumentException("No key " + name + " in " + json);
            }

            public void encode(A value, JsonObject json) {
                json.add(name, codec.encode(value));
            }
        };
    }
}
