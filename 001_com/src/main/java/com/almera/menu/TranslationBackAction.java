package com.almera.menu;

import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

/**
 * Confirms the choice: activate() applies the selected language and returns to the main menu.
 */
final class TranslationBackAction implements ButtonListener {
    private TranslationMenu menu;

    TranslationBackAction(TranslationMenu translationMenu) {
        menu = translationMenu;
    }

    @Override
    public final void onClick(MenuButton menuButton) {
        menu.activate();
    }
}
