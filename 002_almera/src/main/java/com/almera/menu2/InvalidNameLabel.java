/*
 * labels the create-player OK button, attaches the translated invalid-name text through
 * appendProText, and enables the button only when the owner's isNameAvailable passes, the same
 * check onUpdate runs after each edit
 */
package com.almera.menu2;

import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

final class InvalidNameLabel implements ButtonLabelSource {
    private CreatePlayerMenu owner;
    InvalidNameLabel(final CreatePlayerMenu owner) { this.owner = owner; }
    @Override public final String[] labels(MenuButton source) {
        source.appendProText(Translations.translate(TranslationKey.INVALID_NAME)).setEnabled(owner.isNameAvailable());
        return new String[] { Translations.translate(TranslationKey.BUTTON_OK) };
    }
}
