/*
 * Snapshots a running contest as a JSON object in one shared text buffer and rebuilds the contest
 * from it. beginContest fills the buffer with the contest settings, turn count and next activity,
 * then lets Game, TileSet, AddedList, BannedList and MoveLog append their own state, and
 * saveToFile writes that buffer to savePath. loadFromFile refills the buffer and records its
 * format version, after which restoreContest reads the same fields back in the same order,
 * converting values from older versions. Both beginContest and restoreContest reseed MathUtil from
 * a hash of the buffer text, so the same text always yields the same seed.
 */
package com.almera.contest;

import com.almera.GameUtils;
import com.almera.MoveLog;
import com.almera.TileSet;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.activity.ScheduledEvent;
import com.almera.board.Board;
import com.almera.filter.AddedList;
import com.almera.filter.BannedList;
import com.almera.filter.Language;
import com.almera.filter.LexiconManager;
import com.almera.game.Game;
import com.almera.screen.Screen;
import com.almera.screen.MenuType;
import com.almera.util.JsonReader;
import com.almera.util.JsonWriter;
import com.almera.util.MathUtil;

public final class ContestState {
   
   private String savePath;
   /**
    * Shared by writer and reader, so what beginContest writes is what saveToFile stores and what
    * restoreContest parses; 16384 is only the starting capacity.
    */
   private final StringBuilder buffer = new StringBuilder(16384);
   private final JsonWriter writer = new JsonWriter(buffer);
   private final JsonReader reader = new JsonReader(buffer);
   
   private ActivityType action;
   /**
    * Format version of the buffer contents: 320 for freshly written data, replaced by the value
    * reader.load returns, and compared against 306 and 315 in restoreContest to convert older
    * saves.
    */
   private int version = 320;

   public ContestState(String savePath) {
      this.savePath = savePath; reset();
   }
   
   /**
    * Clears the buffer so hasContent turns false, and sets the version and next action back to
    * their new-contest defaults.
    */
   public final void reset() {
      version = 320;
      action = ActivityType.NONE;
      
      StringBuilder b; (b=buffer).setLength(0);
   }
   
   /**
    * Makes this state a copy of other: version, next action and the whole buffer text.
    */
   public final void copyFrom(ContestState other) {
      version = other.version;
      action = other.action;
      GameUtils.copyBuilder(buffer, other.buffer);
   }
   
   /////////////////////////////////////////////////////////////////////////////
   
   public final boolean hasContent() {return buffer.length() > 0;}
   
   public final ActivityType getAction() {return action;}

   /////////////////////////////////////////////////////////////////////////////
   
   public final void beginContest(ActivityType nextAction) {
      // Only savepoint activities produce a snapshot; for any other activity the buffer, version
      // and action stay as they were.
      if (ScheduledEvent.isSavepointActivity(nextAction)) {
         version = 320;
         action = nextAction;
         
         writer.reset().beginObject("<CONTEST>");
         
         // Settings
         writer.value("language", LexiconManager.getLanguage())
         .value("board", Board.getSize())
         .value("stacking", ContestMode.getStacking())
         .value("penalties", ContestMode.getPenalties())
         .value("vocabOverride", ContestMode.getVocabOverride())
         .value("maxHints", ContestMode.getMaxHints())
         .value("hideAiRack", ContestMode.getRackHidden())
         .value("balancedAllocation", ContestMode.getBalancedAllocation())
         
         .value("turnNum", ContestMode.getTurnCount())
         .value("nextAct", nextAction);
         
         // restoreContest reads these five sections back in this same order, after the settings.
         Game.save(writer);
         TileSet.writeTo(writer);
         AddedList.save(writer);
         BannedList.save(writer);
         MoveLog.writeTo(writer);
         
         writer.endObject();
         
         // Seeds from the finished text, so restoring this same text later gives the same seed.
         MathUtil.seed(GameUtils.builderHash(buffer));
      }
   }
   
   public final void saveToFile() {
      // A failed write is ignored; the buffer keeps its contents and the method returns normally.
      try {writer.save(savePath);} catch (Exception e) {}
   }
   
   public final boolean loadFromFile() {
      reset(); // reset the buffer and next action
      
      // If loading throws, version keeps the 320 set by reset and the result depends only on
      // whether the buffer holds any text.
      try {version = reader.load(savePath);} catch (Exception e) {}
      
      return hasContent();
   }
   
   public final boolean restoreContest() {
      try {
         reader.seek("<CONTEST>");
         
         // Saves older than version 315 carry a seed field; it is read and discarded, since the
         // seed now comes from the buffer hash below.
         if (version < 315) {reader.readInt("seed");}
         
         LexiconManager.setLanguage(reader.readEnum(Language.class, "language"));
         
         int boardSize = reader.readInt("board");
         
         // convert the board size of older saves
         if (version < 315) {boardSize += (boardSize / 5);}
         
         // For example a stored size of 10 from a pre-315 save becomes 10 + 10/5 = 12 before it is
         // applied.
         Board.setSize(boardSize);
         
         ContestMode.setStacking(reader.readBoolean("stacking"));
         ContestMode.setPenalties(reader.readBoolean("penalties"));
         ContestMode.setVocabOverride(reader.readBoolean("vocabOverride"));
         
         int hints = reader.readInt("maxHints");
         
         // In pre-315 saves a hint limit of 6 is mapped to 11; other values pass through
         // unchanged.
         if (version < 315) {
            if (hints == 6) {hints = 11;}
         }
         
         ContestMode.setMaxHints(hints);
         
         ContestMode.setRackHidden(!reader.readBoolean("hideAiRack"));
         // Saves older than 306 have no balancedAllocation field, so it is taken as true without
         // reading.
         ContestMode.setBalancedAllocation(version < 306 ? true : reader.readBoolean("balancedAllocation"));
         
         ContestMode.setTurnCount(reader.readInt("turnNum"));
         action = reader.readEnum(ActivityType.class, "nextAct");
         
         // patch the next activity of older saves
         if (version < 315 && boardSize == 13) {
            action = ActivityType.ANNOUNCE_STARTER;
         }

         Game.load(reader, version);
         
         // The restored activity becomes current only while the contest menu is showing; otherwise
         // it stays stored in action.
         if (Screen.isCurrentMenu(MenuType.CONTEST)) {ActivityManager.setCurrent(action);}
   
         TileSet.readFrom(reader);
         AddedList.load(reader);
         BannedList.load(reader);
         MoveLog.readFrom(reader);
            
         reader.endObject();
         
         // Gives the same seed beginContest produced, provided the loaded text matches what was
         // written.
         MathUtil.seed(GameUtils.builderHash(buffer));
         
         return true;
      }
      
      catch (Exception e) {
         // Any failure while reading falls back to a default contest and reports false.
         ContestMode.startDefault(); return false;
      }
   }
}
