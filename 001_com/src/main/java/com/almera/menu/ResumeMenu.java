/*
 * Screen summarising a game before it continues. Its title lists board size, language, vocabulary
 * override, both player names and the five gameplay settings, read live from Board,
 * LexiconManager, ContestMode and Game each time load() runs. A single OK button moves on through
 * ResumeOkAction. activate() schedules a faded return to the main menu.
 */
package com.almera.menu;

import com.almera.GameUtils;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.board.Board;
import com.almera.contest.ContestMode;
import com.almera.filter.LexiconManager;
import com.almera.g.MenuButton;
import com.almera.g.MenuScreen;
import com.almera.game.Game;
import com.almera.screen.MenuType;
import com.almera.screen.Screen;
import com.almera.text.TextKey;
import com.almera.text.Translations;

public final class ResumeMenu extends Screen {
    private final MenuButton okItem;
    private final MenuScreen menu;

    public ResumeMenu() {
        super(MenuType.RESUME_MENU);
        okItem = new MenuButton(new ResumeOkLabel(this), new ResumeOkAction(this));
        menu = new MenuScreen(TextKey.RESUME_MENU_TITLE, new MenuButton[]{okItem});

        reload();
    }

    @Override
    public final void load() {
        menu.layout();
        
        // Reuses the format keys of the layout, new-game and gameplay menus, passing each value as
        // the index those menus use: board size plus one, the language ordinal, and booleans as 1
        // or 0. Allocation is the exception, where balanced gives 0, as in
        // GameplayAllocationLabel. A blank line separates the players from the settings.
        menu.setTitle(new StringBuilder(String.valueOf(Translations.format(TextKey.LAYOUT_MENU_BOARD_X, Board.getSize() + 1))).append("\n")
                .append(Translations.format(TextKey.NEW_GAME_MENU_LANGUAGE_X, LexiconManager.getLanguage().ordinal())).append("\n")
                .append(Translations.format(TextKey.NEW_GAME_MENU_VOCAB_OVERRIDE_X, ContestMode.isVocabOverrideTurn() ? 1 : 0)).append("\n")
                .append(Translations.format(TextKey.NEW_GAME_MENU_PLAYER_X_Y, 1, Game.getPlayer(0).getDisplayName())).append("\n")
                .append(Translations.format(TextKey.NEW_GAME_MENU_PLAYER_X_Y, 2, Game.getPlayer(1).getDisplayName())).append("\n\n")
                .append(Translations.format(TextKey.GAMEPLAY_MENU_STACKING_X, ContestMode.getStacking() ? 1 : 0)).append("\n")
                .append(Translations.format(TextKey.GAMEPLAY_MENU_HINTS_X, ContestMode.getMaxHints())).append("\n")
                .append(Translations.format(TextKey.GAMEPLAY_MENU_PENALIZE_X, ContestMode.getPenalties() ? 1 : 0)).append("\n")
                .append(Translations.format(TextKey.GAMEPLAY_MENU_HIDDEN_X, ContestMode.getRackHidden() ? 1 : 0)).append("\n")
                .append(Translations.format(TextKey.GAMEPLAY_MENU_ALLOCATION_X, ContestMode.getBalancedAllocation() ? 0 : 1)).toString());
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
