package com.almera;

import com.almera.graphics.Easing;
import com.almera.graphics.Sprite;
import com.almera.graphics.Sprites;
import com.almera.screen.MenuType;
import com.almera.screen.Screen;
import com.almera.util.MathUtil;

/**
	Prototype of a {@code Tile} value.
*/
public class TileDefinition {
	/** Encoded letter index. */
	public final byte letter;
	/** Score value copied into the tile. */
	public final int score;
	/** Share of the bag, scaled for the tile count. */
	private final float frequency;

	/** Create a letter prototype with a regular value. */
	public TileDefinition(int alphabet, int score, float frequency) {
		this.letter = (byte)(alphabet);
		this.score = score;
		this.frequency = frequency;
	}

	/**
	 * Blanks always count 2. A positive frequency is scaled, rounded and kept at least 1, so 0.3 at
	 * scale 1 counts 1. A zero or negative frequency counts 0.
	 */
	public final int getCount() {
		if (GameUtils.isBlankLetter(letter)) {
			return 2;
		} else {
			return isDrawn() ? Math.max(1
				, Math.round(frequency * LetterTable.getPointScale())) : 0;
		}
	}

	public final boolean isDrawn() {
		return (frequency > 0);
	}

	public final boolean hasScore() {
		return (score > 0);
	}

	public static void showEscapeButtons() {
		// Skipped on the logo and main menus, or when the screen is at most 1.2x the board width.
		if (Screen.isCurrentMenu(MenuType.LOGO) || Screen.isCurrentMenu(MenuType.MAIN_MENU)
			|| AlmeRaApp.screenViewport.width <= 1.2f * AlmeRaApp.boardViewport.width) {
			return;
		}
		// Two buttons mirrored at the top-left and top-right corners with the same inset.
		Sprites.ESCAPE_BUTTON.get(0).spawnAt(AlmeRaApp.screenViewport.left
			+ getEscapeOffset(), AlmeRaApp.screenViewport.top - getEscapeOffset(), 900
				, Sprite.ESCAPE_BUTTON.getAnimation()).setAlpha(getEscapeScale()).setScale(getEscapeHeight());
		Sprites.ESCAPE_BUTTON.get(1).spawnAt(AlmeRaApp.screenViewport.right
			- getEscapeOffset(), AlmeRaApp.screenViewport.top - getEscapeOffset(), 900
			, Sprite.ESCAPE_BUTTON.getAnimation()).setAlpha(getEscapeScale()).setScale(getEscapeHeight());
	}

	private static float getEscapeOffset() {
		return MathUtil.scaleX(Screen.isCurrentMenu(MenuType.CONTEST)
			? 44 : 66);
	}

	private static float getEscapeScale() {
		return Screen.isCurrentMenu(MenuType.CONTEST) ? 1 : 0.5f;
	}

	private static float getEscapeHeight() {
		return Screen.isCurrentMenu(MenuType.CONTEST) ? 1.1f : 1.3f;
	}

	public static boolean animateEscapeButtons() {
		if (Sprites.ESCAPE_BUTTON.get(0).isVisible() || Sprites.ESCAPE_BUTTON.get(1).isVisible()) {
			for (int i = 0; i < 2; ++i) {
				// Scale is reset before shrinking to 85%, so repeated calls start from the same
				// size.
				Sprites.ESCAPE_BUTTON.get(i).setScale(getEscapeHeight())
					.scaleTo(getEscapeHeight() * 0.85f, 0.1f, Easing.OUT_QUAD,
						2, true);
			}
			// True only when at least one button was visible.
			return true;
		} else {
			return false;
		}
	}
}
