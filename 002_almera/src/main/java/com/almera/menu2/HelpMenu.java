/*
 * Help screen with one OK button that begins the contest. The screen is only laid out while no
 * game has been started yet. Once a game has started, entering the screen skips straight to the
 * contest. Leaving the screen schedules the main menu after a fade.
 */
package com.almera.menu2;

import com.almera.GameOptions;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.menu.Menu;
import com.almera.menu.MenuButton;
import com.almera.rack.GameLogic;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

public final class HelpMenu extends GameState
{

    private final MenuButton okButton = new MenuButton(new HelpMenuOkLabels(this), new HelpMenuBeginAction(this));

    private final Menu menu = new Menu(TranslationKey.HELP_MENU_TITLE, new MenuButton[] { okButton });

    public HelpMenu()
    {
        super(ScreenId.HELP_MENU);
        restart();
    }

    @Override
    public void onEnter()
    {
        // help is only shown before the first game has been started
        if (GameOptions.getGamesStarted() > 0)
        {
            // The contest is queued after the last scheduled activity rather than after a fade, so
            // the help menu is never shown.
            CurrentActivity.scheduleAfterLast(Activity.BEGIN_CONTEST);
        }
        else
        {
            menu.layoutAndShow();

            // Four translated hints, separated by blank lines, become the title text.
            String msg = "";
            msg += Translations.translate(TranslationKey.HELP_MENU_SHUFFLE);
            msg += "\n\n";
            msg += Translations.translate(TranslationKey.HELP_MENU_ZOOM);
            msg += "\n\n";
            msg += Translations.translate(TranslationKey.HELP_MENU_STATS);
            msg += "\n\n";
            msg += Translations.translate(TranslationKey.HELP_MENU_RESIGN_DESKTOP);
            Menu.setTitle(msg);
        }
    }

    @Override
    public void onLeave()
    {
        CurrentActivity.scheduleDelayed(Activity.VIEW_MAIN_MENU, GameLogic.fadeOut());
    }

    @Override
    public void onUpdate()
    {
        menu.getFocusedButton();
    }

}
