/*
 * Builds compact JSON text in a caller-supplied StringBuilder, one call per token, and saves it
 * with a checksum stamp that JsonReader verifies. The first flag decides where commas go: openers
 * and names set it so the next item gets no comma, while values and closers clear it so the next
 * sibling is preceded by one. Example: beginObject, writeIntProperty("a", 1),
 * writeStringProperty("b", "x"), endObject produces {"a":1,"b":"x"}. No whitespace is ever
 * written, and JsonReader relies on that.
 */
package com.almera.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.almera.rack.GameLogic;

import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * Writes text that follows JSON syntax into a file on external storage.  Only
 * supports JSON data that contains objects, arrays, strings, integers, floats,
 * and booleans.  Long and double numeric types are not supported.
 */
public final class JsonWriter{
	/**
     * Date and time format (unused).
     */
	@SuppressWarnings("unused")
	private final static SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd;HH:mm:ss");

    private final StringBuilder buffer;
    /**
     * True when the next item is the first in its object or array, or follows a name, so it needs
     * no comma.
     */
    private boolean first;

    public JsonWriter(final StringBuilder buffer){
		this.buffer = buffer;
		reset();
	}

    /**
     * Empties the buffer and sets first again, so the next token starts a fresh document without a
     * comma.
     */
    public final JsonWriter reset(){
		buffer.setLength(0);
		first = true;
		return this;
	}

    private void writeName(final String name){
		if (!first)
            buffer.append(",");
		buffer.append("\"").append(name).append("\":");
		// The value after the colon must not get a comma, so first is set again.
		first = true;
	}

    private void writeQuoted(final String text, final boolean quote){
		if (!first)
            buffer.append(",");
		if (quote)
            buffer.append("\"");
		for (int i = 0; i < text.length(); i++){
			final char letter = text.charAt(i);
    		// Escapes backslash, quote, slash and five control characters. The control characters
    		// b, f, n, r and t get letter codes; the rest are escaped as themselves, which
    		// JsonReader's default branch reverses.
    		switch (letter){
    			case '\\':
    			case '"':
    			case '/':
				case '\b':
    			case '\f':
	    		case '\n':
	    		case '\r':
	    		case '\t':{
	    			buffer.append('\\');
	    	    	switch (letter){
	    	    		case '\b': buffer.append('b'); break;
	    	    		case '\f': buffer.append('f'); break;
	    	    		case '\n': buffer.append('n'); break;
	    	    		case '\r': buffer.append('r'); break;
	    	    		case '\t': buffer.append('t'); break;
	    	    		default: buffer.append(letter); break;
	    	    	}
	    			break;
	    		}
	    		default: buffer.append(letter); break;
    		}
		}
		if (quote)
            buffer.append("\"");
		first = false;
	}

    public final JsonWriter writeString(final String text){
    	writeQuoted(text, true);
    	return this;
    }
    
    public final JsonWriter writeInt(final int number){
    	// Numbers and booleans go unquoted, and their text contains no characters the loop would
    	// escape.
    	writeQuoted(String.valueOf(number), false);
    	return this;
    }

    public final JsonWriter writeBoolean(final boolean bool){
    	writeQuoted(String.valueOf(bool), false);
    	return this;
    }

    public final JsonWriter writeEnum(final Enum enumeration){
    	writeQuoted(String.valueOf(enumeration), true);
    	return this;
    }

    public final JsonWriter beginObject(){
		if (!first)
            buffer.append(",");
		buffer.append("{");
		first = true;
		return this;
	}

    public final JsonWriter beginNamedObject(final String name){
    	writeName(name);
    	beginObject();
    	return this;
    }

    public final JsonWriter endObject(){
    	buffer.append("}");
    	first = false;
		return this;
	}

    public final JsonWriter beginNamedArray(final String name){
    	writeName(name);
    	buffer.append("[");
    	first = true;
    	return this;
    }

    public final JsonWriter endArray(){
    	buffer.append("]");
    	first = false;
    	return this;
    }

    public final JsonWriter writeStringProperty(final String name, final String text){
    	writeName(name);
    	writeQuoted(text, true);
    	return this;
    }

    public final JsonWriter writeIntProperty(final String name, final int number){
    	writeName(name);
    	writeInt(number);
    	return this;
    }

    public final JsonWriter writeFloatProperty(final String name, final float number){
    	writeName(name);
    	// String.valueOf can produce forms such as 1.0E-4, NaN or Infinity, which
    	// JsonReader.readFloat gathers as letters, digits and signs.
    	writeQuoted(String.valueOf(number), false);
    	return this;
    }

    public final JsonWriter writeBooleanProperty(final String name, final boolean bool){
    	writeName(name);
    	writeBoolean(bool);
    	return this;
    }

    public final JsonWriter writeEnumProperty(final String name, final Enum enumeration){
    	writeName(name);
    	writeEnum(enumeration);
    	return this;
    }

    /**
     * Appends a version and checksum stamp, writes the text to the file, and
     * removes the stamp from the buffer again.
     */
    public final void save(final String filename) throws IOException{
    	// Forced to false so the stamp name gets a leading comma, which gives the 12-character
    	// prefix that JsonReader.load subtracts.
    	first = false;
    	if (!Gdx.files.isExternalStorageAvailable()) throw new IOException("External storage is unavailable.");
		final FileHandle file = Gdx.files.external("CrossCraze3/" + filename);
		// The old file is deleted before the size check, so saving an empty buffer leaves no file
		// at all.
		if (file.exists()) file.delete();
		final int size = buffer.length();
		if (size > 0){
    		// Hashed before the stamp is appended, so the checksum covers only the data text.
    		final int stamp = GameLogic.hashCode7(buffer);
			beginNamedObject("<STAMP>");
	    	writeIntProperty("v", 325);
	    	writeIntProperty("s", stamp);
	    	endObject();
	    	file.writeString(buffer.toString(), false);
	    	// Trims the stamp off again, leaving the buffer as the caller built it, with first
	    	// still false.
	    	buffer.setLength(size);
		}
    }
}
