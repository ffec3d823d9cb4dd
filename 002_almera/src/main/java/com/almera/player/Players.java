/*
 * Holds the two Player seats and the two seat indices that the whole game shares: which seat
 * starts and which seat is to move. Seats are always 0 and 1, and the other seat is found as
 * (index + 1) % 2. nextPlayer drives a turn change through the rack, the contest step, the footer
 * and the messenger. chooseStarter picks the starting seat from the starter-balance option, and
 * save and load write the two indices followed by both players in seat order.
 */
package com.almera.player;

import com.almera.GameOptions;
import com.almera.MoveTree;
import com.almera.contest.ContestMode;
import com.almera.contest.message.ContestMessenger;
import com.almera.contest.message.PlayerFooter;
import com.almera.rack.RackController;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.stats.AccountManager;
import com.almera.stats.PlayerStats;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;
import com.almera.util.JsonReader;
import com.almera.util.JsonWriter;
import com.almera.util.MathUtil;

import java.io.IOException;

public final class Players {

  /**
   * Fixed at two seats, created once with indices matching their array slots.
   */
  private static final Player[] players = { new Player(0), new Player(1) };

  /**
   * Seat that opens the game; chooseStarter sets it and resetToStarter copies it into curPlayer.
   */
  private static int startPlayer = 0;

  /**
   * Seat to move now; every current and other lookup in this class uses it.
   */
  private static int curPlayer = 0;

  public static int getCurrentIndex() {
    return Players.curPlayer;
  }

  public static int getOtherIndex() {
    return (Players.curPlayer + 1) % 2;
  }

  public static Player getPlayer(int playerIndex) {
    return Players.players[playerIndex];
  }

  public static Player getCurrent() {
    return Players.players[Players.curPlayer];
  }

  public static Player getOther() {
    return Players.players[(Players.curPlayer + 1) % 2];
  }

  public static int getStarter() {
    return Players.startPlayer;
  }

  public static MoveTree getCurrentMove() {
    return Players.players[Players.curPlayer].getMove();
  }

  public static MoveTree getOtherMove() {
    return Players.players[(Players.curPlayer + 1) % 2].getMove();
  }

  public static int countHumans() {
    int result = 0;
    for (int n = 0; n < 2; ++n) {
      if (Players.players[n].isHuman()) {
        ++result;
      }
    }
    return result;
  }

  /**
   * @return a count of the active human players.
   * Human players are considered "inactive" if they are unregistered, and/or if they share the same name.
   */
  public static int countActiveHumans() {
    int result = 0;
    for (int n = 0; n < 2; ++n) {
      if (Players.players[n].isHuman() && !Players.players[n].isUnregisteredHuman()) {
        ++result;
      }
    }
    // Example: two registered humans whose short names are equal count as 1.
    if (result == 2 && Players.players[0].getShortName().equals(Players.players[1].getShortName())) {
      result = 1;
    }
    return result;
  }

  /**
   * Indices below the difficulty count name the built-in players; higher indices name saved accounts.
   *
   * @return the player name, or null if no account exists at that index
   */
  public static String getPlayerName(int playerIndex, boolean short_) {
    String result = null;
    // Example: index count() - 1 gives the guest text, and index count() + 2 gives the name of
    // saved account 2.
    if (MathUtil.isValidIndex(playerIndex, Difficulty.count())) {
      // built-in player index; the last one is the guest
      result = playerIndex == Difficulty.count() - 1 ? Translations.translate(TranslationKey.GUEST) : Translations.translate(short_ ? TranslationKey.AI_SHORT_X : TranslationKey.AI_LONG_X, playerIndex + 1);
    } else {
      final PlayerStats info = AccountManager.getAccount(playerIndex - Difficulty.count());
      if (info != null) {
        result = info.getName().toString();
      }
    }
    return result;
  }

  public static Player setCurrent(int playerIndex) {
    Players.curPlayer = playerIndex;
    return Players.getCurrent();
  }

  public static Player nextPlayer() {
    // The outgoing seat's rack is sorted before curPlayer changes; after the switch, the tiles are
    // returned to the incoming seat's rack.
    RackController.sortRack();
    ContestMode.advanceStep();
    Players.curPlayer = (Players.curPlayer + 1) % 2;
    Players.getCurrent();
    RackController.returnTilesToRack();
    PlayerFooter.refreshPlayers();
    ContestMessenger.onTurnUpdate();
    // The rack is revealed unless the hide-AI-rack setting is on and both seats are human.
    if (!ContestMode.getHideAiRack() || Players.countHumans() <= 1) {
      CurrentActivity.resetTo(Activity.REVEAL_RACK);
    }
    return Players.getCurrent();
  }

  public static Player resetToStarter() {
    Players.curPlayer = Players.startPlayer;
    return Players.getCurrent();
  }

  public static Player chooseStarter() {
    // Balance -2 always gives seat 1 and 2 always gives seat 0. At -1, seat 0 starts only when the
    // random value is below 0.4, and at 1 the same holds for seat 1. Any other value splits at
    // 0.5.
    switch (GameOptions.getStarterBalance()) {
      case -2:
        Players.startPlayer = 1;
        break;
      case -1:
        Players.startPlayer = MathUtil.randomFloat(1.0f) < 0.4f ? 0 : 1;
        break;
      case 1:
        Players.startPlayer = MathUtil.randomFloat(1.0f) < 0.4f ? 1 : 0;
        break;
      case 2:
        Players.startPlayer = 0;
        break;
      default:
        Players.startPlayer = MathUtil.randomFloat(1.0f) < 0.5f ? 0 : 1;
        break;
    }
    return Players.resetToStarter();
  }

  public static void save(JsonWriter writer) {
    writer.writeIntProperty("startPlayer", Players.startPlayer).writeIntProperty("curPlayer", Players.curPlayer).beginNamedArray("players");
    for (int player = 0; player < 2; ++player) {
      players[player].save(writer);
    }
    writer.endArray();
  }

  public static void load(JsonReader reader, int buildNumber) throws IOException {
    // When the build number is below 314 the startPlayer key is not read, and seat 0 is assumed.
    Players.startPlayer = buildNumber < 314 ? 0 : reader.readInt("startPlayer");
    Players.curPlayer = reader.readInt("curPlayer");
    reader.beginNamedArray("players");
    // Players are read in seat order, matching the order save wrote them in.
    for (int player = 0; player < 2; ++player) {
      Players.players[player].load(reader);
    }
    reader.endArray();
  }
}
