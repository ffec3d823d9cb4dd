/*
 * Static helpers shared across the game, plus one instance method that picks a fullscreen or
 * windowed display size. The screen helpers spawn pooled sprites from Sprites, queue follow-up
 * work through ScheduledEvent, and pass durations to TouchInput.schedule. The fade pair share
 * showFader, so both reuse the same fader sprite and both reset the header timer. The text helpers
 * are Base64 encoding and StringBuilder utilities. The byte helpers give tile letter codes a blank
 * test, a consonant test and sort keys.
 */
package com.almera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics.DisplayMode;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.activity.ScheduledEvent;
import com.almera.board.Board;
import com.almera.contest.header.ContestHeader;
import com.almera.graphics.Actor;
import com.almera.graphics.Animation;
import com.almera.graphics.Colors;
import com.almera.graphics.Sprite;
import com.almera.graphics.Sprites;
import com.almera.f.TouchInput;
import com.almera.util.MathUtil;

public class GameUtils {

	/**
	 * Fullscreen takes the device display mode. Windowed mode picks a 2:3 window from
	 * Sprite.supportedSizes that fits within 80% of the device in both directions, and falls back
	 * to 200x300 when no size fits. For example, on a 1920x1080 device a size s fits only if s <
	 * 1536 and 1.5s < 864, so a listed 512 would give 512x768.
	 */
	public void applyDisplayMode(boolean isFullScreen) {
		final int prevScreenWidth = Gdx.graphics.getWidth();
		final int prevScreenHeight = Gdx.graphics.getHeight();
		final int deviceScreenWidth = Gdx.graphics.getDisplayMode().width;
		final int deviceScreenHeight = Gdx.graphics.getDisplayMode().height;
		int nextScreenWidth = prevScreenWidth;
		int nextScreenHeight = prevScreenHeight;
		final boolean changeDisplayMode =
			!(prevScreenWidth == deviceScreenWidth && prevScreenHeight == deviceScreenHeight);
		final boolean changeScreenSize = !isFullScreen;
		if (isFullScreen && changeDisplayMode) {
			nextScreenWidth = deviceScreenWidth;
			nextScreenHeight = deviceScreenHeight;
		} else if (changeScreenSize) {
			nextScreenWidth = 200;
			nextScreenHeight = 300;
			final float desktopSizeToLeave = 0.8f;
			// The entries are scanned from last to first, and the first one that fits wins.
			for (int i = Sprite.supportedSizes.length - 1; i >= 0; --i) {
				if (Sprite.supportedSizes[i] < deviceScreenWidth * desktopSizeToLeave
					&& Sprite.supportedSizes[i] * 1.5f < deviceScreenHeight * desktopSizeToLeave) {
					nextScreenWidth = (int)(Sprite.supportedSizes[i]);
					nextScreenHeight = (int)(nextScreenWidth * 1.5f);
					break;
				}
			}
		}
		if (isFullScreen) {
			DisplayMode displayMode = Gdx.graphics.getDisplayMode();
			Gdx.graphics.setFullscreenMode(displayMode);
		} else {
			Gdx.graphics.setWindowedMode(nextScreenWidth, nextScreenHeight);
		}
		Gdx.graphics.setVSync(true);
	}

	/**
	 * Both sprites spawn at alpha 0, and the reveal event makes the banner appear after the delay.
	 * The result is what TouchInput.schedule gives for delay + 1 + 2 seconds, so 3.1 normally and
	 * 3.5 while ANNOUNCE_STARTER is current.
	 */
	public static float showSplashBanner(String message) {
		final float tweenTime = 1;
		final float showTime = 2.0f;
		final float announceStarterDelay = 0.5f;
		float showActionTime = ActivityManager.isCurrent(ActivityType.ANNOUNCE_STARTER)
			? announceStarterDelay : 0.1f;
		final int orderIndex = 500;
		float centerX = Board.root.x;
		float midY = Board.root.y;
		Actor bannerActor = Sprites.SPLASH_BANNER.first()
			.spawnAt(centerX, midY, orderIndex, Sprite.SPLASH.getAnimation())
				.setScale(tweenTime)
				.setWidth(AlmeRaApp.screenViewport.width)
				.setAlpha(0);
		// The banner actor is handed to the SPLASH_BANNER_REVEAL event, which fires after
		// showActionTime.
		ScheduledEvent.enqueue(ActivityType.SPLASH_BANNER_REVEAL, showActionTime, bannerActor);
		int fontSize = 50;
		// The text uses draw order 501, one above the banner, and is shifted left by a scaled 400.
		// Its lifetime of 2 seconds matches showTime.
		Sprites.SPLASH_TEXT.first()
			.spawnAt(centerX - MathUtil.scaleX(400), midY, orderIndex + 1, (Animation) null)
				.setAlpha(0)
				.setFont(1, fontSize)
				.resetText()
				.setCentered(true)
				.setShadow(true)
				.setShadowStyle(1, 0.0f, 0.0f)
				.setLifetime(showTime)
				.setColor(Colors.yellow)
				.setText(message);
		return TouchInput.schedule(showActionTime + tweenTime + showTime);
	}

	private static void showFader() {
		// Order 1100 is above the 1000+ range Tile uses for detached tiles, so the fader covers
		// dragged tiles. Its size is fitted to the whole screen viewport.
		Sprites.FADER.first()
			.spawn(1100, Sprite.BLOCK.getAnimation())
				.fitTo(AlmeRaApp.screenViewport);
		ContestHeader.updateHeaderTimer(0);
	}

	/**
	 * Starts the fader black at alpha 0 and raises it to 1 over 0.4 seconds. It returns 0.4 so
	 * callers can wait for the fade to finish.
	 */
	public static float fadeOut() {
		final float fadeTime = 0.4f;
		showFader();
		Sprites.FADER.first().setColorAlpha(Colors.black, 0).fadeTo(1, fadeTime);
		TouchInput.schedule(fadeTime);
		return fadeTime;
	}

	/**
	 * Fades the black fader to alpha 0 over 0.4 seconds. It then queues a KILL event for the same
	 * actor at 0.4 seconds, so the fader is removed once it is transparent.
	 */
	public static float fadeIn() {
		final float fadeTime = 0.4f;
		showFader();
		Actor faderAction = Sprites.FADER.first()
			.setColor(Colors.black).fadeTo(0, fadeTime);
		ScheduledEvent.enqueue(ActivityType.KILL, fadeTime, faderAction);
		TouchInput.schedule(fadeTime);
		return fadeTime;
	}

	/**
	 * Standard Base64 over UTF-8 bytes. The input is zero-padded to a multiple of 3, and each
	 * 3-byte chunk becomes four 6-bit characters. The characters produced by padding are then
	 * swapped for '='. For example, "ab" gives 1 padding byte, 4 characters, and the last one
	 * becomes "=". Empty input returns "".
	 */
	public static String base64Encode(String input) {
		String output = "";
		String charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
		final int codeLength = 3;
		byte[] inputBytes = null;
		try {
			inputBytes = input.getBytes("UTF-8");
		} catch (Exception e) {
			inputBytes = input.getBytes();
		}
		int byteCount = inputBytes.length;
		int encodedBitSize = 6;
		int chunk = 0;
		int sixBitMask = (1 << encodedBitSize) - 1;
		int paddingWordCount = (codeLength - (byteCount % codeLength)) % codeLength;
		int paddedByteCount = byteCount + paddingWordCount;
		byte[] paddedBytes = new byte[paddedByteCount];
		System.arraycopy(inputBytes, 0, paddedBytes, 0, inputBytes.length);
		for (int i = 0; i < paddedBytes.length; i += codeLength) {
			// The 0xff masks stop negative bytes from sign-extending into the 24-bit chunk.
			chunk = (0xff & paddedBytes[i]) << 16;
			chunk += (0xff & paddedBytes[i + 1]) << 8;
			chunk += (0xff & paddedBytes[i + 2]);
			for (int shift = 3 * 8 - encodedBitSize; shift >= 0; shift -= encodedBitSize) {
				output += MathUtil.charAtSafe(charset, (chunk >> shift) & sixBitMask);
			}
		}
		// One padding byte drops one character and adds "=", and two drop two and add "==".
		output = output.substring(0, output.length() - paddingWordCount) +
			("==".substring(0, paddingWordCount));
		return output;
	}

	public static boolean isEmpty(StringBuilder text) {
		return (text == null || text.length() == 0);
	}

	/**
	 * When either side is null, they match only if the builder is null or empty and
	 * MathUtil.isNullOrEmpty accepts the string. Otherwise the comparison is char by char, without
	 * building a String.
	 */
	public static boolean contentEquals(StringBuilder of, String with) {
		if (of == null || with == null) {
			return (isEmpty(of) && MathUtil.isNullOrEmpty(with));
		}
		int length = of.length();
		if (length != with.length()) {
			return false;
		}
		for (int i = 0; i < length; i++) {
			if (of.charAt(i) != with.charAt(i)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns char 0 for a null builder or for any position that MathUtil.isValidIndex rejects.
	 */
	public static char charAtSafe(StringBuilder value, int pos) {
		return (value == null || !MathUtil.isValidIndex(pos, value.length()))
			? 0 : value.charAt(pos);
	}

	/**
	 * The identity check is needed because clearing to first would also wipe from when both are
	 * the same builder, and then nothing would be appended. A null from leaves to empty. to must
	 * not be null.
	 */
	public static StringBuilder copyBuilder(StringBuilder to, StringBuilder from) {
		if (from == to) {
			return to;
		} else {
			to.setLength(0);
			return (from == null ? to
				: to.append(from));
		}
	}

	public static StringBuilder setBuilderText(StringBuilder to, String from) {
		to.setLength(0);
		return (from == null ? to
			: to.append(from));
	}

	public static StringBuilder setBuilderInt(StringBuilder to, int from) {
		to.setLength(0);
		return to.append(from);
	}

	/**
	 * Edits input in place and returns it. For example, "cc" with "c"→"CH" becomes "CHc" and then
	 * "CHCH", and the next search starts at index 4 and finds nothing.
	 */
	public static StringBuilder replaceAll(StringBuilder input, String from, String to) {
		int index = input.indexOf(from);
		while (index != -1) {
			   input.replace(index, index + from.length(), to);
			   index = input.indexOf(from, index + to.length()); //+ to.length(), since the replacement may contain the searched text.
		}
		return input;
	}

	public static int builderHash(StringBuilder input) {
		// % binds before +, so the result is 10000000 plus the remainder of (|hash| XOR length)
		// divided by 89999999. For a non-negative XOR this is an 8-digit number from 10000000 to
		// 99999998.
		return 10000000 + (Math.abs(input.toString().hashCode()) ^ input.length()) % 89999999;
	}

	/**
	 * Lower-case c, l and r become the upper-case pairs CH, LL and RR. Because the pairs are upper
	 * case, later passes never match them again. For example, "cl" becomes "CHLL".
	 */
	public static StringBuilder applyDigraphs(StringBuilder input) {
		GameUtils.replaceAll(input, "c", "CH");
		GameUtils.replaceAll(input, "l", "LL");
		return GameUtils.replaceAll(input, "r", "RR");
	}

	/**
	 * 37 is the code that Tile.isBlankTile and the consonant test treat as the blank.
	 */
	public static boolean isBlankLetter(byte letter) {
		return (letter == 37);
	}

	/** True for consonant letters; vowels and the blank are excluded. */
	public static boolean isConsonant(byte c) {
		// Twelve listed codes return false. Every other byte, including codes outside the
		// alphabet, counts as a consonant.
		return !(c == 0
			|| c == 4
			|| c == 8
			|| c == 14
			|| c == 20
			|| c == 26
			|| c == 27
			|| c == 28
			|| c == 29
			|| c == 30
			|| c == 31
			|| c == 37);
	}

	/**
	 * By default code c maps to c + 65, so code 3 gives 68.0. Codes 26–37 get fractional keys that
	 * sort them just after an existing integer key. For example, 28, 31 and 26 give 65.2, 65.4 and
	 * 65.6, which all fall between code 0 (65.0) and code 1 (66.0).
	 */
	public static float alphabeticalKey(byte c) {
		switch (c) {
		case 26:
			return 65.6f;
		case 27:
			return 79.4f;
		case 28:
			return 65.2f;
		case 29:
			return 79.2f;
		case 30:
			return 85.2f;
		case 31:
			return 65.4f;
		case 32:
			return 78.2f;
		case 33:
			return 67.2f;
		case 34:
			return 67.4f;
		case 35:
			return 76.2f;
		case 36:
			return 82.2f;
		case 37:
			return 90.2f;
		default:
			return (c + 65);
		}
	}

	/**
	 * The +1000 puts every consonant above every other code: other values top out at 90.2, while a
	 * consonant is at least 1000 - 63.
	 */
	public static float vowelsFirstKey(byte c) {
		float value = GameUtils.alphabeticalKey(c);
		if (GameUtils.isConsonant(c)) {
			value += 1000;
		}
		return value;
	}
}
