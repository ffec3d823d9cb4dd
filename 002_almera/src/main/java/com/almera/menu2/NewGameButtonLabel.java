/*
 * Supplies the new-game button's caption as a one-entry array holding the translated new-game
 * text, looked up afresh on each call.
 */
package com.almera.menu2;

import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

final class NewGameButtonLabel implements ButtonLabelSource {

  NewGameButtonLabel(MainMenuScreen mainMenuScreen) {
  }

  @Override
  public final String[] labels(MenuButton button) {
    return new String[] { Translations.translate(TranslationKey.MAIN_MENU_NEW_GAME) };
  }
}
