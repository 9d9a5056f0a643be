// Stand-in for Minecraft's LootItemCondition; loot conditions are not rebuilt.
package net.minecraft.world.level.storage.loot.predicates;

public interface LootItemCondition {
}
