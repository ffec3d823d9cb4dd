/*
 * Holds a contest snapshot as JSON text in one in-memory buffer. saveContest fills the buffer only
 * for savepoint activities, and write stores it to the file path. read reloads the buffer and its
 * version, then apply parses it into the static game classes and converts older save versions.
 * Both saving and applying reseed the random generator from a hash of the buffer, so equal
 * snapshots give equal random sequences.
 */
package com.almera.contest;

import com.almera.TurnHistory;
import com.almera.board.Board;
import com.almera.language.AddedWordList;
import com.almera.language.BannedWordList;
import com.almera.language.Language;
import com.almera.language.LanguageFilter;
import com.almera.player.Players;
import com.almera.rack.GameLogic;
import com.almera.rack.Tiles;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.scheduler.ScheduledEvent;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.util.JsonReader;
import com.almera.util.JsonWriter;
import com.almera.util.MathUtil;

public final class ContestState {
	/**
	 * The writer and the reader both wrap this one buffer, so apply parses whatever saveContest or
	 * read last left in it.
	 */
	private final StringBuilder buffer = new StringBuilder(16384);
	private final JsonWriter writer = new JsonWriter(this.buffer);
	private final JsonReader reader = new JsonReader(this.buffer);

	private Activity nextAction;
	private int version;
	private String path;

	public ContestState(String filepath) {
		path = filepath;
		reset();
	}

	public final void reset() {
		// 325 is the version that saveContest writes, so a fresh or reset state is treated as the
		// newest format.
		version = 325;
		nextAction = Activity.NONE;
		buffer.setLength(0);
	}

	public final void copyFrom(ContestState other) {
		version = other.version;
		nextAction = other.nextAction;
		GameLogic.copyFrom(buffer, other.buffer);
	}

	public final Activity getNextAction() {
		return nextAction;
	}

	public final void saveContest(Activity action) {
		// Activities outside the savepoint range leave both the buffer and nextAction unchanged.
		if (ScheduledEvent.isSavepointRange(action)) {
			version = 325;
			nextAction = action;

			writer.reset().beginNamedObject("<CONTEST>");
			writer.writeEnumProperty("language", LanguageFilter.getLanguage())
					.writeIntProperty("board", Board.getLevel())
					.writeBooleanProperty("stacking", ContestMode.getStacking())
					.writeBooleanProperty("penalties", ContestMode.getPenalties())
					.writeBooleanProperty("vocabOverride", ContestMode.getVocabOverride())
					.writeIntProperty("maxHints", ContestMode.getMaxHints())
					.writeBooleanProperty("hideAiRack", ContestMode.getHideAiRack())
					.writeEnumProperty("allocationMethod", ContestMode.getAllocationMethod())
					.writeIntProperty("turnNum", ContestMode.getStep())
					.writeEnumProperty("nextAct", action);

			Players.save(writer);
			Tiles.writeBoard(writer);
			AddedWordList.write(writer);
			BannedWordList.write(writer);
			TurnHistory.saveHistory(writer);
			writer.endObject();

			int seed = GameLogic.hashCode7(buffer);
			MathUtil.seedRandom(seed);
		}
	}

	public final void write() {
		try {
			// Any failure is swallowed, and the caller gets no sign that the save did not happen.
			writer.save(path);
		} catch (Exception ignored) {}
	}

	public final boolean read() {
		// Clearing the buffer first means that a failed load leaves it empty, so read returns
		// false.
		reset();
		try {
			version = reader.load(path);
		} catch (Exception ignored) {}
		return buffer.length() > 0;
	}

	public final boolean apply() {
		try {
			reader.findObject("<CONTEST>");
			// saves older than 315 carry a seed entry that is read and discarded
			if (version < 315) {
				reader.readInt("seed");
			}

			LanguageFilter.setLanguage((Language) reader.readEnum(Language.class, "language"));

			int level = reader.readInt("board");
			if (version < 315) {
				// Old saves rescale the level, for example a stored 10 becomes 12 and a stored 4
				// stays 4.
				level += level / 5;
			}
			Board.loadLevel(level);

			ContestMode.setStacking(reader.readBoolean("stacking"));
			ContestMode.setPenalties(reader.readBoolean("penalties"));
			ContestMode.setVocabOverride(reader.readBoolean("vocabOverride"));

			int hintBudget = reader.readInt("maxHints");
			// In saves before version 315, a hint budget of 6 is raised to 11.
			if (version < 315 && hintBudget == 6) {
				hintBudget = 11;
			}
			ContestMode.setMaxHints(hintBudget);
			// The file stores a hide flag but the setter takes a shown flag, hence the negation.
			ContestMode.setAiRackShown(!reader.readBoolean("hideAiRack"));
			if (version < 323) {
				// Saves before version 323 hold only a boolean, so they map to BALANCED or RANDOM
				// and never to HELPFUL.
				boolean balanced = reader.readBoolean("balancedAllocation");
				ContestMode.setAllocationMethod(balanced ? AllocationMethod.BALANCED : AllocationMethod.RANDOM);
			} else {
				ContestMode.setAllocationMethod((AllocationMethod) reader.readEnum(AllocationMethod.class, "allocationMethod"));
			}
			ContestMode.setStep(reader.readInt("turnNum"));
			nextAction = (Activity) reader.readEnum(Activity.class, "nextAct");
			// This compares the converted level, so a stored 11, which becomes 11 + 2 = 13, forces
			// ANNOUNCE_STARTER.
			if (version < 315 && level == 13) {
				nextAction = Activity.ANNOUNCE_STARTER;
			}

			Players.load(reader, version);
			// Outside the contest screen, nextAction is kept only for getNextAction.
			if (GameState.isState(ScreenId.CONTEST)) {
				CurrentActivity.setCurrent(nextAction);
			}

			Tiles.readBoard(reader);
			AddedWordList.read(reader);
			BannedWordList.read(reader);
			TurnHistory.loadHistory(reader);
			reader.endObject();

			int seed = GameLogic.hashCode7(buffer);
			MathUtil.seedRandom(seed);
			return true;
		} catch (Exception ignored) {
			ContestMode.newContest();
			return false;
		}
	}
}
