package com.almera;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.almera.audio.SoundEffect;
import com.almera.contest.ContestMode;
import com.almera.input.GestureTracker;
import com.almera.rack.GameLogic;
import com.almera.render.Bounds;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.render.Text;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.scheduler.ScheduledEvent;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.stats.AccountManager;
import com.almera.text.Translations;
import com.almera.util.ErrorReporter;
import com.almera.util.FrameTimer;
import com.almera.util.MathUtil;

/**
 * Main class for the game window.
 */
public final class GameApp extends ApplicationAdapter
{    
    private OrthographicCamera camera = null;

    private boolean started = false;
    /**
     * Starts true so render draws nothing until the first resize has set up the window.
     */
    private boolean resizePending = true;

    /**
     * URL to open when the application exits.
     */
    private static String exitUrl = null;

    /**
     * Bound to the window used for drawing on.
     */
    public static final Bounds windowArea = new Bounds();

    /**
     * Current bound to the game area being used for top level rendering.
     */
    public static final Bounds gameArea = new Bounds();

    /**
     * Scale to fit a width of 1024 into the game area.
     */
    public static float gameScale = 1.0f;

    /**
     * Inverse of gameScale, in case a division would otherwise be needed.
     */
    public static float inverseScale = 1.0f;

    /**
     * Pixels per millimetre of the display in X.
     */
    public static float pixelsPerMm = 1;

    /**
     * Platform specific handling of the app.
     */
    private static GameLogic platformListener;

    /**
     * Single sprite batch used for all screen operations.
     */
    public static SpriteBatch batch = null;

    /**
     * Instantiate the application with the platform specific listener.
     */
    public GameApp(GameLogic listener)
    {
        // Held statically because create and render use it after construction.
        platformListener = listener;
    }

    /**
     * Called when the application is started.
     */
    @Override
    public void create()
    {
        // Set up translations.
        GameLogger.log("Checking language settings");
        Translations.loadUserTranslations();
        Translations.initialize();

        GameLogger.log("Checking for graphics compatibility");
        GameLogger.log("Graphics Adaptor = " + Gdx.graphics.getGLVersion().getDebugVersionString());
        GameLogger.log("OpenGL = v" + Gdx.graphics.getGLVersion().getMajorVersion() + "." + Gdx.graphics.getGLVersion().getMinorVersion());
        // A null GL20 means OpenGL ES 2 is unavailable, which is reported as fatal.
        boolean supported = (Gdx.graphics.getGL20() != null);
        GameLogger.log(supported ? "Open GL ES 2 supported" : "Open GL ES 2 *not* supported");
        if (!supported) {
            ErrorReporter.reportFatal("Your graphics adapter does not currently support Open GL ES 2. Try updating your drivers.");
        }

        Sprite.queryMaxTextureSize();
        
        // Set up the main components.
        GameLogger.log("Initializing components");
        camera = new OrthographicCamera();
        // The batch is created once here and kept across resizes; only dispose releases it.
        batch = new SpriteBatch(700);
        
        // Clear out scheduled activities and seed pseudorandom number generator.
        CurrentActivity.clear();
        MathUtil.reseed();

        // Load saved files.
        GameLogger.log("Loading accounts, options and snapshots");
        AccountManager.loadAll();
        GameOptions.load();
        ContestMode.restoreTurn();
        // Counted after loading so the saved count is not overwritten.
        GameOptions.incrementLaunches();

        // Set window mode before the screen layout scales to that size.
        platformListener.setWindowMode(GameOptions.usesDefaultGraphics());
        
        // Show the logo after a short delay.
        CurrentActivity.scheduleDelayed(Activity.VIEW_LOGO, 0.5f);
    }

    /**
     * Called when the window has been resized.
     * Also called when application is first shown, which is when textures can be first loaded.
     */
    @Override
    public void resize(int width, int height)
    {
        // Clear the flag that the window mode is being changed.
        resizePending = false;

        // Accept the new size of the window and update the screen mapping.
        boolean changed = ((width != (int)windowArea.width) || (height != (int)windowArea.height));
        // Must follow the comparison above, which reads the previous window size.
        windowArea.set(0, 0, width, height);

        // The game area is at most 3/4th of the window height wide.
        int area = (int)(windowArea.height * 3.0f/4.0f);
        // A window narrower than 3/4 of its height uses its full width; 800 by 1200 gives 800.
        if(windowArea.width <= area) {
            area = (int)windowArea.width;
        }
        else {
            // Pick the largest texture size between 9/16th and 3/4th of the height.
            int minArea = (int)(windowArea.height * 9.0f/16.0f);
            // Tries texture sizes from index 8 down to 0 and takes the first between 9/16 and 3/4
            // of the height; for a height of 1200 that is 675 to 900, with 872 as the fallback.
            for(int i=8; i>=0; i--) {
                if(MathUtil.isInRange(Sprite.textureSizes[i], minArea, area)) {
                    area = Sprite.textureSizes[i];
                    break;
                }
                else if(i == 0) {
                    // Fall back to 8/11th of the height if no texture size fits.
                    area = (int)(windowArea.height * 8.0f/11.0f);
                } 
            }
        }

        // Scale the logical size to that used by the screen.
        gameArea.set(windowArea.centreX, windowArea.centreY, area, windowArea.height);
        // A game area 768 wide gives a scale of 0.75 and an inverse of about 1.333.
        gameScale = gameArea.width/1024.0f;
        inverseScale = 1.0f/gameScale;

        // Discover the physical pixel resolution of the display in mm.
        pixelsPerMm = Gdx.graphics.getPpcX() * 0.1f;

        // Set up camera with origin in bottom left.
        camera.setToOrtho(false, width, height);
        // setToOrtho centres the camera on the viewport; moving it to 0,0 puts world (0,0) at the
        // window centre.
        camera.position.set(0, 0, 0);
        // Recomputes camera.combined, which the batch projection reads next.
        camera.update();

        // Update SpriteBatch with camera projection.
        batch.setProjectionMatrix(camera.combined);

        // Reload resources when the size changed or they are not loaded.
        if(changed || !Sprite.isLoaded()) {
            // Release all textures (if any) to allow their sizes to be adjusted for the new window size.
            this.releaseResources();

            // Load sounds, graphics and fonts.
            SoundEffect.loadAll();
            Sprite.loadAtlases();
            Text.load();

            if(GameState.isState(ScreenId.CONTEST)) {
                // Runs after the resources are reloaded and before the state is restarted.
                ContestMode.reloadContest();
            }

            // Restart the current state to recreate its sprites.
            GameState.restartCurrent();
        }
        
        Gdx.graphics.setContinuousRendering(true);
    }

    /**
     * Draw this frame of the game.
     */
    @Override
    public void render()
    {
        // If there is a resize operation pending then let it be triggered before drawing.
        if(resizePending) {
            // Nothing is drawn between a window mode request and its resize callback.
            return;
        }

        // Switch window mode when the current one does not match the option.
        boolean fullScreen = (windowArea.width == Gdx.graphics.getDisplayMode().width) && (windowArea.height == Gdx.graphics.getDisplayMode().height);
        if(GameOptions.usesDefaultGraphics() != fullScreen) {
            // Set before the mode switch so frames are skipped until resize clears it.
            resizePending = true;
            platformListener.setWindowMode(GameOptions.usesDefaultGraphics());
            return;
        }

        // Skip the frame until enough time has passed.
        if(FrameTimer.getElapsed() <= FrameTimer.getCurrentTime()) {
            return;
        }
                
        FrameTimer.updatePreviousTime();
        
        GestureTracker.update();

        GameState.handleBack();

        ScheduledEvent.runDue();

        SpriteType.updateAll(FrameTimer.getCurrentTimeAsFloat());
        
        SoundEffect.updateAll();

        FrameTimer.endFrame();
                
        // Do the actual drawing of the frame.
        SpriteType.drawAll();
    }

    /**
     * Called when the application is taken off screen as other apps take over.
     * Flush any data which has been updated and must be saved for continuing play.
     */
    @Override
    public void pause()
    {
        ContestMode.writeSaves();
        
        GameOptions.save();
        AccountManager.saveAll();
    }

    /**
     * Called when the application is restored after another has gone on-screen.
     */
    @Override
    public void resume() {
    }

    /**
     * Call when the application exits.
     */
    @Override
    public void dispose() 
    {
        // Dispose of all resources when terminating.
        releaseResources();
        // The batch is disposed here because releaseResources, also used on resize, keeps it.
        batch.dispose();        
    }

    /**
     * Release sounds, textures and fonts.
     */
    private static void releaseResources()
    {
        SoundEffect.unloadAll();
        Sprite.disposeAll();
        Text.dispose();
        System.gc();
    }
    
    /**
     * Schedule the exit from the app, optionally opening a URL on the way out.
     */
    public static void requestExit(String urlToVisit)
    {
        // The first requested URL is kept; later requests do not replace it.
        if(exitUrl == null) {
            exitUrl = urlToVisit;
        }
        CurrentActivity.scheduleDelayed(Activity.EXIT, GameLogic.fadeOut());
    }

    /**
     * Log shutdown message and stats before terminating the application.
     */
    public static void shutdown()
    {
        // Inform the logfile that the game is exiting.
        GameLogger.log("AlmeRa is exiting");
        GameLogger.log("Average FPS: " + (FrameTimer.getFrameCount()/FrameTimer.getFrameStart()));
        GameLogger.log("Event Queue: " + (ScheduledEvent.count()-1));

        // Open the exit URL if there is one.
        if(exitUrl != null) {
            Gdx.net.openURI(exitUrl);
            // Cleared so the URL is opened only once.
            exitUrl = null;
        }
        
        Gdx.app.exit();
    }
}
