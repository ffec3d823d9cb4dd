/*
 * Builds a menu title as a row of letter tiles, each a tile with a shadow and, except for spaces,
 * a letter and a score, animated in one after another with a pop sound. show also sets the static
 * letter and shadow panels, which MenuScreen reads to place its buttons and panel, so it must run
 * before those are used.
 */
package com.almera.g;

import com.almera.AlmeRaApp;
import com.almera.LetterTable;
import com.almera.graphics.Actor;
import com.almera.graphics.Bounds;
import com.almera.graphics.Easing;
import com.almera.graphics.Sprite;
import com.almera.graphics.Sprites;
import com.almera.i.Sound;
import com.almera.screen.MenuState;
import com.almera.screen.MenuType;
import com.almera.util.ErrorReporter;
import com.almera.util.MathUtil;

public final class MenuTitle {
    public static final Bounds letterPanel = new Bounds(),
            shadowPanel = new Bounds();

    public static void show(String title) {
        if (MathUtil.outOfRange(title.length(), 2, 10))
            ErrorReporter.reportFatalError("Menu title '" + title + "' is too long (must be 10 letters or less including spaces).");

        letterPanel.setTopAt(0, AlmeRaApp.boardViewport.top, AlmeRaApp.boardViewport.width, MathUtil.scaleX(MenuState.isCurrentMenu(MenuType.LAYOUT_MENU) ? 200 : 300));

        final int length = title.length();

        for (int i = 0; i < length; i++) {
            // 37 marks a space
            final byte letterType = (byte) (title.charAt(i) == ' ' ? 37 : "ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c6\u00d8\u00c4\u00d6\u00dc\u00c5\u00d1\u00c7clr?".indexOf(title.charAt(i)));

            // Characters not in the letter string give -1 from indexOf and are reported as fatal
            // errors; the index itself picks the letter frame.
            if (letterType < 0)
                ErrorReporter.reportFatalError("Invalid letter found in menu title.");

            // tile background
            final Actor tile = Sprites.L.create();

            tile.setup(0, 0, 100, Sprite.TILE_WHITE.getAnimation());

            // tile shadow
            final Actor shadow = Sprites.L.create();

            shadow.setup(0, 0, 99, Sprite.TILE_SHADOW.getAnimation());
            tile.addChild(shadow);

            // letter on the tile
            if (letterType != 37) {
                final Actor letter = Sprites.L.create();
                letter.setupFrame(0, 0, 101, Sprite.TILE_LETTER_BLACK.getAnimation(), letterType, true);

                final Actor score = Sprites.L.create();
                // The score frame is the letter's LetterTable player value minus one.
                score.setupFrame(0, 0, 101, Sprite.TILE_SCORE_BLACK.getAnimation(), LetterTable.getLetters()[letterType].player - 1, true);

                tile.addChild(letter).addChild(score);
            }

            final float dir = MathUtil.randomInt(2) == 0 ? 4 : -4;
            final float BASE_Y = letterPanel.y;
            final float PUSH_Y = (i % 2 == 0 ? MathUtil.scaleX(5) : -MathUtil.scaleX(5));

            // Each tile grows from scale 0.1, fades in, rocks between +4 and -4 degrees or the
            // reverse, and bobs vertically, with odd and even tiles starting on opposite sides;
            // every tile starts 0.1 s after the previous one.
            tile.setScale(0.1f).scaleTo(0.765625f, 0.5f, Easing.OUT_BACK).setAlpha(0).fadeTo(1, 0.15f, Easing.OUT_QUAD).setRotation(dir)
                    .rotateTo(-dir, 1 + MathUtil.randomFloat(0.4f), Easing.IN_OUT_QUAD, 0, true)
                    .setPosition(letterX(i, length), BASE_Y + PUSH_Y)
                    .moveTo(letterX(i, length), BASE_Y - PUSH_Y, 1 + MathUtil.randomFloat(0.4f), Easing.IN_OUT_QUAD, 0, true)
                    .setDelay(i * 0.1f, false);

            Sound.POP.playDelayed(0.05f + 0.2f * i / (length - 1), i * 0.1f);
        }

        shadowPanel.setBounds(0, letterPanel.y, letterPanel.width, 0.765625f * Sprite.TILE_WHITE.getAnimation().getFrame(0).player.height);
    }

    /**
     * Centres the row on x = 0 with 98 scaled units per tile; for 5 letters the tiles sit at -2,
     * -1, 0, 1 and 2 times that step.
     */
    private static float letterX(int i, int length) {
        return MathUtil.scaleX(98) * (i - 0.5f * (length - 1));
    }

    public static float getTitleWidth() {
        return letterPanel.top - shadowPanel.top;
    }
}
