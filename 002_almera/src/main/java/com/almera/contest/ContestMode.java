/*
 * Runs a two-player word contest screen: static methods start, relaunch, save and restore a
 * contest, while the instance handles entering, per-frame input and leaving. The settings live in
 * static fields shared by every instance, and launchContest sets them together, resets both save
 * slots and writes a first savepoint whose next action is ANNOUNCE_STARTER. onEnter applies
 * contestSave and resumes its recorded activity, onUpdate dispatches on CurrentActivity each
 * frame, and onLeave either clears buttons or schedules a fade to the main menu. contestSave holds
 * the latest savepoint; undoSave holds the copy taken before an AI turn, which undoTurn copies
 * back.
 */
package com.almera.contest;

import com.almera.GameOptions;
import com.almera.HintFlasher;
import com.almera.TurnHistory;
import com.almera.stats.AccountManager;
import com.almera.board.Board;
import com.almera.board.BoardTheme;
import com.almera.button.ButtonKind;
import com.almera.button.ButtonLayout;
import com.almera.contest.message.ContestMessenger;
import com.almera.contest.message.FooterLayout;
import com.almera.contest.message.FooterScreen;
import com.almera.contest.message.PlayerFooter;
import com.almera.contest.message.VeilEffects;
import com.almera.infoscreen.WordDefinition;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.scheduler.ScheduledEvent;
import com.almera.render.Actor;
import com.almera.render.Colors;
import com.almera.render.Easing;
import com.almera.render.SpriteType;
import com.almera.input.GestureTracker;
import com.almera.player.Difficulty;
import com.almera.player.Players;
import com.almera.audio.SoundEffect;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.rack.GameLogic;
import com.almera.rack.RackController;
import com.almera.rack.Tile;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;
import com.almera.util.FrameTimer;
import com.almera.util.MathUtil;
import com.almera.language.AddedWordList;
import com.almera.language.BannedWordList;
import com.almera.language.Language;
import com.almera.language.LanguageFilter;

public final class ContestMode extends GameState {

	/**
	 * Each slot is built with its own file name; saveTurn fills contestSave, and undoSave receives
	 * a copy only in saveTurn.
	 */
	private static final ContestState contestSave = new ContestState("contestFree.sav");
	private static final ContestState undoSave = new ContestState("undoFree.sav");

	/**
	 * The six settings below are all stored together by launchContest and can then be changed one
	 * at a time through the getters and setters at the end.
	 */
	private static boolean stacking;
	private static boolean penalties;
	private static boolean vocabOverride;
	private static AllocationMethod allocationMethod;
	private static int maxHints;
	private static boolean hideAiRack;

	/**
	 * Set to 0 by launchContest, raised by advanceStep and overwritten by setStep; enterContest
	 * and onLeave both test it against 2, so a game counted as started is uncounted when it is
	 * left under the same test.
	 */
	private static int stepCount;

	/**
	 * Registers the screen under CONTEST and calls restart from GameState.
	 */
	public ContestMode() {
		super(ScreenId.CONTEST);
		restart();
	}

	@Override
	public final void onEnter() {
		// The savepoint is applied before the board, header, footer and rack are rebuilt, and its
		// recorded next action becomes the current activity only after all of them.
		contestSave.apply();

		Board.resetBoard();
		ContestMessenger.refreshHeader();
		FooterScreen.build();
		RackController.layoutRack();
		Players.getOther().validateMove();
		Players.getCurrent().validateMove();
		HintFlasher.clearHints();
		CurrentActivity.resetTo(contestSave.getNextAction());

		SoundEffect.stopAll();
	}

	@Override
	public final void onLeave() {
		// The work done on leaving depends on the current activity: query and info views clear
		// button slot 1, the word definition view clears slot 0, a pending blank choice is
		// settled, and GAME_OVER does nothing.
		switch (CurrentActivity.getCurrent()) {

		case ADD_QUERY:
		case BAN_QUERY:
		case SWAP_QUERY:
			ButtonLayout.clearSlot(1);
			break;

		case VIEW_END_BOARD:
		case VIEW_GAME_INFO:
		case VIEW_PLAYER_INFO:
		case VIEW_TILE_INFO:
		case VIEW_TURN_INFO:
			ButtonLayout.clearSlot(1);
			break;

		case VIEW_WORDDEF:
			ButtonLayout.clearSlot(0);
			break;

		case CHOOSE_BLANK:
			// If chooseBlankLetter rejects the alternative tile at index 0 by returning false, the
			// one at index 1 is tried.
			if (!GameLogic.chooseBlankLetter(SpriteType.ALT_TILE.get(0))) {
				GameLogic.chooseBlankLetter(SpriteType.ALT_TILE.get(1));
			}
			break;

		case GAME_OVER:
			break;

		default:
			// Leaving before two steps undoes the games-started count that enterContest added
			// under the same condition.
			if (stepCount < 2) {
				GameOptions.decrementGamesStarted();
			}

			// The switch to the main menu waits for the delay that GameLogic.fadeOut returns.
			SpriteType.recycleIdle();
			CurrentActivity.scheduleDelayed(Activity.VIEW_MAIN_MENU, GameLogic.fadeOut());
			break;
		}
	}

	@Override
	public final void onUpdate() {
		switch (CurrentActivity.getCurrent()) {

		// While the press lasts the dragged tile follows it; on release, coasting stops and the
		// tile is dropped.
		case HUMAN_DRAG:
			if (GestureTracker.isPressed()) {
				RackController.updateDrag();
			} else {
				GestureTracker.stopCoasting();
				RackController.dropDraggedTile();
			}
			break;

		case PREVIEW_HINT: // FALLTHROUGH
		case REVIEW_LAST_TURN: // FALLTHROUGH check for board actions, drags
		case HUMAN_THINK:

			// Rack gestures are checked before board and footer gestures; each return here also
			// skips the ButtonLayout call after the switch for this frame.
			if (RackController.rackBounds.isTapped()) {
				SoundEffect.CLICK.playAtVolume(.15f);
				RackController.shuffleRackTiles();
				return;
			}

			// a long press on a rack tile makes it pulse
			if (RackController.rackBounds.isPressed() && GestureTracker.getHoldTime() > .7f) {
				// Only the first pressed slot of the seven is handled, because of the break; its
				// tile shrinks to 90 percent of its scale over 0.2 s, for example after a hold of
				// 0.8 s.
				for (int rackPosition = 0; rackPosition < 7; rackPosition++) {
					if (RackController.slots[rackPosition].isPressed()) {
						Tile tile;
						Actor image;
						if ((tile = RackController.tileAtPosition(rackPosition)) != null && (image = tile.getSprite()) != null) {
							SoundEffect.CLICK.playAtVolume(.15f);
							image.tweenScaleUniform(image.getScale() * .9f, .2f, Easing.OUT_QUAD, 2, true);
						}
						break;
					}
				}
			}

			if (RackController.rackBounds.isReleased()) {
				// A release on a slot that holds a tile with a sprite starts dragging that tile.
				for (int rackPosition = 0; rackPosition < 7; rackPosition++) {
					if (RackController.slots[rackPosition].isReleased()) {
						Tile tile;
						Actor image;
						if ((tile = RackController.tileAtPosition(rackPosition)) != null && (image = tile.getSprite()) != null) {
							RackController.beginDrag(image);
						}
						break;
					}
				}
			}

			Actor image;
			// A press on a placed tile sprite on the board picks it up for dragging.
			if (Board.screenRect.isPressed() && (image = SpriteType.TILE.findAt(GestureTracker.getTouchX(), GestureTracker.getTouchY())) != null) {
				RackController.beginDrag(image);
				return;
			}

			if (GestureTracker.isTapped() && Board.screenRect.contains(GestureTracker.getTouchX(), GestureTracker.getTouchY())) {
				Board.cellAtScreen(GestureTracker.getTouchX(), GestureTracker.getTouchY()).onTapped();
				return;
			}

			// Both footers flash the footer display from SKY_BLUE to STEEL_BLUE over 0.5 s and
			// clear hints; the tile footer opens VIEW_TILE_INFO and the player footer opens
			// VIEW_TURN_INFO.
			if (FooterLayout.footerRect.isPressed()) {

				SoundEffect.CLICK.play();
				SpriteType.FOOTER_DISPLAY.first().setTint(Colors.SKY_BLUE).tweenTint(Colors.STEEL_BLUE, .5f);

				HintFlasher.clearHints();
				CurrentActivity.resetTo(Activity.VIEW_TILE_INFO);
				return;

			} else if (PlayerFooter.footerBounds.isPressed()) {

				SoundEffect.CLICK.play();
				SpriteType.FOOTER_DISPLAY.first().setTint(Colors.SKY_BLUE).tweenTint(Colors.STEEL_BLUE, .5f);

				HintFlasher.clearHints();
				CurrentActivity.resetTo(Activity.VIEW_TURN_INFO);
				return;
			}

			// Any board gesture first drops showing hints and returns to HUMAN_THINK; then, while
			// scrolled, a non-scroll gesture zooms back to default, and otherwise a tap with no
			// drag tries to place a tile at the touch point.
			if (Board.screenRect.isTapped() || Board.screenRect.isDragged() || Board.screenRect.isScrolled()) {

				if (HintFlasher.hasHints()) {
					HintFlasher.clearHints();
					CurrentActivity.resetTo(Activity.HUMAN_THINK);
				}

				if (Board.isScrolling() && !Board.screenRect.isScrolled()) {
					Board.zoomToDefault();
					return;
				}

				if (!Board.isScrolling() && !Board.screenRect.isDragged()) {

					Board.tryPlaceAt(GestureTracker.getTouchX(), GestureTracker.getTouchY());
				}
				return;

			} else if (Board.isScrolling()) {

				// Panning needs the press to start inside the board; a held touch pans by the drag
				// delta, and coasting pans by velocity times frame time, so a velocity of 300 at a
				// delta of 0.016 moves 4.8.
				if (GestureTracker.isHeld() && Board.screenRect.contains(GestureTracker.getPressX(), GestureTracker.getPressY())
						&& Board.screenRect.contains(GestureTracker.getTouchX(), GestureTracker.getTouchY())) {

					Board.panBoard(GestureTracker.getDragDeltaX(), GestureTracker.getDragDeltaY(), 0);

				} else if (GestureTracker.isCoasting() && Board.screenRect.contains(GestureTracker.getPressX(), GestureTracker.getPressY())) {

					Board.panBoard((float) (GestureTracker.getVelocityX() * FrameTimer.getDelta()), (float) (GestureTracker.getVelocityY() * FrameTimer.getDelta()), 0);
				}
			}

			// A highlighted word on release beeps, shows the DEFINITION_GO_PRO statement and
			// removes the highlights.
			if (WordDefinition.tryHighlight() && GestureTracker.isReleased()) {
				SoundEffect.BEEP.play();
				ContestMessenger.showStatement(Translations.translate(TranslationKey.DEFINITION_GO_PRO));
				WordDefinition.clearHighlights();
			}
			break;

		case VIEW_END_BOARD: // FALLTHROUGH
		case VIEW_GAME_INFO:
		case VIEW_PLAYER_INFO:
		case VIEW_TILE_INFO:
		case VIEW_TURN_INFO: {
			int direction;
			// A negative scroll direction on the veil clears slots holding PREVIOUS buttons, a
			// positive one clears NEXT, and zero changes nothing.
			if ((direction = VeilEffects.veilBounds.getScrollDirection()) < 0) {
				ButtonLayout.clearSlotsWith(ButtonKind.PREVIOUS);
			} else if (direction > 0) {
				ButtonLayout.clearSlotsWith(ButtonKind.NEXT);
			}
			break;
		}

		case CHOOSE_BLANK:
			if (GestureTracker.isJustPressed()) {
				GameLogic.chooseBlankLetter(SpriteType.ALT_TILE.findAt(GestureTracker.getTouchX(), GestureTracker.getTouchY()));
			}
			break;

		case SWAP_QUERY:
			// The lookup uses the touch x with the rack's vertical centre, so a press anywhere in
			// the rack's height selects the tile in that column.
			if (RackController.rackBounds.isPressed()) {
				RackController.onTileTapped(SpriteType.TILE.findAt(GestureTracker.getTouchX(), RackController.rackBounds.centreY));
			}
			break;

		default:
			break;
		}

		ButtonLayout.hasActiveSlot();
	}

	/**
	 * Saves and settings are reset before the language, word lists, history, level and game, and
	 * the starting savepoint is written last, after both players are set up.
	 */
	private static void launchContest(Language language, int level, boolean stacking, Difficulty firstDifficulty,
			String firstName, Difficulty secondDifficulty, String secondName, boolean penalties, boolean vocabOverride,
			int maxHints, boolean hideAiRack, AllocationMethod allocationMethod) {
		MathUtil.reseed();
		contestSave.reset();
		undoSave.reset();
		ContestMode.stacking = stacking;
		ContestMode.penalties = penalties;
		ContestMode.vocabOverride = vocabOverride;
		ContestMode.maxHints = maxHints;
		ContestMode.hideAiRack = hideAiRack;
		ContestMode.allocationMethod = allocationMethod;
		stepCount = 0;
		LanguageFilter.setLanguage(language);
		AddedWordList.clear();
		BannedWordList.clear();
		TurnHistory.clear();
		Board.loadLevel(level);
		GameLogic.resetGame();

		// both players are reset, starting with a randomly chosen one
		int first;
		Players.getPlayer(first = MathUtil.randomInt(2)).reset();
		Players.getPlayer((first + 1) % 2).reset();
		// Difficulties and names go to fixed slots 0 and 1 whatever order the resets ran in;
		// randomInt(2) returning 1 resets player 1 before player 0.
		Players.getPlayer(0).setDifficulty(firstDifficulty).setName(firstName);
		Players.getPlayer(1).setDifficulty(secondDifficulty).setName(secondName);
		contestSave.saveContest(Activity.ANNOUNCE_STARTER);
	}

	/**
	 * Starts with the detected language rather than the current one.
	 */
	public static void newContest() {
		// Defaults: level 0, slot 0 human, slot 1 NORMAL, no names, 2 hints, HELPFUL allocation.
		launchContest(LanguageFilter.detectLanguage(), 0, false, Difficulty.HUMAN, null, Difficulty.NORMAL, null,
				false, false, 2, false, AllocationMethod.HELPFUL);
	}

	/**
	 * Relaunches after resetSettings, passing the current language and the values the board,
	 * players and static fields hold at that point.
	 */
	public static void resumeContest() {
		resetSettings();

		launchContest(LanguageFilter.getLanguage(), Board.getLevel(), stacking,
				Players.getPlayer(0).getDifficulty(), Players.getPlayer(0).getName(),
				Players.getPlayer(1).getDifficulty(), Players.getPlayer(1).getName(),
				penalties, vocabOverride, maxHints, hideAiRack, allocationMethod);
	}

	/**
	 * Sets level 0, the VIBRANT theme, no stacking, a HUMAN slot 0 and a NORMAL slot 1; penalties,
	 * vocabulary override, allocation method and hideAiRack keep their values.
	 */
	public static void resetSettings() {
		Board.loadLevel(0);
		BoardTheme.setCurrent(BoardTheme.VIBRANT);

		stacking = false;

		Players.getPlayer(0).setDifficulty(Difficulty.HUMAN);
		Players.getPlayer(1).setDifficulty(Difficulty.NORMAL);

		// The hint limit is zeroed only when the game limit is reached; otherwise it keeps its value.
		if (!GameOptions.isUnderGameLimit()) {
			maxHints = 0;
		}
	}

	public static void announceStarter() {
		// The starter index is shown one-based, so starter 0 is announced as player 1, and
		// REVEAL_RACK follows after the splash delay.
		float delay = GameLogic.showSplash(Translations.translate(TranslationKey.PLAYER_X_STARTS, Players.getStarter() + 1));
		CurrentActivity.scheduleDelayed(Activity.REVEAL_RACK, delay);
	}

	public static void enterContest() {
		resetSettings();
		// Loads the language's lexicons when needed, and begins again on a later frame.
		if (LanguageFilter.loadEntries()) {
			CurrentActivity.scheduleAfterLast(Activity.BEGIN_CONTEST);
			return;
		}
		// Only a contest still waiting to announce its starter gets a chosen starter and a
		// relaunch.
		if (isAnnouncing()) {
			Players.chooseStarter();
			resumeContest();
			GameOptions.adjustStarterBalance();
		}

		if (stepCount < 2) {
			GameOptions.incrementGamesStarted();
		}

		setCurrent(new ContestMode()); // restart
	}

	public static void endGame() {
		for (int slot = 0; slot < 2; slot++) {
			// Each player loses the value left on their rack, so a score of 120 with a rack value
			// of 7 becomes 113, before the step advances and stats update.
			Players.getPlayer(slot).addScore(-Players.getPlayer(slot).getRackValue());
		}

		advanceStep();
		ContestMessenger.showActionMessage();
		AccountManager.updateAllStats();

		float delay = GameLogic.showSplash(Translations.translate(TranslationKey.GAME_OVER));
		CurrentActivity.scheduleDelayed(Activity.VIEW_END_BOARD, delay);
	}

	public static void saveTurn() {
		// Only activities in the savepoint range are saved; a next action of AI_BEGIN copies the
		// save into undo when the other player is human, and HUMAN_THINK empties undo.
		if (ScheduledEvent.isSavepointRange(CurrentActivity.getCurrent())) {
			contestSave.saveContest(CurrentActivity.getCurrent());
			if (contestSave.getNextAction() == Activity.AI_BEGIN) {
				if (Players.getOther().isHuman()) {
					undoSave.copyFrom(contestSave);
				}
			}

			if (contestSave.getNextAction() == Activity.HUMAN_THINK) {
				undoSave.reset();
			}
		}
	}

	public static void writeSaves() {
		// The undo slot is written before the contest slot.
		undoSave.write();
		contestSave.write();
	}

	public static void restoreTurn() {
		// if corrupt, fresh contest

		undoSave.read();
		// apply runs only when read succeeds; either one returning false starts a new contest,
		// while the undo slot read above is kept.
		if (!contestSave.read() || !contestSave.apply()) {
			newContest();
		}
	}

	public static void undoTurn() {
		contestSave.copyFrom(undoSave); // restore the savepoint taken before the AI's turn
		contestSave.apply();
	}

	public static void reloadContest() {
		contestSave.apply();
	}

	public static void clearUndo() {
		undoSave.reset();
	}

	/**
	 * With an empty bag, countTilesMatching(1) at zero ends the game even if 0 still holds tiles;
	 * with tiles left in the bag, only a run of four or more trailing passes ends it.
	 */
	public static boolean isGameOver() {
		// Ends when the count for either 0 or 1 is zero with GameLogic.bagCount at zero, or after
		// four or more passes in a row.
		return ((RackController.countTilesMatching(0) == 0 || RackController.countTilesMatching(1) == 0) && GameLogic.bagCount == 0)
				|| TurnHistory.countTrailingPasses() >= 4;
	}

	public static boolean isAnnouncing() {
		// True from launchContest's first savepoint until a save records another next action.
		return contestSave.getNextAction() == Activity.ANNOUNCE_STARTER;
	}

	public static int getStep() {
		return stepCount;
	}

	public static void advanceStep() {
		stepCount++;
	}

	public static void setStep(int step) {
		stepCount = step;
	}

	public static boolean getStacking() {
		return stacking;
	}

	public static void setStacking(boolean mode) {
		stacking = mode;
	}

	public static AllocationMethod getAllocationMethod() {
		return allocationMethod;
	}

	public static void setAllocationMethod(AllocationMethod method) {
		allocationMethod = method;
	}

	public static boolean getHideAiRack() {
		return hideAiRack;
	}

	public static void setAiRackShown(boolean shown) {
		// The flag is stored inverted, so passing false makes getHideAiRack return true.
		hideAiRack = !shown;
	}

	public static boolean getPenalties() {
		return penalties;
	}

	public static void setPenalties(boolean mode) {
		penalties = mode;
	}

	public static boolean getVocabOverride() {
		return vocabOverride;
	}

	public static void setVocabOverride(boolean mode) {
		vocabOverride = mode;
	}

	public static boolean isVocabOverrideActive() {
		// True only with the vocabulary override on and exactly one human player.
		return vocabOverride && Players.countHumans() == 1;
	}

	public static int getMaxHints() {
		// Set by launchContest and setMaxHints, and zeroed by resetSettings once the game limit is
		// reached.
		return maxHints;
	}

	public static void setMaxHints(int i) {
		maxHints = i;
	}

}
