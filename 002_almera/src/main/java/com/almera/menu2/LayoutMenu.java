/*
 * Board-style screen. On entry it sizes a square preview area between the title background and the
 * button area, draws a preview of the board, and slides in a banner. Each update reads the board's
 * scroll direction to step through the board themes, then plays a click and redraws the preview
 * and the banner using the new theme's name. The style button redraws the preview, animated, for
 * its selected level. The OK button leaves the screen, which resets the contest settings and
 * schedules the rules menu.
 */
package com.almera.menu2;

import com.badlogic.gdx.graphics.Color;
import com.almera.board.Board;
import com.almera.board.BoardTheme;
import com.almera.board.Square;
import com.almera.contest.ContestMode;
import com.almera.audio.SoundEffect;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.menu.Menu;
import com.almera.menu.MenuButton;
import com.almera.menu.MenuTitle;
import com.almera.render.Actor;
import com.almera.render.Bounds;
import com.almera.render.Colors;
import com.almera.render.Easing;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.render.TextLabel;
import com.almera.rack.GameLogic;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.scheduler.ScheduledEvent;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;
import com.almera.util.MathUtil;

public final class LayoutMenu extends GameState
{

    private final MenuButton boardButton = new MenuButton(new LayoutMenuBoardLabels(this), new LayoutMenuStyleAction(this));
    private final MenuButton okButton = new MenuButton(new LayoutMenuOkLabels(this), new LayoutMenuCloseAction(this));

    private final Menu menu = new Menu(TranslationKey.LAYOUT_MENU_TITLE, new MenuButton[] { boardButton, okButton });

    /**
     * Square area for the preview swatch. It is recomputed on every entry and used by showPreview
     * for the footer block.
     */
    public static final Bounds layoutSprite = new Bounds();

    /**
     * Copy of the preview area, enlarged 2 percent about its centre, used for the translucent
     * black block spawned under the header.
     */
    private static Bounds scaleEffect = new Bounds();

    public LayoutMenu()
    {
        super(ScreenId.LAYOUT_MENU);
        restart();
    }

    @Override
    public void onEnter()
    {
        menu.layoutAndShow();

        final float pad = MathUtil.scaleX(60);
        Bounds ba = menu.getButtonArea();

        // The side length is the smaller of the button area's width and the gap between the title
        // background and the buttons, minus padding on both sides. For example, width 400, bottom
        // 700, top 200 and pad 60 give min(400, 500 - 120) = 380.
        float size = Math.min(ba.width, MenuTitle.backgroundArea.bottom - ba.top - pad * 2);
        // The square sits at x 0 and vertically halfway between the two edges. For example, (700 +
        // 200) * 0.5 = 450.
        layoutSprite.setSquare(0F, (MenuTitle.backgroundArea.bottom + ba.top) * 0.5F, size);

        // This must follow the line above, because it copies the freshly sized preview area before
        // enlarging it.
        scaleEffect.setBounds(layoutSprite).scaleAboutCentre(1.02F);

        // showPreview removes the current banner, so it has to run before the new banner is shown.
        showPreview(false);

        String msg = Translations.translate(TranslationKey.LAYOUT_MENU_CHANGE_STYLE);
        // A direction of 0 starts the banner centred and doubles its duration to 1.
        showBannerText(msg, 0);
    }

    @Override
    public void onLeave()
    {
        // Contest settings are reset before the rules menu is scheduled.
        ContestMode.resetSettings();
        CurrentActivity.scheduleDelayed(Activity.VIEW_RULES1_MENU, GameLogic.fadeOut());
    }

    @Override
    public void onUpdate()
    {
        // A negative value steps back one theme and a positive value steps forward. Zero leaves
        // the theme and banner untouched.
        int direction = Board.boardRect.getScrollDirection();
        if (direction != 0)
        {
            if (direction < 0)
            {
                BoardTheme.previous();
            }
            else
            {
                BoardTheme.next();
            }

            SoundEffect.CLICK.play();

            showPreview(false);

            // The label is the theme name in capitals, with the pro suffix added to every theme
            // except the vibrant one.
            String txt = BoardTheme.getCurrent().displayName.toUpperCase();
            if (!BoardTheme.isCurrent(BoardTheme.VIBRANT))
            {
                txt += Translations.translate(TranslationKey.LAYOUT_MENU_PRO);
            }

            showBannerText(txt, direction);
        }

        menu.getFocusedButton();
    }

    /**
     * Redraws the preview. It drops the current banner, loads the level selected on the style
     * button, fits the board to the view, and spawns the dark block and a swatch tinted with the
     * current theme's colour. Animate chooses 0.4 instead of 0 as the argument for both the zoom
     * and the scale tween.
     */
    void showPreview(boolean animate)
    {
        float nextScale = animate ? 0.4F : 0F;

        Actor banner = SpriteType.SPLASH_BANNER.first();
        banner.remove();

        Board.loadLevel(boardButton.getSelectedIndex());
        Board.resetBoard();

        // fit the board to a shrunken screen, then zoom back out to full size
        Board.screenRect.scaleAboutCentre(0.6F);
        Board.zoomToFit(0F);
        // The net scale is 0.6 * 1.65 = 0.99, so the screen rectangle ends almost back at its
        // original size.
        Board.screenRect.scaleAboutCentre(1.65F);
        Board.zoomToFit(nextScale);

        Actor header = SpriteType.HEADER_ROOT.first();
        header.spawn(51, Sprite.BLOCK.getAnimation()).setBounds(scaleEffect).setTint(Colors.BLACK).setAlpha(0.2F);

        Actor footer = SpriteType.FOOTER_ROOT.first();
        footer.spawn(52, Sprite.BLOCK.getAnimation()).setTint(BoardTheme.getCurrent().primaryColor).setBounds(layoutSprite);

        // The swatch starts at 60 percent of its current scale and tweens back to full scale. For
        // example, scale 1 starts at 0.6.
        float scale = footer.getScale();
        footer.setUniformScale(scale * 0.6F).tweenScaleUniform(scale, nextScale, Easing.IN_OUT_QUAD);

        boardButton.refresh();
    }

    /**
     * Spawns the banner below the board, offset toward the scroll side, and moves it to the centre
     * with an overshoot. Its text is attached through a socket, and the yellow body is sized to
     * the text with a mirrored end cap on each side. The banner fades in, and a hide event is
     * scheduled for it.
     */
    private static void showBannerText(String txt, int direction)
    {
        float x = Board.screenRect.centreX;
        float y = Board.screenRect.bottom + Square.getBaseSize();
        // Starts offset to the scroll side and then moves to the centre. For example, direction 1
        // starts at centreX + scaleX(150).
        x += MathUtil.scaleX(150) * direction;

        // The duration is 0.5 after a scroll and 1 when direction is 0. The hide event fires after
        // six times that: 3 or 6.
        float duration = 0.5F * ((direction == 0) ? 2F : 1F);
        Actor banner = SpriteType.SPLASH_BANNER.first().spawn(x, y, 700, null).moveTo(Board.screenRect.centreX, y, duration, Easing.OUT_BACK);
        ScheduledEvent.schedule(Activity.LAYOUTMENU_LABEL_HIDE, duration * 6F, banner);

        banner.createSockets(1, 100);
        TextLabel label = banner.getFirstSocket().setFollowColor(true).setFollowX(true).placeAttached(1, MathUtil.scaleX(2), 0).setColor(Colors.BLACK).setScale(0.9F).append(txt);

        // decorations
        Actor sL = SpriteType.HOVERSCORE_SPIKE_SHOCKWAVE.get(0);
        Actor sR = SpriteType.HOVERSCORE_SPIKE_SHOCKWAVE.get(1);
        Color bgCol = Colors.YELLOW;

        // The padded size around the text is 32 scaled units wider and 16 taller than the label.
        float w = label.getWidth() + MathUtil.scaleX(32);
        float h = label.getHeight() + MathUtil.scaleX(16);

        // The caps are spawned one order below the banner's order, and the right cap's width is
        // read only after it has been fitted to the height.
        sR.spawn(banner.getOrder() - 1, Sprite.BLOCK_END.getAnimation()).fitHeight(h);
        // The body width excludes both caps. For example, a 200-wide label gives 232, and with
        // 20-wide caps that leaves 192.
        w -= 2 * sR.getWidth();

        // The caps sit half the body width either side of the banner's x. The left cap is rotated
        // 180 degrees to mirror the right one.
        sR.setPosition(banner.getX() + w * 0.5F, banner.getY()).setTint(bgCol);

        sL.spawn(banner.getX() - w * 0.5F, banner.getY(), banner.getOrder() - 1, Sprite.BLOCK_END.getAnimation()).fitHeight(h).setRotation(180).setTint(bgCol);

        banner.setAnimation(Sprite.BLOCK.getAnimation()).setSize(w, h).setTint(bgCol).addChild(sL).addChild(sR);

        // The fade-in runs over the same duration as the slide.
        banner.setAlpha(0F).tweenAlpha(1F, duration);
    }

    /**
     * Fades out the current banner over 0.7 and schedules a kill event for it with a delay of 1.
     * It does nothing if there is no banner or the banner is not attached.
     */
    public static void killBanner()
    {
        Actor banner = SpriteType.SPLASH_BANNER.first();
        if (banner != null && banner.isAttached())
        {
            Actor end = banner.tweenAlpha(0F, 0.7F);
            ScheduledEvent.schedule(Activity.KILL, 1, end);
        }
    }

}
