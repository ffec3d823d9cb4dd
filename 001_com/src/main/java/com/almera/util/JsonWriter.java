/*
 * Builds compact JSON into a caller-supplied StringBuilder through chained calls, and save writes
 * it to libGDX external storage with a trailing stamp that JsonReader.load checks. The first flag
 * decides the commas. It is true right after an opening brace, bracket or name, so the next item
 * gets no comma, and false after a finished value or closing, so the next item is preceded by one.
 * For example, beginObject(), value("a", 1), value("b", true), endObject() yields
 * {"a":1,"b":true}. The caller must balance the calls, because nothing checks nesting.
 */
package com.almera.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.almera.GameUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;

public final class JsonWriter
{
    static
    {
        new SimpleDateFormat("yyyy-MM-dd;HH:mm:ss");
    }

    private final StringBuilder buffer;
    private boolean first;

    public JsonWriter(final StringBuilder buffer)
    {
        this.buffer = buffer;
        this.reset();
    }

    public final JsonWriter reset()
    {
        this.buffer.setLength(0);
        this.first = true;
        return this;
    }

    /**
     * Appends a stamp object holding version 320 and a hash of the text as it was before the
     * stamp, writes the whole buffer, then truncates back so the buffer is unchanged and save can
     * be repeated. Setting first to false makes the stamp start with a comma, which gives the
     * 12-character prefix that JsonReader.load cuts at. An existing file is deleted first, so an
     * empty buffer leaves no file. Missing storage throws IOException unchecked.
     */
    public final void save(final String filename)
    {
        this.first = false;

        if (!Gdx.files.isExternalStorageAvailable()) throw sneakyThrow(new IOException("External storage is unavailable."));

        final FileHandle file = Gdx.files.external("CrossCraze3/" + filename);

        if (file.exists()) file.delete();

        final int length = this.buffer.length();
        if (length > 0)
        {
            final int checksum = GameUtils.builderHash(this.buffer);

            this.beginObject("<STAMP>");

            this.value("v", 320);
            this.value("s", checksum);

            this.endObject();

            file.writeString(this.buffer.toString(), false);

            this.buffer.setLength(length);
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable throwable) throws T
    {
        throw (T) throwable;
    }

    public final JsonWriter value(final String value)
    {
        appendEscaped(value, true);
        return this;
    }

    public final JsonWriter value(final int value)
    {
        appendEscaped(String.valueOf(value), false);
        return this;
    }

    public final JsonWriter value(final boolean value)
    {
        appendEscaped(String.valueOf(value), false);
        return this;
    }

    /**
     * String.valueOf writes a null enum as the quoted text null.
     */
    public final JsonWriter value(final Enum value)
    {
        appendEscaped(String.valueOf(value), true);
        return this;
    }

    public final JsonWriter beginObject()
    {
        if (!this.first) this.buffer.append(",");

        this.buffer.append("{");
        this.first = true;

        return this;
    }

    /**
     * Writes "name": and sets first so that the value after the colon gets no comma.
     */
    private void writeName(final String name)
    {
        if (!this.first) this.buffer.append(",");

        this.buffer.append("\"").append(name).append("\":");
        this.first = true;
    }

    public final JsonWriter beginObject(final String name)
    {
        this.writeName(name);
        return this.beginObject();
    }

    public final JsonWriter endObject()
    {
        this.buffer.append("}");
        this.first = false;
        return this;
    }

    public final JsonWriter beginArray(final String name)
    {
        this.writeName(name);

        this.buffer.append("[");
        this.first = true;

        return this;
    }

    public final JsonWriter endArray()
    {
        this.buffer.append("]");
        this.first = false;
        return this;
    }

    public final JsonWriter value(final String name, final String value)
    {
        this.writeName(name);
        this.value(value);
        return this;
    }

    public final JsonWriter value(final String name, final int value)
    {
        this.writeName(name);
        this.value(value);
        return this;
    }

    /**
     * String.valueOf can give forms such as 1.0E-4, NaN or Infinity, which JsonReader.readFloat
     * accepts.
     */
    public final JsonWriter value(final String name, final float value)
    {
        this.writeName(name);
        this.appendEscaped(String.valueOf(value), false);
        return this;
    }

    public final JsonWriter value(final String name, final boolean value)
    {
        this.writeName(name);
        this.value(value);
        return this;
    }

    public final JsonWriter value(final String name, final Enum value)
    {
        this.writeName(name);
        this.value(value);
        return this;
    }

    /**
     * Adds the pending comma, then copies the text, putting a backslash before quotes,
     * backslashes, slashes and five control characters; those control characters are written as b,
     * f, n, r or t. All other characters, other control characters included, are copied unchanged.
     * Clearing first marks a finished value.
     */
    private void appendEscaped(final String string, final boolean addQuotes)
    {
        if (!this.first) this.buffer.append(",");

        if (addQuotes)
        {
            this.buffer.append("\"");
        }

        for (int i = 0; i < string.length(); i++)
        {
            final char c;
            switch (c = string.charAt(i)) {
                case '"':
                case '\\':
                case '/':
                case '\b':
                case '\f':
                case '\n':
                case '\r':
                case '\t':
                    this.buffer.append('\\');

                    switch (c) {
                        case '\b':
                            this.buffer.append('b');
                            break;
                        case '\f':
                            this.buffer.append('f');
                            break;
                        case '\n':
                            this.buffer.append('n');
                            break;
                        case '\r':
                            this.buffer.append('r');
                            break;
                        case '\t':
                            this.buffer.append('t');
                            break;
                        default:
                            this.buffer.append(c);
                            break;
                    }

                    break;
                default:
                    this.buffer.append(c);
                    break;
            }
        }

        if (addQuotes)
        {
            this.buffer.append("\"");
        }

        this.first = false;
    }
}
