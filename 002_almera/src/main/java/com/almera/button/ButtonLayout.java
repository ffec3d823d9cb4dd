/*
 * Chooses which contest buttons are shown for the current activity and sends presses to them.
 * refresh() reads the current activity, or NONE once the gesture hide timer is due, and picks up
 * to three button kinds. setButtons stores those kinds in the shared static slots, from right to
 * left, and counts them. hasActiveSlot polls the slots on a fresh press, and clearSlot and
 * clearSlotsWith run a slot's action directly. Outside the contest screen refresh leaves the slots
 * as they were.
 */
package com.almera.button;

import com.almera.GameOptions;
import com.almera.HintMode;
import com.almera.contest.ContestMode;
import com.almera.input.GestureTracker;
import com.almera.player.Players;
import com.almera.rack.GameLogic;
import com.almera.rack.RackController;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;

public final class ButtonLayout {
	private static final ContestButton[] slots = new ContestButton[]{
			new ContestButton(0),
			new ContestButton(1),
			new ContestButton(2)};
	private static int slotCount = 0;

	private static void setButtons(ButtonKind right, ButtonKind middle, ButtonKind left) {
		// Counts only the non-NONE kinds, without moving them, so (NONE, NO, YES) gives 2 while
		// YES stays in slot 0 and NO stays in slot 1.
		slotCount = (right == ButtonKind.NONE ? 0 : 1);
		slotCount += (middle == ButtonKind.NONE ? 0 : 1);
		slotCount += (left == ButtonKind.NONE ? 0 : 1);
		slots[2].setState(right);
		slots[1].setState(middle);
		slots[0].setState(left);
	}

	/**
	 * The two-argument form always leaves the rightmost slot, slots[2], empty.
	 */
	private static void setButtons(ButtonKind middle, ButtonKind left) {
		setButtons(ButtonKind.NONE, middle, left);
	}

	public static void refresh() {
		if (!GameState.isState(ScreenId.CONTEST)) {
			return;
		}

		// The hide timer is checked before onLayoutRefresh runs; when it is due, the default case
		// hides every button.
		Activity action = GestureTracker.isHideTimerDue() ? Activity.NONE : CurrentActivity.getCurrent();
		GestureTracker.onLayoutRefresh();
		switch (action) {
			case ADD_QUERY:
				if (ContestMode.isVocabOverrideActive()) {
					setButtons(ButtonKind.NO, ButtonKind.YES);
				} else {
					setButtons(ButtonKind.NONE, ButtonKind.OK);
				}
				break;
			case BAN_QUERY:
				setButtons(ButtonKind.NO, ButtonKind.YES);
				break;
			case PREVIEW_HINT: {
				if (GameOptions.getHintMode() == HintMode.SHOW_POSITION) {
					ButtonKind primary = defaultSwapOrPass();
					setButtons(ButtonKind.NONE, primary);
				} else if (Players.getCurrent().hasHints()) {
					setButtons(ButtonKind.NO, ButtonKind.YES);
				} else {
					setButtons(ButtonKind.NONE, ButtonKind.OK);
				}
				break;
			}
			case REVIEW_LAST_TURN: {
				// DISALLOW is offered in the right slot only while the vocabulary override is
				// active; otherwise that slot stays empty.
				ButtonKind primary = ContestMode.isVocabOverrideActive() ? ButtonKind.DISALLOW : ButtonKind.NONE;
				if (Players.getCurrent().hasHints()) {
					setButtons(primary, ButtonKind.HINT, defaultSwapOrPass());
				} else {
					setButtons(primary, defaultSwapOrPass());
				}
				break;
			}
			case VIEW_END_BOARD:
			case VIEW_GAME_INFO:
			case VIEW_PLAYER_INFO:
			case VIEW_TILE_INFO:
			case VIEW_TURN_INFO:
				setButtons(ButtonKind.PREVIOUS, ButtonKind.DONE, ButtonKind.NEXT);
				break;
			case VIEW_WORDDEF:
			case CHANGE_PLAYER:
				setButtons(ButtonKind.NONE, ButtonKind.OK);
				break;
			case HUMAN_THINK:
				if (RackController.countOverBoardTiles() > 0) {
					setButtons(ButtonKind.RECALL, ButtonKind.PLAY);
				} else {
					setButtons(Players.getCurrent().hasHints() ? ButtonKind.HINT : ButtonKind.NONE, defaultSwapOrPass());
				}
				break;
			case SWAP_QUERY:
				// With no tagged tiles the confirm button reads PASS, and with one or more tagged
				// tiles it reads OK.
				setButtons(ButtonKind.CANCEL, (RackController.countTaggedTiles() == 0) ? ButtonKind.PASS : ButtonKind.OK);
				break;
			default:
				setButtons(ButtonKind.NONE, ButtonKind.NONE);
		}

	}

	/**
	 * With the bag empty there is nothing to swap for, so PASS is offered instead.
	 */
	private static ButtonKind defaultSwapOrPass() {
		return GameLogic.bagCount == 0 ? ButtonKind.PASS : ButtonKind.SWAP;
	}

	public static int getSlotCount() {
		return slotCount;
	}

	public static boolean hasActiveSlot() {
		// Only a press that has just happened counts, and scanning stops at the first slot whose
		// handleClick returns true, so lower indices take precedence.
		if (GestureTracker.isHideTimerDue() || !GestureTracker.isJustPressed()) {
			return false;
		}
		for (int i = 0; i < 3; i++) {
			if (slots[i].handleClick()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The index must be 0 to 2, or the array access throws.
	 */
	public static void clearSlot(int index) {
		slots[index].performAction();
	}

	/**
	 * Every slot holding the trigger kind fires, so a kind present twice acts twice.
	 */
	public static void clearSlotsWith(ButtonKind trigger) {
		for (int i = 0; i < 3; i++) {
			if (slots[i].getState() == trigger) {
				clearSlot(i);
			}
		}
	}
}
