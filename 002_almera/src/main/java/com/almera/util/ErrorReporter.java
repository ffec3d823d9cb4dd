package com.almera.util;

import com.badlogic.gdx.Gdx;
import com.almera.GameLogger;
import com.almera.rack.GameLogic;

/**
 * Logs the error, opens a browser window to report it, and quits the program.
 */
public final class ErrorReporter {
	/**
	 * Logs first so the message is recorded even though the process exits right after.
	 */
	public final static void reportFatal(final String message) {
    	GameLogger.log("Fatal error: " + message);
		Gdx.net.openURI("http://www.game-maker.example/almera-error.html?v=3.25&t=Free&p=D&e=" + GameLogic.base64Encode(message));
		// Nothing after this call runs, so callers never resume from a fatal error.
		System.exit(0);
	}
}
