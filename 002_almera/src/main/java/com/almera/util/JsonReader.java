/*
 * Parses the compact JSON text that JsonWriter produces by moving a single cursor, position,
 * through a shared StringBuilder. load fills the buffer from a file, checks and strips the
 * trailing stamp, and rewinds. Callers then walk the data in the order it was written, using
 * beginObject or findObject, the named read methods, and endObject or endArray. Each value read
 * and beginObject skip one leading comma. No method skips whitespace, so spaced or reformatted
 * text fails to parse.
 */
package com.almera.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.almera.rack.GameLogic;

import java.io.IOException;

/**
 * Reads text that follows JSON syntax from a file on external storage.  Only
 * supports JSON data that contains objects, arrays, strings, integers, floats,
 * and booleans.  Long and double numeric types are not supported.
 */
public final class JsonReader{
    /**
     * The caller's StringBuilder is held by reference, so load replaces its contents in place.
     */
    private final StringBuilder buffer;
	/**
	 * Index of the next unread character. Every read advances it past what it consumed, and a
	 * failed read leaves it wherever parsing stopped.
	 */
	private int position;

    public JsonReader(final StringBuilder buffer){
    	position = 0;
    	this.buffer = buffer;
    }

    public final String readString() throws IOException{
    	// Skips the comma JsonWriter puts before every value after the first one in an object or
    	// array.
    	if (GameLogic.charAt(buffer, position) == ',') position++;
    	if (GameLogic.charAt(buffer, position) != '"') throw new IOException("No string found at " + position + ": " + buffer.substring(position));
    	String value = "";
    	// Builds the value one character at a time, decoding escapes, until it reaches the closing
    	// quote, which is consumed. Example: the escape \t becomes a tab. Any other escaped
    	// character, such as \", \\ or \/ from JsonWriter, is kept as itself.
    	while (true){
    		position++;
    		if (position == buffer.length()) throw new IOException("Missing closing quotes for string.");
    		if (GameLogic.charAt(buffer, position) == '"'){
    			position++;
    			break;
    		}
    		if (GameLogic.charAt(buffer, position) == '\\'){
    			position++;
    			if (position == buffer.length()) throw new IOException("Missing closing quotes for string.");
    	    	switch (GameLogic.charAt(buffer, position)){
	    	    	case 'b': value += '\b'; break;
	    	    	case 'f': value += '\f'; break;
	    	    	case 'n': value += '\n'; break;
	    	    	case 'r': value += '\r'; break;
	    	    	case 't': value += '\t'; break;
	    	    	default: value += GameLogic.charAt(buffer, position); break;
    	    	}
    		} else{
    			value += GameLogic.charAt(buffer, position);
    		}
    	}
    	return value;
    }

    public final boolean readBoolean() throws IOException{
    	if (GameLogic.charAt(buffer, position) == ',') position++;
    	String value = "";
    	// Collects a run of lower-case letters, so only the exact words true and false pass. An
    	// empty run or any other word throws.
    	while (GameLogic.charAt(buffer, position) >= 'a' && GameLogic.charAt(buffer, position) <= 'z'){
    		value += GameLogic.charAt(buffer, position);
    		position++;
    	}
    	if (value.length() == 0) throw new IOException("boolean not found (" + position + ").");
    	if (value.equals("true")) return true;
    	if (value.equals("false")) return false;
    	throw new IOException("Missing boolean value (" + value + ").");
    }

    public final int readInt() throws IOException{
    	if (GameLogic.charAt(buffer, position) == ',') position++;
    	String value = "";
    	// Accepts digits and minus signs in any order. Integer.parseInt then throws
    	// NumberFormatException, not IOException, for text such as 1-2 or a value beyond int
    	// range. A decimal point after the digits is rejected so that a float is never silently
    	// truncated.
    	while (GameLogic.charAt(buffer, position) >= '0' && GameLogic.charAt(buffer, position) <= '9' || GameLogic.charAt(buffer, position) == '-'){
    		value += GameLogic.charAt(buffer, position);
    		position++;
    	}
    	if (value.length() == 0) throw new IOException("Integer not found (" + position + ").");
    	if (GameLogic.charAt(buffer, position) == '.') throw new IOException("Float found instead of integer.");
    	return Integer.parseInt(value);
    }

	public final Enum readEnum(final Class enumeration) throws IOException{
		final String text = readString();
		// Matches against String.valueOf of each constant, which is the same text
		// JsonWriter.writeEnum stores.
		for (final Object option: enumeration.getEnumConstants()){
			if (text.equals(String.valueOf(option))) return (Enum)option;
		}
		throw new IOException("Invalid enum (" + text + ").");
	}

    /**
     * Reads a quoted name and its colon, then returns this reader so the named read methods can
     * chain the value read. The name must be the very next string, so properties must be read in
     * the order they were written.
     */
    private JsonReader expectName(final String name) throws IOException{
    	if (!readString().equals(name)) throw new IOException("Name not found (" + name + ").");
    	if (GameLogic.charAt(buffer, position++) != ':') throw new IOException("Name is missing colon (" + name + ").");
    	return this;
    }

    public final String readString(final String name) throws IOException{
    	return expectName(name).readString();
    }

    public final int readInt(final String name) throws IOException{
    	return expectName(name).readInt();
    }

    public final float readFloat(final String name) throws IOException{
    	final JsonReader reader = expectName(name);
    	if (GameLogic.charAt(reader.buffer, reader.position) == ',') reader.position++;
    	String text = "";
    	// Gathers digits, minus signs, decimal points and the letters of the writer's exponent form
    	// (1.0E-4), NaN and Infinity.
    	while (GameLogic.charAt(reader.buffer, reader.position) >= '0' && GameLogic.charAt(reader.buffer, reader.position) <= '9' || GameLogic.charAt(reader.buffer, reader.position) == '-' || GameLogic.charAt(reader.buffer, reader.position) == '.' || Character.isLetter(GameLogic.charAt(reader.buffer, reader.position))){
    		text += GameLogic.charAt(reader.buffer, reader.position);
    		reader.position++;
    	}
    	if (text.length() == 0) throw new IOException("Float not found at " + reader.position + ": " + reader.buffer.substring(reader.position));
    	// Float.parseFloat throws NumberFormatException if the gathered characters do not form a
    	// number it accepts.
    	return Float.parseFloat(text);
    }

    public final boolean readBoolean(final String name) throws IOException{
    	return expectName(name).readBoolean();
    }

	public final Enum readEnum(final Class type, final String name) throws IOException{
		return expectName(name).readEnum(type);
	}

    public final JsonReader findObject(final String name) throws IOException{
    	// Searches the whole text from the start for the first "name": and jumps there, ignoring
    	// nesting and the current position. If the name is absent, the cursor falls back to the
    	// start, where expectName throws unless that name comes first.
    	position = buffer.indexOf("\"" + name + "\":");
    	if (position < 0) position = 0;
    	return expectName(name).beginObject();
	}

    public final JsonReader beginObject() throws IOException{
    	if (GameLogic.charAt(buffer, position) == ',') position++;
    	if (GameLogic.charAt(buffer, position++) != '{') throw new IOException("Object not found (" + (position - 1) + ").");
		return this;
	}

    public final JsonReader endObject() throws IOException{
    	// No comma is skipped here, because JsonWriter never writes one before a closing brace or
    	// bracket.
    	if (GameLogic.charAt(buffer, position++) != '}') throw new IOException("Object closure not found (" + (position - 1) + ").");
		return this;
	}

    public final JsonReader beginNamedArray(final String name) throws IOException{
    	final JsonReader reader = expectName(name);
    	if (GameLogic.charAt(reader.buffer, reader.position) == ',') reader.position++;
	   	if (GameLogic.charAt(reader.buffer, reader.position++) != '[') throw new IOException("Array not found (" + (reader.position - 1) + ").");
    	return reader;
    }

    public final JsonReader endArray() throws IOException{
    	if (GameLogic.charAt(buffer, position++) != ']') throw new IOException("Array closure not found (" + (position - 1) + ").");
    	return this;
    }
    
    /**
     * Reads a previously written JSON object and verifies its stamp.
     * @return The JSON version number.
     */
    public final int load(final String filename) throws IOException{
    	// The buffer is cleared first, so a failed load leaves it either empty or holding text
    	// that was never verified.
    	buffer.setLength(0);
       	if (!Gdx.files.isExternalStorageAvailable()) throw new IOException("External storage is unavailable.");
		final FileHandle file = Gdx.files.external("CrossCraze3/" + filename);
		if (!file.exists()) throw new IOException("JSON file not found.");
		GameLogic.setText(buffer, file.readString());
		findObject("<STAMP>");
		// Start of the ,"<STAMP>":{ text that precedes the stamp values.
    	final int stampStart = position - 12;
		final int version = readInt("v");
    	// Accepts stamp versions 306 through 325; JsonWriter stamps 325.
    	if (!MathUtil.isInRange(version, 306, 325)) throw new IOException("Invalid version number.");
    	final int stamp = readInt("s");
    	// Cutting from stampStart to the end leaves exactly the text JsonWriter hashed before it
    	// appended the stamp, so the two checksums cover the same text.
    	buffer.delete(stampStart, buffer.length());
    	if (stamp != GameLogic.hashCode7(buffer)) throw new IOException("Invalid text checksum.");
    	// Rewinds so the caller reads from the top of the unstamped text.
    	position = 0;
    	return version;
    }
}
