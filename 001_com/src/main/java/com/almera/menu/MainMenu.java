/*
 * Runs the main menu's six buttons, a rotating footer and a language box. load resets contest
 * settings, fills the first two footerLines, restarts footerIndex and schedules the first footer
 * reveal. rotateFooterText shows the next line and schedules MAINMENU_FOOTER_HIDE after 3.2;
 * revealFooter slides the footer out and schedules MAINMENU_FOOTER_REVEAL. deactivate checks fresh
 * taps on the footer and the language box before polling menu4. activate counts an exit and closes
 * the app.
 */
package com.almera.menu;

import com.almera.AlmeRaApp;
import com.almera.GameUtils;
import com.almera.Options;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.activity.ScheduledEvent;
import com.almera.contest.ContestMode;
import com.almera.graphics.Actor;
import com.almera.graphics.Animation;
import com.almera.graphics.Colors;
import com.almera.graphics.Easing;
import com.almera.graphics.Sprite;
import com.almera.graphics.Sprites;
import com.almera.f.TouchInput;
import com.almera.screen.MenuType;
import com.almera.screen.Screen;
import com.almera.sound.Sound;
import com.almera.text.TextKey;
import com.almera.text.Translations;
import com.almera.g.MenuButton;
import com.almera.g.MenuScreen;
import com.almera.util.MathUtil;

public final class MainMenu extends Screen {

  /**
   * Entries 0 and 1 are filled in load; rotateFooterText shows the entries in order and wraps
   * after the fifth.
   */
  private static String[] footerLines = new String[]{"", "", "©1999-2016 A.B.Sample", "www.wordtiles.example", ""};
  /**
   * Index of the next footer line that rotateFooterText will show.
   */
  private static int footerIndex;
  private final MenuButton newGameButton = new MenuButton(new NewGameLabel(this), new StartGameAction(this));
  private final MenuButton resumeButton = new MenuButton(new ResumeLabel(this), new ResumeAction(this));
  private final MenuButton playersButton;
  private final MenuButton optionsButton;
  private final MenuButton helpButton;
  private final MenuButton exitButton;
  private final MenuScreen menu4;

  public MainMenu() {
    super(MenuType.MAIN_MENU);
    // built but not added to this menu
    new MenuButton(new PlayersLabel(this), new ViewPlayersMenuAction(this));
    playersButton = new MenuButton(new MainMenuUpgradeLabels(this), new ViewTrialMenuAction(this));
    optionsButton = new MenuButton(new MainMenuOptionsLabels(this), new OptionsAction(this));
    helpButton = new MenuButton(new HelpLabel(this), new HelpAction(this));
    exitButton = new MenuButton(new ExitLabel(this), new MainMenuTrialAction(this));
    menu4 = new MenuScreen("ALMERA", new MenuButton[]{newGameButton, resumeButton, optionsButton, helpButton, playersButton, exitButton});
    reload();
  }

  @Override
  public final void load() {
    Sprite.disposeStartAtlas();
    ContestMode.resetSettings();
    // The version line adds a note when a user translation is active.
    footerLines[0] = Translations.format(TextKey.VERSION_FREE).toUpperCase() + " v3.20" + (Translations.isUserTranslationActive() ? " (unofficial translation)" : "");
    // Example: with 3 games started, the free-games line is formatted with 2.
    int remaining = 5 - Options.getGamesStarted();
    footerLines[1] = Translations.format(TextKey.MAIN_MENU_FREE_GAMES_X, remaining);
    footerIndex = 0;
    Actor footer = Sprites.FOOTER.create().place(0, 0, 100, (Animation) null);
    ScheduledEvent.schedule(ActivityType.MAINMENU_FOOTER_REVEAL, 0.1f, footer);
    // The footer starts hidden and only appears through the reveal scheduled 0.1 after load.
    footer.tint(Colors.lime).setLayer(1, 50).setFrame(0).setOffset(1, MathUtil.scaleX(3), 0).setVisible(false).setTouchable(true);
    Sprites.FOOTER_DISPLAY.create().place(AlmeRaApp.screenViewport.right - MathUtil.scaleX(50), AlmeRaApp.boardViewport.bottom + MathUtil.scaleX(40), 100, Sprite.LANGUAGE_BOX.getAnimation()).setLayer(1, 3).enable()
        .setScale(0.8f).setOffset(1, 1.6f, 0).setText(Translations.getMenuLanguage().toUpperCase());
    menu4.layout();
  }

  @Override
  public final void activate() {
    Options.incrementExits();
    String uri = null;
    // every twelfth exit opens the trial exit page
    if (Options.getExitCount() % 12 == 1) {
      // The count is incremented first, so the page opens on exits 1, 13, 25 and so on; otherwise
      // null is passed to AlmeRaApp.exit.
      uri = "http://www.tilegames.example/trialexit.html?v=3.20&p=D&x=" + Options.getExitCount();
    }
    AlmeRaApp.exit(uri);
  }

  @Override
  public final void deactivate() {
    if (TouchInput.isJustPressed()) {
      Actor footer = Sprites.FOOTER.create();
      // The footer counts only while visible, so a tap during its hidden phase does nothing.
      if (footer.isVisible() && footer.containsTouch(TouchInput.getTouchX(), TouchInput.getTouchY())) {
        Sound.CLICK.play();
        AlmeRaApp.exit("market://details?id=YOUR_APP_ID");
      }
      if (Sprites.FOOTER_DISPLAY.create().containsTouch(TouchInput.getTouchX(), TouchInput.getTouchY())) {
        Sound.CLICK.play();
        ActivityManager.schedule(ActivityType.VIEW_TRANSLATION_MENU, GameUtils.fadeOut());
      }
    }
    menu4.getFocusedButton();
  }

  public static void rotateFooterText() {
    // skip the free games line when it is empty
    if (footerIndex == 1 && MathUtil.isNullOrEmpty(footerLines[1])) {
      footerIndex++;
    }
    Actor footer = Sprites.FOOTER.create();
    Actor ghost = footer.setPosition(0, AlmeRaApp.boardViewport.bottom - 0.5f * MathUtil.scaleX(80)).show().lock().slideTo(footer.getCenterY() + MathUtil.scaleX(80), 0.7f, Easing.OUT_QUAD).setAlpha(0)
        .fadeTo(1, 0.7f, Easing.IN_OUT_QUAD);
    ScheduledEvent.schedule(ActivityType.MAINMENU_FOOTER_HIDE, 3.2f, ghost);
    footer.setFrame(0).setTouchable(true).tint(Colors.lime).setScale(1).setText(footerLines[footerIndex]);
    // Wraps modulo 5, so index 4 goes back to 0; with footerLines[1] empty, the lines shown are 0,
    // 2, 3, 4, 0.
    footerIndex = (footerIndex + 1) % footerLines.length;
  }

  /**
   * Fades the footer out and slides it down a scaled 80 over 0.7, then schedules the reveal for
   * the same 0.7, when the slide ends.
   */
  public static void revealFooter() {
    Actor footer = Sprites.FOOTER.create();
    footer.fadeTo(0, 0.7f, Easing.OUT_QUAD);
    Actor ghost = footer.slideTo(footer.getCenterY() - MathUtil.scaleX(80), 0.7f, Easing.IN_QUAD);
    ScheduledEvent.schedule(ActivityType.MAINMENU_FOOTER_REVEAL, 0.7f, ghost);
  }
}
