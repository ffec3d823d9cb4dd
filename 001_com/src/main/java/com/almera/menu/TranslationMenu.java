/*
 * Screen for picking the menu language, with a selector of available language names and an OK
 * button. The selector's own action does nothing. The choice is applied only in activate(), which
 * turns the shown label back into a code, sets it and schedules a faded switch to the main menu.
 */
package com.almera.menu;

import com.almera.GameUtils;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.g.MenuButton;
import com.almera.g.MenuScreen;
import com.almera.screen.MenuType;
import com.almera.screen.Screen;
import com.almera.text.Translations;

public final class TranslationMenu extends Screen {
    private final MenuButton languageItem;
    private final MenuButton okItem;
    private final MenuScreen menu;

    public TranslationMenu() {
        super(MenuType.TRANSLATION_MENU);
        languageItem = new MenuButton(new TranslationLanguageLabels(this), new TranslationNoAction(this));
        okItem = new MenuButton(new TranslationOkLabel(this), new TranslationBackAction(this));
        // The title is a fixed untranslated string, so it reads the same whatever language is
        // current.
        menu = new MenuScreen("LANGUAGE", new MenuButton[] {
            languageItem, okItem
        });

        reload();
    }

    @Override
    public final void load() {
        menu.layout();
    }

    @Override
    public final void activate() {
        // Reads the selector's current label, so the language set is whatever is shown at the
        // moment of leaving.
        Translations.setLanguage(Translations.getLanguageCode(languageItem.getLabel().toString()));
        ActivityManager.schedule(ActivityType.VIEW_MAIN_MENU, GameUtils.fadeOut());
    }

    @Override
    public final void deactivate() {
        menu.getFocusedButton();
    }
}
