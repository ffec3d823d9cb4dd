/*
 * Builds a menu title from letter tiles: it checks the text length, sets lettersArea below the top
 * of the game area, and then for each character spawns a white tile with a shadow, plus a letter
 * and a score for non-spaces. Each tile animates with a stagger based on its position and queues a
 * pop sound. Finally it sets backgroundArea. Menu.layoutAndShow reads both areas after calling
 * buildTitle, so this has to run first.
 */
package com.almera.menu;

import com.almera.GameApp;
import com.almera.audio.SoundEffect;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.render.Actor;
import com.almera.render.Bounds;
import com.almera.render.Easing;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.rack.TileDistribution;
import com.almera.util.ErrorReporter;
import com.almera.util.MathUtil;

/**
 * Builds the animated letter-tile title shown above a menu.
 */
public final class MenuTitle
{
    public static final Bounds lettersArea = new Bounds(), // Area of the title letters
                               backgroundArea = new Bounds(); // Area covered by the title tiles

    /**
     * Creates the title tiles for the menu.
     *
     * @param line          User-displayed string of 2 to 10 letters and spaces.
     */
    public static void buildTitle(final String line)
    {
        if (MathUtil.isOutOfRange(line.length(), 2, 10)) ErrorReporter.reportFatal(
                                                                                "Menu title '" + line +
                                                                                "' is too long (must be 10 letters or less including spaces).");
        
        // The letter band is 200 scaled units tall on the layout menu and 300 everywhere else.
        lettersArea.setBelow(0, GameApp.gameArea.top,
                                    GameApp.gameArea.width, MathUtil.scaleX(GameState.isState(ScreenId.LAYOUT_MENU) ? 200 : 300));

        for (int i = 0, length = line.length(); i < length; i++)
        {
            // indexOf gives -1 for any character not in the table, and the byte cast keeps it
            // negative, so the check below catches it. A space maps to 37, which later skips the
            // letter and score children.
            final byte tile = line.charAt(i) == ' ' ?
                    (byte)37 : (byte)"ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c6\u00d8\u00c4\u00d6\u00dc\u00c5\u00d1\u00c7clr?".indexOf(line.charAt(i));

            if (tile < 0) ErrorReporter.reportFatal(               // If a non-existent tile is found ...
                        "Invalid letter found in menu title.");        // ... report it.

            // The shadow is a child of the white tile, so it follows every tween on the parent.
            // Depth 99 draws it under the tile (100), and the letter and score (101) draw on top.
            final Actor tile1 = SpriteType.L.findFree();
            tile1.spawn(0, 0, 100, Sprite.TILE_WHITE.getAnimation());
            final Actor tile2 = SpriteType.L.findFree();
            tile2.spawn(0, 0,  99, Sprite.TILE_SHADOW.getAnimation());

            tile1.addChild(tile2);

            if (tile != 37)                                                                        // Non-space tiles get a letter and a score
            {
                final Actor tile3 = SpriteType.L.findFree();
                tile3.spawn(0, 0, 101, Sprite.TILE_LETTER_BLACK.getAnimation(), tile, true);
                final Actor tile4 = SpriteType.L.findFree();
                // The score frame is the language's score for this letter minus one.
                tile4.spawn(0, 0, 101, Sprite.TILE_SCORE_BLACK.getAnimation(), TileDistribution.distributionForLanguage()[tile].score - 1, true);

                tile1.addChild(tile3)
                     .addChild(tile4);
            }
            
            final float degreesRand = MathUtil.randomInt(2) == 0 ? 4 : -4;
            
            // Even tiles start 5 scaled units above centre and odd tiles 5 below, then each moves
            // to the mirrored offset, which makes alternating tiles bob in opposite directions.
            final float offscreenY  = lettersArea.centreY,
                        evenTileY   = i % 2 == 0 ? MathUtil.scaleX(5) : -MathUtil.scaleX(5);

            // The target scale 0.765625 is reused for backgroundArea's height, so the background
            // matches the fully grown tiles.
            tile1.setUniformScale(0.10f).tweenScaleUniform(0.765625f, 0.50f, Easing.OUT_BACK)
                 .setAlpha(0).tweenAlpha(1, 0.15f, Easing.OUT_QUAD)
                 .setRotation(degreesRand).tweenRotation(-degreesRand, 1.00f + MathUtil.randomFloat(0.40f), Easing.IN_OUT_QUAD, 0, true)
                 .setPosition(getLetterOffset(i, length), offscreenY + evenTileY)
                 .moveTo(getLetterOffset(i, length), offscreenY - evenTileY, 1.00f + MathUtil.randomFloat(0.40f), Easing.IN_OUT_QUAD, 0, true)
                 .sleepFor(i * 0.10f, true);
            
            // The pitch rises across the word. For length 5, tile 2 gets 0.05 + 0.20*2/4 = 0.15.
            // Each sound's delay of i*0.1 matches the tile's sleep stagger.
            SoundEffect.POP.enqueue(0.05f + 0.20f * i / (length - 1), i * 0.1f);
        }
        
        backgroundArea.set(0, lettersArea.centreY, lettersArea.width, 0.765625f * Sprite.TILE_WHITE.getAnimation().getFrame(0).originalBounds.height);
    }
    
    private static float getLetterOffset(final int i, final int length) {
        // Offsets are centred on x = 0. For example, length 3 gives -98, 0 and +98 scaled units.
        return MathUtil.scaleX(98) * (i - 0.5f * (length - 1));
    }
}
