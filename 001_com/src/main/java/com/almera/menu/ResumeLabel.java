/*
 * Returns the resume button's translated label. On each call it also appends the NO_RESUME text to
 * the button and enables the button only when neither ContestMode.isStarterAnnounced nor
 * ContestMode.hasEnoughPlayers is true.
 */
package com.almera.menu;

import com.almera.contest.ContestMode;
import com.almera.text.TextKey;
import com.almera.text.Translations;
import com.almera.g.MenuButton;
import com.almera.g.TextProvider;

final class ResumeLabel implements TextProvider {

  ResumeLabel(MainMenu mainMenu) {
  }

  @Override
  public final String[] getLabels(MenuButton button) {
    button.appendText(Translations.format(TextKey.NO_RESUME)).setEnabled(!ContestMode.isStarterAnnounced() && !ContestMode.hasEnoughPlayers());
    return new String[]{Translations.format(TextKey.MAIN_MENU_RESUME_GAME)};
  }
}
