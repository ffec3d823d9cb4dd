package com.almera.contest.message;

import com.almera.GameApp;
import com.almera.input.GestureTracker;
import com.almera.render.Actor;
import com.almera.render.Bounds;
import com.almera.render.Colors;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.scheduler.ScheduledEvent;
import com.almera.util.MathUtil;

//-----------------------------------------------------------------------------//
//Veil effects - display and manage the contest screen veil.                   //
//-----------------------------------------------------------------------------//
public final class VeilEffects {
  //Bounds of the contest veil.                                                //
  public final static Bounds veilBounds = new Bounds();

  //Displays the contest screen veil.                                          //
  //Returns the amount of time to allow before automatically hiding the gesture//
  //tracker.                                                                   //
  public static float showVeil(boolean leadersBarShown) {
    float autoHideDelay = 0.0f;
    // An active veil is not rebuilt, and the call then returns 0.
    if (!isVeilActive()) {
      ContestMessenger.resetHeader(0.0f);
      // Both layouts start 91 units below the window top. The leaders bar takes 253 units of
      // height away, and its absence 403.
      if (leadersBarShown) {
        veilBounds.setTopLeft(GameApp.windowArea.left,
                              GameApp.windowArea.top - MathUtil.scaleX(91.0f),
                              GameApp.windowArea.width,
                              GameApp.windowArea.height
                                      - MathUtil.scaleX(253.0f));
      } else {
        veilBounds.setTopLeft(GameApp.windowArea.left,
                              GameApp.windowArea.top - MathUtil.scaleX(91.0f),
                              GameApp.windowArea.width,
                              GameApp.windowArea.height
                                      - MathUtil.scaleX(403.0f));
      }

      SpriteType.VEIL.first().spawn(700, Sprite.BLOCK.getAnimation())
                     .setBounds(veilBounds)
                     .setTintAndAlpha(Colors.NIGHT_BLUE, 0.0f)
                     .tweenAlpha(Colors.NIGHT_BLUE.a, 0.4f)
                     .createSockets(38, 50);
      autoHideDelay = GestureTracker.scheduleHide(0.4f);
    }

    // The 38 sockets are reset on every call, even when the veil was already showing.
    for (int socket = 0; socket < 38; socket++) {
      SpriteType.VEIL.first().getSocket(socket).reset().setFollowColor(true);
    }

    SpriteType.ALT_TILE.resetKind();
    return autoHideDelay;
  }

  //Fades out the veil.                                                        //
  //Returns the amount of time to allow before automatically hiding the gesture//
  //tracker.                                                                   //
  public static float fadeVeilOut() {
    float safeDuration = 0.0f;
    // At the end board the bounds go back to the layout without the leaders bar.
    if (CurrentActivity.isCurrent(Activity.VIEW_END_BOARD)) {
      veilBounds.setTopLeft(GameApp.windowArea.left,
              GameApp.windowArea.top - MathUtil.scaleX(91.0f),
              GameApp.windowArea.width,
              GameApp.windowArea.height
                      - MathUtil.scaleX(403.0f));
    }

    if (VeilEffects.isVeilActive()) {
      Actor fade = SpriteType.VEIL.first()
                                  .setTint(Colors.NIGHT_BLUE)
                                  .tweenAlpha(0.0f, 0.4f);
      // The kill delay equals the 0.4 second fade, so the veil is removed once invisible.
      ScheduledEvent.schedule(Activity.KILL, 0.4f, fade);
      safeDuration = GestureTracker.scheduleHide(0.4f);
    }

    return safeDuration;
  }

  //Indicates if the veil is attached and its tint is still being tweened.     //
  public static boolean isVeilFading() {
    if (SpriteType.VEIL.first().isAttached()
            && SpriteType.VEIL.first().isTweeningTint()) {
      return true;
    } else {
      return false;
    }
  }

  //Indicates if the veil is attached to the sprite sequence.                  //
  public static boolean isVeilActive() {
    return SpriteType.VEIL.first().isAttached();
  }
}
