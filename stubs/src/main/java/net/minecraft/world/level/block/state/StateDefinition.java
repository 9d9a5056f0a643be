// Stand-in for Minecraft's StateDefinition: a block's possible states (one, as no properties are rebuilt).
package net.minecraft.world.level.block.state;

import com.google.common.collect.ImmutableList;

import net.minecraft.world.level.block.Block;

public final class StateDefinition {
    private final ImmutableList<BlockState> states;

    public StateDefinition(Block block) {
        this.states = ImmutableList.of(new BlockState(block));
    }

    public ImmutableList<BlockState> getPossibleStates() {
        return states;
    }
}
