/*
 * Lets the player type a name on a 28-tile on-screen keyboard and shows it on a row of eight
 * tiles. load lays out the keyboard and calls refreshLetters. On each fresh touch, deactivate maps
 * the touched tile to a letter, a space or backspace and edits the shared nameBuilder. It then
 * redraws the name row and enables keyboardButton only when isNameAvailable finds no
 * case-insensitive match among the entries returned by Game.wordAt. activate empties nameBuilder
 * and schedules VIEW_PLAYERS_MENU behind a fade-out.
 */
package com.almera.menu;

import com.almera.AlmeRaApp;
import com.almera.GameUtils;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.game.Game;
import com.almera.graphics.Actor;
import com.almera.graphics.Easing;
import com.almera.graphics.Sprite;
import com.almera.graphics.Sprites;
import com.almera.f.TouchInput;
import com.almera.screen.MenuType;
import com.almera.screen.Screen;
import com.almera.sound.Sound;
import com.almera.text.TextKey;
import com.almera.g.MenuButton;
import com.almera.g.MenuScreen;
import com.almera.g.MenuTitle;
import com.almera.util.MathUtil;

public final class CreatePlayerMenu extends Screen {

  private final MenuButton keyboardButton = new MenuButton(new InvalidNameLabels(this), new SaveNameAction(this));
  private final MenuScreen menu2 = new MenuScreen(TextKey.CREATE_PLAYER_MENU_TITLE, new MenuButton[]{keyboardButton});
  /**
   * Distance between keyboard tile centres, set in load from a scaled 145 and used for both
   * columns and rows.
   */
  private float tileSpacing;
  /**
   * Holds at most 8 characters, because deactivate refuses letters and spaces at length 8;
   * refreshLetters also draws exactly 8 slots.
   */
  final StringBuilder nameBuilder = new StringBuilder(9);

  public CreatePlayerMenu() {
    super(MenuType.CREATE_PLAYER_MENU);
    reload();
  }

  @Override
  public final void load() {
    menu2.layout();
    tileSpacing = MathUtil.scaleX(145);
    // tiles 0-25 are the letters, 26 is the space tile and 27 the backspace tile
    for (int index = 0; index < 28; index++) {
      Actor tile = Sprites.ALT_TILE.at(index);
      // Tiles draw on layer 1000 and their letter children on 1001 so the glyph sits above the
      // tile; tile 26 (space) gets no child.
      tile.addAnimation(1000, Sprite.TILE_WHITE.getAnimation());
      if (index != 26) {
        Actor letter = Sprites.ALT_TILE_LETTER.at(index);
        if (index == 27) {
          letter.place(0, 0, 1001, Sprite.BACKSPACE.getAnimation(), 0, true);
        } else {
          // The frame index equals the tile index, so tile i shows the letter 'A' + i, which
          // matches the char appended in deactivate.
          letter.place(0, 0, 1001, Sprite.TILE_LETTER_BLACK.getAnimation(), index, true).moveBy(-MathUtil.scaleX(2), 0);
        }
        tile.addChild(letter);
      }
      // For every index in this loop (0–27), index / 7 is at most 3, so the value is 7 and the x
      // term becomes column - 3, centring the seven columns on 0.
      int spriteHeightInPixels = (index / 7 + 1 < 5 ? 7 : 0);
      float baseY = Sprites.BUTTON.create().getSpriteHeight() + MathUtil.scaleX(260);
      // Example: index 9 is column 2, row 1, so x = tileSpacing * (2 - 3) and y = baseY + 1 *
      // tileSpacing; row 0 gets the largest y and row 3 gets baseY - tileSpacing.
      tile.setPosition(tileSpacing * (index % 7 - 0.5f * (spriteHeightInPixels - 1)), baseY + (2 - index / 7) * tileSpacing).setAlpha(0).setPivot(1, 0.5f).setUniformScale(0.765625f);
    }
    refreshLetters();
  }

  @Override
  public final void activate() {
    nameBuilder.setLength(0);
    ActivityManager.schedule(ActivityType.VIEW_PLAYERS_MENU, GameUtils.fadeOut());
  }

  @Override
  public final void deactivate() {
    menu2.getFocusedButton();
    if (TouchInput.isJustPressed()) {
      Actor tile = Sprites.ALT_TILE.findAt(TouchInput.getTouchX(), TouchInput.getTouchY());
      if (tile != null) {
        // Converts the pooled actor back to a 0–27 keyboard index by subtracting the pool's first
        // index.
        int letterIndex = tile.index - Sprites.ALT_TILE.firstIndex();
        int fullNameLength = nameBuilder.length();
        // Backspace is tested before the length cap so that it still works when the name is full;
        // at length 0 it only warns.
        if (letterIndex == 27) {
          if (fullNameLength == 0) {
            Sound.WARNING.play();
            return;
          } else {
            nameBuilder.setLength(fullNameLength - 1);
          }
        } else if (fullNameLength == 8) {
          Sound.WARNING.play();
          return;
        } else if (letterIndex == 26) {
          // no leading or double spaces
          if (fullNameLength == 0 || nameBuilder.charAt(fullNameLength - 1) == ' ') {
            Sound.WARNING.play();
            return;
          }
          nameBuilder.append(' ');
        } else {
          // Index 0–25 maps to 'A'–'Z'; for example, index 7 appends 'H'.
          nameBuilder.append((char) (letterIndex + 'A'));
        }
        // Only accepted input reaches this point, because every rejected case returns early after
        // the warning sound and so gets no tween, click or redraw.
        Sprites.ALT_TILE.at(letterIndex).tween(1, 0.15f, Easing.OUT_QUAD, 2, true);
        TouchInput.schedule(0.3f);
        Sound.CLICK.play();
        refreshLetters();
        // Re-evaluated after every accepted edit, so the button's enabled state always follows the
        // current name.
        keyboardButton.setEnabled(isNameAvailable());
      }
    }
  }

  /**
   * Returns false for an empty name. Otherwise it normalizes nameBuilderCopy rather than
   * nameBuilder, upper-cases the result and scans Game.wordAt(i, true) from 0 until that returns
   * null or gives a case-insensitive match. Example: typed "ANN " becomes "Ann" and is compared as
   * "ANN".
   */
  final boolean isNameAvailable() {
    int length = nameBuilder.length();
    if (length == 0) {
      return false;
    }
    boolean opponentFound = false;
    StringBuilder nameBuilderCopy = new StringBuilder(9);
    GameUtils.copyBuilder(nameBuilderCopy, nameBuilder);
    normalizeName(nameBuilderCopy);
    String newName = nameBuilderCopy.toString().toUpperCase();
    for (int i = 0; !opponentFound; i++) {
      String test = Game.wordAt(i, true);
      if (test == null) {
        break;
      }
      opponentFound = test.toUpperCase().equals(newName);
    }
    return !opponentFound;
  }

  // drops a trailing space and lower-cases every letter that does not start a word
  private static void normalizeName(StringBuilder builder) {
    // At most one trailing space can exist, because deactivate rejects a space right after another
    // space.
    if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ' ') {
      builder.setLength(builder.length() - 1);
    }
    // Starts at 1 since the first character always begins a word. Example: "JO ANN" becomes "Jo
    // Ann", because only characters preceded by a non-space are lower-cased.
    for (int i = 1; i < builder.length(); i++) {
      if (builder.charAt(i - 1) != ' ') {
        if (builder.charAt(i) >= 'A' && builder.charAt(i) <= 'Z') {
          builder.setCharAt(i, (char) (builder.charAt(i) - 'A' + 'a'));
        }
      }
    }
  }

  /**
   * Clears the M pool and rebuilds all eight name tiles from scratch on each call; slots past the
   * name's length stay empty at 40% alpha.
   */
  private void refreshLetters() {
    Sprites.M.clear();
    int length = nameBuilder.length();
    Actor tile;
    for (int i = 0; i < 8; i++) {
      (tile = Sprites.M.obtain()).place(0, 0, 100, Sprite.TILE_WHITE_LIT.getAnimation());
      if (i < length) {
        // A space gives ' ' - 'A', which is negative and outside 0–25, so it is replaced by 37 and
        // the check below skips the letter child for it.
        byte charIndex = (byte) (nameBuilder.charAt(i) - 'A');
        // characters outside A-Z get an empty tile
        if (MathUtil.isInvalidIndex(charIndex, 26)) {
          charIndex = 37;
        }
        if (charIndex != 37) {
          Actor letter = Sprites.M.obtain();
          letter.place(0, 0, 101, Sprite.TILE_LETTER_BLACK.getAnimation(), charIndex, true).moveBy(-MathUtil.scaleX(2), 0);
          tile.addChild(letter);
        }
      } else {
        tile.setAlpha(0.4f);
      }
      // x steps a scaled 126 per slot from the board's left edge plus 74; y is midway between the
      // letter panel and the centre of keyboard tile 0.
      tile.setUniformScale(0.96f).setPosition(AlmeRaApp.boardViewport.left + MathUtil.scaleX(74) + MathUtil.scaleX(126) * i, 0.5f * (MenuTitle.letterPanel.y + Sprites.ALT_TILE.at(0).getCenterY()));
    }
  }
}
