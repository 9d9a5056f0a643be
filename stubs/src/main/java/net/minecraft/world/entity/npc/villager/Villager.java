// Stand-in for Minecraft's Villager: villager data, navigation and a look control.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Villager extends Entity {
    private VillagerData villagerData =
            new VillagerData(BuiltInRegistries.VILLAGER_PROFESSION.get(Identifier.withDefaultNamespace("none")).orElseThrow());
    private final PathNavigation navigation = new PathNavigation();
    /**
     * This look control turns the villager at once when called, while the game's records a target
     * and turns the head on later ticks.
     */
    private final LookControl lookControl = new LookControl(this);

    public Villager(Level level) {
        super(level);
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    public void setVillagerData(VillagerData data) {
        villagerData = data;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    /** A villager without a custom name is called by its profession. */
    @Override
    protected Component getTypeName() {
        return villagerData.profession().value().name();
    }
}
