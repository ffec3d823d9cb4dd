/*
 * Splits one fixed pool of Actor objects into consecutive slices, one per constant, sized by the
 * count each constant declares. The static initializer gives each kind its start index in
 * declaration order and builds every actor once, so per-kind lookups are plain array offsets.
 * Per-kind methods work only within their own slice, while the static methods update, draw, reset
 * or cancel events across the whole pool.
 */
package com.almera.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.almera.GameApp;
import com.almera.contest.message.HoverScoreEffects;
import com.almera.scheduler.ScheduledEvent;
import com.almera.util.ErrorReporter;
import com.almera.util.FrameTimer;
import com.almera.util.MathUtil;

public enum SpriteType {
    // Real actors
    ACTIVITY(1),
    ALT_TILE(38),
    ALT_TILE_LETTER(38),
    ALT_TILE_SCORE(38),
    BOARD_BORDER(4),
    BOARD_WING(2),
    BONUS(7),
    BUTTON(7),
    BUTTON_DETAIL(2 * 7),
    ESCAPE_BUTTON(2),
    FADER(1),
    FOOTER(1),
    FOOTER_BAG(1),
    FOOTER_DISPLAY(1),
    HEADER(1),
    HEADER_DISPLAY(1),
    HOVERSCORE_BUBBLE(1),
    HOVERSCORE_DIGITS(1),
    HOVERSCORE_GLINT(1),
    HOVERSCORE_STAR(12),
    HOVERSCORE_SPIKE_SHOCKWAVE(HoverScoreEffects.minPadding),
    HOVERSCORE_STREAK_BEAM(HoverScoreEffects.minBubbleWidth),
    SPLASH_BANNER(1),
    SPLASH_TEXT(1),
    PLAYER_MARKER(2),
    RACK(1),
    SLOT(7),
    SQUARE(441),
    SQUARE_OVERLAY(4),
    SQUARE_CURSOR(3),
    TEXTBOXES(1),
    TILE(7),
    TILE_LETTER(220),
    TILE_SCORE(220),
    VEIL(1),
    HEADER_WING(2),
    FOOTER_WING(2),
    // Menu title tiles: face, shadow, letter and score for each of up to 10 letters.
    L(4 * 10),
    // Menu background, whose two sockets hold the title and rules texts.
    P(1),
    // Main menu language button, lock button and lock icon.
    Q(1),
    R(1),
    S(1),

    WORD(1);


    // Aliases
    public static final SpriteType LETTER_TILE = TILE_LETTER;
    public static final SpriteType SCORE_TILE = TILE_SCORE;
    public static final SpriteType FOOTER_ROOT = FOOTER;
    public static final SpriteType HEADER_ROOT = HEADER;
    public static final SpriteType RACK_ROOT = RACK;
    public static final SpriteType FOOTER_DISPLAY_ROOT = FOOTER_DISPLAY;
    public static final SpriteType HOVERSCORE_BUBBLE_ROOT = HOVERSCORE_BUBBLE;
    public static final SpriteType HOVERSCORE_DIGITS_ROOT = HOVERSCORE_DIGITS;

    private final int spriteCount;
    /**
     * Set only by the static initializer, because an enum constructor may not touch the static
     * pool.
     */
    private int firstIndex;

    private static final Actor[] pool;

    public static Actor firstSprite;
    public static Actor pendingSprite;

    public static final Color clearColor = new Color(Colors.BLACK);

    SpriteType(int spriteCount) {
        if (spriteCount <= 0) {
            ErrorReporter.reportFatal("Invalid imp count.");
        }
        this.spriteCount = spriteCount;
    }

    public final Actor first() {
        return pool[firstIndex];
    }

    /**
     * Offset must stay below spriteCount to remain inside this kind's slice.
     */
    public final Actor get(int offset) {
        return pool[firstIndex + offset];
    }

    public final int getFirstIndex() {
        return firstIndex;
    }

    /**
     * Returns the lowest-index actor of this kind that is not attached, or null when every slot is
     * in use.
     */
    public final Actor findFree() {
        for (int i = 0; i < spriteCount; i++) {
            final Actor actor = get(i);
            if (!actor.isAttached()) {
                return get(i);
            }
        }
        return null;
    }

    /**
     * Only this kind's slice is tested, and the lowest index wins where actors overlap.
     */
    public final Actor findAt(float xToTest, float yToTest) {
        for (int i = firstIndex, lastActor = firstIndex + spriteCount - 1; i <= lastActor; i++) {
            if (pool[i].hitTest(xToTest, yToTest)) {
                return pool[i];
            }
        }
        return null;
    }

    public final void resetKind() {
        for (int i = 0; i < spriteCount; i++) {
            get(i).remove();
        }
    }

    /**
     * Tests membership by comparing the actor's layer value against this kind's first and last
     * pool index.
     */
    public final boolean matches(Actor actor) {
        return MathUtil.isInRange(actor.layer, firstIndex, firstIndex + spriteCount - 1);
    }

    static {
        // Example: ACTIVITY takes index 0, ALT_TILE 1 to 38, ALT_TILE_LETTER 39 to 76,
        // ALT_TILE_SCORE 77 to 114, and BOARD_BORDER starts at 115. Reordering or resizing a
        // constant shifts every later slice.
        int poolSize = 0;
        for (SpriteType kind : SpriteType.values()) {
            kind.firstIndex = poolSize;
            poolSize += kind.spriteCount;
        }
        pool = new Actor[poolSize];
        for (int i = 0; i < poolSize; i++) {
            pool[i] = new Actor(i);
        }
    }

    /**
     * A frameTime no later than the recorded frame start returns true at once, so a second call
     * within a frame updates nothing. Otherwise the new start is recorded, every actor is updated,
     * and the result tells whether any update returned true.
     */
    public static boolean updateAll(float frameTime) {
        if (frameTime <= FrameTimer.getFrameStart()) {
            return true;
        }

        FrameTimer.setFrameStart(frameTime);
        boolean anySpritesUpdated = false;
        for (int i = 0; i < pool.length; i++) {
            anySpritesUpdated |= pool[i].update();
        }
        return anySpritesUpdated;
    }

    public static void drawAll() {
        // A zero alpha skips the clear, so the sprites are drawn over whatever the buffer already
        // holds.
        if (clearColor.a > 0) {
            Gdx.graphics.getGL20().glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
            Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
        }

        // Draw sprites
        GameApp.batch.begin();
        // Each draw returns the next actor to visit, and the walk stops at null, so only actors
        // linked from firstSprite are drawn.
        for (Actor currentActor = firstSprite; currentActor != null;) {
            currentActor = currentActor.draw();
        }
        GameApp.batch.end();
    }

    public static void resetAll() {
        for (int i = 0; i < pool.length; i++) {
            pool[i].remove();
        }
    }

    /**
     * Only scheduled events aimed at attached actors are cancelled, and no actor is removed here.
     */
    public static void recycleIdle() {
        for (int i = 0; i < pool.length; i++) {
            if (pool[i].isAttached()) {
                ScheduledEvent.cancelForTarget(pool[i]);
            }
        }
    }
}
