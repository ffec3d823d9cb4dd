/*
 * Screen with one OK button that starts the contest. Entering lays out the menu and shows the
 * rules text through NewGameMenu.showRules, and leaving returns to the main menu after a fade.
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

public final class ResumeMenu extends GameState {
    private final MenuButton okItem = new MenuButton(new ResumeMenuOkLabel(this), new ResumeMenuBeginAction(this));
    private final Menu menu = new Menu(TranslationKey.RESUME_MENU_TITLE, new MenuButton[]{this.okItem});

    public ResumeMenu() {
        super(ScreenId.RESUME_MENU);
        // Field initializers run after super returns and before this line, so restart() sees the
        // button and menu already built.
        restart();
    }

    @Override
    public final void onEnter() {
        this.menu.layoutAndShow();
        NewGameMenu.showRules(this.menu);
    }

    @Override
    public final void onLeave() {
        CurrentActivity.scheduleDelayed(Activity.VIEW_MAIN_MENU, GameLogic.fadeOut());
    }

    @Override
    public final void onUpdate() {
        this.menu.getFocusedButton();
    }
}
