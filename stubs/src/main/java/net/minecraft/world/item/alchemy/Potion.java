// Stand-in for Minecraft's Potion: a named potion, its effects not rebuilt.
package net.minecraft.world.item.alchemy;

public record Potion(String name) {
}
