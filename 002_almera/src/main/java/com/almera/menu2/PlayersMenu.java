/*
 * builds the players screen from create, delete, stats and back buttons, each pairing a label
 * source with an action. The create label disables its button when accounts are full, and the
 * delete label disables its button when none are active. Entering lays out the menu, and leaving
 * schedules the main menu.
 */
package com.almera.menu2;

import com.almera.menu.Menu;
import com.almera.menu.MenuButton;
import com.almera.rack.GameLogic;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.text.TranslationKey;

public final class PlayersMenu extends GameState {
    private final MenuButton createButton, deleteButton, backButton, selectButton;
    private final Menu menu;
    
    public PlayersMenu() {
        super(ScreenId.PLAYERS_MENU);
        createButton = new MenuButton(new CreateLabel(this), new CreateAction(this));
        deleteButton = new MenuButton(new DeleteLabel(this), new DeleteAction(this));
        selectButton = new MenuButton(new PlayersMenuStatsLabel(this), new PlayersMenuStatsAction(this));
        backButton = new MenuButton(new PlayersMenuExitLabel(this), new PlayersMenuBackAction(this));
        menu = new Menu(TranslationKey.PLAYERS_MENU_TITLE, new MenuButton[] { createButton, deleteButton, selectButton, backButton });
        restart();
    }
    
    @Override public final void onEnter() { menu.layoutAndShow(); }
    @Override public final void onLeave() { CurrentActivity.scheduleDelayed(Activity.VIEW_MAIN_MENU, GameLogic.fadeOut()); }
    @Override public final void onUpdate() { menu.getFocusedButton(); }
}
