package com.almera;

import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.filter.LexiconManager;
import com.almera.graphics.Easing;
import com.almera.graphics.Sprite;
import com.almera.graphics.Sprites;
import com.almera.f.TouchInput;
import com.almera.screen.MenuType;
import com.almera.screen.Screen;
import com.almera.util.FrameTimer;

/**
 * Shows the logo and leaves for the main menu once the lexicon has loaded.
 */
public final class SplashScreen extends Screen
{
	private int frameCount = 0;
	private boolean skipRequested = false;
	
	public SplashScreen()
	{
		super(MenuType.LOGO);
		reload();
	}
	
	@Override
	public void load()
	{
		// Add splash logo at top of screen
		Sprites.SPLASH_BANNER.getGroup().addChild(900, 
		    		                                 Sprite.ORT_LOGO.getTexture())
		                                 .setX(0.5f * AlmeRaApp.boardViewport.width)
		                                 .setY(-0.15f * AlmeRaApp.boardViewport.width)
		                                 .scale(0.0f, 1.0f, Easing.OUT_QUAD)
		                                 .setAlpha(0.0f)
		                                 .fadeTo(1.0f, 1.0f);
	    
		// Language loading starts 1 s later, while the logo fades in.
		ActivityManager.schedule(ActivityType.LOAD_LANGUAGE,
		 				          1.0f);
	}
	
	@Override
	public void activate()
	{
		// Leave once the lexicon has loaded
		if (LexiconManager.isLoaded())
		{
			// Find current size of splash
			final float currentSize = Sprites.SPLASH_BANNER.getGroup().getSize() * 0.5f;
			
			// Move and fade out the logo
			Sprites.SPLASH_BANNER.getGroup().moveX(currentSize, 0.4f)
							         .fadeTo(0.0f, 
							        	0.4f);
	    	
	    	ActivityManager.schedule(ActivityType.VIEW_MAIN_MENU,
	    			                  GameUtils.fadeOut());
		}
	}
	
	/**
	 * Checks whether to leave. That needs the lexicon loaded, at least six calls after that, no
	 * input pause running (the fade-out that activate starts is one), and either a skip request
	 * or more than 3 s elapsed.
	 */
	@Override
	public void deactivate()
	{
		// A touch requests skipping the splash
		if (AlmeRaApp.screenViewport.isTouched())
		{
			skipRequested = true;
		}
		
		if (LexiconManager.isLoaded())
		{
			if (++frameCount > 5 && !TouchInput.isScheduled())
			{
				// Leave the splash
				if (skipRequested || FrameTimer.getElapsed() > 3.0f)
				{
					activate();
				}
			}
		}
	}
}
