// Stand-in for Minecraft's SoundManager: prints each sound it plays instead of playing it.
package net.minecraft.client.sounds;

import java.util.Locale;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    public void play(SimpleSoundInstance sound) {
        System.out.printf(Locale.ROOT, "sound %s pitch %.2f volume %.2f%n", sound.sound().location(), sound.pitch(),
                sound.volume());
    }
}
