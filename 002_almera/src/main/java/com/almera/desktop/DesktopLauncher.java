/*
 * Starts the desktop build: it fills in an LWJGL window configuration, builds the game around a
 * new GameLogic, and shows any startup RuntimeException in a Swing error dialog instead of a stack
 * trace.
 */
package com.almera.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.almera.GameApp;
import com.almera.rack.GameLogic;

import javax.swing.JOptionPane;

public class DesktopLauncher {
    public static void main (String[] arg)
    {
        // Set before the application is created so that LWJGL accepts a software OpenGL renderer,
        // together with config.allowSoftwareMode below.
        System.setProperty("org.lwjgl.opengl.Display.allowSoftwareOpenGL", "true");

        LwjglApplicationConfiguration config;

        config = new LwjglApplicationConfiguration ();
        config.title = "AlmeRa";
        
        config.addIcon ("gfx/icon128.png", Files.FileType.Internal);
        config.addIcon ("gfx/icon32.png", Files.FileType.Internal);
        config.addIcon ("gfx/icon16.png", Files.FileType.Internal);
        
        config.width = 200;
        config.height = 200;
        config.vSyncEnabled = true;
        config.allowSoftwareMode = true;
        // Requests an OpenGL 2.0 context rather than 3.0.
        config.useGL30 = false;
        
        try {
            // Only a RuntimeException thrown while the application is being constructed is caught;
            // its message goes into a modal dialog and main then returns.
            new LwjglApplication (new GameApp (new GameLogic ()), config);
        } catch (final RuntimeException e) {
            JOptionPane.showMessageDialog(null, "AlmeRa encountered a problem:\n\n\"" + e.getMessage() + "\"\n\nOut-of-date video drivers are a common source of trouble.\n\nVisit www.tilegame.example for Technical Support.\n\n", "AlmeRa Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
