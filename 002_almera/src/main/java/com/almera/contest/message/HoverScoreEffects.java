/*
 * Pops up a score bubble over the current move's end square and, while a word is being submitted,
 * bursts a particle display whose size and count grow with the score. showHoverScore stores the
 * current move in a shared static field, spawns the digit label and bubble, schedules the bubble's
 * expiry and positions it through moveBubble, which reads that same field, so moveBubble depends
 * on showHoverScore having run first. Each burst actor is removed by a scheduled KILL event.
 * fadeOutEffect shrinks and fades one actor before killing it, and clearEffects removes the digits
 * and resets every effect sprite kind.
 */
package com.almera.contest.message;

import com.badlogic.gdx.graphics.Color;
import com.almera.MoveTree;
import com.almera.audio.SoundEffect;
import com.almera.board.Board;
import com.almera.board.Square;
import com.almera.player.Players;
import com.almera.render.Actor;
import com.almera.render.Colors;
import com.almera.render.Easing;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.render.TextLabel;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.scheduler.ScheduledEvent;
import com.almera.util.MathUtil;

public final class HoverScoreEffects {
  /**
   * particleCount(0.3) is 4 + (int)2.4 = 6, and the shift doubles it to 12.
   */
  private static final int glowPadding = particleCount(0.3f) << 1;
  /**
   * Evaluates to max(8, 12) = 12 only because glowPadding is declared above; this qualified read
   * placed before glowPadding's initializer would see 0.
   */
  public static final int minPadding = Math.max(8, HoverScoreEffects.glowPadding);
  /**
   * max(12, 15), so this is always 15.
   */
  public static final int minBubbleWidth = Math.max(HoverScoreEffects.glowPadding, 15);
  private static final Color warmColor = new Color(1.0F, 0.9607843F, 0.7019608F, 1.0F);
  private static final Color coolColor = new Color(0.68235296F, 0.94509804F, 1.0F, 1.0F);
  /**
   * Set by showHoverScore and read by moveBubble to find the end square of the move being scored.
   */
  private static MoveTree activeMove;

  /**
   * Returns the seconds the display needs: 0 when nothing is shown, otherwise 1.7, which matches
   * the bubble's move duration.
   */
  public static float showHoverScore() {
    ContestMessenger.refreshPlayerInfo();
    HoverScoreEffects.activeMove = Players.getCurrentMove();
    // A move for which hasMultipleTiles is false gets no bubble, and an AI turn gets one only
    // during SUBMIT_WORD.
    if (!HoverScoreEffects.activeMove.hasMultipleTiles()) {
      return 0.0F;
    } else if (Players.getCurrent().isAi() && CurrentActivity.getCurrent() != Activity.SUBMIT_WORD) {
      return 0.0F;
    } else {
      int score = HoverScoreEffects.activeMove.getScore();
      // The digits sit on layer 401, above the bubble on 400, and the label follows the first
      // socket's x, scale and colour.
      Actor hoverDigits = SpriteType.HOVERSCORE_DIGITS.first().spawn(0.0F,
              0.0F,
              401,
              null).createSockets(1, 4);
      TextLabel digitLabel = hoverDigits.getFirstSocket().placeAttached(1,
              MathUtil.scaleX(1.3F),
              MathUtil.scaleX(1.0F)).enableFollowX().setScale(1.0F).enableFollowScale().setColor(Colors.YELLOW).enableFollowColor().append(score);
      // This size, derived from the label's width and height, sets the bubble's scale and the
      // margin used to keep it on screen.
      float size = MathUtil.magnitude(digitLabel.getWidth(), digitLabel.getHeight());
      // Single-digit scores get a larger factor (2.2 against 1.82), so a lone digit still fills a
      // proportionate bubble.
      Actor bubble = SpriteType.HOVERSCORE_BUBBLE.first().spawn(0.0F,
              0.0F,
              400,
              Sprite.HOVERSCORE_BUBBLE.getAnimation()).setRatioScale(size * (score < 10 ? 2.2F : 1.82F));
      // The bubble grows from 0.1 to full scale over 0.2 s and fades in over 0.1 s, and the actor
      // this chain returns is expired 1.5 s later.
      Actor expiring = hoverDigits.addChild(bubble).setUniformScale(0.1F).tweenScaleUniform(1.0F,
              0.2F,
              Easing.OUT_QUAD).setAlpha(0.0F).tweenAlpha(1.0F, 0.1F);
      ScheduledEvent.schedule(Activity.HOVERSCORE_EXPIRE, 1.5F, expiring);
      // A zero duration snaps the digits onto the end square before the clamp below reads the
      // bubble's position.
      HoverScoreEffects.moveBubble(0.0F);
      if (!Board.isScrolling()) {
        // Keeps the bubble at least 0.7 × size inside the right and bottom screen edges. The clamp
        // is skipped while the board scrolls.
        hoverDigits.moveTo(Math.min(bubble.getX(), Board.screenRect.right - size * 0.7F),
                Math.max(hoverDigits.getY(), Board.screenRect.bottom + size * 0.7F),
                1.7F);
      }

      if (CurrentActivity.getCurrent() == Activity.SUBMIT_WORD) {
        // A score of 45 gives a ratio of 0.45, and the intensity taken from it picks every branch
        // and count below.
        float ratio = score / 100.0F;
        float intensity = MathUtil.clamp01(ratio, 1.0F);
        float originX = bubble.getX();
        float originY = bubble.getY();
        // The glint starts at intensity × 360° and spins a further 270° plus randomFloat(90) over
        // 1.5 s.
        float glintRotation = intensity * 360.0F;
        bubble.addChild(SpriteType.HOVERSCORE_GLINT.first().spawn(originX,
                originY,
                401,
                Sprite.HOVERSCORE_GLINT.getAnimation()).setUniformScale(bubble.getScale()).setRotation(glintRotation).tweenRotation(glintRotation + 270.0F + MathUtil.randomFloat(90.0F),
                1.5F).disableTintInherit(false).setAlpha(0.0F).tweenAlpha(1.0F, 0.75F, Easing.OUT_QUAD, 2, true));
        // At intensity 0.45 this gives 4 + 3 = 7 stars, spaced 51.4° apart from a start of 20.25°,
        // with starScale 1.5 × 0.78 = 1.17 serving as both a size and a duration in seconds.
        int starCount = particleCount(intensity);
        float angleStep = 360.0F / (float) starCount;
        float angle = intensity * 45.0F;
        float starScale = 1.5F * (0.6F + 0.4F * intensity);
        float radius = MathUtil.scaleX(300.0F) * starScale;

        // Each star flies out along its own angle. Its fade and its kill both end at starScale
        // seconds, before the 1.1× longer move would finish.
        for (int starIndex = 0; starIndex < starCount; ++starIndex) {
          float starAngle = MathUtil.randomFloat(90.0F);
          Actor star = SpriteType.HOVERSCORE_STAR.get(starIndex).spawn(originX,
                  originY,
                  400,
                  Sprite.HOVERSCORE_STAR.getAnimation());
          star = star.setUniformScale(0.6F).tweenScaleUniform(0.3F,
                  starScale,
                  Easing.IN_QUAD).setRotation(starAngle).tweenRotation(starAngle + 120.0F,
                  starScale).moveTo(originX + MathUtil.projectX(angle,
                          radius),
                  originY + MathUtil.projectY(angle, radius),
                  starScale * 1.1F,
                  Easing.OUT_QUAD).setTint(warmColor).tweenAlpha(0.0F,
                  starScale,
                  Easing.IN_QUAD);
          ScheduledEvent.schedule(Activity.KILL, starScale, star);
          angle += angleStep;
        }

        // Low intensities get eight spikes set 45° apart, starting from a random base angle;
        // higher intensities take the beam branch instead.
        if (intensity < 0.3F) {
          float angle2 = MathUtil.randomRange(20.0F, 60.0F) + 90.0F * (MathUtil.randomInt(2));

          for (int spikeIndex = 0; spikeIndex < 8; ++spikeIndex) {
            // At intensity 0.15 this is 0.6 + 0.2 = 0.8. Odd spikes drop to 0.56 with a dimmer
            // alpha and a shorter 0.54 s life.
            float spikeScale = 0.6F + 0.4F * intensity / 0.3F;
            float spikeAlpha = 1.0F;
            float spikeAlphaEnd = 0.6F;
            if (spikeIndex % 2 == 1) {
              spikeScale *= 0.7F;
              spikeAlpha = 0.7F;
              spikeAlphaEnd = 0.54F;
            }

            float spikeHeight = 0.2F;
            // Each spike starts at (spikeScale, 2.0) and tweens to twice as wide and 0.2 high over
            // its lifetime, so it flattens as it fades.
            float spikeWidth = spikeScale * 2.0F;
            Actor spike = SpriteType.HOVERSCORE_SPIKE_SHOCKWAVE.get(spikeIndex).spawn(originX,
                    originY,
                    399,
                    Sprite.HOVERSCORE_SPIKE.getAnimation()).queueMoveFrom(SpriteType.HOVERSCORE_DIGITS.first()).setScale(spikeScale, 2.0F).tweenScale(spikeWidth,
                    spikeHeight,
                    spikeAlphaEnd,
                    Easing.LINEAR).setRotation(angle2).tweenRotation(angle2 + 10.0F,
                    0.6F).setAlpha(spikeAlpha).tweenAlpha(0.0F,
                    spikeAlphaEnd);
            ScheduledEvent.schedule(Activity.KILL, spikeAlphaEnd, spike);
            angle2 += 45.0F;
          }

          // Backs off half the 45° spike step, so the streaks start midway between two spikes.
          angle2 -= 22.5F;
          // Streaks appear only for intensities from 0.15 up to, but not including, 0.3.
          if (intensity >= 0.15F) {
            float streakAngle = angle2;
            int streakCount = particleCount(intensity);
            float streakAngleStep = 360.0F / (float) streakCount;
            float streakRadius = MathUtil.scaleX(400.0F);

            for (int streakIndex = 0; streakIndex < streakCount; ++streakIndex) {
              Actor streak = SpriteType.HOVERSCORE_STREAK_BEAM.get(streakIndex).spawn(originX,
                      originY,
                      400,
                      Sprite.HOVERSCORE_STREAK.getAnimation());
              streak = streak.setUniformScale(0.05F).tweenScaleUniform(2.5F,
                      1.2F,
                      Easing.OUT_QUAD).setRotation(streakAngle).moveTo(originX + MathUtil.projectX(streakAngle,
                      streakRadius),
                      originY + MathUtil.projectY(streakAngle, streakRadius),
                      1.2F).setAlpha(1.0F).tweenAlpha(0.0F,
                      1.2F,
                      Easing.OUT_QUAD);
              ScheduledEvent.schedule(Activity.KILL, 1.2F, streak);
              streakAngle += streakAngleStep;
            }
          }
        } else {
          // Intensity 0.3 gives 8 beams, 0.65 gives 8 + (int)3.5 = 11, and 1.0 gives 15.
          int beamCount = 8 + (int) (7.0F * (intensity - 0.3F) / 0.7F);
          float beamAngle = 0.0F;

          for (int beamIndex = 0; beamIndex < beamCount; ++beamIndex) {
            Actor beam = SpriteType.HOVERSCORE_STREAK_BEAM.get(beamIndex).spawn(originX,
                    originY,
                    399,
                    Sprite.HOVERSCORE_BEAM.getAnimation());
            beam = beam.setUniformScale(1.0F).tweenScaleUniform(2.5F,
                    1.5F,
                    Easing.OUT_BACK).setRotation(beamAngle).tweenRotation(beamAngle + 25.0F,
                    1.5F).queueMoveFrom(SpriteType.HOVERSCORE_DIGITS.first()).setTint(coolColor).tweenAlpha(0.0F,
                    1.5F,
                    Easing.IN_QUAD);
            ScheduledEvent.schedule(Activity.KILL, 1.5F, beam);
            // The modulo keeps each beam angle within 0–360° as the even steps go round.
            beamAngle = (beamAngle + 360.0F / beamCount) % 360.0F;
          }

          // Intensities of 0.5 and above add twelve shockwave rings spaced 30° apart.
          if (intensity >= 0.5F) {

            for (int ringIndex = 0; ringIndex < 12; ++ringIndex) {
              Actor ring = SpriteType.HOVERSCORE_SPIKE_SHOCKWAVE.get(ringIndex).spawn(originX,
                      originY,
                      400,
                      Sprite.HOVERSCORE_SHOCKWAVE.getAnimation());
              ring = ring.setRotation(ringIndex * 360.0F / 12.0F % 360.0F).setUniformScale(0.05F).tweenScaleUniform(1.5F,
                      1.2F,
                      Easing.OUT_QUAD).setTint(coolColor).tweenAlpha(0.0F,
                      1.2F,
                      Easing.OUT_QUAD);
              ScheduledEvent.schedule(Activity.KILL, 1.2F, ring);
            }
          }
        }

        // For a non-bingo move, the volume scales with intensity: 0.45 plays at 0.2 + 0.36 = 0.56.
        if (Players.getCurrentMove().isBingo()) {
          SoundEffect.BINGO.play();
        } else {
          SoundEffect.KERCHING.playAtVolume(0.2F + 0.8F * intensity);
        }
      }

      return 1.7F;
    }
  }

  /**
   * Moves the digits over `progress` seconds to the centre of the active move's end square, half a
   * square across from the column edge and half a square down from the row edge, snapped to the
   * grid. Detached digits are left alone, and the argument is returned unchanged.
   */
  public static float moveBubble(float progress) {
    Actor digits;
    if ((digits = SpriteType.HOVERSCORE_DIGITS.first()).isAttached()) {
      digits.moveTo(MathUtil.snapToGrid(Board.columnX(HoverScoreEffects.activeMove.getEndPos().x) + Square.getBaseSize() * 0.5F),
              MathUtil.snapToGrid(Board.rowY(HoverScoreEffects.activeMove.getEndPos().y) - Square.getBaseSize() * 0.5F),
              progress,
              Easing.IN_OUT_QUAD);
    }

    return progress;
  }

  /**
   * Shrinks an attached actor to half its scale while fading it out over 0.2 s, then kills it when
   * the fade ends. A detached actor is ignored.
   */
  public static void fadeOutEffect(Actor effect) {
    if (effect.isAttached()) {
      effect.tweenScaleUniform(0.5F * effect.getScale(),
              0.2F,
              Easing.IN_QUAD);
      Actor fade = effect.tweenAlpha(0.0F,
              0.2F,
              Easing.IN_QUAD);
      ScheduledEvent.schedule(Activity.KILL, 0.2F, fade);
    }
  }

  /**
   * Removes the digits and resets each burst sprite kind, so the next call starts with no leftover
   * effects.
   */
  public static void clearEffects() {
    SpriteType.HOVERSCORE_DIGITS.first().remove();
    SpriteType.HOVERSCORE_STAR.resetKind();
    SpriteType.HOVERSCORE_GLINT.resetKind();
    SpriteType.HOVERSCORE_SPIKE_SHOCKWAVE.resetKind();
    SpriteType.HOVERSCORE_STREAK_BEAM.resetKind();
  }

  /**
   * Gives 4 particles at intensity 0 and 12 at intensity 1.0.
   */
  private static int particleCount(float intensity) {
    return 4 + (int) (8.0F * intensity);
  }
}
