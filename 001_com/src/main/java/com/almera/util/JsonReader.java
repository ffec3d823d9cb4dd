/*
 * Reads back the compact JSON text that JsonWriter produces, using one cursor (position) over a
 * caller-supplied StringBuilder. load fills the buffer from libGDX external storage, checks and
 * strips the trailing stamp object, and rewinds the cursor. After that the caller must read names
 * and values in exactly the order they were written, because nothing except seek looks a name up.
 * Each read first skips one separating comma, since the writer puts the comma before an item
 * rather than after it.
 */
package com.almera.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.almera.GameUtils;

import java.io.IOException;

public final class JsonReader
{
    private final StringBuilder buffer;
    private int position = 0;

    public JsonReader(final StringBuilder buffer)
    {
        this.buffer = buffer;
    }

    /**
     * Returns the stamp's version and leaves the buffer holding only the payload, so later reads
     * never see the stamp. The IOException is rethrown unchecked, so callers get it without a
     * throws clause.
     */
    public final int load(final String filename)
    {
        try
        {
            this.buffer.setLength(0);

            if (!Gdx.files.isExternalStorageAvailable()) throw new IOException("External storage is unavailable.");

            final FileHandle file = Gdx.files.external("CrossCraze3/" + filename);

            if (!file.exists()) throw new IOException("JSON file not found.");

            GameUtils.setBuilderText(this.buffer, file.readString());

            // seek finds the first occurrence of the stamp name anywhere in the text and leaves
            // the cursor just after its opening brace.
            this.seek("<STAMP>");

            // Start of the stamp: the 12 characters of ,"<STAMP>":{
            final int start = this.position - 12;

            final int version = this.readInt("v");
            // Accepts versions 303 to 320 inclusive; the writer stamps 320.
            if (!MathUtil.inRange(version, 303, 320)) throw new IOException("Invalid version number.");

            final int checksum = this.readInt("s");

            // Cutting from the comma before the stamp to the end restores exactly the text the
            // writer hashed, so the hash below can be compared with the stored one.
            this.buffer.delete(start, this.buffer.length());

            if (checksum != GameUtils.builderHash(this.buffer)) throw new IOException("Invalid text checksum.");

            // Rewind so the caller's first read starts at the beginning of the payload.
            this.position = 0;

            return version;
        }
        catch (final IOException exception)
        {
            throw sneakyThrow(exception);
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable throwable) throws T
    {
        throw (T) throwable;
    }

    /**
     * Reads a quoted string starting at the cursor and leaves the cursor just past the closing
     * quote; reaching the end of the buffer before a closing quote throws.
     */
    public final String readString() throws IOException
    {
        if (GameUtils.charAtSafe(this.buffer, this.position) == ',') this.position += 1;

        if (GameUtils.charAtSafe(this.buffer, this.position) != '"') throw new IOException("No string found at " + this.position + ": " + this.buffer.substring(this.position));

        String value = "";

        while (true)
        {
            ++this.position;

            if (this.position == this.buffer.length()) throw new IOException("Missing closing quotes for string.");

            if (GameUtils.charAtSafe(this.buffer, this.position) == '"')
            {
                ++this.position;
                break;
            }

            // After a backslash, b, t, n, f and r become control characters, and any other
            // character is kept as itself, which undoes the writer's escaped quote, backslash and
            // slash.
            if (GameUtils.charAtSafe(this.buffer, this.position) == '\\')
            {
                ++this.position;

                if (this.position == this.buffer.length()) throw new IOException("Missing closing quotes for string.");

                final char immediate;
                switch (immediate = GameUtils.charAtSafe(this.buffer, this.position))
                {
                    case 'b':
                        value += '\b';
                        break;
                    case 't':
                        value += '\t';
                        break;
                    case 'n':
                        value += '\n';
                        break;
                    case 'f':
                        value += '\f';
                        break;
                    case 'r':
                        value += '\r';
                        break;
                    default:
                        value += immediate;
                        break;
                }
            }
            else
            {
                value += GameUtils.charAtSafe(this.buffer, this.position);
            }
        }

        return value;
    }

    /**
     * Collects a run of lowercase letters and accepts only true or false; for example, the word
     * trux throws with that word in the message.
     */
    public final boolean readBoolean() throws IOException
    {
        if (GameUtils.charAtSafe(this.buffer, this.position) == ',') this.position += 1;

        String value = "";

        while (GameUtils.charAtSafe(this.buffer, this.position) >= 'a' && GameUtils.charAtSafe(this.buffer, this.position) <= 'z')
        {
            value += GameUtils.charAtSafe(this.buffer, this.position++);
        }

        if (value.length() == 0) throw new IOException("boolean not found (" + this.position + ").");

        if (value.equals("true")) return true;
        if (value.equals("false")) return false;

        throw new IOException("Missing boolean value (" + value + ").");
    }

    /**
     * Collects digits and minus signs, and a following dot throws because the value was a float. A
     * run such as - or 1-2 passes the empty check but makes Integer.parseInt throw
     * NumberFormatException, which is unchecked.
     */
    public final int readInt() throws IOException
    {
        if (GameUtils.charAtSafe(this.buffer, this.position) == ',') this.position += 1;

        String value = "";

        while ((GameUtils.charAtSafe(this.buffer, this.position) >= '0' && GameUtils.charAtSafe(this.buffer, this.position) <= '9') || GameUtils.charAtSafe(this.buffer, this.position) == '-')
        {
            value += GameUtils.charAtSafe(this.buffer, this.position++);
        }

        if (value.length() == 0) throw new IOException("Integer not found (" + this.position + ").");

        if (GameUtils.charAtSafe(this.buffer, this.position) == '.') throw new IOException("Float found instead of integer.");

        return Integer.parseInt(value);
    }

    /**
     * Compares the quoted text with String.valueOf of each constant, the same text
     * JsonWriter.value(Enum) writes, and returns the first match.
     */
    public final Enum readEnum(final Class type) throws IOException
    {
        final String value = this.readString();

        for (final Object obj : type.getEnumConstants())
        {
            if (value.equals(String.valueOf(obj)))
            {
                return (Enum) obj;
            }
        }

        throw new IOException("Invalid enum (" + value + ").");
    }

    /**
     * Consumes a quoted name and the colon after it; the colon's index is used up even when the
     * check fails. Returning this lets the named readers chain to the value read.
     */
    private JsonReader expectName(final String expected) throws IOException
    {
        if (!this.readString().equals(expected)) throw new IOException("Name not found (" + expected + ").");

        if (GameUtils.charAtSafe(this.buffer, this.position++) != ':') throw new IOException("Name is missing colon (" + expected + ").");

        return this;
    }

    public final String readString(final String name) throws IOException
    {
        return this.expectName(name).readString();
    }

    public final int readInt(final String name) throws IOException
    {
        return this.expectName(name).readInt();
    }

    /**
     * Parses the value inline because there is no nameless float reader. Float.parseFloat throws
     * NumberFormatException on text it cannot parse.
     */
    public final float readFloat(final String name) throws IOException
    {
        final JsonReader reader = this.expectName(name);

        if (GameUtils.charAtSafe(reader.buffer, reader.position) == ',') reader.position += 1;

        String value = "";

        // Letters too, for the writer's exponent form (1.0E-4), NaN and Infinity.
        while ((GameUtils.charAtSafe(reader.buffer, reader.position) >= '0' && GameUtils.charAtSafe(reader.buffer, reader.position) <= '9') || GameUtils.charAtSafe(reader.buffer, reader.position) == '-' || GameUtils.charAtSafe(reader.buffer, reader.position) == '.' || Character.isLetter(GameUtils.charAtSafe(reader.buffer, reader.position)))
        {
            value += GameUtils.charAtSafe(reader.buffer, reader.position++);
        }

        if (value.length() == 0) throw new IOException("Float not found at " + reader.position + ": " + reader.buffer.substring(reader.position));

        return Float.parseFloat(value);
    }

    public final boolean readBoolean(final String name) throws IOException
    {
        return this.expectName(name).readBoolean();
    }

    public final Enum readEnum(final Class type, final String name) throws IOException
    {
        return this.expectName(name).readEnum(type);
    }

    /**
     * Jumps to the first "name": anywhere in the text, regardless of nesting, and enters the
     * object after it. When the name is absent the cursor falls back to 0, where expectName fails
     * unless the text starts with that name.
     */
    public final JsonReader seek(final String name) throws IOException
    {
        this.position = this.buffer.indexOf("\"" + name + "\":");
        if (this.position < 0) this.position = 0;

        return this.expectName(name).beginObject();
    }

    public final JsonReader beginObject() throws IOException
    {
        if (GameUtils.charAtSafe(this.buffer, this.position) == ',') this.position += 1;

        if (GameUtils.charAtSafe(this.buffer, this.position++) != '{') throw new IOException("Object not found (" + (this.position - 1) + ").");

        return this;
    }

    /**
     * No comma is skipped here because the writer never puts one before a closing brace.
     */
    public final JsonReader endObject() throws IOException
    {
        if (GameUtils.charAtSafe(this.buffer, this.position++) != '}') throw new IOException("Object closure not found (" + (this.position - 1) + ").");

        return this;
    }

    /**
     * Leaves the cursor after the bracket; the caller reads the elements and then calls endArray.
     */
    public final JsonReader beginArray(final String name) throws IOException
    {
        final JsonReader reader = this.expectName(name);

        if (GameUtils.charAtSafe(reader.buffer, reader.position) == ',') reader.position += 1;

        if (GameUtils.charAtSafe(reader.buffer, reader.position++) != '[') throw new IOException("Array not found (" + (reader.position - 1) + ").");

        return reader;
    }

    public final JsonReader endArray() throws IOException
    {
        if (GameUtils.charAtSafe(this.buffer, this.position++) != ']') throw new IOException("Array closure not found (" + (this.position - 1) + ").");

        return this;
    }
}
