/*
 * Plays short game sound effects through a shared pool of 20 pending-play slots instead of playing
 * them at once. loadAll gives each constant its own Sound from the sfx folder. enqueue merges a
 * request with a queued one or queues it with a delay. updateAll, which must be called regularly,
 * plays each slot whose time has come. A request is dropped when its sound is not loaded or all 20
 * slots are taken.
 */
package com.almera.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.almera.GameOptions;
import com.almera.util.MathUtil;

public enum SoundEffect {
  BEEP("beep.ogg", 0.3f),
  BINGO("bingo.ogg", 0.3f),
  CLICK("click.ogg", 0.4f),
  DROP("drop.ogg", 0.4f),
  GAMEOVER("gameover.ogg", 0.8f),
  KERCHING("kerching.ogg", 0.9f),
  POP("pop.ogg", 0.8f),
  SWIPE("swipe.ogg", 0.5f),
  WARNING("warning.ogg", 0.8f);
  private static final int MAX_CONCURRENT_SOUNDS = 20;
  private final String fileName;
  private final float volume;
  /**
   * Null until loadAll and again after unloadAll; enqueue ignores requests while it is null.
   */
  private Sound sound;
  private static final SoundSlot[] pool = new SoundSlot[MAX_CONCURRENT_SOUNDS];

  static {
    for (int i = 0; i < MAX_CONCURRENT_SOUNDS; ++i) {
      pool[i] = new SoundSlot();
    }
  }

  private SoundEffect(String soundFileName, float volumeAmount) {
    this.fileName = soundFileName;
    this.volume = volumeAmount;
    this.sound = null;

  }
  public static void loadAll() {
    // Clears queued slots first so none still refer to a Sound that is about to be replaced.
    stopAll();

    for (SoundEffect effect: values()) {
      effect.sound = Gdx.audio.newSound(Gdx.files.internal("sfx/" + effect.fileName));
    }
  }

  public static void unloadAll() {
    stopAll();

    for (SoundEffect effect: values()) {
      if (effect.sound != null) {
        effect.sound.dispose();
        effect.sound = null;
      }
    }
  }

  public static void updateAll() {
    for (int i = 0; i < MAX_CONCURRENT_SOUNDS; ++i) {
      if (pool[i].isBusy()) {
        pool[i].play();
      }
    }
  }

  public static void stopAll() {
    for (SoundEffect effect: values()) {
      if (effect.sound != null) {
        effect.sound.stop();
      }
    }

    for (int i = 0; i < MAX_CONCURRENT_SOUNDS; ++i) {
      pool[i].reset();
    }
  }

  public final void enqueue(final float volumeMultiplier, final float delay) {
    if (this.sound == null) {
      return;
    }
    // Example: POP (0.8) at multiplier 0.5 with an options volume of 1.0 gives 0.4 before
    // MathUtil.clamp01.
    final float adjustedVolume = MathUtil.clamp01(volumeMultiplier * this.volume * GameOptions.getVolume(), 1.0f);

    // A request for the same sound due within 0.01 of a queued one merges into that slot, so the
    // sound plays once at the louder volume.
    for (int i = 0; i < MAX_CONCURRENT_SOUNDS; ++i) {
      if (pool[i].extend(this.sound, adjustedVolume, delay)) {
        return;
      }
    }

    for (int i = 0; i < MAX_CONCURRENT_SOUNDS; ++i) {
      if (pool[i].start(this.sound, adjustedVolume, delay)) {
        return;
      }
    }
  }

  public final void playDelayed(final float delay) {
    enqueue(1.0f, delay);
  }

  public final void playAtVolume(final float volumeMultiplier) {
    enqueue(volumeMultiplier, 0.0f);
  }

  public final void play() {
    enqueue(1.0f, 0.0f);
  }
}
