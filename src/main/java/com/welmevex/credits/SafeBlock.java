package com.welmevex.credits;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The safe: a plain block whose states are the Banker's job site (see ModRegistry.SAFE_POI). */
public class SafeBlock extends Block {

    public SafeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
