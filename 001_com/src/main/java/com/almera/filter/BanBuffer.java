/*
 * Holds the text of the word the player is proposing to ban until the ban is committed, then moves
 * that text into BannedList. banCurrent or append fills the buffer from the game's current
 * selection and shows the contest prompt. With no selection, append empties the buffer, schedules
 * HUMAN_THINK and shows a cancellation message. commit expects the buffer to be filled first; it
 * restores undo state, bans the word, clears the buffer and refreshes the screen.
 */
package com.almera.filter;

import com.almera.GameUtils;
import com.almera.WordPlacement;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.contest.ContestMode;
import com.almera.contest.header.ContestHeader;
import com.almera.game.Game;
import com.almera.screen.Screen;
import com.almera.text.TextKey;
import com.almera.text.Translations;

public final class BanBuffer {

	private static final StringBuilder buffer = new StringBuilder(21);

	private static void reset() {
		buffer.setLength(0);
	}

	public static StringBuilder getBuffer() {
		return buffer;
	}

	/**
	 * Moves the selection on before copying, so the buffer receives the placement that
	 * nextSelection lands on rather than the one shown before the call.
	 */
	public static void banCurrent() {
		Game.current().nextSelection();
		append();
	}

	public static void append() {
		final WordPlacement currentPlacement = Game.current().getSelection();
		if (currentPlacement != null) {
			GameUtils.copyBuilder(buffer, currentPlacement.getWordText());
			ContestHeader.showContestPrompt();
		} else {
			reset();
			ActivityManager.scheduleNext(ActivityType.HUMAN_THINK);
			ContestHeader.showStatement(Translations.format(TextKey.BAN_CANCELLED));
		}
	}

	/**
	 * addFrom reads the word out of the buffer before reset empties it; if those two lines were
	 * swapped, an empty string would be banned.
	 */
	public static void commit() {
		ContestMode.restoreFromUndo();
		BannedList.addFrom(buffer);
		reset();
		ContestMode.recordAction();
		Screen.reloadCurrent();
		GameUtils.fadeIn();
		ContestHeader.showStatement(Translations.format(TextKey.BAN_EXECUTED));
	}

}
