/*
 * Builds the new-game screen from six menu buttons, each pairing a label provider with a click
 * action that receives this screen. The label providers read shared game state: board layout,
 * language, players and contest mode. The actions write that state back, and the player and
 * vocab-override actions call refreshVocabOverride so the vocab-override row follows the number of
 * human players. The constructor creates every button before handing them to the MenuScreen, then
 * calls reload.
 */
package com.almera.menu;

import com.almera.GameUtils;
import com.almera.account.Accounts;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.contest.ContestMode;
import com.almera.game.Difficulty;
import com.almera.game.Game;
import com.almera.g.MenuButton;
import com.almera.g.MenuScreen;
import com.almera.screen.MenuType;
import com.almera.screen.Screen;
import com.almera.text.TextKey;
import com.almera.text.Translations;

public final class NewGameMenu extends Screen {

   private final MenuButton boardSizeItem = new MenuButton(new NewGameBoardLabel(this), new ViewLayoutMenuAction(this));
   private final MenuButton languageItem = new MenuButton(new LanguageLabels(this), new SetLanguageAction(this));
   private final MenuButton vocabOverrideItem;
   private final MenuButton player1Item;
   private final MenuButton player2Item;
   private final MenuButton okItem;
   private final MenuScreen menu5;


   public NewGameMenu() {
      super(MenuType.NEW_GAME_MENU);
      this.vocabOverrideItem = new MenuButton(new VocabOverrideLabels(this), new SoloOnlyAction(this));
      this.player1Item = new MenuButton(new PlayerOneLabels(this), new PlayerOneAction(this));
      this.player2Item = new MenuButton(new PlayerTwoLabels(this), new PlayerTwoAction(this));
      this.okItem = new MenuButton(new NewGameOkLabel(this), new LoadLanguageAction(this));
      this.menu5 = new MenuScreen(TextKey.NEW_GAME_MENU_TITLE, new MenuButton[]{this.boardSizeItem, this.languageItem, this.vocabOverrideItem, this.player1Item, this.player2Item, this.okItem});
      this.reload();
   }

   @Override
   public final void load() {
      ContestMode.resumeGame();
      this.menu5.layout();
      this.refreshVocabOverride();
   }

   @Override
   public final void activate() {
      ActivityManager.schedule(ActivityType.VIEW_MAIN_MENU, GameUtils.fadeOut());
   }

   @Override
   public final void deactivate() {
      this.menu5.getFocusedButton();
   }

   final void refreshVocabOverride() {
      // Skips the update while the field is still null, which holds only before the constructor
      // assigns it.
      if(this.vocabOverrideItem != null) {
         // The row is enabled only with exactly one human player. It selects index 1 when contest
         // mode reports a vocab-override turn and 0 otherwise, then the button is refreshed.
         this.vocabOverrideItem.appendText(Translations.format(TextKey.SOLO_ONLY)).setEnabled(Game.getHumanPlayerCount() == 1).setSelectedIndex(ContestMode.isVocabOverrideTurn()?1:0).refresh();
      }
   }

   // One entry per difficulty level, followed by one per saved account.
   final String[] buildPlayerLabels(int player) {
      String[] labels = new String[Difficulty.count() + Accounts.count()];

      for(int i = 0; i < labels.length; ++i) {
         // Each label combines the player number with Game.getPlayerLabel(i, false); with 3
         // difficulties and 2 accounts, for example, indexes 0 to 2 are difficulties and index 3
         // is the first account.
         labels[i] = Translations.format(TextKey.NEW_GAME_MENU_PLAYER_X_Y, player, Game.getPlayerLabel(i, false));
      }

      return labels;
   }

}
