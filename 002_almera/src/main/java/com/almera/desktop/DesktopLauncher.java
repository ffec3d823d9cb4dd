package com.almera.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.almera.GameApp;
import com.almera.rack.GameLogic;

public class DesktopLauncher {
    public static void main (String[] arg)
    {
        LwjglApplicationConfiguration config;

        config = new LwjglApplicationConfiguration ();
        config.title = "AlmeRa";
        
        config.addIcon ("gfx/icon128.png", Files.FileType.Internal);
        config.addIcon ("gfx/icon32.png", Files.FileType.Internal);
        config.addIcon ("gfx/icon16.png", Files.FileType.Internal);
        
        config.width = 200;
        config.height = 200;
        config.vSyncEnabled = true;
        // The shown rendering code makes only GL20 calls, such as the texture size query in
        // Sprite.
        config.useGL30 = false;
        
        // GameApp gets its GameLogic here, and LwjglApplication starts the render loop with this
        // configuration.
        new LwjglApplication (new GameApp (new GameLogic ()), config);
    }
}
