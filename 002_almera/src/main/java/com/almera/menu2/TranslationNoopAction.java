/*
 * Empty action for the language list; the selection is read and applied when TranslationMenu
 * leaves.
 */
package com.almera.menu2;

import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class TranslationNoopAction implements ButtonAction {
    TranslationNoopAction(TranslationMenu menu) {
    }

    @Override
    public final void onSelect(MenuButton button) {
    }
}
