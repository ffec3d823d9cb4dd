/*
 * Builds the footer across the bottom of the game area. initBounds first sizes the shared bounds,
 * which FooterLayout later reads. A full-window background goes below it, and gradient wings are
 * added when the window is wider than the game area. A steel-blue display with four sockets is
 * exposed through topTiles and bottomTiles. Player, bag and button layouts run last, because they
 * rely on these sockets and bounds.
 */
package com.almera.contest.message;

import com.almera.GameApp;
import com.almera.board.Board;
import com.almera.button.ButtonLayout;
import com.almera.render.Actor;
import com.almera.render.Bounds;
import com.almera.render.Colors;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.render.TextLabel;
import com.almera.rack.RackController;
import com.almera.util.MathUtil;

public final class FooterScreen {

    public static final Bounds bounds = new Bounds();
    private static final Bounds footerBounds = new Bounds();

    public static TextLabel[] topTiles = new TextLabel[2];
    public static TextLabel[] bottomTiles = new TextLabel[2];

    /**
     * Constructs and adds the footer elements to the screen, including the footer display, tiles, and wings.
     */
    public static void build() {
        // Must come first because every later position here, and in FooterLayout, is taken from
        // bounds.
        initBounds();

        footerBounds.setAnchorLeft(
                GameApp.windowArea.left,
                GameApp.gameArea.bottom,
                GameApp.windowArea.width,
                bounds.height);

        SpriteType.FOOTER.first()
                .spawn(800, Sprite.FOOTER.getAnimation()).setBounds(footerBounds);

        // Wings are added only when the window is wider than the game area; otherwise resetKind
        // clears the wing kind.
        if (bounds.width < footerBounds.width) {
            RackController.sortRack();
            // Starts at whichever right edge lies farther out, the footer's or the board scroll
            // area's, and reaches from the rack top down to the footer bottom.
            SpriteType.FOOTER_WING.get(0).spawn(
                    Math.max(bounds.right, Board.scrollRect.right),
                    RackController.rackBounds.top,
                    801,
                    Sprite.WING_GRADIENT.getAnimation()
            ).setHeight(RackController.rackBounds.top - bounds.bottom);
            // Mirrors the right wing at the farther-out left edge, using the same height, turned
            // 180 degrees.
            SpriteType.FOOTER_WING.get(1).spawn(
                    Math.min(bounds.left, Board.scrollRect.left),
                    bounds.bottom,
                    801,
                    Sprite.WING_GRADIENT.getAnimation()
            )
                    .setHeight(RackController.rackBounds.top - bounds.bottom)
                    .setRotation(180f);
        } else {
            SpriteType.FOOTER_WING.resetKind();
        }

        Actor footerDisplay = SpriteType.FOOTER_DISPLAY
                .first();

        footerDisplay.spawn(
                        bounds.left, bounds.bottom,
                        801,
                        Sprite.FOOTER_DISPLAY.getAnimation())
                .setTint(Colors.STEEL_BLUE)
                .createSockets(4, 50);
        // Sockets 0 and 1 feed the top row and sockets 2 and 3 the bottom row, matching the four
        // sockets made above.
        topTiles[0] = footerDisplay.getSocket(0);
        topTiles[1] = footerDisplay.getSocket(1);
        bottomTiles[0] = footerDisplay.getSocket(2);
        bottomTiles[1] = footerDisplay.getSocket(3);
        PlayerFooter.layoutFooter();
        FooterLayout.build();
        ButtonLayout.refresh();
    }

    public static void initBounds() {
        // The height is 162 units scaled by the x factor, so it grows with the width scale rather
        // than the height.
        bounds.setAnchorLeft(
                GameApp.gameArea.left, GameApp.gameArea.bottom,
                GameApp.gameArea.width, MathUtil.scaleX(162.0f)
        );
    }
}
