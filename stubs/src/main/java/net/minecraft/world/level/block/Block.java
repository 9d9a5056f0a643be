// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block extends BlockBehaviour {
    private final StateDefinition stateDefinition = new StateDefinition(this);

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public StateDefinition getStateDefinition() {
        return stateDefinition;
    }

    /**
     * Always the single state here, whereas in Minecraft registerDefaultState chooses the default.
     */
    public BlockState defaultBlockState() {
        return stateDefinition.getPossibleStates().get(0);
    }

    public String getDescriptionId() {
        return descriptionId;
    }
}
