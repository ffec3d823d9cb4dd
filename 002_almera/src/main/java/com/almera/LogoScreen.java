package com.almera;

import com.almera.language.LanguageFilter;
import com.almera.input.GestureTracker;
import com.almera.rack.GameLogic;
import com.almera.render.Easing;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.util.FrameTimer;

/**
 * Screen where the logo for the game is displayed.
 */
public final class LogoScreen extends GameState
{    
    private int frameCount = 0;
    private boolean touchSeen = false;

    public LogoScreen()
    {
        super(ScreenId.LOGO);
        // Resets the screen state at construction.
        restart();
    }

    /**
     * The banner slides up and fades in over 1 s, so language loading starts as it finishes.
     */
    @Override
    public void onEnter()
    {
        // Create splash banner below its place then slide and fade it into view.
        SpriteType.SPLASH_BANNER
                .first()
                .spawn(900, Sprite.ORT_LOGO.getAnimation())
                .setRatioScale(0.5f * GameApp.gameArea.width)
                .setY(-0.15f * GameApp.gameArea.width)
                .moveYTo(0, 1, Easing.OUT_QUAD)
                .setAlpha(0f)
                .tweenAlpha(1f, 1.0f);
        
        // Load the language after the logo has faded in.
        CurrentActivity.scheduleDelayed(Activity.LOAD_LANGUAGE, 1.0f);
    }

    @Override
    public void onLeave()
    {
        // Nothing happens until the language has loaded.
        if(LanguageFilter.isLoaded()) {
            // Shrink and fade out the logo.
            float scale = SpriteType.SPLASH_BANNER.first().getScale() * 0.5f;
            SpriteType.SPLASH_BANNER.first().tweenScaleUniform(scale, 0.4f)
                    .tweenAlpha(0.0f, 0.4f);
            
            // Move on to the main menu after the fade.
            CurrentActivity.scheduleDelayed(Activity.VIEW_MAIN_MENU, GameLogic.fadeOut());
        }
    }

    @Override
    public void onUpdate()
    {
        // Moving forward to the next screen requires a touch or timeout.
        if(GameApp.windowArea.isPressed()) {
            // The touch is latched so a tap during loading still counts once loading ends.
            touchSeen = true;
        }

        // Moving on waits for the language, then at least 6 frames.
        if(LanguageFilter.isLoaded()) {
            // Skip a few frames first.
            if(++frameCount > 5) {
                if(!GestureTracker.isHideTimerDue()) {
                    // A tap moves on immediately, otherwise wait for the timeout.
                    if(touchSeen || (FrameTimer.getFrameStart() > 3)) {
                        onLeave();
                    }
                }
            }
        }
    }
}
