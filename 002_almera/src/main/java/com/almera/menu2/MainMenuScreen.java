/*
 * Runs the main menu state: a titled menu of six buttons, a footer line that cycles through short
 * texts, a language button and a lock button with a recurring glint. onEnter fills the two dynamic
 * footer texts, spawns the footer and both round buttons, and schedules the first footer reveal
 * and lock glint. The static methods cycleFooterText, slideFooterOut and animateLockGlint each
 * queue a follow-up activity through ScheduledEvent, so the footer and glint keep running on
 * timers. They share footerTexts and footerTextIndex, which are static so these methods can reach
 * them without an instance. onUpdate handles taps on the round buttons and the footer, and onLeave
 * records the exit before requesting it.
 */
package com.almera.menu2;

import com.almera.GameApp;
import com.almera.GameOptions;
import com.almera.contest.ContestMode;
import com.almera.input.GestureTracker;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.menu.Menu;
import com.almera.menu.MenuButton;
import com.almera.render.Actor;
import com.almera.render.Colors;
import com.almera.render.Easing;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.scheduler.ScheduledEvent;
import com.almera.audio.SoundEffect;
import com.almera.rack.GameLogic;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;
import com.almera.util.MathUtil;

public final class MainMenuScreen extends GameState {

  /**
   * Five footer slots shown in turn; onEnter overwrites slots 0 and 1 on each entry, and the rest
   * are fixed.
   */
  private static String[] footerTexts = { "", "", "©1999-2017 A.B.Sample", "www.tilegame.example", "" };

  /**
   * Slot of footerTexts to show at the next reveal; onEnter sets it back to 0.
   */
  private static int footerTextIndex;

  private final MenuButton newGameButton = new MenuButton(new NewGameButtonLabel(this), new NewGameButtonAction(this));

  private final MenuButton continueButton = new MenuButton(new ResumeLabel(this), new ResumeAction(this));

  {
    // built but never placed in the menu
    new MenuButton(new PlayersLabel(this), new PlayersAction(this));
  }

  private final MenuButton rateButton = new MenuButton(new UpgradeLabel(this), new TrialAction(this));

  private final MenuButton optionsButton = new MenuButton(new OptionsLabel(this), new OptionsButtonAction(this));

  private final MenuButton helpButton = new MenuButton(new HelpButtonLabel(this), new HelpButtonAction(this));

  private final MenuButton exitButton = new MenuButton(new ExitButtonLabel(this), new ExitButtonAction(this));

  /**
   * The array order sets the on-screen order, so the rate button comes after help and just before
   * exit.
   */
  private final Menu menu = new Menu("ALMERA", new MenuButton[] { this.newGameButton, this.continueButton, this.optionsButton, this.helpButton, this.rateButton, this.exitButton});

  public MainMenuScreen() {
    super(ScreenId.MAIN_MENU);
    restart();
  }

  @Override
  public final void onEnter() {
    // On entering, the start atlas is disposed and the contest settings are reset before the
    // screen is built.
    Sprite.disposeStartAtlas();
    ContestMode.resetSettings();
    footerTexts[0] = Translations.translate(TranslationKey.VERSION_FREE).toUpperCase() + " v3.25" + (Translations.isUserLanguageActive() ? " (unofficial translation)" : "");
    GameOptions.getGamesCompleted();
    // Example: with 3 games started, gamesLeft is 7, and that number is put into the translated
    // free-games text.
    int gamesLeft = 10 - GameOptions.getGamesStarted();
    footerTexts[1] = Translations.translate(TranslationKey.MAIN_MENU_FREE_GAMES_X, gamesLeft);
    footerTextIndex = 0;
    // The footer starts at the origin with a null animation, and cycleFooterText is what gives it
    // one; the reveal is queued 0.1 s later.
    Actor anchor = SpriteType.FOOTER.first().spawn(0.0f, 0.0f, 100, null);
    ScheduledEvent.schedule(Activity.MAINMENU_FOOTER_REVEAL, 0.1f, anchor);
    // A single socket carries the footer text; it takes the actor's colour but not its scale.
    anchor.setTint(Colors.CYAN).createSockets(1, 50).getSocket(0).placeAttached(1, MathUtil.scaleX(3.0f), 0.0f).setFollowScale(false).setFollowColor(true);
    // The language button sits 55 scaled units in from the right edge and shows the uppercased
    // menu language in its socket.
    SpriteType.Q.first().spawn(GameApp.windowArea.right - MathUtil.scaleX(55.0f), GameApp.gameArea.bottom + MathUtil.scaleX(48.0f), 100, Sprite.ROUND_BUTTON.getAnimation()).setUniformScale(0.6f).createSockets(1, 3).getFirstSocket().setScale(0.8f).placeAttached(1, MathUtil.scaleX(2.5f), 0.0f).append(Translations.getMenuLanguage().toUpperCase());
    float lockX = GameApp.windowArea.left + MathUtil.scaleX(55.0f);
    float lockY = GameApp.gameArea.bottom + MathUtil.scaleX(48.0f);
    // The lock button mirrors the language button from the left edge; its first glint is queued 2
    // s after entry.
    anchor = SpriteType.R.first().spawn(lockX, lockY, 100, Sprite.ROUND_BUTTON.getAnimation()).setUniformScale(0.6f);
    ScheduledEvent.schedule(Activity.MAINMENU_LOCK_GLINT, 2.0f, anchor);
    // The lock image is spawned at the same spot on layer 101, one above the round button on layer
    // 100, so it is drawn on top.
    SpriteType.S.first().spawn(lockX, lockY, 101, Sprite.LOCK.getAnimation()).setUniformScale(0.6f);
    this.menu.layoutAndShow();
  }

  @Override
  public final void onLeave() {
    int exitCount = GameOptions.incrementExits();
    String exitURL = null;
    // every twelfth exit may open the trial exit page
    if ((exitCount % 12 == 1) && (Translations.isEnglish() || (exitCount > 10))) {
      exitURL = "http://www.tilegame.example/almera-trialexit.html?v=3.25&t=Free&p=D&l=" + Translations.getMenuLanguage() + "&x=" + GameOptions.getNumExits();
    }
    GameApp.requestExit(exitURL);
  }

  @Override
  public final void onUpdate() {
    if (GestureTracker.isJustPressed()) {
      Actor footer = SpriteType.FOOTER.first();
      Actor itemLocator = SpriteType.Q.first();
      // The language button is tested first, then the lock button, and only then the footer, so at
      // most one of them handles each press.
      if (itemLocator.hitTest(GestureTracker.getTouchX(), GestureTracker.getTouchY())) {
        SoundEffect.CLICK.play();
        // The translation menu is scheduled with a delay equal to the value GameLogic.fadeOut()
        // returns.
        CurrentActivity.scheduleDelayed(Activity.VIEW_TRANSLATION_MENU, GameLogic.fadeOut());
      } else if ((itemLocator = SpriteType.R.first()).isAttached() && itemLocator.hitTest(GestureTracker.getTouchX(), GestureTracker.getTouchY())) {
        SoundEffect.CLICK.play();
        CurrentActivity.scheduleDelayed(Activity.VIEW_TRIAL_MENU, GameLogic.fadeOut());
      // The footer reacts to taps only while it has an animation set, and only where neither button
      // took the tap (in the window it spans the whole width, under both buttons).
      } else if (footer.hasAnimation() && footer.hitTest(GestureTracker.getTouchX(), GestureTracker.getTouchY())) {
        SoundEffect.CLICK.play();
        GameApp.requestExit(Translations.isEnglish() ? "http://www.tilegame.example/almera-rateFree.html" : "market://details?id=YOUR_APP_ID");
      }
    }
    this.menu.getFocusedButton();
  }

  public static void cycleFooterText() {
    // When the free-games slot is next and its text is null or empty, it is skipped and slot 2 is
    // shown instead.
    if (footerTextIndex == 1) {
      GameOptions.getGamesCompleted();
      if (MathUtil.isNullOrEmpty(footerTexts[1])) {
        footerTextIndex = (footerTextIndex + 1);
      }
    }
    Actor footer = SpriteType.FOOTER.first();
    // The moveYTo target is read after setPosition in the chain, so the footer rises 92 scaled
    // units from half that distance below the game area while it fades in over 0.7 s.
    Actor revealed = footer.setPosition(0.0f, GameApp.gameArea.bottom - 0.5f * MathUtil.scaleX(92.0f)).setAnimation(Sprite.SPLASH.getAnimation()).removeChildren().moveYTo(footer.getY() + MathUtil.scaleX(92.0f), 0.7f, Easing.OUT_QUAD).setAlpha(0.0f).tweenAlpha(1.0f, 0.7f, Easing.IN_OUT_QUAD);
    // The hide is queued 3.2 s after the reveal starts, which leaves the text in place for about
    // 2.5 s once the 0.7 s slide ends.
    ScheduledEvent.schedule(Activity.MAINMENU_FOOTER_HIDE, 3.2f, revealed);
    footer.getSocket(0).setFollowColor(true).setColor(Colors.CYAN).setScale(1.0f).append(footerTexts[footerTextIndex]);
    // The index wraps at the array length: after slot 4 it returns to 0.
    footerTextIndex = ((footerTextIndex + 1) % footerTexts.length);
  }

  public static void slideFooterOut() {
    Actor footer = SpriteType.FOOTER.first();
    footer.tweenAlpha(0.0f, 0.7f, Easing.OUT_QUAD);
    // It moves down the same 92 units it rose by, and the next reveal is queued after 0.7 s, the
    // same time the slide takes.
    footer = footer.moveYTo(footer.getY() - MathUtil.scaleX(92.0f), 0.7f, Easing.IN_QUAD);
    ScheduledEvent.schedule(Activity.MAINMENU_FOOTER_REVEAL, 0.7f, footer);
  }

  public static void animateLockGlint() {
    Actor lockLocator = SpriteType.R.first();
    // A random start angle plus a full 360 degree turn over 2 s keeps successive glints from
    // lining up.
    float startDegrees = MathUtil.randomFloat(360.0f);
    float duration = 2.0f;
    float endDegrees = startDegrees + 360.0f;
    SpriteType.HOVERSCORE_GLINT.first().spawn(lockLocator.getX(), lockLocator.getY(), 402, Sprite.HOVERSCORE_GLINT.getAnimation()).setUniformScale(0.6f).setRotation(startDegrees).tweenRotation(endDegrees, duration).setAlpha(0.0f).tweenAlpha(1.0f, 1.0f, Easing.IN_OUT_QUAD, 2, true);
    // The next glint is queued after the 2 s spin plus randomRange(5, 15) seconds.
    ScheduledEvent.schedule(Activity.MAINMENU_LOCK_GLINT, duration + MathUtil.randomRange(5.0f, 15.0f), lockLocator);
  }
}
