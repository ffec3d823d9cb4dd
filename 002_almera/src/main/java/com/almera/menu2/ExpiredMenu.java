/*
 * Screen with one OK button whose title joins the expired message and the selling points text. The
 * menu is built once when the screen is constructed and laid out again on each entry. Leaving the
 * screen schedules the main menu after a fade.
 */
package com.almera.menu2;

import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.menu.Menu;
import com.almera.menu.MenuButton;
import com.almera.rack.GameLogic;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

public final class ExpiredMenu extends GameState
{

    private final MenuButton okButton = new MenuButton(new ExpiredMenuOkLabels(this), new ExpiredMenuOkAction(this));

    private final Menu menu = new Menu(TranslationKey.EXPIRED_MENU_TITLE, new MenuButton[] { okButton });

    public ExpiredMenu()
    {
        super(ScreenId.EXPIRED_MENU);
        restart();
    }

    @Override
    public void onEnter()
    {
        menu.layoutAndShow();
        // The two translated texts are joined directly, with no separator, and replace the title
        // after layout.
        String msg = Translations.translate(TranslationKey.EXPIRED_MENU_MESSAGE) + Translations.translate(TranslationKey.SELLING_POINTS);
        Menu.setTitle(msg);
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
