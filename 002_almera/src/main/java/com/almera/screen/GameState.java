/*
 * Base for screens: constructing one records its ScreenId and start time and makes it the single
 * static current screen. isState, handleBack and restartCurrent all act on that current screen.
 * handleBack either leaves the screen on a back request or updates it, then draws definition
 * popups. restart clears sounds and sprites, then rebuilds the screen through onEnter.
 */
package com.almera.screen;

import com.almera.MoveTree;
import com.almera.audio.SoundEffect;
import com.almera.infoscreen.WordDefinition;
import com.almera.contest.message.VeilEffects;
import com.almera.input.GestureTracker;
import com.almera.rack.GameLogic;
import com.almera.render.Colors;
import com.almera.render.SpriteType;
import com.almera.util.FrameTimer;
import com.almera.util.MathUtil;

public abstract class GameState {
  private final ScreenId state;
  private float startTime;

  private static GameState current;

  public static void setCurrent(GameState newState) {
    GameState.current = newState;
  }

  public GameState(final ScreenId state) {
    this.state = state;
    this.startTime = FrameTimer.getFrameStart();
    GameState.current = this;
  }

  public static boolean isState(ScreenId state) {
    return state == (current == null ? ScreenId.NONE : current.state);
  }

  public static void handleBack() {
    if (current != null) {
      final GameState state = current;

      // Back is honoured only when more than 1 has passed on the frame timer since the screen
      // started or last handled back, and no fader tint tween or veil fade is running.
      if ((GestureTracker.isBackKeyDown() || MoveTree.hideEscapeButtons())
          && MathUtil.difference(state.startTime, FrameTimer.getFrameStart()) > 1
          && !(SpriteType.FADER.first().isAttached() && SpriteType.FADER.first().isTweeningTint())
          && !VeilEffects.isVeilFading()) {
        SoundEffect.CLICK.play();
        // Resetting startTime stops one back request from leaving twice in a row.
        state.startTime = FrameTimer.getFrameStart();
        state.onLeave();
      } else if (!GestureTracker.isHideTimerDue()) {
        state.onUpdate();
      }
    }

    // Draw any definition popups that are visible
    WordDefinition.drawDefinition();
  }

  public static void restartCurrent() {
    if (current != null) {
      current.restart();
    }
  }
  public final void restart() {
    SoundEffect.stopAll();
    // Resets come before onEnter so the sprites it spawns are not cleared; fadeIn runs last.
    SpriteType.resetAll();

    System.gc();
    GestureTracker.cancelHide();

    SpriteType.clearColor.set(Colors.BLACK);

    onEnter();
    MoveTree.showEscapeButtons();
    GameLogic.fadeIn();
  }

  public abstract void onLeave();
  public abstract void onUpdate();
  public abstract void onEnter();
}
