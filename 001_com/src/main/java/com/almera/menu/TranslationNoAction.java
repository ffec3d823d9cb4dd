/*
 * Empty click handler for the language selector; the choice is read only when
 * TranslationMenu.activate() runs.
 */
package com.almera.menu;

import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class TranslationNoAction implements ButtonListener {

    TranslationNoAction(TranslationMenu translationMenu) {
    }

    @Override
    public final void onClick(MenuButton menuButton) {
    }
}
