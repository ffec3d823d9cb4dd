/*
 * Places the bag counter in the footer, beside the footer display, and shows the bag count in it
 * during a contest. build reads FooterScreen.bounds and the x of the first FOOTER_DISPLAY actor,
 * so it must run after FooterScreen has set both, as FooterScreen.build does.
 */
package com.almera.contest.message;

import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.render.Bounds;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.render.TextLabel;
import com.almera.rack.GameLogic;
import com.almera.util.MathUtil;

public final class FooterLayout {
    public static final Bounds footerRect = new Bounds();
    private static TextLabel footerBag;

    public static void build() {
        // The rectangle is placed 418 scaled units right of the display's x and 12 below the
        // footer bounds' bottom, and is 84 by 120 scaled units in size.
        footerRect.setAnchorLeft(
                SpriteType.FOOTER_DISPLAY.first().getX()
                        + MathUtil.scaleX(418.0f),
                FooterScreen.bounds.bottom + MathUtil.scaleX(12.0f),
                MathUtil.scaleX(84.0f),
                MathUtil.scaleX(120.0f));

        // footerBag is the first of the bag sprite's new sockets, not the sprite itself, so text
        // is appended to the attached label.
        footerBag = SpriteType.FOOTER_BAG
                .first()
                .spawn(footerRect.centreX + MathUtil.scaleX(1.0f),
                        footerRect.centreY - MathUtil.scaleX(28.0f),
                        801,
                        Sprite
                                .TILE_COUNT
                                .getAnimation()
                )
                .createSockets(1, 5)
                .getFirstSocket()
                .placeAttached(1,
                        MathUtil.scaleX(2.0f),
                        MathUtil.scaleX(50.0f));

        addContestEntry();
    }

    /**
     * Does nothing outside the CONTEST screen state, and footerBag must already be set by build.
     */
    public static void addContestEntry() {
        if (GameState.isState(ScreenId.CONTEST)) {
            footerBag.append(GameLogic.bagCount);
        }
    }
}
