/*
 * Holds one delayed play of a Sound. start fills an empty slot with a sound, volume and due time,
 * and extend merges a matching request. SoundEffect.updateAll plays and clears each slot once
 * isBusy reports it due.
 */
package com.almera.audio;

import com.badlogic.gdx.audio.Sound;
import com.almera.util.FrameTimer;

public final class SoundSlot {
  private Sound sound;
  private float endTime;
  private float volume;

  public SoundSlot() {
    reset();
  }

  public final void reset() {
    this.sound = null;
    this.volume = 0;
    this.endTime = 0;
  }

  public final void play() {
    // Call only when isBusy is true, since sound must be non-null; the slot is then emptied for
    // reuse.
    this.sound.play(this.volume);
    reset();
  }

  public final boolean isBusy() {
    if (this.sound == null) {
      return false;
    }

    // True only once the frame start has reached endTime; a slot still waiting returns false.
    if (this.endTime > FrameTimer.getFrameStart()) {
      return false;
    }

    return true;
  }

  public final boolean start(Sound startingSound, float startingVolume, float duration) {
    if (this.sound != null) {
      return false;
    }

    this.sound = startingSound;
    this.endTime = FrameTimer.getFrameStart() + duration;
    this.volume = startingVolume;

    return true;
  }

  public final boolean extend(Sound playingSound, float playingVolume, float newDuration) {
    float newEndTime = FrameTimer.getFrameStart() + newDuration;
    // An empty slot never matches, because its sound is null.
    if (this.sound != playingSound || (Math.abs(this.endTime - newEndTime) >= 0.01f)) {
      return false;
    }

    this.volume = Math.max(this.volume, playingVolume);
    return true;
  }
}
