/*
 * Shows a board preview with a board-size selector and an OK button, and lets the dial cycle the
 * colour theme. load sizes the shared bannerTransform square to fit between MenuTitle.shadowPanel
 * and the menu panel, draws the preview through animateBanner and shows the change-style hint.
 * deactivate turns each nonzero Board.boardSizeDial reading into one Theme step, redraws the
 * preview and pops up the theme name sliding in from the side of the turn. showResultBanner
 * schedules LAYOUTMENU_LABEL_HIDE, and hideBanner schedules a KILL of the banner actor.
 */
package com.almera.menu;

import com.badlogic.gdx.graphics.Color;
import com.almera.GameUtils;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.activity.ScheduledEvent;
import com.almera.board.Board;
import com.almera.board.Square;
import com.almera.board.Theme;
import com.almera.graphics.Actor;
import com.almera.graphics.Animation;
import com.almera.graphics.Bounds;
import com.almera.graphics.Colors;
import com.almera.graphics.Easing;
import com.almera.graphics.Sprite;
import com.almera.graphics.Sprites;
import com.almera.graphics.TextLabel;
import com.almera.screen.MenuType;
import com.almera.screen.Screen;
import com.almera.sound.Sound;
import com.almera.text.TextKey;
import com.almera.text.Translations;
import com.almera.g.MenuButton;
import com.almera.g.MenuScreen;
import com.almera.g.MenuTitle;
import com.almera.util.MathUtil;

public final class LayoutMenu extends Screen {

  private final MenuButton boardSizeButton = new MenuButton(new BoardSizeLabels(this), new LayoutMenuSelectAction(this));
  private final MenuButton okButton = new MenuButton(new OkButtonLabel(this), new NewGameAction(this));
  private final MenuScreen menu3 = new MenuScreen(TextKey.LAYOUT_MENU_TITLE, new MenuButton[]{boardSizeButton, okButton});
  /**
   * Square area where the theme-coloured preview block is fitted; it is set in load and public so
   * code outside this class can read it.
   */
  public static final Bounds bannerTransform = new Bounds();
  /**
   * bannerTransform enlarged by 2%, used for the translucent black shadow block behind the
   * preview.
   */
  private static Bounds bannerTarget = new Bounds();

  public LayoutMenu() {
    super(MenuType.LAYOUT_MENU);
    reload();
  }

  @Override
  public final void load() {
    menu3.layout();
    float margin = MathUtil.scaleX(60);
    Bounds panel = menu3.getPanel();
    // The side is the smaller of the panel width and the vertical gap minus two margins; for
    // example, width 900, gap 1000 and margin 60 give min(900, 880) = 880.
    float squareSize = Math.min(panel.width, MenuTitle.shadowPanel.bottom - panel.top - margin * 2);
    bannerTransform.setSquare(0, (MenuTitle.shadowPanel.bottom + panel.top) * 0.5f, squareSize);
    bannerTarget.set(bannerTransform).scaleSize(1.02f);
    // false passes 0 to Board.setZoom and scaleTo, whereas the size button's click passes 0.4.
    animateBanner(false);
    // Direction 0 starts the banner a scaled 100 off vertically instead of sideways.
    showResultBanner(Translations.format(TextKey.LAYOUT_MENU_CHANGE_STYLE), 0);
  }

  @Override
  public final void activate() {
    ActivityManager.schedule(ActivityType.VIEW_NEW_GAME_MENU, GameUtils.fadeOut());
  }

  @Override
  public final void deactivate() {
    // Only the sign picks the theme direction, so one frame moves at most one theme; the full
    // count still scales the banner's sideways start.
    int steps = Board.boardSizeDial.consumeSteps();
    if (steps != 0) {
      if (steps < 0) {
        Theme.previous();
      } else {
        Theme.next();
      }
      Sound.CLICK.play();
      animateBanner(false);
      String resultBannerText = Theme.getCurrent().displayName.toUpperCase();
      // Every theme other than VIBRANT gets the PRO suffix.
      if (!Theme.isCurrent(Theme.VIBRANT)) {
        resultBannerText += Translations.format(TextKey.LAYOUT_MENU_PRO);
      }
      showResultBanner(resultBannerText, steps);
    }
    menu3.getFocusedButton();
  }

  /**
   * Rebuilds the preview. It resets the banner actor, applies the button's selected size to Board,
   * draws the black shadow at bannerTarget and the theme-coloured block at bannerTransform, then
   * scales that block up from 60% to full size and refreshes the size button.
   */
  void animateBanner(boolean useSmallZoom) {
    float targetZoom = useSmallZoom ? 0.4f : 0;
    Sprites.SPLASH_BANNER.create().reset();
    Board.setSize(boardSizeButton.getSelectedIndex());
    Board.refresh();
    Board.root.setScaleY(0.6f);
    Board.setZoom(0);
    Board.root.setScaleY(1.65f);
    Board.setZoom(targetZoom);
    Sprites.O.create().addAnimation(51, Sprite.BLOCK.getAnimation()).fitTo(bannerTarget).tint(Colors.black).setAlpha(0.2f);
    Actor largeBox = Sprites.N.create();
    largeBox.addAnimation(52, Sprite.BLOCK.getAnimation()).tint(Theme.getCurrent().backgroundColor).fitTo(bannerTransform);
    float scale = largeBox.getScale();
    largeBox.setUniformScale(scale * 0.6f).scaleTo(scale, targetZoom, Easing.IN_OUT_QUAD);
    boardSizeButton.refresh();
  }

  /**
   * Places the label at the board's bottom plus one tile scale, starting a scaled 150 * direction
   * to the side, and tweens it into place with OUT_BACK over 0.5; a hide is scheduled 2 later.
   */
  private static void showResultBanner(String text, int direction) {
    float bx = Board.root.x;
    float by = Board.root.bottom + Square.getTileScaleY();
    float offsetX = MathUtil.scaleX(150) * direction;
    float offsetY = direction == 0 ? -MathUtil.scaleX(100) : 0;
    Actor resultLabel = Sprites.SPLASH_BANNER.create().place(bx + offsetX, by + offsetY, 700, (Animation) null).tween(bx, by, 0.5f, Easing.OUT_BACK);
    ScheduledEvent.schedule(ActivityType.LAYOUTMENU_LABEL_HIDE, 2, resultLabel);
    Actor banner = resultLabel.setLayer(1, 100);
    TextLabel label = banner.enable().setTouchable(true).setWrap(true).setOffset(1, MathUtil.scaleX(2), 0).tint(Colors.black).setScale(0.9f).setText(text);
    Actor leftSpike = Sprites.HOVERSCORE_SPIKE_SHOCKWAVE.at(0);
    Actor rightSpike = Sprites.HOVERSCORE_SPIKE_SHOCKWAVE.at(1);
    Color bannerColor = Colors.yellow;
    float widthAdjust = label.getWidth() + MathUtil.scaleX(32);
    float heightAdjust = label.getHeight() + MathUtil.scaleX(16);
    // the spikes sit one layer below the banner
    int spikeLayer = banner.getLayer() - 1;
    rightSpike.addAnimation(spikeLayer, Sprite.BLOCK_END.getAnimation()).setScaleY(heightAdjust);
    // The body width is the padded text width minus both end caps. Example: text 200 + 32 = 232
    // and caps of 20 give a body of 192, with caps at x ± 96.
    float spikeWidth = widthAdjust - 2 * rightSpike.getWidth();
    rightSpike.setPosition(banner.getX() + spikeWidth * 0.5f, banner.getCenterY()).tint(bannerColor);
    leftSpike.place(banner.getX() - spikeWidth * 0.5f, banner.getCenterY(), spikeLayer, Sprite.BLOCK_END.getAnimation()).setScaleY(heightAdjust).setRotation(180).tint(bannerColor);
    banner.setAnimation(Sprite.BLOCK.getAnimation()).setSize(spikeWidth, heightAdjust).tint(bannerColor).addChild(leftSpike).addChild(rightSpike);
    banner.setAlpha(0).setPivot(1, 0.5f);
  }

  /**
   * Acts only when the banner actor exists and is active; the actor is shifted by a new pivot and
   * a KILL is scheduled after 1.
   */
  public static void hideBanner() {
    Actor resultLabel = Sprites.SPLASH_BANNER.create();
    if (resultLabel != null && resultLabel.isActive()) {
      Actor ghost = resultLabel.setPivot(0, 0.7f);
      ScheduledEvent.schedule(ActivityType.KILL, 1, ghost);
    }
  }
}
