package com.almera.language;

import com.almera.rack.GameLogic;
import com.almera.util.JsonReader;
import com.almera.util.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Words the user has banned from play.
 */
public final class BannedWordList {
    private static final ArrayList<String> bannedWords = new ArrayList<>(20);

    public static void clear() {
        bannedWords.clear();
    }

    /**
     * Bans a word and also removes it from the added words.
     * 
     * @param string the word to ban.
     */
    private static void addWord(String string) {
        // Banning a word drops it from the added list. Adding a word drops it from this list.
        bannedWords.add(string);
        AddedWordList.removeWord(string);
    }

    public static void add(StringBuilder builder) {
        // A String snapshot is stored, so clearing or reusing the builder afterwards leaves the
        // list unchanged.
        addWord(builder.toString());
    }

    public static void removeWord(String string) {
        // Only the first equal entry is removed, so a word stored twice stays listed once.
        bannedWords.remove(string);
    }

    /**
     * @param buffer the text to look for.
     * @return whether the given text matches any of the banned words.
     */
    public static boolean matches(StringBuilder buffer) {
        /* Search backwards. */
        int index = -1;
        // The result is only whether any entry matches, so the scan order does not affect it.
        for (int i = bannedWords.size() - 1; i >= 0; i--) {
            if (GameLogic.equalsText(buffer, bannedWords.get(i))) {
                index = i;
                break;
            }
        }
        return index != -1;
    }

    /**
     * Writes the banned words.
     * 
     * @param writer the writer to write to.
     */
    public static void write(JsonWriter writer) {
        writer.beginNamedObject("<BANNED>");
        writer.writeIntProperty("count", bannedWords.size());
        writer.beginNamedArray("array");
        for (int i = 0; i < bannedWords.size(); i++) {
            writer.writeString(bannedWords.get(i));
        }
        writer.endArray();
        writer.endObject();
    }

    /**
     * Replaces the banned words with those read.
     * 
     * @param reader the reader to read from.
     * @throws IOException if an IO error occurred.
     */
    public static void read(JsonReader reader) throws IOException {
        // Each word read also leaves the added list. When both lists are read, the one read last
        // wins for words found in both.
        bannedWords.clear();
        reader.findObject("<BANNED>");
        final int count = reader.readInt("count");
        reader.beginNamedArray("array");
        // The loop runs for the stored count, so count must match the number of strings written.
        for (int i = 0; i < count; i++) {
            addWord(reader.readString());
        }
        reader.endArray();
        reader.endObject();
    }
}
