// Stand-in for Minecraft's PathNavigation; villagers do not walk in this stand-in, so there is no path to stop.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    public void stop() {
    }
}
