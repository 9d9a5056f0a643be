// Stand-in for Minecraft's LootContext: the table being rolled and its random source.
package net.minecraft.world.level.storage.loot;

import java.util.Random;

import net.minecraft.resources.Identifier;

public class LootContext {
    private final Identifier queriedLootTableId;
    private final Random random;

    public LootContext(Identifier queriedLootTableId, Random random) {
        this.queriedLootTableId = queriedLootTableId;
        this.random = random;
    }

    public Identifier getQueriedLootTableId() {
        return queriedLootTableId;
    }

    public Random getRandom() {
        return random;
    }
}
