package com.almera.render;

import static com.almera.util.ErrorReporter.reportFatal;
import static com.almera.util.MathUtil.isValidIndex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.BufferUtils;
import com.almera.GameApp;
import com.almera.board.BoardTheme;

import java.nio.IntBuffer;

/**
 * Each constant is one animation, and the letter before the dash picks its anchor in
 * Animation.loadFrames. Frame offsets come from declaration order, so reordering constants moves
 * every offset.
 */
public enum Sprite
{
    ORT_LOGO ("C-ortLogo", 1, 1, true),
    
    MENU_BACKGROUND ("u-menuBackground", 1, 1, true),
    BOARD_WING ("l-boardWing", 1, 1, true),
    
    BACKSPACE ("C-backspace", 1, 1, true), BLOCK ("c-block", 1, 1, true), BLOCK_END ("l-blockEnd", 1, 1, true),
    BOARD_BORDER ("c-border", 1, 1, true), BRACKET ("C-bracket", 2, 1, true), CONTEST_BUTTON_DONE ("B-contestButtonDone", 1, 1, true),
    CONTEST_BUTTON_HINT ("B-contestButtonHint", 1, 1, true), CONTEST_BUTTON_NEXT ("B-contestButtonNext", 1, 1, true),
    CONTEST_BUTTON_NO ("B-contestButtonNo", 1, 1, true), CONTEST_BUTTON_PASS ("B-contestButtonPass", 1, 1, true),
    CONTEST_BUTTON_PLAY ("B-contestButtonPlay", 1, 1, true), CONTEST_BUTTON_PREVIOUS ("B-contestButtonPrevious", 1, 1, true),
    CONTEST_BUTTON_RECALL ("B-contestButtonRecall", 1, 1, true), CONTEST_BUTTON_SWAP ("B-contestButtonSwap", 1, 1, true),
    CONTEST_BUTTON_YES ("B-contestButtonYes", 1, 1, true), ESCAPE_BUTTON ("C-escapeButton", 1, 1, true), FOOTER ("D-footer", 1, 1, true),
    FOOTER_DISPLAY ("D-footerDisplay", 1, 1, true), HEADER ("T-header", 1, 1, true), HEADER_DISPLAY ("T-headerDisplay", 1, 1, true),
    HOVERSCORE_BEAM ("B-beam", 1, 1, true), HOVERSCORE_BUBBLE ("c-hoverScore", 1, 1, true), HOVERSCORE_GLINT ("c-hoverScoreGlint", 1, 1, true),
    HOVERSCORE_SHOCKWAVE ("b-shockwave", 1, 1, true), HOVERSCORE_SPIKE ("l-spike", 1, 1, true), HOVERSCORE_STAR ("C-star", 1, 1, true),
    HOVERSCORE_STREAK ("l-streak", 1, 1, true), LOCK ("c-lock", 1, 1, true), MENU_BUTTON_ON ("C-menuButtonOn", 1, 1, true),
    MENU_BUTTON_OFF ("C-menuButtonOff", 1, 1, true), OF_TWO ("c-ofTwo", 2, 1, true), PLAYER_MARKER ("L-playerMarker", 4, 1, true), RACK ("D-rack", 1, 1, true),
    /**
     * Themed squares take BoardTheme.count frames, so the atlas must hold that many regions under
     * each such name.
     */
    ROUND_BUTTON ("c-roundButton", 1, 1, true), SLOT ("C-slot", 1, 1, true), SQUARE_BLANK ("C-squareBlank", BoardTheme.count, 1, true), SQUARE_BLANK_CORNER ("C-squareBlankCorner", 1, 1, true),
    SQUARE_BLANK_EDGE ("C-squareBlankEdge", 1, 1, true), SQUARE_BLANK_FILL ("C-squareBlankFill", 1, 1, true), SQUARE_CURSOR_BAD ("C-squareCursorBad", 1, 1, true),
    SQUARE_CURSOR_GOOD ("C-squareCursorGood", 1, 1, true), SQUARE_DOUBLE_LETTER ("C-squareDoubleLetter", BoardTheme.count, 1, true),
    SQUARE_DOUBLE_WORD ("C-squareDoubleWord", BoardTheme.count, 1, true), SQUARE_HINT ("c-squareHint", 1, 1, true),
    SQUARE_START ("C-squareStart", BoardTheme.count, 1, true), SQUARE_TRIPLE_LETTER ("C-squareTripleLetter", BoardTheme.count, 1, true),
    SQUARE_TRIPLE_WORD ("C-squareTripleWord", BoardTheme.count, 1, true), SQUARE_WALL ("C-squareWall", BoardTheme.count, 1, true), SPLASH ("c-splash", 1, 1, true),
    TILE_COUNT ("C-tileCount", 1, 1, true), TILE_GOLD ("C-tileGold", 1, 1, true), TILE_GOLD_HIDDEN ("C-tileGoldHidden", 1, 1, true),
    TILE_WHITE ("C-tileWhite", 1, 1, true), TILE_WHITE_HIDDEN ("C-tileWhiteHidden", 1, 1, true), TILE_WHITE_LIT ("C-tileWhiteLit", 1, 1, true),
    /**
     * The 37 and 10 frame counts must equal the region counts in the atlas, or loadFrames reports
     * a fatal error.
     */
    TILE_SHADOW ("C-tileShadow", 1, 1, true), TILE_LETTER_BLACK ("C-tileLetterBlack", 37, 1, true), TILE_LETTER_WHITE ("C-tileLetterWhite", 37, 1, true),
    TILE_SCORE_BLACK ("C-tileScoreBlack", 10, 1, true), WING_GRADIENT ("T-wingGradient", 1, 1, true);
    

    private final Animation animation;
    
    /**
     * Kept in ascending order, which both searches in loadAtlases rely on. Index 8 is the last
     * entry.
     */
    public static final int[] textureSizes = new int [] {240, 320, 360, 480, 540, 600, 720, 800, 1024};
    private static final SpriteFrame[] frames;
    
    private static String atlasPath;
    private static TextureAtlas mainAtlas = null, max1024Atlas = null, startAtlas = null;
    
    public static float atlasScale;
    
    
    /**
     * Enum constants are built before this block runs, so every animation exists here. Offsets
     * accumulate, so BRACKET's 2 frames push the next sprite's offset up by 2.
     */
    static
    {
        int totalFrames = 0;

        // Assign each animation its frame offset, and calculate the total frame count.

        for (Sprite sprite: values ())
        {
            sprite.animation.setFrameOffset (totalFrames);
            totalFrames += sprite.animation.frameCount;
        }

        frames = new SpriteFrame [totalFrames];

        // Add every frame of every sprite to the global frame array, which will
        // be populated later, by loadAtlases ().
        for (int i = 0;  i < totalFrames;  i++)
            frames[i] = new SpriteFrame (i);
    }
    
    
    Sprite (String imageName, int frameCount, int fps, boolean looping)
    {
        this.animation = new Animation (imageName, frameCount, 1, true);
    }
    
    
    // Returns a reference to this sprite's animation object.
    
    public final Animation getAnimation ()
    {
        return animation;
    }
    
    
    // Retrieves a reference to the sprite frame associated with the given index.
    
    public static SpriteFrame getFrame (int i)
    {
        // An index that isValidIndex rejects gives null rather than an exception.
        return (isValidIndex (i, frames.length) ? frames[i] : null);
    }
    
    
    // Loads the sprite atlases, choosing the texture size that best fits the game
    // area within the limit of the graphics adaptor.
    
    public static void loadAtlases ()
    {
        int maxTextureSize, i, j;

        maxTextureSize = queryMaxTextureSize ();

        // Find the largest listed texture size that the graphics adaptor supports.
        for (i = 8;  textureSizes[i] > maxTextureSize;  i--)
            if (i == 0) reportFatal ("Texture size " + maxTextureSize + " is not supported.");

        // Pick the smallest size that covers the game area's width, but no larger
        // than the size found above.
        for (j = 0;  j < i && textureSizes[j] < (int) GameApp.gameArea.width;  j++) {}

        // j never passes i, so the chosen size stays within the adaptor limit. For example, width
        // 500 picks 540, and width 1500 stops at 1024.
        atlasPath = "gfx/" + textureSizes[j] + "/pack.atlas";
        // Width over chosen size, for example 500 / 540 gives about 0.926. It rises above 1 only
        // when the width exceeds the largest size picked.
        atlasScale = textureSizes[j] == GameApp.gameArea.width ? 1 : GameApp.gameArea.width / textureSizes[j];
        
        startAtlas = new TextureAtlas (Gdx.files.internal ("gfx/start/pack.atlas"));
        max1024Atlas = new TextureAtlas (Gdx.files.internal ("gfx/max1024/pack.atlas"));
        mainAtlas = new TextureAtlas (Gdx.files.internal (atlasPath));
        
        for (Sprite sprite: values ())
        {
            // ORT_LOGO comes from the start atlas, and the two backgrounds come from the fixed
            // max1024 atlas whatever the size chosen. Every other sprite uses the sized atlas.
            if (sprite == ORT_LOGO)
                sprite.animation.loadFrames (startAtlas);
            else if (sprite == MENU_BACKGROUND  ||  sprite == BOARD_WING)
                sprite.animation.loadFrames (max1024Atlas);
            else
                sprite.animation.loadFrames (mainAtlas);
        }
    }
    
    
    //
    //  Queries OpenGL to determine the maximum supported texture size for this device.
    //
    
    public static int queryMaxTextureSize ()
    {
        IntBuffer buffer;
        int maxSize;

        // Get maximum texture size from GL driver.
        buffer = BufferUtils.newIntBuffer (16);
        // The buffer is sized 16 because LWJGL's glGetIntegerv checks for that capacity. Only
        // index 0 is read.
        Gdx.graphics.getGL20 ().glGetIntegerv (GL20.GL_MAX_TEXTURE_SIZE, buffer);

        // A zero result is treated as a failed context, not as a real limit.
        if ((maxSize = buffer.get (0)) == 0)
            reportFatal ("Your graphics adaptor has failed during mode switching.");
        
        // The game needs textures of at least 1024 pixels.

        if (maxSize < 1024)
            reportFatal ("Sorry, your graphics adaptor doesn't support the minimum " +
                         "texture size required by this game (1024 pixels).");
        
        return maxSize;
    }
    
    
    // Disposes of the startup screen sprites.
    
    public static void disposeStartAtlas ()
    {
        if (startAtlas != null)
        {
            // The logo frame is reset before its atlas is disposed, so it is cleared before its
            // texture goes.
            ORT_LOGO.getAnimation ().getFrame (0).reset ();
            startAtlas.dispose ();
            startAtlas = null;
        }
    }
    
    
    // Resets every sprite frame and disposes of all the atlases.
    
    public static void disposeAll ()
    {
        // Every dispose below is guarded by a null check, so disposeAll also works after
        // disposeStartAtlas has already run, or when nothing was loaded.
        disposeStartAtlas ();
        
        // Frames are reset before the atlases that back them are disposed.
        for (int i = 0;  i < frames.length;  i++)
            frames[i].reset ();
        
        if (max1024Atlas != null)
        {
            max1024Atlas.dispose ();
            max1024Atlas = null;
        }
        
        if (mainAtlas != null)
        {
            mainAtlas.dispose ();
            mainAtlas = null;
        }
    }
    
    
    // Returns true if sprites have been successfully loaded.
    
    public static boolean isLoaded ()
    {
        // Checks mainAtlas alone because it is the last of the three atlases assigned in
        // loadAtlases.
        return mainAtlas != null;
    }
}
