/*
 * Lists every sprite image the game draws, each owning an Animation that maps to a slice of one
 * shared static Frame array. The static initializer lays out those slices in declaration order
 * when the enum loads. loadAtlases then chooses atlas files from the GPU's maximum texture size
 * and the board width, opens three atlases, and binds each sprite's frames to regions in the
 * start, max-size or size-specific atlas. The same Frame objects are kept and receive their
 * regions on each load. disposeStartAtlas can free the start atlas early, while disposeAtlases
 * releases all frames and atlases.
 */
package com.almera.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.BufferUtils;
import com.almera.AlmeRaApp;
import com.almera.board.Theme;
import com.almera.util.ErrorReporter;
import com.almera.util.MathUtil;

import java.nio.IntBuffer;

public enum Sprite {

	// start atlas
	ORT_LOGO						("C-ortLogo", 1, 1, true),
	
	// max-size atlas
	MENU_BACKGROUND					("u-menuBackground", 1, 1, true),
	BOARD_WING						("l-boardWing", 1, 1, true),

	// size-specific atlas
	BACKSPACE						("C-backspace", 1, 1, true),
	/**
	 * The first letter of each region name sets the frame's anchor in Animation.loadFrames, and a
	 * lower-case letter passes false for the flip flag. A letter outside the handled set is
	 * reported as a fatal error.
	 */
	BLOCK							("c-block", 1, 1, true),
	BLOCK_END						("l-blockEnd", 1, 1, true),
	BOARD_BORDER					("c-border", 1, 1, true),
	/**
	 * The frame count must equal the number of atlas regions with this name, or loadFrames reports
	 * a fatal error; here two regions are expected.
	 */
	BRACKET							("C-bracket", 2, 1, true),
	CONTEST_BUTTON_DONE				("B-contestButtonDone", 1, 1, true),
	CONTEST_BUTTON_HINT				("B-contestButtonHint", 1, 1, true),
	CONTEST_BUTTON_NEXT				("B-contestButtonNext", 1, 1, true),
	CONTEST_BUTTON_NO				("B-contestButtonNo", 1, 1, true),
	CONTEST_BUTTON_PASS				("B-contestButtonPass", 1, 1, true),
	CONTEST_BUTTON_PLAY				("B-contestButtonPlay", 1, 1, true),
	CONTEST_BUTTON_PREVIOUS			("B-contestButtonPrevious", 1, 1, true),
	CONTEST_BUTTON_RECALL			("B-contestButtonRecall", 1, 1, true),
	CONTEST_BUTTON_SWAP				("B-contestButtonSwap", 1, 1, true),
	CONTEST_BUTTON_YES				("B-contestButtonYes", 1, 1, true),
	ESCAPE_BUTTON					("C-escapeButton", 1, 1, true),
	FOOTER							("D-footer", 1, 1, true),
	FOOTER_DISPLAY					("D-footerDisplay", 1, 1, true),
	HEADER							("T-header", 1, 1, true),
	HEADER_DISPLAY					("T-headerDisplay", 1, 1, true),
	HOVERSCORE_BEAM					("B-beam", 1, 1, true),
	HOVERSCORE_BUBBLE				("C-hoverScore", 1, 1, true),
	HOVERSCORE_GLINT				("C-hoverScoreGlint", 1, 1, true),
	HOVERSCORE_SHOCKWAVE			("b-shockwave", 1, 1, true),
	HOVERSCORE_SPIKE				("l-spike", 1, 1, true),
	HOVERSCORE_STAR					("C-star", 1, 1, true),
	HOVERSCORE_STREAK				("l-streak", 1, 1, true),
	LANGUAGE_BOX					("c-languageBox", 1, 1, true),
	MENU_BUTTON_ON					("C-menuButtonOn", 1, 1, true),
	MENU_BUTTON_OFF					("C-menuButtonOff", 1, 1, true),
	PLAYER_MARKER					("L-playerMarker", 4, 1, true),
	RACK							("D-rack", 1, 1, true),
	SLOT							("C-slot", 1, 1, true),
	/**
	 * One frame per theme, so the atlas must hold exactly Theme.themeCount regions under this
	 * name.
	 */
	SQUARE_BLANK					("C-squareBlank", Theme.themeCount, 1, true),
	SQUARE_BLANK_CORNER				("C-squareBlankCorner", 1, 1, true),
	SQUARE_BLANK_EDGE				("C-squareBlankEdge", 1, 1, true),
	SQUARE_BLANK_FILL				("C-squareBlankFill", 1, 1, true),
	SQUARE_CURSOR_BAD				("C-squareCursorBad", 1, 1, true),
	SQUARE_CURSOR_GOOD				("C-squareCursorGood", 1, 1, true),
	SQUARE_DOUBLE_LETTER			("C-squareDoubleLetter", Theme.themeCount, 1, true),
	SQUARE_DOUBLE_WORD				("C-squareDoubleWord", Theme.themeCount, 1, true),
	SQUARE_HINT						("c-squareHint", 1, 1, true),
	SQUARE_START					("C-squareStart", Theme.themeCount, 1, true),
	SQUARE_TRIPLE_LETTER			("C-squareTripleLetter", Theme.themeCount, 1, true),
	SQUARE_TRIPLE_WORD				("C-squareTripleWord", Theme.themeCount, 1, true),
	SQUARE_WALL						("C-squareWall", Theme.themeCount, 1, true),
	SPLASH							("c-splash", 1, 1, true),
	TILE_COUNT						("C-tileCount", 1, 1, true),
	TILE_GOLD						("C-tileGold", 1, 1, true),
	TILE_GOLD_HIDDEN				("C-tileGoldHidden", 1, 1, true),
	TILE_WHITE						("C-tileWhite", 1, 1, true),
	TILE_WHITE_HIDDEN				("C-tileWhiteHidden", 1, 1, true),
	TILE_WHITE_LIT					("C-tileWhiteLit", 1, 1, true),
	TILE_SHADOW						("C-tileShadow", 1, 1, true),
	TILE_LETTER_BLACK				("C-tileLetterBlack", 37, 1, true),
	TILE_LETTER_WHITE				("C-tileLetterWhite", 37, 1, true),
	TILE_SCORE_BLACK				("C-tileScoreBlack", 10, 1, true),
	WING_GRADIENT					("T-wingGradient", 1, 1, true),
	;

	// CONSTANTS
	public final static int[] supportedSizes = new int[]{240, 320, 360, 480, 540, 600, 640, 720, 768, 800, 1024};
	
	// MEMBER VARS
	private final Animation animation;
	/**
	 * One slot for every frame of every sprite, addressed as the animation's start index plus the
	 * frame offset.
	 */
	private static final Frame[] frames;
	private static String atlasPath;
	private static TextureAtlas atlas = null;
	private static String maxAtlasPath;
	private static TextureAtlas maxAtlas = null;
	/**
	 * Only this path is fixed; the other two paths are chosen in loadAtlases.
	 */
	private static String startAtlasPath = "gfx/start/pack.atlas";
	private static TextureAtlas startAtlas = null;
	
	/**
	 * Ratio of the board width to the chosen atlas size, so frames can be drawn at the board's
	 * real width.
	 */
	public static float scale;
	// END MEMBER VARS

	private Sprite(final String regionName, final int frameCount, final int fps,
			final boolean looping) {
		animation = new Animation(regionName, frameCount, 1, true);
	}
	
	static {
		// Running total of frames: ORT_LOGO starts at 0, MENU_BACKGROUND at 1, and so on. BRACKET
		// starts at 7 and takes slots 7 and 8, so CONTEST_BUTTON_DONE starts at 9.
		int frameTotal = 0;
		for(final Sprite sprite : Sprite.values()) {
			sprite.animation.setStartIndex(frameTotal);
			frameTotal += sprite.animation.frameCount;
		}
		
		// The array size is the sum of all frame counts, and every slot gets its Frame before any
		// atlas is loaded.
		frames = new Frame[frameTotal];
		for (int i=0; i<frameTotal; i++) {
			frames[i] = new Frame(i);
		}
	}
	
	/** Returns the animation for a sprite wrapping multiple frames. */
	public final Animation getAnimation() {
		return animation;
	}
	
	/** Returns the frame from the global frame array at a specified index,
	 * or null if the index is out of range.
	 * @param i The index of the required frame.
	 */
	public static Frame frameAt(final int i) {
		// Out-of-range indices, negative ones included, give null rather than an exception.
		if (MathUtil.isValidIndex(i, frames.length)) {
			return frames[i];
		}
		return null;
	}
	
	/**
	 * Finds the most appropriate pre-made atlas based on screen size and samples
	 * from it to achieve the correct size for anything that is between pre-made
	 * sizes.
	 */
	public static void loadAtlases() {
		// select the most appropriate size of atlas, from the pre-made ones
		final int maxTextureSize = queryMaxTextureSize();
		final Bounds screen = AlmeRaApp.screenViewport;
		
		// The longer screen side decides the path; for example, a 400 by 300 screen gives 400,
		// which is below 512, so the max512 atlas is used.
		if (maxTextureSize == 512
				|| (screen.width >= screen.height ? screen.width : screen.height) < 512) {
			maxAtlasPath = "gfx/max512/pack.atlas";
		}
		else {
			maxAtlasPath = "gfx/max1024/pack.atlas";
		}
		
		int maxSizeIndex = supportedSizes.length - 1;
		// Steps down to the largest supported size that does not exceed the texture limit; with a
		// limit of 1024 or more, this stops at the last entry, 1024.
		while (supportedSizes[maxSizeIndex] > maxTextureSize) {
			if (maxSizeIndex == 0) {
				ErrorReporter.reportFatalError("Texture size "+maxTextureSize+" is not supported.");
			}
			maxSizeIndex--;
		}
		
		int index = 0;
		// Picks the smallest size at least as wide as the board, capped at maxSizeIndex. A board
		// 500 wide gives 540 (scale 500/540 ≈ 0.926). A board 2000 wide runs the loop out and uses
		// 1024.
		for(;index<maxSizeIndex;index++) {
			if (supportedSizes[index] >= (int) AlmeRaApp.boardViewport.width) {
				break;
			}
		}
		final int find = supportedSizes[index];
		
		// atlas to load and adjust from
		atlasPath = "gfx/" + find + "/pack.atlas";
		
		// calculate sample scale
		scale = find == AlmeRaApp.boardViewport.width ? 1f : AlmeRaApp.boardViewport.width / find;

		// All three atlases are opened before the loop below, because that loop reads from each of
		// them.
		startAtlas = new TextureAtlas(Gdx.files.internal(startAtlasPath));
		maxAtlas = new TextureAtlas(Gdx.files.internal(maxAtlasPath));
		atlas = new TextureAtlas(Gdx.files.internal(atlasPath));

		for(final Sprite sprite : Sprite.values()) {
			// ORT_LOGO binds to the start atlas, and the two max-size sprites bind to maxAtlas;
			// every other sprite uses the size-specific atlas.
			if (sprite == Sprite.ORT_LOGO) {
				sprite.animation.loadFrames(startAtlas);
			}
			else if (sprite == Sprite.MENU_BACKGROUND
					|| sprite == Sprite.BOARD_WING) {
				sprite.animation.loadFrames(maxAtlas);
				
			}
			else {
				sprite.animation.loadFrames(atlas);
			}
		}
	}
	
	/** @return The maximum supported texture width. */
	public static int queryMaxTextureSize() {
		// setup
		final IntBuffer buf = BufferUtils.newIntBuffer(16);
		// Needs a current GL context, so this can only run once the graphics backend is up; the
		// first int of the buffer holds the result.
		Gdx.graphics.getGL20().glGetIntegerv(GL20.GL_MAX_TEXTURE_SIZE, buf);
		final int maxTextureSize = buf.get(0);

		// A zero result is treated as a failed adaptor rather than as a size.
		if (maxTextureSize == 0) {
			ErrorReporter.reportFatalError("Your graphics adaptor has failed during mode switching.");
		}

		// Anything under 1024 stops here, so the returned value is always at least 1024 when no
		// fatal error occurs.
		if (maxTextureSize < 1024) {
			ErrorReporter.reportFatalError("Sorry, your graphics adaptor doesn't support the minimum texture size required by this game (1024 pixels).");
		}
				
		return maxTextureSize;
	}

	public static boolean isLoaded() {
		// Only the size-specific atlas is checked, so this reports loaded even if the start atlas
		// has already been disposed.
		if (atlas != null) {
			return true;
		}
		return false;
	}
	
	public static void disposeStartAtlas() {
		if (startAtlas != null) {
			// The logo's frame is released before the atlas that backs it is disposed. Setting the
			// field to null afterwards makes later calls do nothing.
			ORT_LOGO.animation.getFrame(0).release();
			startAtlas.dispose();
			startAtlas = null;
		}		
	}
	
	public static void disposeAtlases() {
		disposeStartAtlas();
		
		// Every frame is released before its atlas is disposed, the same order as in
		// disposeStartAtlas.
		for (int i=0; i< frames.length; i++) {
			frames[i].release();
		}
		
		// The null checks and resets let this run more than once without disposing an atlas twice.
		if (maxAtlas != null) {
			maxAtlas.dispose();
			maxAtlas = null;
		}

		if (atlas != null) {
			atlas.dispose();
			atlas = null;
		}
	}
}
