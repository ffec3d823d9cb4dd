/*
 * Static helpers for the rack game: they fill the seven-slot rack from bag tiles, show and resolve
 * the overlay for picking a blank's letter, and run full-screen fades and splash text. They also
 * size the window and provide StringBuilder, Base64 and letter-ordering utilities. Bag tiles are
 * found by column through tileAt, and drawTile only ever takes the one in column bagCount - 1.
 * refillRack picks a strategy from the contest's allocation method; the balanced and helpful
 * strategies rearrange bag columns before drawing. showBlankChoices must run before
 * chooseBlankLetter, which relies on the tileCount it stores.
 */
package com.almera.rack;

import com.badlogic.gdx.Gdx;
import com.almera.GameApp;
import com.almera.audio.SoundEffect;
import com.almera.board.Board;
import com.almera.contest.ContestMode;
import com.almera.contest.message.ContestMessenger;
import com.almera.contest.message.VeilEffects;
import com.almera.input.GestureTracker;
import com.almera.player.Players;
import com.almera.render.Actor;
import com.almera.render.Colors;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.scheduler.ScheduledEvent;
import com.almera.util.MathUtil;

public class GameLogic {
  /**
   * Number of choices shown by showBlankChoices; chooseBlankLetter reads it to fade out the same
   * actors.
   */
  private static int  tileCount;
  /**
   * Distance between rows of blank choices: the veil height divided by the row count.
   */
  private static float tileSpacing;
  /**
   * Bag tiles sit in columns 0 to bagCount - 1, and column bagCount - 1 is where draws happen.
   */
  public static int bagCount;

  public static void resetGame() {
    TileBonus bonus;
    int index = 0;

    Tiles.resetBoard();

    // Adds one BAG tile per entry until tileByWeight returns null, each starting at column
    // bagCount - 1.
    while ((bonus = TileDistribution.tileByWeight(index++)) != null) {
      Tile cell = Tiles.getCell(Tiles.getCellCount());
      cell.reset().setState(TileState.BAG).setLetter(bonus.letterIndex).setScore(bonus.score).setCol(bagCount - 1)
      .moveToNextCol();
    }
  }

  /**
   * Counts the vowel tiles in the bag.
   */
  private static int countBagVowels() {
    int count = 0;
    int i = Tiles.getCellCount() - 1;

    while (i >= 0) {
      final Tile bag = Tiles.getCell(i);
      if (bag.isInState(TileState.BAG) && isVowel(bag.getLetter())) {
        ++count;
      }
      --i;
    }
    return count;
  }

  /**
   * Returns null for a column outside 0..bagCount-1.
   */
  public static Tile tileAt(int col) {
    if (!MathUtil.isValidIndex(col, bagCount)) {
      return null;
    }
    return Tiles.findCellInZone(TileState.BAG, col);
  }

  public static void refillRack() {
    Tile swapped;

    // Any other allocation method draws nothing here, but swapped tiles are still returned below.
    switch (ContestMode.getAllocationMethod()) {
      case RANDOM:
        // Draws until the rack is full or no tile sits in column bagCount - 1.
        while (drawTile() != null) {}
        break;

      case BALANCED:
        fillRackFromBag();
        break;

      case HELPFUL:
        if (!CurrentActivity.isCurrent(Activity.BEGIN_CONTEST)) {

          // Runs once before the loop; each pass then rearranges the bag for exactly one draw.
          clearOverflow();

          do {
            // Recomputed each pass because the last drawTile filled a slot. When the bag holds no
            // more tiles than there are empty slots, nothing is rearranged and the pass just
            // draws.
            int remaining = 7 - RackController.countRackTiles();

            if (remaining < bagCount) {
              // At least 1. Example: 20 bag vowels with bagCount 50 gives round(140 / 50) = 3.
              int targetVowels = Math.max(1, Math.round((float) (7 * countBagVowels()) / bagCount));

              // Vowels are sought while the rack holds fewer than targetVowels, and consonants
              // otherwise.
              boolean vowelsNeeded = RackController.countVowelTiles() < targetVowels;
              // True when the rack has no repeated letter, which lets any tile of the wanted kind
              // pass.
              boolean needUnique = !RackController.hasDuplicateLetter();

              int col = bagCount - 1;
              while (col >= 0) {
                Tile tile = tileAt(col);
                byte letter = tile.getLetter();

                boolean isVowel = isVowel(letter);

                // Each tile of the wanted kind is moved to column bagCount - 1, and the scan stops
                // at the first one that also passes the letter checks.
                if (vowelsNeeded == isVowel) {
                  tile.moveToCol(bagCount - 1);

                  // A tile passes when the rack has no duplicates, when it is a vowel not yet on
                  // the rack, or when it is a consonant scoring under 6 with at most one copy
                  // there. A letter for which hasSwappedLetter is true never passes.
                  if ((needUnique
                      || (isVowel && RackController.countTilesOfLetter(letter) == 0)
                      || (!isVowel && tile.getScore() < 6 && RackController.countTilesOfLetter(letter) <= 1))
                      && !RackController.hasSwappedLetter(letter)) {
                    break;
                  }
                }

                --col;
              }
            }
          } while (drawTile() != null);

        } else {

          fillRackFromBag();
        }
    }

    // Swapped tiles stay out of the BAG state until all draws above are done, so tileAt cannot
    // hand them straight back; then each rejoins the bag from column bagCount - 1.
    while ((swapped = Tiles.firstCellInZone(TileState.SWAPPED)) != null) {
      swapped.setState(TileState.BAG);
      swapped.setCol(bagCount - 1);
      swapped.moveToNextCol();
    }
  }

  private static void fillRackFromBag() {
    int remaining = 7 - RackController.countRackTiles();

    // When the bag holds no more tiles than there are empty slots, no arranging is done and only
    // the final draw loop runs.
    if (remaining < bagCount) {
      clearOverflow();

      // Example: 4 empty slots, 15 bag vowels and bagCount 60 give round(60 / 60) = 1. The first
      // slot wants a vowel and the rest want consonants, because targetVowels drops by one per
      // slot.
      int targetVowels = Math.round((float) (remaining * countBagVowels()) / bagCount);
      int slot = 0;

      while (slot < remaining) {
        boolean placed = false;

        // Slot s searches from column bagCount - 1 - s downward, so it never takes tiles already
        // arranged for earlier slots in the columns above.
        int col = bagCount - 1 - slot;
        while (!placed && col >= 0) {
          Tile tile = tileAt(col);
          byte letter = tile.getLetter();

          boolean isVowel = isVowel(letter);

          if ((targetVowels > 0 && isVowel) || (targetVowels <= 0 && !isVowel)) {
            tile.moveToCol(bagCount - 1 - slot);
            placed = true;

            // Rejects the tile if an earlier slot's column holds the same letter, and the scan
            // continues downward. For example, slot 2 compares against columns bagCount - 2 and
            // bagCount - 1, while slot 0 has nothing to compare against.
            int other = bagCount - slot;
            while (placed && other <= bagCount - 1) {
              if (tile.getLetter() == tileAt(other).getLetter()) {
                placed = false;
              }
              ++other;
            }
          }

          --col;
        }

        ++slot;
        --targetVowels;
      }
    }

    while (drawTile() != null) {}
  }

  /**
   * Takes the tile in column bagCount - 1 into the first empty rack slot out of 7. Returns null
   * when the rack is full or that column is empty.
   */
  private static Tile drawTile() {
    int col = RackController.firstEmptySlot();
    if (MathUtil.isInvalidIndex(col, 7)) {
      return null;
    }

    Tile tile = tileAt(bagCount - 1);
    if (tile != null) {
      tile.setState(TileState.RACK).placeAtCol(col).setTurnPlaced(-1);
    }
    return tile;
  }

  private static void clearOverflow() {
    // Covers the top 20 columns, or every column when bagCount is 20 or less; bagCount 50 gives
    // columns 30 to 49.
    int i = Math.max(0, bagCount - 20);
    while (i < bagCount) {
      tileAt(i).moveToNextCol();
      ++i;
    }
  }

  public void setWindowMode(boolean fullscreen) {
    int windowWidth = Gdx.graphics.getWidth();
    int windowHeight = Gdx.graphics.getHeight();
    int displayWidth = Gdx.graphics.getDisplayMode().width;
    int displayHeight = Gdx.graphics.getDisplayMode().height;
    boolean fullscreenWindowResized = !(windowWidth == displayWidth && windowHeight == displayHeight);
    if (fullscreen && fullscreenWindowResized) {
      windowWidth = displayWidth;
      windowHeight = displayHeight;
    } else if (!fullscreen) {
      windowWidth = 200;
      windowHeight = 200;

      // Tries textureSizes from index 8 down to 0 and keeps the first width whose 2:3 window fits
      // within 80% of the display both ways; if none fits, the window stays 200 by 200. Example: a
      // size of 512 on a 1920 by 1080 display passes, since 512 < 1536 and 768 < 864, giving 512
      // by 768.
      for (int i = 8; i >= 0; --i) {
        if (Sprite.textureSizes[i] < (displayWidth * 0.8f)
            && ((Sprite.textureSizes[i] * 1.5f) < (displayHeight * 0.8f))) {
          windowWidth = Sprite.textureSizes[i];
          windowHeight = (int) (Sprite.textureSizes[i] * 1.5f);
          break;
        }
      }

    }

    if (fullscreen) {
      Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
    } else {
      Gdx.graphics.setWindowedMode(windowWidth, windowHeight);
    }

    Gdx.graphics.setVSync(true);
  }

  public static float showSplash(final String text) {
    // The banner reveal waits longer while the starter is being announced.
    float delay = CurrentActivity.isCurrent(Activity.ANNOUNCE_STARTER) ? 0.5f : 0.1f;

    // The banner starts fully transparent on layer 500, and the SPLASH_BANNER_REVEAL event
    // scheduled below acts on it after delay; the text goes on layer 501.
    Actor banner = SpriteType.SPLASH_BANNER.first().spawn(Board.screenRect.centreX, Board.screenRect.centreY, 500, Sprite.SPLASH.getAnimation())
    .setUniformScale(1.0f).setWidth(GameApp.windowArea.width).setAlpha(0.0f);
    ScheduledEvent.schedule(Activity.SPLASH_BANNER_REVEAL, delay, banner);

    SpriteType.SPLASH_TEXT.first()
    .spawn(Board.screenRect.centreX - MathUtil.scaleX(400.0f), Board.screenRect.centreY, 501, null).setAlpha(0.0f).createSockets(1, 50)
    .getFirstSocket().setFollowColor(true)
    .placeAttached(1, 0.0f, 0.0f).setScale(2.0f).setColor(Colors.YELLOW).append(text);

    // The start delay plus three, e.g. 0.1 + 3.0 = 3.1, is when the hide is scheduled, and
    // scheduleHide's result is returned.
    delay = delay + 1.0f + 2.0f;

    return GestureTracker.scheduleHide(delay);
  }

  public static void showBlankChoices() {
    Actor alternates = null;

    VeilEffects.showVeil(true);

    tileCount = TileDistribution.countScoringLetters();
    // Choices sit in rows of five, and integer division gives the row count: 27 letters make 1 +
    // 27 / 5 = 6 rows, so tileSpacing is the veil height over 6.
    tileSpacing = VeilEffects.veilBounds.height / (1 + tileCount / 5);
    Tile answerTile = RackController.findPlacedBlank();
    // The letter now on the board for the blank; its matching choice is tinted.
    byte currentLetter = Board.cellAt(answerTile.getPosition()).getPieceType();

    for (int i = 0; i < tileCount; ++i) {
      alternates = SpriteType.ALT_TILE.get(i);
      Actor letterSprite = SpriteType.ALT_TILE_LETTER.get(i);
      TileBonus bonus = TileDistribution.scoringLetterAt(i);

      alternates.spawn(1000, Sprite.TILE_WHITE_LIT.getAnimation());
      if (currentLetter == bonus.letterIndex) {
        alternates.setTint(Colors.SALMON);
      }
      // The letter sprite's frame is the letter index, which chooseBlankLetter reads back from
      // child 0.
      letterSprite.spawn(0.0f, 0.0f, 1001, Sprite.TILE_LETTER_BLACK.getAnimation(), bonus.letterIndex, true)
      .moveLocalTo(-MathUtil.scaleX(2.0f), 0.0f);
      // x centres each row. Full rows use offsets (i % 5) - 2 times scaleX(200), and the last
      // partial row uses tileCount % 5 columns, so with 27 letters indices 25 and 26 get -0.5 and
      // 0.5. y spreads row i / 5 about the veil centre at (0.5 * (rows - 1) - row) times
      // tileSpacing.
      alternates.addChild(letterSprite).setPosition(MathUtil.scaleX(200.0f) * ((i % 5) - 0.5f * (((i / 5 + 1 < 1 + tileCount / 5) ? 5 : (tileCount % 5)) - 1)),
          VeilEffects.veilBounds.centreY + (0.5f * (1 + tileCount / 5 - 1) - (i / 5)) * tileSpacing).setAlpha(0.0f).tweenAlpha(1.0f, 0.5f);

      // Shrinks a choice to 80% of the row spacing so that rows keep apart.
      if (alternates.getHeight() > 0.8f * tileSpacing) {
        alternates.setUniformScale((0.8f * tileSpacing) / alternates.getHeight());
      }
    }
  }

  public static boolean chooseBlankLetter(Actor alternate) {
    if (alternate != null) {
      Tile currentAnswer = RackController.findPlacedBlank();
      byte currentLetter = Board.cellAt(currentAnswer.getPosition()).getPieceType();
      // The letter index is stored as the frame of the choice's first child.
      byte letter = (byte) alternate.getChild(0).getFrame();

      // Picking the letter already on the board only plays a warning and keeps the overlay open.
      if (letter != currentLetter) {
        SoundEffect.BEEP.play();
        currentAnswer.setLetter(letter).attachLabels();
        Players.getCurrent().validateMove();

        // Fades all tileCount choices from showBlankChoices and kills each one after the 0.5 fade.
        for (int i = 0; i < tileCount; ++i) {
          alternate = SpriteType.ALT_TILE.get(i).tweenAlpha(0.0f, 0.5f);
          ScheduledEvent.schedule(Activity.KILL, 0.5f, alternate);
        }

        // Human thinking resumes only after the veil has faded out.
        CurrentActivity.scheduleDelayed(Activity.HUMAN_THINK, VeilEffects.fadeVeilOut());
        return true;
      }
      SoundEffect.WARNING.play();
    }

    return false;
  }

  private static void showFader() {
    // Layer 1100 is higher than the layers used for the splash and the blank choices.
    SpriteType.FADER.first().spawn(1100, Sprite.BLOCK.getAnimation()).setBounds(GameApp.windowArea);
    ContestMessenger.resetHeader(0.0f);
  }

  public static float fadeOut() {
    showFader();

    float fadeTime = 0.4f;
    // Goes from transparent black to opaque; unlike fadeIn, this leaves the fader in place instead
    // of killing it.
    SpriteType.FADER.first().setTintAndAlpha(Colors.BLACK, 0.0f).tweenAlpha(1.0f, fadeTime);
    GestureTracker.scheduleHide(fadeTime);

    // Returned so callers can time what follows the fade.
    return fadeTime;
  }

  public static float fadeIn() {
    showFader();

    float fadeTime = 0.4f;
    Actor fader = SpriteType.FADER.first().setTint(Colors.BLACK).tweenAlpha(0.0f, fadeTime);
    ScheduledEvent.schedule(Activity.KILL, fadeTime, fader);
    GestureTracker.scheduleHide(fadeTime);

    return fadeTime;
  }

  public static String base64Encode(final String in) {
    byte[] data;

    try {
      data = in.getBytes("UTF-8");
    } catch (Exception ex) {
      data = in.getBytes();
    }

    // The standard Base64 alphabet; each index from 0 to 63 picks one output character.
    final String digits = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    // Zero bytes needed to reach a multiple of 3: length 4 gives 2, and length 3 gives 0.
    final int modulus = (3 - data.length % 3) % 3;

    byte[] padded = new byte[data.length + modulus];
    System.arraycopy(data, 0, padded, 0, data.length);

    String packedIn = "";

    for (int i = 0; i < padded.length; i += 3) {
      // Packs three bytes into 24 bits, which are read out as four 6-bit indices.
      final int merged = ((padded[i] & 0xFF) << 16) + ((padded[i + 1] & 0xFF) << 8) + (padded[i + 2] & 0xFF);

      packedIn = packedIn + MathUtil.charAtOrNul(digits, (merged >> 18) & 0x3F) + MathUtil.charAtOrNul(digits, (merged >> 12) & 0x3F)
      + MathUtil.charAtOrNul(digits, (merged >> 6) & 0x3F) + MathUtil.charAtOrNul(digits, merged & 0x3F);
    }

    // Swaps the characters that came from padding bytes for '='. For example, "Ma" encodes as
    // TWEA, is cut to TWE, and gains one '=' to give TWE=. Empty input gives an empty string.
    return packedIn.substring(0, packedIn.length() - modulus) + "==".substring(0, modulus);
  }

  public static boolean isEmpty(final StringBuilder string) {
    return (string == null || string.length() == 0);
  }

  public static boolean equalsText(final StringBuilder string, final String other) {
    if (string == null || other == null) {
      // With a null on either side, the two are equal only when both are null or empty, so null
      // and "" match.
      return (isEmpty(string) && MathUtil.isNullOrEmpty(other));
    }

    final int len = string.length();
    if (len != other.length()) {
      return false;
    }

    for (int i = 0; i < len; ++i) {
      if (string.charAt(i) != other.charAt(i)) {
        return false;
      }
    }
    return true;
  }

  public static char charAt(final StringBuilder string, final int index) {
    return (string == null || !MathUtil.isValidIndex(index, string.length())) ? '\0' : string.charAt(index);
  }

  public static StringBuilder copyFrom(final StringBuilder to, final StringBuilder from) {
    // Needed because clearing to would also clear from when both are the same builder.
    if (from == to) {
      return to;
    }

    to.setLength(0);
    return (from == null) ? to : to.append(from);
  }

  public static StringBuilder setText(final StringBuilder string, final String text) {
    string.setLength(0);
    return (text == null) ? string : string.append(text);
  }

  public static StringBuilder setInt(final StringBuilder string, final int value) {
    string.setLength(0);
    return string.append(value);
  }

  public static StringBuilder replaceAll(final StringBuilder main, final String match, final String replace) {
    int offset = main.indexOf(match);

    if (offset == -1) {
      return main;
    }

    // Continue replacing while not at end of string and match is found
    while ((offset != -1)) {
      main.replace(offset, offset + match.length(), replace);
      // Searching resumes after the inserted text, so a replacement containing the match is not
      // replaced again. Replacing "l" with "LL" in "ll" gives "LLl" and then "LLLL".
      offset = main.indexOf(match, offset + replace.length());
    }

    return main;
  }

  public static int hashCode7(final StringBuilder string) {
    // Example: "a" has hash 97 and length 1, and 97 ^ 1 = 96 gives 10000096. With a non-negative
    // remainder, the result lies between 10000000 and 99999998.
    return 10000000 + (Math.abs(string.toString().hashCode()) ^ string.length()) % 89999999;
  }

  public static StringBuilder expandDigraphs(final StringBuilder word) {
    // Lowercase c, l and r expand to uppercase pairs that later passes do not match, so "rc"
    // becomes "rCH" and then "RRCH".
    replaceAll(word, "c", "CH");
    replaceAll(word, "l", "LL");
    return replaceAll(word, "r", "RR");
  }

  public static boolean isBlank(final byte letterIndex) {
    return (letterIndex == 37);
  }

  /**
   * Letter indices treated as vowels when refillRack and fillRackFromBag balance the rack.
   */
  public static boolean isVowel(final byte letterIndex) {
    return (letterIndex == 0 || // A
        letterIndex == 4 || // E
        letterIndex == 8 || // I
        letterIndex == 14 || // O
        letterIndex == 20 || // U
        letterIndex == 26 ||
        letterIndex == 27 ||
        letterIndex == 28 ||
        letterIndex == 29 ||
        letterIndex == 30 ||
        letterIndex == 31);
  }

  public static float alphabeticalKey(final byte letterIndex) {
    // Indices 26 to 37 get keys just after a base index; 28 (65.2), 31 (65.4) and 26 (65.6) sort
    // in that order between index 0 (65) and index 1 (66).
    switch (letterIndex) {
      case 26: return 65.6f;
      case 27: return 79.4f;
      case 28: return 65.2f;
      case 29: return 79.2f;
      case 30: return 85.2f;
      case 31: return 65.4f;
      case 32: return 78.2f;
      case 33: return 67.2f;
      case 34: return 67.4f;
      case 35: return 76.2f;
      case 36: return 82.2f;
      case 37: return 90.2f;
      default: return letterIndex + 65;
    }
  }

  public static float vowelsFirstKey(final byte letterIndex) {
    float key = alphabeticalKey(letterIndex);
    if (!isVowel(letterIndex) && !isBlank(letterIndex)) {
      // For indices 0 to 37, adding 1000 puts every consonant after all vowels and the blank,
      // while keeping alphabetical order within each group. Index 37 (90.2) sorts before index 1
      // (1066).
      key += 1000.0f;
    }

    return key;
  }
}
