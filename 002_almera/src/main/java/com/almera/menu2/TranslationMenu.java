/*
 * Language picker with a list of languages and an OK button. Choosing a language does nothing at
 * once, because its action is empty. The choice is applied in onLeave, which turns the shown label
 * back into a language code, switches translations, then returns to the main menu after a fade.
 */
package com.almera.menu2;

import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.rack.GameLogic;
import com.almera.menu.Menu;
import com.almera.menu.MenuButton;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.text.Translations;

public final class TranslationMenu extends GameState {
    private final MenuButton languageItem = new MenuButton(new TranslationLanguageLabel(this), new TranslationNoopAction(this));
    private final MenuButton okItem = new MenuButton(new TranslationOkLabel(this), new TranslationOkAction(this));
    /**
     * The title is a fixed string rather than a translation key.
     */
    private final Menu menu = new Menu("LANGUAGE", new MenuButton[]{this.languageItem, this.okItem});

    public TranslationMenu() {
        super(ScreenId.TRANSLATION_MENU);
        restart();
    }

    @Override
    public final void onEnter() {
        this.menu.layoutAndShow();
    }

    @Override
    public final void onLeave() {
        Translations.switchLanguage(Translations.getLanguageCode(this.languageItem.getCurrentLabel().toString()));
        CurrentActivity.scheduleDelayed(Activity.VIEW_MAIN_MENU, GameLogic.fadeOut());
    }

    @Override
    public final void onUpdate() {
        this.menu.getFocusedButton();
    }
}
