/*
 * Logs a fatal message, opens a web page through libGDX with the message encoded by
 * GameUtils.base64Encode in its query, then ends the process with exit status 0.
 */
package com.almera.util;

import com.badlogic.gdx.Gdx;
import com.almera.GameUtils;
import com.almera.Log;

public final class ErrorReporter
{
    public static void doNothing() {};

    public static void reportFatalError(final String message)
    {
        Log.log("Fatal error: " + message);
        Gdx.net.openURI("http://www.studio.example/almera-error.html?v=3.20&p=D&e=" + GameUtils.base64Encode(message));
        System.exit(0);
    }
}
