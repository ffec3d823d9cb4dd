/*
 * Desktop entry point that sets the system property and a 200 by 300 vsynced window configuration
 * with three icons, builds the game with a new GameUtils, and hands both to the LWJGL backend. A
 * RuntimeException thrown while the game or the LwjglApplication is being constructed is shown in
 * an error dialog instead of ending with a stack trace.
 */
package com.almera.desktop;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.almera.AlmeRaApp;
import com.almera.GameUtils;

import javax.swing.JOptionPane;

public class DesktopLauncher {
	
	public static void main(final String[] args) {
		// Set before the LwjglApplication is created so that it is in place when the display
		// starts; it works together with allowSoftwareMode below.
		System.setProperty("org.lwjgl.opengl.Display.allowSoftwareOpenGL", "true");
		
		final LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "AlmeRa";
		// The icons are added largest first (128, 32, then 16 pixels), all as internal assets.
		config.addIcon("gfx/icon128.png", FileType.Internal);
		config.addIcon("gfx/icon32.png", FileType.Internal);
		config.addIcon("gfx/icon16.png", FileType.Internal);
		config.width = 200;
		config.height = 300;
		config.vSyncEnabled = true;
		config.allowSoftwareMode = true;
		
		try {
			final AlmeRaApp game = new AlmeRaApp(new GameUtils());
			new LwjglApplication(game, config);
		} catch (final RuntimeException e) {
			// The exception's message is quoted inside the dialog text, so a null message shows as
			// the word null.
			JOptionPane.showMessageDialog(null, "AlmeRa encountered a problem:\n\n\"" + e.getMessage() + "\"\n\nOut-of-date video drivers are a common source of trouble.\n\nVisit www.tilegame.example for Technical Support.\n\n", "AlmeRa Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
