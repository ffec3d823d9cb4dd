/*
 * Keeps one seat's identity, score and per-game totals, and reaches other classes for the shared
 * parts: Players for the opponent, AccountManager for accounts, RackController for rack text and
 * value. The name and Difficulty work together, since setName and setDifficulty keep the name
 * empty unless the seat is human and the name belongs to an existing account. Score changes go
 * through setScore so the player footer is refreshed. reset() also refills and sorts this seat's
 * rack by making it current for a moment, and save and load use the same property keys.
 */
package com.almera.player;

import com.almera.MoveTree;
import com.almera.contest.ContestMode;
import com.almera.contest.message.ContestMessenger;
import com.almera.contest.message.PlayerFooter;
import com.almera.rack.GameLogic;
import com.almera.rack.RackController;
import com.almera.stats.AccountManager;
import com.almera.stats.PlayerStats;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;
import com.almera.util.JsonReader;
import com.almera.util.JsonWriter;
import com.almera.util.MathUtil;

import java.io.IOException;

/**
 * One of the two seats. It holds the current move, the score and the per-game totals, and saves
 * and loads them as one JSON object.
 */
public final class Player {

  /**
   * Seat number, 0 or 1; it selects this seat in Players and in RackController.
   */
  private final int playerIndex;

  /**
   * An empty name means the display name is built from the guest or AI text.
   */
  private String name = "";

  private Difficulty skill;

  private final MoveTree move = new MoveTree(true);

  private int score;

  private int hintsRemaining;

  private int totalTiles;

  private int totalWords;

  private int totalBingos;

  private int totalPenalties;

  private int bestTurnScore;

  /**
   * Holds the highest-scoring turn's word; updateBestTurn copies into it.
   */
  private StringBuilder bestTurnWord = new StringBuilder(21);

  /**
   * Reused by getScoreText on every call, so each player has one buffer.
   */
  private final StringBuilder scoreBuffer = new StringBuilder(10);

  public Player(int index) {
    this.playerIndex = index;
  }

  public final boolean isHuman() {
    return this.skill == Difficulty.HUMAN;
  }

  public final boolean isUnregisteredHuman() {
    // findAccount returning null is what marks the human as unregistered.
    return this.isHuman() && AccountManager.findAccount(this.name) == null;
  }

  public final boolean isAi() {
    return !this.isHuman();
  }

  public final PlayerStats getAccount() {
    return AccountManager.findAccount(this.name);
  }

  public final Player getOpponent() {
    // Seat 0's opponent is seat 1, and any other index maps to seat 0.
    return Players.getPlayer(this.playerIndex == 0 ? 1 : 0);
  }

  public final Difficulty getDifficulty() {
    return this.skill;
  }

  public final String getName() {
    return this.name;
  }

  public final String getShortName() {
    return this.displayName(true);
  }

  public final String getLongName() {
    return this.displayName(false);
  }

  public final int getHintCount() {
    return this.hintsRemaining;
  }

  public final boolean hasHints() {
    return this.hintsRemaining > 0;
  }

  public final MoveTree getMove() {
    return this.move;
  }

  public final int getScore() {
    return this.score;
  }

  /**
   * @return number of tiles played by this player
   */
  public final int getTotalTiles() {
    return this.totalTiles;
  }

  /**
   * @return number of words played by this player
   */
  public final int getTotalWords() {
    return this.totalWords;
  }

  /**
   * @return number of bingos played by this player
   */
  public final int getTotalBingos() {
    return this.totalBingos;
  }

  public final int getTotalPenalties() {
    return this.totalPenalties;
  }

  public final int getBestTurnScore() {
    return this.bestTurnScore;
  }

  public final StringBuilder getBestTurnWord() {
    return this.bestTurnWord;
  }

  public final String getScoreText() {
    RackController.appendRackText(this.scoreBuffer, this.playerIndex);
    return this.scoreBuffer.toString();
  }

  public final int getRackValue() {
    return RackController.sumPointsMatching(this.playerIndex);
  }

  public final int getTurnCount() {
    // Example: at step 3 the starter has (3 + 1) / 2 = 2 turns and the other seat has 3 / 2 = 1.
    return (((ContestMode.getStep() + (this.playerIndex == Players.getStarter() ? 1 : 0))) / 2);
  }

  public final Player useHint() {
    --this.hintsRemaining;
    return this;
  }

  public final MoveTree validateMove() {
    this.move.validatePlacement(this.playerIndex);
    return this.move;
  }

  /**
   * With equal scores, isAhead and isBehind both return false.
   */
  public final boolean isAhead() {
    return this.score > this.getOpponent().score;
  }

  public final boolean isBehind() {
    return this.score < this.getOpponent().score;
  }

  public final Player setName(String playerName) {
    // The name is kept only when it is non-empty, the seat is human and an account with that name
    // exists; in every other case it becomes empty.
    this.name = MathUtil.isNullOrEmpty(playerName) || this.isAi() || AccountManager.findAccount(playerName) == null ? "" : playerName;
    return this;
  }

  public final Player updateBestTurn(StringBuilder word, int value) {
    // Because the test is >=, a tie replaces the stored word: with a best of 30, a new 30-point
    // turn overwrites the word.
    if (value >= this.bestTurnScore) {
      GameLogic.copyFrom(this.bestTurnWord, word);
      this.bestTurnScore = value;
    }
    return this;
  }

  public final Player setDifficulty(Difficulty difficulty) {
    this.skill = difficulty;
    // The name rule runs again, because a seat switched to an AI level must lose its account name.
    this.setName(this.name);
    return this;
  }

  public final Player addBingo(boolean isBingo) {
    if (isBingo) {
      ++this.totalBingos;
      // A bingo also shows the translated bingo text through ContestMessenger.
      ContestMessenger.showQuery(Translations.translate(TranslationKey.BINGO));
    }
    return this;
  }

  public final Player addPenalties(int value) {
    this.totalPenalties += value;
    return this;
  }

  public final Player addTiles(int value) {
    this.totalTiles += value;
    return this;
  }

  public final Player addWords(int value) {
    this.totalWords += value;
    return this;
  }

  public final Player addScore(int value) {
    // Adding goes through setScore so the footer refreshes after every change.
    return this.setScore(this.score + value);
  }

  public final Player reset() {
    // Zeroing the score through setScore refreshes the footer at the start of a new game.
    this.setScore(0);
    this.totalTiles = 0;
    this.totalWords = 0;
    this.totalBingos = 0;
    this.totalPenalties = 0;
    this.bestTurnScore = 0;
    this.bestTurnWord.setLength(0);
    int maxHints = ContestMode.getMaxHints();
    // Up to 10, the hint count equals the hint limit. Above that, hints are in effect
    // unlimited.
    this.hintsRemaining = maxHints <= 10 ? maxHints : 999999;
    this.move.resetToStart();
    // This player is made current so that the refill, sorting and tile return below act on its
    // rack. After that, the turn goes back to the starter.
    Players.setCurrent(this.playerIndex);
    GameLogic.refillRack();
    RackController.sortRack();
    RackController.returnTilesToRack();
    Players.resetToStarter();
    return this;
  }

  private Player setScore(int points) {
    // Every score change made through this method refreshes the players' footer.
    this.score = points;
    PlayerFooter.refreshPlayers();
    return this;
  }

  private String displayName(boolean short_) {
    // Example: an AI seat with no name and Difficulty ordinal 2 is shown with the number 3 filled
    // into the short or long AI text.
    return MathUtil.isNullOrEmpty(this.name) ? (this.isHuman() ? Translations.translate(TranslationKey.GUEST) : Translations.translate(short_ ? TranslationKey.AI_SHORT_X : TranslationKey.AI_LONG_X, this.skill.ordinal() + 1)) : this.name;
  }

  public final void save(JsonWriter writer) {
    // The keys written here are the same ones load reads back.
    writer.beginObject().writeStringProperty("name", this.name).writeEnumProperty("skill", this.skill).writeIntProperty("score", this.score).writeIntProperty("hintsRemaining", this.hintsRemaining).writeIntProperty("totalTiles", this.totalTiles).writeIntProperty("totalWords", this.totalWords).writeIntProperty("totalBingos", this.totalBingos).writeIntProperty("totalPenalties", this.totalPenalties).writeIntProperty("bestTurnScore", this.bestTurnScore).writeStringProperty("bestTurnWord", this.bestTurnWord.toString()).endObject();
  }

  public final void load(JsonReader reader) throws IOException {
    reader.beginObject();
    this.name = reader.readString("name");
    // setDifficulty runs after the name is read, so a name saved for an AI player is cleared.
    this.setDifficulty((Difficulty) reader.readEnum(Difficulty.class, "skill"));
    // These fields are assigned directly, so loading does not call PlayerFooter.refreshPlayers
    // itself.
    this.score = reader.readInt("score");
    this.hintsRemaining = reader.readInt("hintsRemaining");
    this.totalTiles = reader.readInt("totalTiles");
    this.totalWords = reader.readInt("totalWords");
    this.totalBingos = reader.readInt("totalBingos");
    this.totalPenalties = reader.readInt("totalPenalties");
    this.bestTurnScore = reader.readInt("bestTurnScore");
    // The saved word is copied into the existing builder rather than replacing it.
    GameLogic.setText(this.bestTurnWord, reader.readString("bestTurnWord"));
    reader.endObject();
    // The move is not part of the saved object, so it is reset after loading.
    this.move.resetToStart();
  }
}
