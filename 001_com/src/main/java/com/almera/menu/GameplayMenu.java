/*
 * Screen of gameplay settings with five option buttons and a start button. Each option pairs a
 * label provider, which syncs the button from ContestMode, with an action that writes the choice
 * back. The order of the button array fixes the on-screen order. load() only lays out these fixed
 * buttons. activate() schedules a faded return to the main menu.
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

public final class GameplayMenu extends Screen {
    private final MenuButton stackingItem;
    private final MenuButton hintsItem;
    private final MenuButton penalizeItem;
    private final MenuButton hiddenItem;
    private final MenuButton allocationItem;
    /**
     * Start button; its action resets the game and then chooses either the help screen or the
     * contest as the next view.
     */
    private final MenuButton startItem;
    private final MenuScreen menu;

    public GameplayMenu() {
        super(MenuType.GAMEPLAY_MENU);
        stackingItem = new MenuButton(new GameplayStackingLabel(this), new GameplayStackingAction(this));
        hintsItem = new MenuButton(new GameplayHintsLabel(this), new GameplayHintsAction(this));
        penalizeItem = new MenuButton(new GameplayPenalizeLabel(this), new GameplayPenalizeAction(this));
        hiddenItem = new MenuButton(new GameplayHiddenLabel(this), new GameplayHiddenAction(this));
        allocationItem = new MenuButton(new GameplayAllocationLabel(this), new GameplayAllocationAction(this));
        startItem = new MenuButton(new GameplayStartLabel(this), new GameplayStartAction(this));
        menu = new MenuScreen(TextKey.GAMEPLAY_MENU_TITLE, new MenuButton[] {
            stackingItem, hintsItem, penalizeItem, hiddenItem, allocationItem, startItem
        });

        reload();
    }

    @Override
    public final void load() {
        menu.layout();
    }

    @Override
    public final void activate() {
        ActivityManager.schedule(ActivityType.VIEW_MAIN_MENU, GameUtils.fadeOut());
    }

    @Override
    public final void deactivate() {
        menu.getFocusedButton();
    }
}
