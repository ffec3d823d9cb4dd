/*
 * Runs the libGDX lifecycle for the game and holds the viewports and scales that other code reads.
 * create sets up language, checks for OpenGL ES 2, loads saved state and schedules the logo view.
 * resize recomputes the screen and board viewports and reloads sounds, sprites and text when the
 * size changes or sprites are not loaded. render does nothing until resize clears skipRender, and
 * it sets skipRender again whenever the graphics option and the display size disagree. pause saves
 * the contest snapshot, options and accounts; requestExit and exit close the app and open one
 * pending URL.
 */
package com.almera;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.almera.account.Accounts;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.activity.ScheduledEvent;
import com.almera.contest.ContestMode;
import com.almera.graphics.Bounds;
import com.almera.graphics.Sprite;
import com.almera.graphics.Sprites;
import com.almera.graphics.TextRenderer;
import com.almera.f.TouchInput;
import com.almera.screen.MenuType;
import com.almera.screen.Screen;
import com.almera.sound.Sound;
import com.almera.text.Translations;
import com.almera.util.ErrorReporter;
import com.almera.util.FrameTimer;
import com.almera.util.MathUtil;

public final class AlmeRaApp extends ApplicationAdapter
{
	// Platform helper
	private static GameUtils game;
	
	// Full screen and board viewports
	public static final Bounds screenViewport = new Bounds(),
							   boardViewport = new Bounds();
	/**
	 * boardScale maps the 1024-unit board design width to the board viewport width, and
	 * inverseBoardScale is its reciprocal. pixelScale is 0.1 of the horizontal pixels per
	 * centimetre, so it is pixels per millimetre.
	 */
	public static float boardScale = 1f,
						inverseBoardScale = 1f,
						pixelScale = 1f;
	
	public static SpriteBatch batch = null;
	private OrthographicCamera camera = null;
	
	// URL opened on exit
	private static String exitUrl = null;
	/**
	 * skipRender starts true, so render draws nothing before the first resize.
	 */
	private boolean ready = false, skipRender = true;
	
	public AlmeRaApp(GameUtils game)
	{
		this.game = game;
	}

	@Override
	public void create()
	{
		Log.log("Checking language settings");
		Translations.detectLanguage();
		Translations.loadLanguage();
		
		Log.log("Checking for graphics compatibility");
		Log.log("Graphics Adaptor = " + Gdx.graphics.getGLVersion().getDebugVersionString());
		Log.log("OpenGL = v" + Gdx.graphics.getGLVersion().getMajorVersion() + "." + Gdx.graphics.getGLVersion().getMinorVersion());
		// OpenGL ES 2 counts as supported when libGDX provides a GL20 instance.
		ready = Gdx.graphics.getGL20() != null;
		Log.log(ready ? "Open GL ES 2 supported" : "Open GL ES 2 *not* supported");
		
		// Must have this to continue further
		if (!ready)
		{
			ErrorReporter.reportFatalError("Your graphics adapter does not currently support Open GL ES 2. Try updating your drivers.");
		}
		
		Sprite.init();
		
		Log.log("Initializing components");
		
		// Initialize core objects
		camera = new OrthographicCamera();
		// The batch holds up to 700 sprites before it has to flush.
		batch = new SpriteBatch(700);
		ActivityManager.init();
		TouchInput.init();
		MathUtil.init();
		
		Log.log("Loading accounts, options and snapshots");
		
		// Load options and initial snapshot state
		Accounts.load();
		Options.load();
		ContestMode.loadSnapshot();
		Options.incrementLaunches();
		game.applyGraphicsMode(Options.isDefaultGraphics());
		
		// All walks start with the splash sequence
		ActivityManager.schedule(ActivityType.VIEW_LOGO, 0.5F);
	}
	
	@Override
	public void resize(final int width, final int height)
	{
		// Allow rendering again
		skipRender = false;
		
		// Did the screen size change?
		final boolean rotated = !(width == (int) screenViewport.width &&
								  height == (int) screenViewport.height);
		
		// Update various regions
		screenViewport.set(0.0f, 0.0f, width, height);
		
		// Three quarters of the height is the widest board allowed; a narrower screen uses its
		// full width. Example at height 1024: the cap is 768 and the lower bound is 576. The loop
		// takes the first entry, scanning from the last index, that MathUtil.isInRange accepts
		// between those two values. If index 0 also fails, the width becomes 8/11 of the height,
		// which is 744. With an empty width table, the cap of 768 stays.
		int nw = (int) (screenViewport.height * 3.0f / 4.0f);
		if (!(screenViewport.width <= nw))
		{
			// Pick the widest board size between 9/16 and 3/4 of the height
			final int boardWidth = (int) (screenViewport.height * 9.0f / 16.0f);
			for (int x = Sprite.boardWidths.length - 1; x >= 0; x--)
			{
				if (MathUtil.isInRange(Sprite.boardWidths[x], boardWidth, nw))
				{
					nw = Sprite.boardWidths[x];
					break;
				}
				
				if (x == 0)
				{
					nw = (int) (screenViewport.height * 8.0f / 11.0f);
				}
			}
		}
		else
		{
			nw = (int) screenViewport.width;
		}
		
		// Board viewport and scale
		boardViewport.set(screenViewport.x, screenViewport.y, nw, screenViewport.height);
		// Example: a board 768 pixels wide gives boardScale 0.75 and inverseBoardScale about
		// 1.333.
		boardScale = boardViewport.width / 1024.0f;
		inverseBoardScale = 1f / boardScale;
		pixelScale = 0.1f * Gdx.graphics.getPpcX();

		// Set up the camera
		camera.setToOrtho(false, width, height);
		// setToOrtho centres the camera on the screen, so moving it to the origin puts world (0,0)
		// at the screen centre.
		camera.position.set(0.0f, 0.0f, 0.0f);
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		
		// Old resources are disposed before the reload. The contest layout is reset only while
		// that screen is showing, and then every screen lays itself out again.
		if (rotated || !Sprite.isLoaded())
		{
			// Recreate the graphics set
			disposeResources();
			Sound.load();
			Sprite.load();
			TextRenderer.load();
			if (Screen.isShowing(MenuType.CONTEST))
			{
				ContestMode.resetLayout();
			}
			Screen.relayoutAll();
		}
		
		// Start ticking
		Gdx.graphics.setContinuousRendering(true);
	}

	@Override
	public void render()
	{
		if (skipRender)
		{
			// Wait for the next resize
			return;
		}
		
		// Screen size change from default?
		final boolean viewChanged = Options.isDefaultGraphics() !=
									  (screenViewport.width == Gdx.graphics.getDisplayMode().width &&
									   screenViewport.height == Gdx.graphics.getDisplayMode().height);
		
		// The option expects full display size when it is on and a different size when it is off.
		// On a mismatch, the mode is reapplied and drawing stops until the next resize.
		if (viewChanged)
		{
			// Apply the graphics mode
			game.applyGraphicsMode(Options.isDefaultGraphics());
			
			// And wait
			skipRender = true;
			return;
		}
		
		// Time for the next frame?
		if (FrameTimer.getTime() > FrameTimer.getNextFrameTime())
		{
			// Update and call timer based animation and actions
			FrameTimer.beginFrame();
			// Input is read before screens and scheduled events update, and drawing comes after
			// them, so each frame shows that frame's input.
			TouchInput.update();
			Screen.updateAll();
			ScheduledEvent.update();
			
			// Draw over input
			Sprites.render(FrameTimer.getDelta());
			Sound.update();
			FrameTimer.endFrame();
			
			// Clean up sprites
			Sprites.cleanup();
		}
	}

	@Override
	public void pause()
	{
		// Pause is where state is saved; nothing else in the lifecycle saves it.
		ContestMode.saveSnapshot();
		Options.save();
		Accounts.save();
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void dispose()
	{
		disposeResources();
		batch.dispose();
		System.exit(0);
	}
	
	private static void disposeResources()
	{
		Sound.dispose();
		Sprite.dispose();
		TextRenderer.dispose();
		System.gc();
	}
	
	/**
	 * Only the first URL is kept, but every call schedules another EXIT after the fade-out time.
	 */
	public static void requestExit(final String url)
	{
		// Keep the first URL
		if (exitUrl == null)
		{
			exitUrl = url;
		}

		ActivityManager.schedule(ActivityType.EXIT,
						   GameUtils.fadeOut());
	}
	
	public static void exit()
	{
		Log.log("AlmeRa is exiting");
		// Average FPS is frames drawn divided by elapsed time.
		Log.log("Average FPS: " + FrameTimer.getFrameCount() / FrameTimer.getElapsed());
		Log.log("Event Queue: " + (ScheduledEvent.getQueueSize() - 1));
		
		// The URL is opened before the app exits and is then cleared, so it opens at most once.
		if (exitUrl != null)
		{
			Gdx.net.openURI(exitUrl);
			exitUrl = null;
		}
		Gdx.app.exit();
	}
}
