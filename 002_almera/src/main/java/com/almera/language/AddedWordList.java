package com.almera.language;

import com.almera.MoveTree;
import com.almera.rack.GameLogic;
import com.almera.util.JsonReader;
import com.almera.util.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Words the user has added, accepted for human players.
 */
public final class AddedWordList {
    /**
     * Shared by the whole program. Entries keep insertion order, and add does no duplicate check,
     * so a word read or added twice is stored twice.
     */
    private static final ArrayList<String> addedWords = new ArrayList<>(20);

    public static void clear() {
        addedWords.clear();
    }

    /**
     * Adds a word and also removes it from the banned words.
     * 
     * @param string the word to add.
     */
    private static void addWord(String string) {
        addedWords.add(string);
        // Adding a word drops it from the banned list. Banning a word drops it from this list.
        BannedWordList.removeWord(string);
    }

    public static void addMessage(MoveTree moveTree) {
        addWord(moveTree.getWordText().toString());
    }

    public static void removeWord(String string) {
        // ArrayList.remove drops only the first equal entry, so a word stored twice stays listed
        // once.
        addedWords.remove(string);
    }

    /**
     * @param buffer the text to look for.
     * @return whether the given text matches any of the added words.
     */
    public static boolean matches(StringBuilder buffer) {
        /* Search backwards. */
        int index = -1;
        // The loop stops at the first match and returns only whether one was found, so the scan
        // direction does not affect the result.
        for (int i = addedWords.size() - 1; i >= 0; i--) {
            if (GameLogic.equalsText(buffer, addedWords.get(i))) {
                index = i;
                break;
            }
        }
        return index != -1;
    }

    /**
     * Writes the added words.
     * 
     * @param writer the writer to write to.
     */
    public static void write(JsonWriter writer) {
        writer.beginNamedObject("<ADDED>");
        writer.writeIntProperty("count", addedWords.size());
        writer.beginNamedArray("array");
        for (int i = 0; i < addedWords.size(); i++) {
            writer.writeString(addedWords.get(i));
        }
        writer.endArray();
        writer.endObject();
    }

    /**
     * Replaces the added words with those read.
     * 
     * @param reader the reader to read from.
     * @throws IOException if an IO error occurred.
     */
    public static void read(JsonReader reader) throws IOException {
        // Each word read passes through addWord and so is removed from the banned list. When the
        // two lists are read one after the other, the list read last keeps any word found in both.
        addedWords.clear();
        reader.findObject("<ADDED>");
        final int count = reader.readInt("count");
        reader.beginNamedArray("array");
        // The loop runs for the stored count, not the array length, so count must equal the number
        // of strings written.
        for (int i = 0; i < count; i++) {
            addWord(reader.readString());
        }
        reader.endArray();
        reader.endObject();
    }
}
