// Stand-in for Minecraft's PoiTypes: links block states to their POI type.
package net.minecraft.world.entity.ai.village.poi;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.state.BlockState;

public final class PoiTypes {
    /**
     * The map starts empty, unlike the game, where bootstrap fills it with the vanilla POI block
     * states.
     */
    private static final Map<BlockState, Holder<PoiType>> TYPE_BY_STATE = new HashMap<>();

    private PoiTypes() {}

    public static void registerBlockStates(Holder<PoiType> poi, Set<BlockState> states) {
        for (BlockState state : states) {
            Holder<PoiType> old = TYPE_BY_STATE.put(state, poi);
            if (old != null) throw new IllegalStateException(state + " is defined in more than one PoI type");
        }
    }

    public static Optional<Holder<PoiType>> forState(BlockState state) {
        return Optional.ofNullable(TYPE_BY_STATE.get(state));
    }
}
