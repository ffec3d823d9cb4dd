/*
 * Trial screen with a buy button and a continue button. Its title joins the trial message and the
 * selling points text, and it is laid out again on each entry. The continue button calls onLeave
 * directly, and leaving the screen schedules the main menu after a fade.
 */
package com.almera.menu2;

import com.almera.menu.Menu;
import com.almera.menu.MenuButton;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.rack.GameLogic;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

public final class TrialMenu extends GameState
{

    private final MenuButton buyButton = new MenuButton(new TrialMenuBuyLabels(this), new BuyUrlAction(this));
    private final MenuButton continueButton = new MenuButton(new TrialMenuContinueLabels(this), new TrialMenuBackAction(this));

    private final Menu menu = new Menu(TranslationKey.TRIAL_MENU_TITLE, new MenuButton[] { buyButton, continueButton });

    public TrialMenu()
    {
        super(ScreenId.TRIAL_MENU);
        restart();
    }

    @Override
    public void onEnter()
    {
        menu.layoutAndShow();
        // The two translated texts are joined directly, with no separator, and replace the title
        // after layout.
        String msg = Translations.translate(TranslationKey.TRIAL_MENU_MESSAGE) + Translations.translate(TranslationKey.SELLING_POINTS);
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
