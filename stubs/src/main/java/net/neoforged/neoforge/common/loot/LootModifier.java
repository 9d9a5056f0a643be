// Stand-in for NeoForge's LootModifier: conditions (not rebuilt) and a priority, read by codecStart.
package net.neoforged.neoforge.common.loot;

import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootModifier implements IGlobalLootModifier {
    /**
     * Reads and writes no field, so conditions in JSON are dropped; NeoForge decodes a conditions
     * list.
     */
    private static final MapCodec<Optional<Holder<LootItemCondition>>> NO_CONDITIONS = new MapCodec<>() {
        public Optional<Holder<LootItemCondition>> decode(JsonObject json) {
            return Optional.empty();
        }

        public void encode(Optional<Holder<LootItemCondition>> value, JsonObject json) {
        }
    };

    protected final Optional<Holder<LootItemCondition>> conditions;
    protected final int priority;

    protected LootModifier(Optional<Holder<LootItemCondition>> conditions, int priority) {
        this.conditions = conditions;
        this.priority = priority;
    }

    protected static <T extends LootModifier> Products.P2<RecordCodecBuilder.Mu<T>, Optional<Holder<LootItemCondition>>, Integer>
            codecStart(RecordCodecBuilder.Instance<T> instance) {
        return instance.group(NO_CONDITIONS.forGetter(m -> m.conditions),
                Codec.INT.optionalFieldOf("priority", 1000).forGetter(m -> m.priority));
    }

    @Override
    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // Calls doApply every time; NeoForge's LootModifier first tests its conditions and returns
        // the loot unchanged when one fails.
        return doApply(generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
