/*
 * Shows and hides the shaded veil: a full-width block sprite drawn over the screen on layer 700.
 * showVeil creates and fades in the veil only when none is active, but always makes its parts
 * visible and hides all alternate tile sprites. hideVeil fades the veil out and schedules its
 * removal. Both return the input-block time they set, or 0 when there was nothing to do.
 */
package com.almera.contest.header;

import com.almera.AlmeRaApp;
import com.almera.activity.ActivityType;
import com.almera.activity.ScheduledEvent;
import com.almera.graphics.Actor;
import com.almera.graphics.Color;
import com.almera.graphics.Images;
import com.almera.graphics.Rect;
import com.almera.graphics.Sprites;
import com.almera.input.Input;
import com.almera.util.MathUtil;

public final class VeilManager
{
  public static final Rect veilBounds = new Rect();
  
  public static float showVeil(boolean confirming)
  {
    float fadeDuration = 0f;
    Actor actor = null;
    
    if (!isVeilActive())
    {
      ContestHeader.updateHeaderTimer(0f);
      
      // The confirming veil is 150 scaled units taller than the normal one: its height loses 253
      // units instead of 403.
      if (confirming)
      {
        veilBounds.set(
          AlmeRaApp.screenViewport.left,
          AlmeRaApp.screenViewport.bottom - MathUtil.scale(91f), 
          AlmeRaApp.screenViewport.width, 
          AlmeRaApp.screenViewport.height - MathUtil.scale(253f)
        );
      }
      else
      {
        veilBounds.set(
          AlmeRaApp.screenViewport.left,
          AlmeRaApp.screenViewport.bottom - MathUtil.scale(91f),
          AlmeRaApp.screenViewport.width, 
          AlmeRaApp.screenViewport.height - MathUtil.scale(403f)
        );
      }
      
      actor = Sprites.VEIL.get()
        .show(700, Images.BLOCK.get())
        .setBounds(veilBounds)
        .setTint(Color.SHADE, 0f)
        .fadeTo(Color.SHADE.alpha, 0.4f);
      
      // Allocates the veil's parts; the loop below makes the first 38 visible on every call.
      actor.allocateParts(38, 50);
      
      fadeDuration = Input.block(0.4f);
    }
    
    for (int square = 0; square < 38; ++square)
    {
      Sprites.VEIL.get()
        .getPart(square)
        .getShape()
        .setVisible(true);
    }
    
    Sprites.ALT_TILE.hideAll();
    
    return fadeDuration;
  }
  
  public static float hideVeil()
  {
    float fadeDuration = 0f;
    
    if (isVeilActive())
    {
      Actor actor = Sprites.VEIL.get()
        .setColor(Color.SHADE)
        .fadeTo(0f, 0.4f);
      // The veil is removed once its 0.4 s fade-out ends, so isVeilActive stays true until then.
      ScheduledEvent.schedule(
        ActivityType.KILL, 
        0.4f, 
        actor
      );
      fadeDuration = Input.block(0.4f);
    }
    
    return fadeDuration;
  }
  
  public static boolean isVeilIdle()
  {
    if (Sprites.VEIL.get().isActive() 
      && Sprites.VEIL.get().isIdle())
    {
      return true;
    }
    
    return false;
  }
  
  public static boolean isVeilActive()
  {
    return Sprites.VEIL.get().isActive();
  }
}
