package com.almera.menu2;

import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

/**
 * Confirms the choice: onLeave() applies the selected language and returns to the main menu.
 */
final class TranslationOkAction implements ButtonAction {
    private TranslationMenu menu;

    TranslationOkAction(TranslationMenu translationMenu) {
        menu = translationMenu;
    }

    @Override
    public final void onSelect(MenuButton menuButton) {
        menu.onLeave();
    }
}
