// Stand-in for Minecraft's VillagerData: a villager's profession (type and level not rebuilt).
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.Holder;

public record VillagerData(Holder<VillagerProfession> profession) {
}
