/*
 * labels the main menu's resume button, attaches the translated no-resume text through
 * appendProText, and enables the button only while the contest is neither announcing nor over
 */
package com.almera.menu2;

import com.almera.contest.ContestMode;
import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

final class ResumeLabel implements ButtonLabelSource {
    ResumeLabel(final MainMenuScreen owner) {}
    @Override public final String[] labels(MenuButton source) {
        source.appendProText(Translations.translate(TranslationKey.NO_RESUME)).setEnabled(!ContestMode.isAnnouncing() && !ContestMode.isGameOver());
        return new String[] { Translations.translate(TranslationKey.MAIN_MENU_RESUME_GAME) };
    }
}
