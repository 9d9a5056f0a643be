// Stand-in for Minecraft's client: its player, level, font, options, open screen and sound manager.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** An 854x480 window at GUI scale 2. */
    public static final int GUI_SCALE = 2;
    public final int guiWidth = 427;
    public final int guiHeight = 240;
    /** In this stand-in the client views the server's level and player directly. */
    public Player player;
    public Level level;
    public Screen screen;
    public final Font font = new Font();
    public final Options options = new Options();
    private final SoundManager soundManager = new SoundManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /** Removes the old screen, then initialises the new one at the window's GUI size. */
    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    public void setScreenAndShow(Screen screen) {
        setScreen(screen);
    }
}
