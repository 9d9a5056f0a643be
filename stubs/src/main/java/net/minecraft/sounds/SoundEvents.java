// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BASEDRUM = note("basedrum");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BASS = note("bass");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BELL = note("bell");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_CHIME = note("chime");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_DIDGERIDOO = note("didgeridoo");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_FLUTE = note("flute");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_HARP = note("harp");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_IRON_XYLOPHONE = note("iron_xylophone");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_PLING = note("pling");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_SNARE = note("snare");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_XYLOPHONE = note("xylophone");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = sound("ui.toast.challenge_complete");
    public static final SoundEvent FIREWORK_ROCKET_LAUNCH = sound("entity.firework_rocket.launch");
    public static final SoundEvent FIREWORK_ROCKET_BLAST = sound("entity.firework_rocket.blast");
    public static final SoundEvent FIREWORK_ROCKET_TWINKLE = sound("entity.firework_rocket.twinkle");
    public static final SoundEvent VILLAGER_WORK_CLERIC = sound("entity.villager.work_cleric");

    private SoundEvents() {}

    private static SoundEvent sound(String id) {
        return new SoundEvent(Identifier.withDefaultNamespace(id));
    }

    /**
     * These holders belong to no registry, while in the game the note block sounds are references
     * in the sound event registry.
     */
    private static Holder.Reference<SoundEvent> note(String instrument) {
        SoundEvent sound = sound("block.note_block." + instrument);
        return new Holder.Reference<>(sound.location(), sound);
    }
}
