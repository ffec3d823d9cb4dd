/*
 * Lays out the contest footer's two player rows and redraws them from the player list.
 * layoutFooter derives footerBounds from the footer display sprite and FooterScreen's bounds,
 * spawns one marker per row and then calls refreshPlayers. refreshPlayers works only on the
 * contest screen: it chooses each row's name and current flag and passes them to drawPlayerRow,
 * which fills FooterScreen's label arrays by player index. rowY and drawPlayerRow both read
 * footerBounds, so layoutFooter has to run before any refresh.
 */
package com.almera.contest.message;

import com.badlogic.gdx.graphics.Color;
import com.almera.contest.ContestMode;
import com.almera.player.Players;
import com.almera.render.Actor;
import com.almera.render.Bounds;
import com.almera.render.Colors;
import com.almera.render.Easing;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.render.TextLabel;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.util.MathUtil;

public final class PlayerFooter {
  /**
   * Filled by layoutFooter and read on every row redraw to place markers and labels.
   */
  public final static Bounds footerBounds = new Bounds();

  /**
   * Anchors a scaled 394 × 120 area 14 units right of the footer display's x and 12 above the
   * footer's bottom. Each marker sits 10 units inside its left edge on layer 802.
   */
  public static void layoutFooter() {
    footerBounds.setAnchorLeft(SpriteType.FOOTER_DISPLAY.first().getX() + MathUtil.scaleX(14.0F),
            FooterScreen.bounds.bottom + MathUtil.scaleX(12.0F),
            MathUtil.scaleX(394.0F),
            MathUtil.scaleX(120.0F));

    for (int index = 0; index < 2; ++index) {
      SpriteType.PLAYER_MARKER.get(index).spawn(MathUtil.snapToGrid(footerBounds.left + MathUtil.scaleX(10.0F)),
              rowY(index),
              802,
              null);
    }

    refreshPlayers();
  }

  public static void refreshPlayers() {
    if (GameState.isState(ScreenId.CONTEST)) {
      for (int index = 0; index < 2; ++index) {
        int slot;
        String name;
        int points;
        boolean isCurrent;
        // A human opponent's row shows the short name and is never marked current while these
        // contest and hint conditions hold.
        if (index == Players.getOtherIndex() && Players.getOther().isHuman() && !ContestMode.isGameOver() && (Players.getCurrent().isAi() || !ContestMode.getHideAiRack())) {
          slot = index;
          name = Players.getPlayer(index).getShortName();
          points = Players.getPlayer(index).getScore();
          isCurrent = false;
        } else {
          slot = index;
          name = Players.getPlayer(index).getLongName();
          points = Players.getPlayer(index).getScore();
          // Only the current player's row is marked, and only in this branch.
          if (index == Players.getCurrentIndex()) {
            isCurrent = true;
          } else {
            isCurrent = false;
          }
        }

        // The slot always equals the player index, so each row and label pair belongs to one fixed
        // player.
        drawPlayerRow(slot, name, points, isCurrent);
      }

      // The footer is tinted steel blue while a human is to move and slate blue otherwise.
      SpriteType.FOOTER_DISPLAY.first().setTint(Players.getCurrent().isHuman() ? Colors.STEEL_BLUE : Colors.SLATE_BLUE);
    }
  }

  /**
   * The marker frame is (index << 1) plus 1 for an AI, so player 1 as an AI shows frame 3. The
   * current row is fully opaque and the other is drawn at half alpha.
   */
  private static void drawPlayerRow(int index, String name, int points, boolean isCurrent) {
    Actor marker;
    Actor markerRef = (marker = SpriteType.PLAYER_MARKER.get(index)).setAnimation(Sprite.PLAYER_MARKER.getAnimation(),
            (index << 1) + (Players.getPlayer(index).isHuman() ? 0 : 1),
            true).setAlpha(isCurrent ? 1.0F : 0.5F);
    // Cancels any earlier tint tween, so a stale colour change cannot override this redraw.
    markerRef.stopTweeningTint();
    if (isCurrent && Players.getCurrent().isHuman() && (CurrentActivity.getCurrent() == Activity.CHANGE_PLAYER || CurrentActivity.getCurrent() == Activity.REVEAL_RACK)) {
      marker.tweenAlpha(0.3F,
              0.3F,
              Easing.LINEAR,
              10,
              true);
    }

    // The score is appended before the name's room is measured, because nameMaxWidth reads the
    // score label's width.
    TextLabel pointsLabel = FooterScreen.bottomTiles[index];
    Color color = isCurrent ? Colors.BRIGHT_WHITE : Colors.TRANSLUCENT_WHITE;
    float pointsX = footerBounds.right - MathUtil.scaleX(4.0F);
    pointsLabel.setColor(color).placeAt(16,
            pointsX,
            rowY(index) - MathUtil.scaleX(2.0F)).append(points);
    TextLabel nameLabel = FooterScreen.topTiles[index];
    float nameX = footerBounds.left + MathUtil.scaleX(88.0F);
    // The name runs from 88 units in up to the score's left side. For example, with a right edge
    // of 400 the score sits at 396, and a 30-wide score leaves 396 − 88 − 30 = 278.
    float nameMaxWidth = pointsX - nameX - pointsLabel.getWidth();
    // A name starting with an apostrophe moves 4 units left and gains the same 4 units of width.
    if (!MathUtil.isNullOrEmpty(name) && name.charAt(0) == '\'') {
      nameX -= MathUtil.scaleX(4.0F);
      nameMaxWidth += MathUtil.scaleX(4.0F);
    }

    nameLabel.setColor(color).ellipsize(nameMaxWidth).placeAt(8, nameX, rowY(index) - MathUtil.scaleX(2.0F)).append(name);
  }

  /**
   * Offsets row 0 by +27 and row 1 by −27 from the footer's vertical centre.
   */
  private static float rowY(int index) {
    return footerBounds.centreY + MathUtil.scaleX(index == 0 ? 27.0F : -27.0F);
  }
}
