/*
 * shows the new-game screen: a text summary of the contest settings, an edit button that opens the
 * first rules screen and an OK button that opens the help screen. Entering lays out the menu and
 * then fills in the summary, and leaving schedules the main menu.
 */
package com.almera.menu2;

import com.almera.board.Board;
import com.almera.contest.ContestMode;
import com.almera.language.LanguageFilter;
import com.almera.menu.Menu;
import com.almera.menu.MenuButton;
import com.almera.player.Players;
import com.almera.rack.GameLogic;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

public final class NewGameMenu extends GameState {
    private final MenuButton editButton = new MenuButton(new EditLabel(this), new Rules1Action(this));
    private final MenuButton okButton = new MenuButton(new OkLabel(this), new HelpAction(this));
    private final Menu menu = new Menu(TranslationKey.NEW_GAME_MENU_TITLE, new MenuButton[] { editButton, okButton });
    
    public NewGameMenu() { super(ScreenId.NEW_GAME_MENU); restart(); }
    /**
     * ContestMode.resumeContest() runs before showRules reads ContestMode's settings
     */
    @Override public final void onEnter() { ContestMode.resumeContest(); menu.layoutAndShow(); showRules(menu); }
    @Override public final void onLeave() { CurrentActivity.scheduleDelayed(Activity.VIEW_MAIN_MENU, GameLogic.fadeOut()); }
    @Override public final void onUpdate() { menu.getFocusedButton(); }
    
    /**
     * one line per setting, with a blank line after the two player lines: players 1 and 2 by long
     * name, board level shown 1-based (level 0 reads as 1), language and allocation method as
     * ordinals, max hints as a number, and each boolean passed as 1 or 0 to choose the variant of
     * its translated text
     */
    public static void showRules(Menu menu) { menu.setRulesText(Translations.translate(TranslationKey.RULES1_MENU_PLAYER_X_Y, 1, Players.getPlayer(0).getLongName()) + '\n' + Translations.translate(TranslationKey.RULES1_MENU_PLAYER_X_Y, 2, Players.getPlayer(1).getLongName()) + "\n\n" + Translations.translate(TranslationKey.LAYOUT_MENU_BOARD_X, Board.getLevel() + 1) + '\n' + Translations.translate(TranslationKey.RULES1_MENU_LANGUAGE_X, LanguageFilter.getLanguage().ordinal()) + '\n' + Translations.translate(TranslationKey.RULES1_MENU_VOCAB_OVERRIDE_X, ContestMode.isVocabOverrideActive() ? 1 : 0) + '\n' + Translations.translate(TranslationKey.RULES2_MENU_STACKING_X, ContestMode.getStacking() ? 1 : 0) + '\n' + Translations.translate(TranslationKey.RULES2_MENU_HINTS_X, ContestMode.getMaxHints()) + '\n' + Translations.translate(TranslationKey.RULES2_MENU_PENALIZE_X, ContestMode.getPenalties() ? 1 : 0) + '\n' + Translations.translate(TranslationKey.RULES2_MENU_HIDDEN_X, ContestMode.getHideAiRack() ? 1 : 0) + '\n' + Translations.translate(TranslationKey.RULES2_MENU_ALLOCATION_X, ContestMode.getAllocationMethod().ordinal())); }
}
