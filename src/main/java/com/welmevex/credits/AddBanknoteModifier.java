/*
 * Adds one stack of a configured item to chest loot, after a single roll against a configured
 * chance, for loot tables whose id contains "chests/" but not "spawn_bonus_chest". CODEC reads the
 * item, chance and optional min/max from the modifier's data and builds the instance. doApply uses
 * those fields each time loot is generated, and codec() hands the same codec back to NeoForge.
 */
package com.welmevex.credits;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

/**
 * Adds banknotes to chest loot tables, with the configured chance and a count between min and
 * max. The spawn bonus chest is excluded.
 */
public class AddBanknoteModifier extends LootModifier {

    /**
     * min and max default to 1 when absent, so a definition with neither field adds exactly one
     * item per successful roll.
     */
    public static final MapCodec<AddBanknoteModifier> CODEC = RecordCodecBuilder.mapCodec(inst ->
            codecStart(inst).and(inst.group(
                    BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").forGetter(m -> m.item),
                    Codec.FLOAT.fieldOf("chance").forGetter(m -> m.chance),
                    Codec.INT.optionalFieldOf("min", 1).forGetter(m -> m.min),
                    Codec.INT.optionalFieldOf("max", 1).forGetter(m -> m.max))
            ).apply(inst, AddBanknoteModifier::new));

    private final Item item;
    private final float chance;
    private final int min;
    private final int max;

    public AddBanknoteModifier(Optional<Holder<LootItemCondition>> conditions, int priority,
                               Item item, float chance, int min, int max) {
        super(conditions, priority);
        this.item = item;
        this.chance = chance;
        this.min = min;
        this.max = max;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        // The id becomes text so the filter is a plain substring test on the full id, namespace
        // included; a null id turns into "null" and is skipped.
        String tbl = String.valueOf(context.getQueriedLootTableId());
        // chests only; the spawn bonus chest is an exception
        if (!tbl.contains("chests/") || tbl.contains("spawn_bonus_chest")) {
            return loot;
        }

        // nextFloat lies in [0, 1), so a chance of 0 or less never adds a stack and a chance of 1
        // or more always does.
        if (context.getRandom().nextFloat() < chance) {
            // Example: min 2, max 5 gives nextInt(4), which is 0 to 3, so the count is 2 to 5
            // inclusive. When max is not above min the count is just min, which also keeps nextInt
            // from getting a bound of zero or less.
            int count = (max <= min) ? min : min + context.getRandom().nextInt(max - min + 1);
            loot.add(new ItemStack(item, count));
        }
        return loot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
