/*
 * Second page of game setup, with stacking, hints, penalties, hidden AI rack, tile allocation and
 * an OK button that leads to help. Each button reads its selection from ContestMode through its
 * label source and writes it back through its action, so this page holds no settings itself.
 * Entering lays out the menu and draws the footer with flip 1; leaving returns to the new game
 * menu after a fade.
 */
package com.almera.menu2;

import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.rack.GameLogic;
import com.almera.menu.Menu;
import com.almera.menu.MenuButton;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.text.TranslationKey;

public final class Rules2Menu extends GameState {
    private final MenuButton stackingItem = new MenuButton(new Rules2StackingLabel(this), new Rules2StackingAction(this));
    private final MenuButton hintsItem = new MenuButton(new Rules2HintsLabel(this), new Rules2HintsAction(this));
    private final MenuButton penalizeItem = new MenuButton(new Rules2PenalizeLabel(this), new Rules2PenalizeAction(this));
    private final MenuButton hiddenItem = new MenuButton(new Rules2HiddenLabel(this), new Rules2HiddenAction(this));
    private final MenuButton allocationItem = new MenuButton(new Rules2AllocationLabel(this), new Rules2AllocationSetAction(this));
    private final MenuButton helpItem = new MenuButton(new Rules2OkLabel(this), new Rules2HelpAction(this));
    /**
     * The title reuses the first rules page's key.
     */
    private final Menu menu = new Menu(TranslationKey.RULES1_MENU_TITLE, new MenuButton[]{this.stackingItem, this.hintsItem, this.penalizeItem, this.hiddenItem, this.allocationItem, this.helpItem});

    public Rules2Menu() {
        super(ScreenId.RULES2_MENU);
        restart();
    }

    @Override
    public final void onEnter() {
        this.menu.layoutAndShow();
        Rules1Menu.drawFooter(1);
    }

    @Override
    public final void onLeave() {
        CurrentActivity.scheduleDelayed(Activity.VIEW_NEW_GAME_MENU, GameLogic.fadeOut());
    }

    @Override
    public final void onUpdate() {
        this.menu.getFocusedButton();
    }
}
