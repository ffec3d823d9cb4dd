/*
 * Keeps one short text line per turn for the move history, stored at the position given by the
 * contest's turn count. recordMove writes the current turn's entry as a pass, a swap or the placed
 * word with its score, and for a pass or swap also shows a statement in the contest header. Pass
 * and swap entries store '+' followed by a text key, and textAt translates them only when read. So
 * writeTo saves the raw key and readFrom restores it.
 */
package com.almera;

import com.almera.contest.ContestMode;
import com.almera.contest.header.ContestHeader;
import com.almera.game.Game;
import com.almera.text.TextKey;
import com.almera.text.Translations;
import com.almera.util.JsonReader;
import com.almera.util.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

public final class MoveLog {
    private static final ArrayList<StringBuilder> entries;

    public MoveLog() {
        super();
    }

    static {
        entries = new ArrayList<>(60);
    }

    public static void clear() {
        MoveLog.entries.clear();
    }

    /**
     * When index equals the current size, appends one entry preset to "..." so that writing the
     * next turn grows the list.
     */
    private static StringBuilder entryAt(int index) {
        if(index >= MoveLog.entries.size()) {
            MoveLog.entries.add(new StringBuilder(31));
            GameUtils.setBuilderText(MoveLog.entryAt(MoveLog.entries.size() - 1), "...");
        }

        return MoveLog.entries.get(index);
    }

    public static StringBuilder textAt(int index) {
        StringBuilder entry = MoveLog.entryAt(index);
        // Entries starting with '+' hold a text key to translate
        return entry.charAt(0) == 43 ? new StringBuilder(Translations.format(TextKey.valueOf(entry.substring(1)))) : entry;
    }

    private static void setEntry(int index, TextKey key) {
        StringBuilder entry = MoveLog.entryAt(index);
        entry.setLength(0);
        entry.append('+').append(key.toString());
    }

    public static void recordMove() {
        WordPlacement placement = Game.getPlacement();
        int turn = ContestMode.getTurnCount();
        int swappedCount = TileSet.countSwapped();
        // Checked before the swap case, so a turn with any swapped tile goes to the swap branch.
        if((!placement.hasMultipleTiles()) && (swappedCount == 0)) {
            MoveLog.setEntry(turn, TextKey.TURNINFO_PASS);
            ContestHeader.showStatement(Translations.format(TextKey.PLAYER_X_PASSES, Game.getCurrentIndex() + 1));
            return;
        }

        if(swappedCount > 0) {
            MoveLog.setEntry(turn, TextKey.TURNINFO_SWAP);
            ContestHeader.showStatement(Translations.format(TextKey.SWAP_COMPLETED));
            return;
        }

        // Word entry: a word longer than 10 characters is cut to 10 plus "...", and an uncut word
        // gets a space before the score; CAT scoring 12 gives "CAT (12)", EXTRAORDINARY scoring 40
        // gives "EXTRAORDIN...(40)".
        StringBuilder entry = MoveLog.entryAt(turn);
        GameUtils.copyBuilder(entry, placement.getWordText());
        boolean truncated = false;
        if(entry.length() > 10) {
            entry.setLength(10);
            entry.append("...");
            truncated = true;
        }

        if(!truncated) {
            entry.append(' ');
        }

        entry.append('(').append(placement.getScore()).append(')');
    }

    /**
     * Counts consecutive pass entries backwards from the last one and stops at the first that
     * isn't a pass; entries word, pass, pass give 2. textAt turns a stored pass key into the
     * translated text it is compared with.
     */
    public static int countPasses() {
        int passes = 0;
        int i = MoveLog.entries.size() - 1;
        while(i >= 0) {
            if(!GameUtils.contentEquals(MoveLog.textAt(i), Translations.format(TextKey.TURNINFO_PASS))) {
                return passes;
            }

            ++passes;
            --i;
        }

        return passes;
    }

    public static void writeTo(JsonWriter writer) {
        writer.beginObject("<HISTORY>");
        writer.value("count", MoveLog.entries.size());
        writer.beginArray("array");
        int i = 0;
        while(i < MoveLog.entries.size()) {
            writer.value(MoveLog.entryAt(i).toString());
            ++i;
        }

        writer.endArray();
        writer.endObject();
    }

    public static void readFrom(JsonReader reader) throws IOException {
        // Clearing first makes each entryAt call below see index equal to the size and append, so
        // entries come back in saved order.
        MoveLog.entries.clear();
        reader.seek("<HISTORY>");
        int count = reader.readInt("count");
        reader.beginArray("array");
        int i = 0;
        while(i < count) {
            GameUtils.setBuilderText(MoveLog.entryAt(i), reader.readString());
            ++i;
        }

        reader.endArray();
        reader.endObject();
    }
}
