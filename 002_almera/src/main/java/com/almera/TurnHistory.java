/*
 * Keeps one text entry per contest step, describing each turn for display, and saves or loads the
 * list as JSON. An entry holds either the word and score, or '+' followed by a translation key
 * name, which getTurnText translates on each read. recordTurn writes the entry for the current
 * step, and countTrailingPasses compares entries from the end against the translated pass text.
 */
package com.almera;

import com.almera.contest.ContestMode;
import com.almera.contest.message.ContestMessenger;
import com.almera.player.Players;
import com.almera.rack.GameLogic;
import com.almera.rack.RackController;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;
import com.almera.util.JsonReader;
import com.almera.util.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

public final class TurnHistory {

  private static final ArrayList<StringBuilder> history;
  static {
    history = new ArrayList<>(60);
  }

  public static void clear() {
    history.clear();
  }

  /**
   * When i is at or past the end, one new entry holding "..." is appended before the lookup.
   */
  private static StringBuilder historyEntry(int i) {
    if (i >= history.size()) {
      history.add(new StringBuilder(31));
      GameLogic.setText(historyEntry(history.size() - 1), "...");
    }
    return history.get(i);
  }

  public static StringBuilder getTurnText(int i) {
    StringBuilder entry;
    // Entries starting with '+' hold a translation key instead of text
    if ((entry = historyEntry(i)).charAt(0) == '+') {
      return new StringBuilder(Translations.translate(TranslationKey.valueOf(entry.substring(1))));
    }
    return entry;
  }

  /**
   * The key name, not its translation, is stored, so the entry follows the current language.
   */
  private static void setTurnInfo(int i, TranslationKey code) {
    StringBuilder entry = historyEntry(i);
    entry.setLength(0);
    entry.append('+').append(code.toString());
  }

  public static void recordTurn() {
    MoveTree move = Players.getCurrentMove();
    int currentStep = ContestMode.getStep();
    int swappedTiles = RackController.countSwappedTiles();
    if (move.hasMultipleTiles() || swappedTiles != 0) {
      if (swappedTiles > 0) {
        setTurnInfo(currentStep, TranslationKey.TURNINFO_SWAP);
        ContestMessenger.showStatement(Translations.translate(TranslationKey.SWAP_COMPLETED));
      } else {
        StringBuilder turn;
        GameLogic.copyFrom(turn = historyEntry(currentStep), move.getWordText());
        boolean truncated;
        // Words longer than 10 characters are cut to 10 and marked with "...". A shorter word such
        // as HOUSE scoring 14 becomes "HOUSE (14)".
        if (truncated = turn.length() > 10) {
          turn.setLength(10);
          turn.append("...");
        }
        if (!truncated) {
          turn.append(' ');
        }
        turn.append('(').append(move.getScore()).append(')');
      }
    } else {
      setTurnInfo(currentStep, TranslationKey.TURNINFO_PASS);
      ContestMessenger.showStatement(Translations.translate(TranslationKey.PLAYER_X_PASSES, Players.getCurrentIndex() + 1));
    }
  }

  public static int countTrailingPasses() {
    int consecutivePasses = 0;
    // Stops at the first entry that is not a pass, so only the unbroken run at the end is counted.
    for (int i = history.size() - 1; i >= 0 && GameLogic.equalsText(TurnHistory.getTurnText(i), Translations.translate(TranslationKey.TURNINFO_PASS)); i--) {
      consecutivePasses++;
    }
    return consecutivePasses;
  }

  public static void saveHistory(JsonWriter w) {
    w.beginNamedObject("<HISTORY>");
    w.writeIntProperty("count", history.size());
    w.beginNamedArray("array");
    for (int i = 0; i < history.size(); i++) {
      w.writeString(historyEntry(i).toString());
    }

    w.endArray();
    w.endObject();
  }

  /**
   * Entries are read in order, so each historyEntry call appends the next slot before it is
   * filled.
   */
  public static void loadHistory(JsonReader r) throws IOException {
    history.clear();
    r.findObject("<HISTORY>");
    int count = r.readInt("count");
    r.beginNamedArray("array");
    for (int i = 0; i < count; i++) {
      GameLogic.setText(TurnHistory.historyEntry(i), r.readString());
    }

    r.endArray();
    r.endObject();
  }
}
