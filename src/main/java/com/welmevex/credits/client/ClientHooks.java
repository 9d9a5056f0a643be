/*
 * Keeps the client's copy of the credit balance and plays the feedback when it changes: a tint
 * over the bill, queued note-block tunes and sparkles. onSync stores the balance and, for result 1
 * or 2, sets the flash fields and schedules notes through later. tick advances a shared counter
 * once per client tick, plays each note that is due, and spawns and expires stars. renderHud reads
 * the same static state every frame to draw the bill, tint, coin symbol, sparkles and balance. All
 * timing is counted in calls to tick, not in frames or real time.
 */
package com.welmevex.credits.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public final class ClientHooks {
    private static final Identifier NOTE =
            Identifier.fromNamespaceAndPath("credits", "textures/gui/banknote.png");
    private static final Identifier COIN =
            Identifier.fromNamespaceAndPath("credits", "textures/gui/credit_symbol.png");

    private static final int NOTE_X = 6;
    private static final int NOTE_Y = 6;
    private static final int NOTE_W = 40;
    private static final int NOTE_H = 20;
    private static final int COIN_SIZE = 24;

    /**
     * Last synced balance, drawn by renderHud; onSync compares it with the incoming value to spot
     * threshold crossings.
     */
    public static int credits = 0;

    // ---- juice state ----
    private static long tick = 0;
    private static int flashColor;
    /**
     * The tint is drawn only while flashStart <= tick < flashEnd, both measured in tick() counts.
     */
    private static long flashStart, flashEnd;
    /**
     * When true the tint blinks on and off every 3 ticks; when false it fades out linearly.
     */
    private static boolean flashPulse;
    /**
     * tick() keeps spawning stars while the counter is below this value.
     */
    private static long starsUntil;
    /**
     * dx and dy are offsets from the bill's top-left corner; birth is the spawn tick and life is
     * the lifetime in ticks.
     */
    private record Star(float dx, float dy, long birth, int life) {}
    /**
     * at is an absolute tick count; pitch is already a playback multiplier, not semitones.
     */
    private record Note(long at, SoundEvent sound, float pitch, float volume) {}
    private static final List<Star> STARS = new ArrayList<>();
    private static final List<Note> QUEUE = new ArrayList<>();
    private static final Random RNG = new Random();

    // ---- entry points from payload handlers ----

    public static void showScreen(Screen screen) {
        Minecraft.getInstance().setScreenAndShow(screen);
    }

    public static void openScreen(int bankerId) {
        showScreen(new BankerScreen(bankerId));
    }

    /**
     * Only results 1 and 2 trigger feedback; any other value just updates the balance. Thresholds
     * are checked largest first, so only one fanfare plays: going from 50 to 1200 crosses both 100
     * and 1000 but plays only tune1000. Tunes start 10 ticks out so the bell comes first. tune100
     * and tune10000 overwrite the flash fields, so their pulsing tint replaces the short fade set
     * here.
     */
    public static void onSync(int newCredits, int result) {
        int old = credits;
        credits = newCredits;
        if (result == 1) {
            flash(0xFFFFFF, 8, false);
            bell();
            if (old < 10_000 && newCredits >= 10_000) tune10000(10);
            else if (old < 1_000 && newCredits >= 1_000) tune1000(10);
            else if (old < 100 && newCredits >= 100) tune100(10);
        } else if (result == 2) {
            flash(0xFF2020, 12, false);
            buzz();
        }
    }

    // ---- per-tick juice (note scheduler, twinkle spawner) ----

    public static void tick() {
        // The counter moves before the queue is checked, so a note queued with delay 0 plays on
        // the next call.
        tick++;
        // Every due note plays and is removed in this one pass, so notes sharing a time sound
        // together as a chord.
        QUEUE.removeIf(n -> {
            if (tick >= n.at) { play(n.sound, n.pitch, n.volume); return true; }
            return false;
        });
        // twinkles: brief cross-shaped sparkles spawned around the note while active
        if (tick < starsUntil && tick % 2 == 0) {
            // On every other tick, two stars appear at random offsets reaching 10 px past each
            // bill edge (dx from -10 to 50, dy from -10 to 30), living 8 to 17 ticks.
            for (int i = 0; i < 2; i++) {
                STARS.add(new Star(
                        -10 + RNG.nextFloat() * (NOTE_W + 20),
                        -10 + RNG.nextFloat() * (NOTE_H + 20),
                        tick, 8 + RNG.nextInt(10)));
            }
        }
        // Stars expire once their age reaches their life, so renderHud never sees frac above 1
        // from a live star.
        STARS.removeIf(s -> tick - s.birth >= s.life);
    }

    // ---- juice helpers ----

    private static void flash(int rgb, int durationTicks, boolean pulse) {
        flashColor = rgb;
        flashStart = tick;
        flashEnd = tick + durationTicks;
        flashPulse = pulse;
    }

    private static void play(SoundEvent sound, float pitch, float volume) {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(sound, pitch, volume));
    }

    /**
     * Turns semitones into a pitch factor of 2^(s/12), clamped to 0.5–2, which is one octave
     * either way. For example 7 gives about 1.498, 12 gives 2.0, and -12 gives 0.5.
     */
    private static void later(int delay, SoundEvent sound, float semitones, float volume) {
        float pitch = (float) Math.pow(2.0, semitones / 12.0);
        QUEUE.add(new Note(tick + delay, sound, Math.max(0.5F, Math.min(2.0F, pitch)), volume));
    }

    // ---- sounds and fanfares ----

    private static void bell() {
        // Two bell notes 2 ticks apart, a fifth and then an octave above the base pitch.
        later(0, SoundEvents.NOTE_BLOCK_BELL.value(), 7, 1.0F);
        later(2, SoundEvents.NOTE_BLOCK_BELL.value(), 12, 1.0F);
    }

    /**
     * Two low notes 3 ticks apart, falling from -9 to -12 semitones.
     */
    private static void buzz() {
        later(0, SoundEvents.NOTE_BLOCK_DIDGERIDOO.value(), -9, 1.0F);
        later(3, SoundEvents.NOTE_BLOCK_DIDGERIDOO.value(), -12, 1.0F);
    }

    /**
     * Four chime notes land at t, t+3, t+6 and t+9, then a four-instrument chord plays at t+14.
     */
    private static void tune100(int t) {
        int[] base = {0, 4, 7, 12};
        for (int i = 0; i < base.length; i++)
            later(t + i * 3, SoundEvents.NOTE_BLOCK_CHIME.value(), base[i], 1.0F);
        later(t + 14, SoundEvents.NOTE_BLOCK_CHIME.value(), 4, 1.0F);
        later(t + 14, SoundEvents.NOTE_BLOCK_CHIME.value(), 7, 1.0F);
        later(t + 14, SoundEvents.NOTE_BLOCK_BELL.value(), 12, 1.0F);
        later(t + 14, SoundEvents.NOTE_BLOCK_HARP.value(), 0, 1.0F);
        // The flash fields are set directly because the pulse must start t ticks from now, which
        // flash() cannot do.
        flashStart = tick + t;
        flashEnd = tick + t + 42;
        flashColor = 0xFFFFFF;
        flashPulse = true;
    }

    private static void tune1000(int t) {
        float[] bass = {-12, -12, -9, -7};
        int[] bt = {0, 6, 10, 14};
        for (int i = 0; i < bass.length; i++)
            later(t + bt[i], SoundEvents.NOTE_BLOCK_BASS.value(), bass[i] + 12, 1.0F);
        int[] run = {0, 3, 7, 12};
        for (int i = 0; i < run.length; i++) {
            later(t + 20 + i * 3, SoundEvents.NOTE_BLOCK_PLING.value(), run[i], 1.0F);
            // Each pling in the run from t+20 to t+29 is doubled by a quieter bass 3 semitones
            // higher.
            later(t + 20 + i * 3, SoundEvents.NOTE_BLOCK_BASS.value(), run[i] + 3, 0.8F);
        }
        later(t + 34, SoundEvents.NOTE_BLOCK_BELL.value(), 12, 1.0F);
        later(t + 34, SoundEvents.NOTE_BLOCK_CHIME.value(), 7, 1.0F);
        later(t + 34, SoundEvents.NOTE_BLOCK_BASS.value(), 0, 1.0F);
        later(t + 34, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 0, 1.0F);
        // This tier adds sparkles only and leaves the flash fields as onSync set them.
        starsUntil = tick + t + 75;
    }

    private static void tune10000(int t) {
        // The big one: drum roll crescendo → melodic climb → grand chord →
        // xylophone flourish → firework show.
        for (int i = 0; i <= 12; i += 2)
            later(t + i, SoundEvents.NOTE_BLOCK_SNARE.value(), 0, 0.5F + i * 0.04F);
        // Bass drums mark both ends of the snare roll, which hits every 2 ticks from t to t+12
        // with volume rising from 0.5 to 0.98.
        later(t, SoundEvents.NOTE_BLOCK_BASEDRUM.value(), 0, 1.0F);
        later(t + 12, SoundEvents.NOTE_BLOCK_BASEDRUM.value(), 0, 1.0F);
        // climbing run (rests interleaved) with a doubling flute
        for (int i = 0; i < 3; i++) {
            // The root note repeats at t+16, t+19 and t+22, then the climb steps to 4 at t+26 and
            // 7 at t+30.
            later(t + 16 + i * 3, SoundEvents.NOTE_BLOCK_PLING.value(), 0, 1.0F);
            later(t + 16 + i * 3, SoundEvents.NOTE_BLOCK_FLUTE.value(), 0, 0.9F);
        }
        later(t + 26, SoundEvents.NOTE_BLOCK_PLING.value(), 4, 1.0F);
        later(t + 26, SoundEvents.NOTE_BLOCK_FLUTE.value(), 4, 0.9F);
        later(t + 30, SoundEvents.NOTE_BLOCK_PLING.value(), 7, 1.0F);
        later(t + 30, SoundEvents.NOTE_BLOCK_FLUTE.value(), 7, 0.9F);
        // the grand chord
        later(t + 34, SoundEvents.NOTE_BLOCK_BASS.value(), 0, 1.0F);
        later(t + 34, SoundEvents.NOTE_BLOCK_CHIME.value(), 4, 1.0F);
        later(t + 34, SoundEvents.NOTE_BLOCK_CHIME.value(), 7, 1.0F);
        later(t + 34, SoundEvents.NOTE_BLOCK_BELL.value(), 12, 1.0F);
        later(t + 34, SoundEvents.NOTE_BLOCK_FLUTE.value(), 12, 0.9F);
        later(t + 34, SoundEvents.FIREWORK_ROCKET_LAUNCH, 0, 0.8F);
        // xylophone flourish with an iron-xylophone double
        int[] flo = {0, 4, 7, 12, 7, 12};
        // Six flourish notes land every 3 ticks from t+44 to t+59.
        for (int i = 0; i < flo.length; i++) {
            later(t + 44 + i * 3, SoundEvents.NOTE_BLOCK_XYLOPHONE.value(), flo[i], 1.0F);
            later(t + 44 + i * 3, SoundEvents.NOTE_BLOCK_IRON_XYLOPHONE.value(), flo[i], 0.8F);
        }
        // final chord and firework burst: blasts, crackling twinkles
        int f = t + 64;
        // The final chord lands at t+64, 5 ticks after the last flourish note.
        later(f, SoundEvents.NOTE_BLOCK_BASS.value(), -12, 1.0F);
        later(f, SoundEvents.NOTE_BLOCK_BASEDRUM.value(), 0, 1.0F);
        later(f, SoundEvents.NOTE_BLOCK_BELL.value(), 12, 1.0F);
        later(f, SoundEvents.NOTE_BLOCK_CHIME.value(), 12, 1.0F);
        later(f, SoundEvents.NOTE_BLOCK_PLING.value(), 7, 1.0F);
        later(f, SoundEvents.NOTE_BLOCK_HARP.value(), 4, 1.0F);
        later(f, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 0, 1.0F);
        later(f + 2, SoundEvents.FIREWORK_ROCKET_BLAST, 0, 1.0F);
        later(f + 8, SoundEvents.FIREWORK_ROCKET_BLAST, 0, 0.9F);
        later(f + 14, SoundEvents.FIREWORK_ROCKET_BLAST, 0, 0.8F);
        // Six twinkle sounds play every 4 ticks, from f+6 to f+26.
        for (int i = 0; i < 6; i++)
            later(f + 6 + i * 4, SoundEvents.FIREWORK_ROCKET_TWINKLE, 0, 0.9F);
        // the note gold-pulses from the grand chord on and stays starry past the show
        flashColor = 0xFFD84A;
        // The gold pulse runs from the grand chord at t+34 until t+110, and sparkles keep spawning
        // until t+115.
        flashStart = tick + t + 34;
        flashEnd = tick + t + 110;
        flashPulse = true;
        starsUntil = tick + t + 115;
    }

    // ---- HUD rendering ----

    public static void renderHud(GuiGraphicsExtractor g) {
        Minecraft mc = Minecraft.getInstance();
        // Draws nothing while no player exists.
        if (mc.player == null) return;

        int x = NOTE_X;
        int y = NOTE_Y;

        // bill background
        Gfx.blit(g, NOTE, x, y, NOTE_W, NOTE_H, 80, 40);

        // flash layer (transaction feedback): overlay tint over the bill
        if (tick < flashEnd && tick >= flashStart) {
            int alpha;
            if (flashPulse) {
                // The tint alternates between alpha 170 and 0 every 3 ticks: age 0–2 is on and age
                // 3–5 is off.
                alpha = ((tick - flashStart) / 3) % 2 == 0 ? 170 : 0;
            } else {
                // The fade falls linearly from 190. With an 8-tick flash at age 4, alpha is
                // 190*4/8 = 95. Math.max guards against a zero-length span.
                alpha = (int) (190.0F * (flashEnd - tick) / Math.max(1, flashEnd - flashStart));
            }
            if (alpha > 0) {
                // Alpha goes in the top byte over the masked RGB. This layer is drawn before the
                // coin symbol, so the symbol stays above the tint.
                Gfx.fill(g, x, y, x + NOTE_W, y + NOTE_H, (alpha << 24) | (flashColor & 0xFFFFFF));
            }
        }

        // credit symbol on the bill
        Gfx.blit(g, COIN, x - 1, y - 2, COIN_SIZE, COIN_SIZE, 88, 88);

        // twinkle sparkles
        for (Star s : STARS) {
            float frac = (float) (tick - s.birth) / s.life;
            // Alpha follows a half sine over the star's life, peaking at 255 halfway. With life
            // 10, age 5 gives 255 and age 1 gives about 79.
            int a = (int) (255 * Math.sin(Math.PI * Math.min(1F, frac)));
            // Nearly invisible stars are skipped.
            if (a <= 4) continue;
            int cx = x + Math.round(s.dx), cy = y + Math.round(s.dy);
            // The arms grow to 2 px during the middle half of the life; the two fills below form a
            // plus shape.
            int len = (frac > 0.25F && frac < 0.75F) ? 2 : 1;
            int col = (a << 24) | 0xFFE066;
            Gfx.fill(g, cx - len, cy, cx + len + 1, cy + 1, col);
            Gfx.fill(g, cx, cy - len, cx + 1, cy + len + 1, col);
        }

        // balance, scaled 1.5x, vertically centered on the bill
        String text = String.valueOf(credits);
        float ts = 1.5F;
        // Text is treated as 9 units tall, so scaled it is 13.5. The bill is 20 tall, giving
        // (20-13.5)/2+1 = 4.25 below the bill top. The text starts 5 px right of the bill, at x
        // 51.
        float textY = y + (NOTE_H - 9 * ts) / 2.0F + 1;
        int tx = x + NOTE_W + 5;
        Gfx.scaled(g, tx, textY, ts, () ->
                Gfx.text(g, mc.font, text, 0, 0, 0xFFFFFFFF, true));
    }

    private ClientHooks() {}
}
