/*
 * Chooses the buttons for the current contest activity and routes taps to them. refreshButtons
 * maps the activity, and for some activities the turn owner, tiles over the board, tagged tiles
 * and bag size, onto at most three slots through setButtons, which also records how many slots are
 * filled. hasPendingButton hands a new press to the slots until one accepts it, while clearSlot
 * and clearButton run a slot's action directly.
 */
package com.almera.ui.button;

import com.almera.Options;
import com.almera.HintMode;
import com.almera.TileSet;
import com.almera.contest.ContestMode;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.f.TouchInput;
import com.almera.game.Game;
import com.almera.screen.MenuType;
import com.almera.screen.Screen;

/**
 * Holds the three contest button slots and picks which buttons they show for
 * the current activity.
 */
public final class ButtonBar {


   /**
    * Slot indices run 0 to 2; setButtons fills slot 2 with its first argument and slot 0 with its
    * last.
    */
   private static final ContestButton[] slots = {new ContestButton(0),
                                                 new ContestButton(1), new ContestButton(2)};
   
   /**
    * Number of slots holding a button other than NONE after the last setButtons call, from 0 to 3.
    */
   private static int buttonCount = 0; public static int getButtonCount() {return buttonCount;}
   
   private static void setButtons(Button first, Button mid, Button right) {
      // For example PREVIOUS, DONE, NEXT gives 3, while NONE, NONE, OK gives 1.
      buttonCount = (first == Button.NONE ? 0 : 1) + (mid == Button.NONE ? 0 : 1) + (right == Button.NONE ? 0 : 1);
      
      slots[2].setButtonType(first);
      slots[1].setButtonType(mid);
      slots[0].setButtonType(right);
   }
   
   /**
    * Leaves slot 2 empty and places the two buttons in slots 1 and 0.
    */
   private static void setTwoButtons(Button first, Button mid) {
      setButtons(Button.NONE, first, mid);
   }
   
   ///
   
   public static void refreshButtons() {
      // Outside the contest menu the slots keep whatever buttons they last had.
      if (!Screen.isCurrentMenu(MenuType.CONTEST)) {return;}

      // scheduled tasks show no buttons
      ActivityType action = (TouchInput.isScheduled()) ?
      ActivityType.NONE : ActivityManager.getCurrent();
      
      // Every case returns after one setter call, so no case falls through into the next.
      switch (action) {
         
         case ADD_QUERY:
            // On a vocab-override turn the player answers the add query; otherwise only an OK is
            // offered.
            if (ContestMode.isVocabOverrideTurn()) {
               setTwoButtons(Button.NO, Button.YES); return;
            } else {setTwoButtons(Button.NONE, Button.OK); return;}
            
         case BAN_QUERY: setTwoButtons(Button.NO, Button.YES); return;
         
         case VIEW_WORDDEF: case CHANGE_PLAYER: case GAME_OVER:
         
            setTwoButtons(Button.NONE, Button.OK); return;
         
         case VIEW_GAME_INFO: case VIEW_PLAYER_INFO: case VIEW_TILE_INFO:
         case VIEW_TURN_INFO:
            
            setButtons(Button.PREVIOUS, Button.DONE, Button.NEXT); return;
         
         case PREVIEW_HINT:
            
        	 // In position-hint mode only a pass or swap button is shown, decided before the
        	 // turn-owner check below.
        	 if (Options.getHintMode() == HintMode.SHOW_POSITION) { // pass or swap button in hint-position mode
        		 Button btn3 = pickPassOrSwap();
        		 setTwoButtons(Button.NONE, btn3); return;
        	 }
            
            if (Game.getInstance().isHumanTurn()) {
               setTwoButtons(Button.NO, Button.YES); return;
               
            } else {
               setTwoButtons(Button.NONE, Button.OK); return;
            }
            
         case REVIEW_LAST_TURN:
            
            // DISALLOW is offered only on a vocab-override turn; the human's turn adds a HINT
            // slot, giving up to three buttons.
            Button toBeLeft = (ContestMode.isVocabOverrideTurn()) ? Button.DISALLOW : Button.NONE;
            
            if (Game.getInstance().isHumanTurn()) {
               setButtons(toBeLeft, Button.HINT, pickPassOrSwap()); return;
               
            } else {
               setTwoButtons(toBeLeft, pickPassOrSwap()); return;
            }
            
         case HUMAN_THINK:
            
            // While any tile sits over the board the choice is recall or play; otherwise HINT
            // appears only on the human's turn.
            if (TileSet.countOverBoard() > 0) {
               setTwoButtons(Button.RECALL, Button.PLAY); return;
               
            } else {
               setTwoButtons((Game.getInstance().isHumanTurn()) ?
               Button.HINT : Button.NONE, pickPassOrSwap()); return;
            }
         
         case SWAP_QUERY:
            
            Button btnA, btnB;
            
            btnA = Button.CANCEL;
            
            // "Pass" when no tiles are tagged for swapping
            btnB = (TileSet.countTagged() == 0) ? Button.PASS : Button.OK;
            
            setTwoButtons(btnA, btnB); return;
            
         default:
            
            setTwoButtons(Button.NONE, Button.NONE); return;
      }
   }
   
   
   /**
    * PASS replaces SWAP when the bag size is 0.
    */
   private static Button pickPassOrSwap() {
      Button answer = (TileSet.getBagSize() == 0) ? Button.PASS : Button.SWAP;
      
      return answer;
   }
   
   ///////
   
   public static boolean hasPendingButton() {
      // Taps are ignored while a task is scheduled or when no new press has happened.
      if (TouchInput.isScheduled() || !TouchInput.isJustPressed()) {return false;}
      
      // Slots are tried from 0 upward and the search stops at the first slot whose tryClick
      // succeeds.
      for (int i=0; i < 3; i++) {if (slots[i].tryClick()) {return true;}}
      
      return false;
   }
   
   public static void clearSlot(int slot) {slots[slot].performAction();}

   /**
    * Runs the action of every slot showing the given type, not just the first.
    */
   public static void clearButton(Button type) {
      for (int index=0; index < 3; index++) {
         if (slots[index].getButtonType() == type) {clearSlot(index);}
      }
   }
}
