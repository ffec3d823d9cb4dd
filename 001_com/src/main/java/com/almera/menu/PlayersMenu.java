/*
 * Builds the players screen from four buttons: create, delete, stats and exit. Create, delete and
 * stats each schedule their own menu with a fade-out. Their label providers disable delete and
 * stats while no accounts exist, and disable create once accounts are full. Exit and activate both
 * return to the main menu.
 */
package com.almera.menu;

import com.almera.GameUtils;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.g.MenuButton;
import com.almera.g.MenuScreen;
import com.almera.screen.MenuType;
import com.almera.screen.Screen;
import com.almera.text.TextKey;

public final class PlayersMenu extends Screen {

   private final MenuButton createPlayerItem = new MenuButton(new CreatePlayerLabels(this), new CreatePlayerAction(this));
   private final MenuButton deletePlayerItem = new MenuButton(new DeletePlayerLabels(this), new DeletePlayersAction(this));
   private final MenuButton statsItem = new MenuButton(new StatsLabels(this), new StatsAction(this));
   private final MenuButton exitItem = new MenuButton(new ExitLabels(this), new BackToMainFromPlayersAction(this));
   private final MenuScreen menu7;


   public PlayersMenu() {
      super(MenuType.PLAYERS_MENU);
      this.menu7 = new MenuScreen(TextKey.PLAYERS_MENU_TITLE, new MenuButton[]{this.createPlayerItem, this.deletePlayerItem, this.statsItem, this.exitItem});
      // reload runs only after menu7 has been assigned on the line above.
      this.reload();
   }

   @Override
   public final void load() {
      this.menu7.layout();
   }

   @Override
   public final void activate() {
      ActivityManager.schedule(ActivityType.VIEW_MAIN_MENU, GameUtils.fadeOut());
   }

   @Override
   public final void deactivate() {
      this.menu7.getFocusedButton();
   }
}
