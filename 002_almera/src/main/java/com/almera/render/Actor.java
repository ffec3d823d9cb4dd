package com.almera.render;

import com.badlogic.gdx.graphics.Color;
import com.almera.rack.Tiles;
import com.almera.rack.Tile;
import com.almera.scheduler.Activity;
import com.almera.scheduler.ScheduledEvent;
import com.almera.util.ErrorReporter;
import com.almera.util.FrameTimer;
import com.almera.util.MathUtil;

/**
 * Display sprite.
 *
 * Sprites form the basic display units in the game.
 */
public final class Actor {

    /* The sprite's layer. */
    public final int layer;

    /* Sprite state. */
    private boolean attached, awake;

    /* Saved data for sprite sleeping. */
    private float sleepStart;
    /**
     * A value of -1 means wake() leaves the current frame alone. Any other value is the frame
     * hidden by sleep(), which is put back on wake.
     */
    private int savedFrame;

    /* Next and previous sprites in the sprites list. */
    private Actor next, prev;

    /* The sprite's display order and position. */
    private float x, y;
    private int order;
    /**
     * Channel counts match what update() reads back: two for move and scale (x, y), one for
     * rotation and four for tint (r, g, b, a).
     */
    private final Tween moveTween = new Tween(2);
    private boolean inheritsMove;

    /* The sprite's rotation. */
    private float rotation;
    private final Tween rotationTween = new Tween(1);
    private boolean inheritsRotation;

    /* The sprite's scale. */
    private float scaleX, scaleY;
    private final Tween scaleTween = new Tween(2);
    private boolean inheritsScale;

    /* The sprite's colour filter. */
    private final Color tint = new Color(Colors.WHITE);
    private final Tween tintTween = new Tween(4);
    private boolean inheritsTint;

    /* The sprite, animation and frame index. */
    private Animation animation;
    /**
     * The time at which frame 0 began; the frame shown is derived from the time elapsed since
     * then.
     */
    private float animStart;
    /**
     * This is always true while animation is null, which keeps update() from reading frames of a
     * missing animation.
     */
    private boolean frameHeld;
    private int frame;

    /* Parent sprite. */
    private Actor parent;

    /* Child sprites. */
    private final Actor[] children = new Actor[4];

    /* The zoom factor used by the hit test. */
    private float zoom;

    /* Hit test bounds. */
    private final Bounds hitBounds;

    /* The sprite's text sockets. */
    private TextLabel[] sockets;

    /**
     * Create a new sprite instance.
     *
     * @param layer The sprite's layer ID.
     */
    public Actor(final int layer) {
        /* Set the sprite's layer ID. */
        this.layer = layer;

        /* Create the rect instance. */
        hitBounds = new Bounds();

        /* Reset the sprite. */
        reset();
    }

    /**
     * Add the sprite to the scene.
     *
     * Sprites are only rendered after this is called.
     *
     * @param x The initial x co-ordinate of the sprite.
     * @param y The initial y co-ordinate of the sprite.
     * @param order The z-order of the sprite.
     * @param animation The sprite's animation.
     * @param frame The initial frame for the animation.
     * @param holdFrame Keep showing the given frame instead of running the animation.
     */
    public Actor spawn(final float x, final float y, final int order, final Animation animation, final int frame, final boolean holdFrame) {
        /* Remove the sprite from the scene and reset it. */
        remove();

        /* Attach and awaken the sprite. */
        awake = true;
        attached = true;

        /* Insert the sprite into the list in the correct order. */
        linkOrdered(order);

        /* Set the sprite's animation and frame. */
        setAnimation(animation, frame, holdFrame);

        /* Set the sprite's position. */
        setPosition(x, y);

        /* Wake the sprite. */
        wake();

        return this;
    }

    /**
     * Starts at frame 0 and runs the animation.
     */
    public Actor spawn(final float x, final float y, final int order, final Animation animation) {
        return spawn(x, y, order, animation, 0, false);
    }

    public Actor spawn(final float x, final float y, final int order) {
        return spawn(x, y, order, null, 0, false);
    }

    public Actor spawn(final int order, final Animation animation) {
        return spawn(0, 0, order, animation, 0, true);
    }

    public Actor spawn(final int order) {
        return spawn(0, 0, order, null, 0, true);
    }

    public Actor spawn() {
        return spawn(0.0f, 0.0f, 0, null, 0, true);
    }

    /**
     * Remove the sprite from the scene.
     */
    public Actor remove() {
        /* Check whether the sprite is attached. */
        if (attached) {
            Tile cell;

            // Tile and square sprites are also held by a board cell, which is cleared here so it
            // does not keep a removed sprite.
            if ((SpriteType.TILE.matches(this) || SpriteType.SQUARE.matches(this)) && (cell = Tiles.findCellBySprite(this)) != null) {
                cell.clearSprite();
            }

            /* Remove this sprite's children. */
            removeChildren();

            /* Detach the sprite from all parent sprites. */
            detach();

            /* Remove the sprite from the scene. */
            unlink();
        }

        /* Reset the sprite. */
        reset();

        return this;
    }

    /**
     * Reset the sprite.
     */
    private Actor reset() {
        /* Set the invariants for the sprite. */
        inheritsTint = inheritsScale = inheritsRotation = inheritsMove = true;

        /* Set the sprite's default state. */
        awake = attached = false;
        // Parent and child links are dropped here without updating the other side. The children
        // are cleared before the setters below run, so tint, rotation, scale and position reset
        // only this sprite. Cancelling scheduled events also drops a pending wake from sleepFor.
        parent = null;

        /* Remove the sprite's children. */
        for (int i = 0; i < children.length; ++i)
            children[i] = null;

        /* Remove the sprite's scheduled events. */
        ScheduledEvent.cancelForTarget(this);

        /* Stop the sprite's movements. */
        moveTween.stop();
        rotationTween.stop();
        scaleTween.stop();
        tintTween.stop();
        setTint(Colors.WHITE);
        setRotation(0.0f);
        setScale(1.0f, 1.0f);

        /* Reset the sprite's animation. */
        setAnimation(null);

        /* Reset the sprite's coordinates and scale. */
        setPosition(0.0f, 0.0f);
        zoom = 1.0f;

        /* Reset the sprite's placeholder values. */
        sockets = null;

        return this;
    }

    /**
     * Shift the sprite's order by the specified order distance.
     *
     * This will also apply for the sprite's children.
     *
     * @param orderIncrement The amount to shift the sprite's order.
     * @return
     */
    private Actor shiftOrder(final int orderIncrement) {
        /* Shift this sprite's children sprite's. */
        for (int i = 0; i < children.length && children[i] != null; ++i)
            if (children[i].inheritsMove)
                children[i].shiftOrder(orderIncrement);

        /* Unlink the sprite from the list and relink it with the correct order. */
        unlink();
        // Inheriting children are relinked first, each by the same increment, so the subtree keeps
        // its relative order. inheritsMove also governs order shifting.
        linkOrdered(order + orderIncrement);

        return this;
    }

    /**
     * Set the sprite's order.
     *
     * @param order The new order of the sprite.
     * @return
     */
    public Actor setOrder(final int order) {
        // Example: going from order 5 to 12 shifts by 7, so an inheriting child at 6 ends at 13.
        return shiftOrder(order - this.order);
    }

    /**
     * Link the sprite with the scene.
     *
     * The sprite is linked based on its ordering level.
     *
     * @param order The ordering level.
     */
    private Actor linkOrdered(final int order) {
        /* Set the sprite's order. */
        this.order = order;

        /* Iterate through all the pending sprites. */
        Actor otherSprite;
        // The list runs from pendingSprite, which has the highest order, through next to
        // firstSprite, which has the lowest. The scan stops at the first sprite whose order is not
        // above the new one, and the new sprite goes just before it. Among equal orders, the
        // newest sprite is nearest the head.
        for (otherSprite = SpriteType.pendingSprite; otherSprite != null; otherSprite = otherSprite.next)
            if (order >= otherSprite.order)
                break;

        /* Check if the list is empty. */
        if (SpriteType.firstSprite == null) {
            /* Add this sprite as the first sprite. */
            SpriteType.pendingSprite = this;
            // An empty list makes this sprite both ends.
            SpriteType.firstSprite = this;
            prev = null;
            next = null;
        } else if (otherSprite == null) {
            /* Add this sprite to the end of the list. */
            prev = SpriteType.firstSprite;
            // Every existing order is higher, so this sprite becomes the new lowest-order end.
            prev.next = this;
            SpriteType.firstSprite = this;
        } else if (SpriteType.pendingSprite == otherSprite) {
            /* Add this sprite as the new pending sprite. */
            next = SpriteType.pendingSprite;
            next.prev = this;
            // Nothing has a higher order, so this sprite becomes the new head.
            SpriteType.pendingSprite = this;
        } else {
            /* Add this sprite between two existing sprites. */
            prev = otherSprite.prev;
            next = otherSprite;
            otherSprite = next;
            // otherSprite stays the sprite that follows; both neighbours are pointed at this
            // sprite.
            prev.next = this;
            otherSprite.prev = this;
        }

        return this;
    }

    /**
     * Unlink the sprite from the scene.
     */
    private Actor unlink() {
        /* Check whether this sprite is the head an the tail. */
        if (SpriteType.firstSprite == this)
            SpriteType.firstSprite = prev;
        // The ends are moved while prev and next still hold the old links, before the neighbours
        // are joined.
        if (SpriteType.pendingSprite == this)
            SpriteType.pendingSprite = next;

        /* Remove the sprite from the shared list. */
        if (next != null)
            next.prev = prev;
        if (prev != null)
            prev.next = next;

        /* Reset the sprite link. */
        prev = null;
        next = null;

        return this;
    }

    /**
     * Check whether this sprite is attached to the scene.
     */
    public boolean isAttached() {
        return attached;
    }

    /**
     * Check whether this sprite is awake.
     */
    public boolean isAwake() {
        return awake;
    }

    /**
     * Check whether this sprite is asleep.
     */
    public boolean isAsleep() {
        return !awake;
    }

    /**
     * Get the x coordinate of the sprite.
     */
    public float getX() {
        return x;
    }

    /**
     * Y coordinate of the sprite.
     */
    public float getY() {
        return y;
    }

    /**
     * Order of the sprite.
     */
    public int getOrder() {
        return order;
    }

    /**
     * Get the sprite's scale.
     */
    public float getScale() {
        // A non-uniform scale is averaged: 1.0 and 2.0 report 1.5.
        return scaleX == scaleY ? scaleX : (scaleX + scaleY) * 0.5f;
    }

    /**
     * Get the alpha of the sprite.
     */
    public float getAlpha() {
        return tint.a;
    }

    /**
     * Get the sprite's animation.
     */
    public Animation getAnimation() {
        return animation;
    }

    public int getFrame() {
        return frame;
    }

    /**
     * Get the current frame of the animation.
     */
    private SpriteFrame currentRegion() {
        // Requires a non-null animation and a valid frame; after setAnimation(null) the frame is
        // -1.
        return animation.getFrame(frame);
    }

    /**
     * Get the child of the sprite.
     */
    public Actor getChild(final int i) {
        return children[i];
    }

    /**
     * Check if this sprite is on the screen.
     *
     * Does not account for zoom/perspective.
     */
    public boolean isOnScreen() {
        // Checking animation first keeps the size getters from reading a missing frame. hitBounds
        // is reused as scratch, so its contents change on every call.
        return attached && awake && animation != null && hitBounds.setAnchorLeft(getLeft(), getBottom(), getWidth(), getHeight()).isHovered();
    }

    /**
     * Convert the specified ortho size to the correct local / pixel space.
     *
     * @param width An ortho size measurement, in virtual coordinates.
     */
    public float toLocalWidth(final float width) {
        // Example: a packed width of 40 and a requested width of 80 give 2. A zero packed width
        // gives an infinite result.
        return width / currentRegion().packedBounds.width;
    }

    public float toLocalHeight(final float height) {
        return height / currentRegion().packedBounds.height;
    }

    /**
     * Get the width of this sprite.
     *
     * @return The local / pixel width of this sprite.
     */
    public float getWidth() {
        return scaleX * currentRegion().packedBounds.width;
    }

    /**
     * Get the height of this sprite.
     *
     * @return The pixel height of this sprite.
     */
    public float getHeight() {
        return scaleY * currentRegion().packedBounds.height;
    }

    private float getLeft() {
        return x + scaleX * currentRegion().packedBounds.left;
    }

    public float getBottom() {
        return y + scaleY * currentRegion().packedBounds.bottom;
    }

    public Actor moveLocalTo(final float x, final float y) {
        // Places the centre of the scaled packed bounds at (x, y), using translate so inheriting
        // children move with it.
        final float dx = x - (this.x + scaleX * currentRegion().packedBounds.centreX);
        final float dy = y - (this.y + scaleY * currentRegion().packedBounds.centreY);
        return translate(dx, dy);
    }

    public Actor fitWidth(final float width) {
        final float scale = width / currentRegion().packedBounds.width;
        return setScale(scale, scale);
    }

    public Actor fitHeight(final float height) {
        final float scale = height / currentRegion().packedBounds.height;
        return setScale(scale, scale);
    }

    public Actor setWidth(final float width) {
        return setScale(width / currentRegion().packedBounds.width, scaleY);
    }

    public Actor setHeight(final float height) {
        return setScale(scaleX, height / currentRegion().packedBounds.height);
    }

    public Actor setSize(final float width, final float height) {
        return setScale(width / currentRegion().packedBounds.width, height / currentRegion().packedBounds.height);
    }

    public Actor setBounds(final Bounds bounds) {
        // Size is set first because the centring step reads the new scale.
        return setSize(bounds.width, bounds.height).moveLocalTo(bounds.centreX, bounds.centreY);
    }

    public float getFrameTop() {
        // This is the upper edge of the scaled original bounds: bottom plus height.
        return y + scaleY * currentRegion().originalBounds.bottom + scaleY * currentRegion().originalBounds.height;
    }

    public Actor setRatioScale(final float ratio) {
        final float scale = ratio / currentRegion().originalBounds.width;
        return setScale(scale, scale);
    }

    public Actor setFrameBounds(final Bounds bounds) {
        // Unlike setBounds, this fits the untrimmed original bounds, so margins trimmed from the
        // packed image count towards the size.
        final float scaleX = bounds.width / currentRegion().originalBounds.width;
        final float scaleY = bounds.height / currentRegion().originalBounds.height;
        Actor sprite = setScale(scaleX, scaleY);
        final float dx = bounds.centreX - (sprite.x + sprite.scaleX * sprite.currentRegion().originalBounds.centreX);
        final float dy = bounds.centreY - (sprite.y + sprite.scaleY * sprite.currentRegion().originalBounds.centreY);
        return sprite.translate(dx, dy);
    }

    /**
     * Translate the sprite by the specified amount.
     *
     * @param dx The x delta.
     * @param dy The y delta.
     */
    public Actor translate(final float dx, final float dy) {
        /* Move this sprite's children sprite's. */
        for (int i = 0; i < children.length && children[i] != null; ++i)
            if (children[i].inheritsMove)
                children[i].translate(dx, dy);

        /* Update the sprite's current position. */
        x += dx;
        // Inheriting children move first by the same delta, recursively, so the whole subtree
        // keeps its layout; other children stay where they are.
        y += dy;

        return this;
    }

    /**
     * Set the position of the sprite.
     *
     * @param x The x coordinate for the sprite.
     * @param y The y coordinate for the sprite.
     */
    public Actor setPosition(final float x, final float y) {
        /* Translate this sprite's children sprite's. */
        for (int i = 0; i < children.length && children[i] != null; ++i)
            if (children[i].inheritsMove)
                children[i].translate(x - this.x, y - this.y);

        /* Update the sprite's current position. */
        this.x = x;
        // The child delta is taken from the old position, so the fields change only after the
        // loop. Example: going from (10, 0) to (30, 5) moves each inheriting child by (20, 5).
        this.y = y;

        return this;
    }

    public Actor setY(final float y) {
        return setPosition(x, y);
    }

    /**
     * Move the sprite in a straight line.
     *
     * @param x The destination x coordinate for the movement.
     * @param y The destination y coordinate for the movement.
     * @param seconds The speed / duration of the movement.
     * @param easing Easing function for the movement.
     * @param n The number of times to play the movement.
     * @param yoyo Yoyo the movement.
     * @return The sprite reference.
     */
    public Actor moveTo(final float x, final float y, final float seconds, final Easing easing, final int n, final boolean yoyo) {
        // A zero duration or an unchanged target jumps straight to the end and stops any running
        // move. The tween takes its values as from/to pairs, one pair per channel.
        if (seconds != 0.0f && (this.x != x || this.y != y))
            moveTween.start(easing, n, yoyo, seconds, this.x, x, this.y, y);
        else {
            /* Stop the movement and go to the end location. */
            moveTween.stop();
            setPosition(x, y);
        }

        return this;
    }

    public Actor moveTo(final float x, final float y, final float seconds, final Easing easing) {
        return moveTo(x, y, seconds, easing, 1, false);
    }

    public Actor moveTo(final float x, final float y, final float seconds) {
        return moveTo(x, y, seconds, Easing.LINEAR);
    }

    /**
     * Moves vertically only; x stays at the current x.
     */
    public Actor moveYTo(final float y, final float seconds, final Easing easing) {
        return moveTo(x, y, seconds, easing);
    }

    public Actor moveYTo(final float y, final float seconds) {
        return moveYTo(y, seconds, Easing.LINEAR);
    }

    public Actor queueMoveFrom(final Actor sprite) {
        moveTween.copyFrom(sprite.moveTween);
        return this;
    }

    /**
     * Scale the sprite by the specified amount.
     *
     * Will apply to all children of this sprite.
     *
     * @param sx The scale x amount.
     * @param sy The scale y amount.
     * @return Sprite reference.
     */
    private Actor scaleBy(final float sx, final float sy) {
        /* Scale this sprite's children sprite's. */
        for (int i = 0; i < children.length && children[i] != null; ++i)
            if (children[i].inheritsScale)
                children[i].setPosition(x + sx * (children[i].x - x), y + sy * (children[i].y - y)).scaleBy(sx, sy);

        /* Update the sprite's scale. */
        scaleX *= sx;
        // Inheriting children are repositioned about this sprite's position and then scaled too.
        // Example: with this sprite at (100, 0), a child at (110, 0) and sx 2, the child goes to
        // (120, 0) and doubles in scale.
        scaleY *= sy;

        return this;
    }

    /**
     * Set a uniform scale for the sprite.
     *
     * @param scale
     * @return Sprite reference.
     */
    public Actor setUniformScale(final float scale) {
        return setScale(scale, scale);
    }

    public Actor setScale(final float x, final float y) {
        /* Scale this sprite's children sprite's. */
        for (int i = 0; i < children.length && children[i] != null; ++i)
            if (children[i].inheritsScale) {
                // Children receive the ratio of new to old scale, so going from 1 to 2 doubles
                // their offsets and their scale. A current scale of 0 makes the ratio infinite or
                // NaN.
                final float xScale = x / scaleX;
                final float yScale = y / scaleY;
                children[i].setPosition(this.x + xScale * (children[i].x - this.x), this.y + yScale * (children[i].y - this.y)).scaleBy(xScale, yScale);
            }

        /* Set the sprite's scale. */
        scaleX = x;
        scaleY = y;

        return this;
    }

    public Actor tweenScaleUniform(final float scale, final float seconds) {
        return tweenScaleUniform(scale, seconds, Easing.LINEAR);
    }

    public Actor tweenScaleUniform(final float scale, final float seconds, final Easing easing) {
        return tweenScaleUniform(scale, seconds, easing, 1, false);
    }

    public Actor tweenScaleUniform(final float scale, final float seconds, final Easing easing, final int n, final boolean yoyo) {
        return tweenScale(scale, scale, seconds, easing, n, yoyo);
    }

    /**
     * Scale the sprite by the specified duration.
     *
     * @param x The destination x scale for the sprite.
     * @param y The destination y scale for the sprite.
     * @param seconds The time to complete the scaling.
     * @param easing The easing function.
     * @return The sprite reference.
     */
    public Actor tweenScale(final float x, final float y, final float seconds, final Easing easing) {
        return tweenScale(x, y, seconds, easing, 1, false);
    }

    private Actor tweenScale(final float x, final float y, final float seconds, final Easing easing, final int n, final boolean yoyo) {
        /* Check whether we should tween the scale or just set it directly. */
        if (seconds != 0.0f && (scaleX != x || scaleY != y))
            scaleTween.start(easing, n, yoyo, seconds, scaleX, x, scaleY, y);
        else {
            /* Stop the scaling and go to the end scale. */
            scaleTween.stop();
            // As with moveTo, a zero duration or an unchanged scale sets the scale at once.
            setScale(x, y);
        }

        return this;
    }

    public Actor stopScaling() {
        scaleTween.stop();
        return this;
    }

    /**
     * Set the sprite's rotation angle.
     *
     * @param a Rotation in degrees.
     */
    public Actor setRotation(final float a) {
        /* Rotate this sprite's children sprite's. */
        for (int i = 0; i < children.length && children[i] != null; ++i)
            if (children[i].inheritsRotation)
                children[i].setRotation(a);

        /* Update the sprite's rotation. */
        rotation = a;

        return this;
    }

    /**
     * Rotate the sprite by the specified angle and duration.
     *
     * Uses linear interpolation for rotation.
     *
     * @param a The angle to rotate the sprite.
     * @param seconds The time to complete the rotation.
     */
    public Actor tweenRotation(final float a, final float seconds) {
        return tweenRotation(a, seconds, Easing.LINEAR, 1, false);
    }

    public Actor tweenRotation(final float a, final float seconds, final Easing easing, final int n, final boolean yoyo) {
        /* Check whether we should tween the rotation or just set it directly. */
        if (seconds != 0.0f && rotation != a)
            rotationTween.start(easing, n, yoyo, seconds, rotation, a);
        else {
            /* Stop the rotation and go to the end rotation. */
            rotationTween.stop();
            setRotation(a);
        }

        return this;
    }

    /**
     * Set the sprite's animation.
     *
     * @param animation The animation to set for the sprite.
     * @param frame The frame to immediately set the sprite to.
     * @param holdFrame Whether to hold the frame (always so with one frame).
     */
    public Actor setAnimation(final Animation animation, final int frame, final boolean holdFrame) {
        /* Set the sprite's animation and frame. */
        this.animation = animation;

        /* Check whether the animation is set. */
        if (animation != null) {
            /* Set whether the frame is held (one frame is always held). */
            frameHeld = holdFrame || animation.frameCount == 1;

            /* Set the sprite's frame and animation start. */
            this.frame = frame;
            // Back-dates the start so the given frame is the one showing now. frame / count *
            // (duration * count) equals frame * duration, so frame 3 at 0.1s per frame starts 0.3s
            // in the past.
            animStart = FrameTimer.getFrameStart() - (float) this.frame / (float)animation.frameCount *
                    (animation.frameDuration * (float)animation.frameCount);
        } else {
            /* Set the animation data. */
            frameHeld = true;
            // A frame of -1 makes draw() skip the image, though sockets still draw.
            this.frame = -1;
            animStart = 0.0f;
        }

        return this;
    }

    public Actor setAnimation(final Animation animation) {
        return setAnimation(animation, 0, false);
    }

    public Actor clearAnimation() {
        return setAnimation(null);
    }

    public boolean hasAnimation() {
        return animation != null;
    }

    /**
     * Set the colour tint of the sprite.
     *
     * @param tint The colour tint to apply to the sprite.
     */
    public Actor setTint(final Color tint) {
        /* Set this sprite's children sprite's. */
        for (int i = 0; i < children.length && children[i] != null; ++i)
            if (children[i].inheritsTint)
                children[i].setTint(tint);

        /* Set the tint colour of the sprite. */
        if (tint != this.tint)
            this.tint.set(tint);

        return this;
    }

    private Actor setTint(final float r, final float g, final float b, final float a) {
        /* Set this sprite's children sprite's. */
        for (int i = 0; i < children.length && children[i] != null; ++i)
            if (children[i].inheritsTint)
                children[i].setTint(r, g, b, a);

        /* Set the tint colour of the sprite. */
        tint.set(MathUtil.clamp01(r, 1.0f), MathUtil.clamp01(g, 1.0f), MathUtil.clamp01(b, 1.0f), MathUtil.clamp01(a, 1.0f));

        return this;
    }

    public Actor setTintAndAlpha(final Color tint, final float a) {
        setTint(tint);
        setAlpha(a);
        return this;
    }

    /**
     * Set the alpha of the sprite.
     *
     * @param a The alpha to apply to the sprite.
     */
    public Actor setAlpha(final float a) {
        /* Set this sprite's children sprite's. */
        for (int i = 0; i < children.length && children[i] != null; ++i)
            if (children[i].inheritsTint)
                children[i].setAlpha(a);

        /* Update the sprite's alpha value. */
        tint.a = MathUtil.clamp01(a, 1.0f);

        return this;
    }

    /**
     * Stop children from inheriting this sprite's tint management.
     *
     * @param inheritsTint Not used; tint inheritance is always disabled.
     */
    public Actor disableTintInherit(final boolean inheritsTint) {
        this.inheritsTint = false;
        return this;
    }

    /**
     * Tween the sprite's tint to the given colour over a fixed half-second duration.
     *
     * @param tint The colour to set the sprite to.
     * @param seconds Not used.
     */
    public Actor tweenTint(final Color tint, final float seconds) {
        /* Check whether we should tween the tint or just set it directly. */
        if (!this.tint.equals(tint))
            tintTween.start(Easing.LINEAR, 1, false, 0.5f,
                    this.tint.r, tint.r, this.tint.g, tint.g, this.tint.b, tint.b, this.tint.a, tint.a);
        else {
            /* Stop the tint tween and go to the end colour. */
            tintTween.stop();
            setTint(tint);
        }

        return this;
    }

    public Actor tweenAlpha(final float a, final float seconds) {
        return tweenAlpha(a, seconds, Easing.LINEAR);
    }

    public Actor tweenAlpha(final float a, final float seconds, final Easing easing) {
        return tweenAlpha(a, seconds, easing, 1, false);
    }

    /**
     * Tween the sprite's alpha over the specified duration.
     *
     * @param a The alpha to set the sprite to.
     * @param seconds The amount of time to complete the tint tween.
     */
    public Actor tweenAlpha(final float a, final float seconds, final Easing easing, final int n, final boolean yoyo) {
        /* Check whether we should tween the tint or just set the alpha directly. */
        if (seconds != 0.0f && tint.a != a)
            tintTween.start(easing, n, yoyo, seconds, tint.r, tint.r, tint.g, tint.g, tint.b, tint.b, tint.a, a);
        else {
            /* Stop the tint tween and go to the end alpha. */
            tintTween.stop();
            setAlpha(a);
        }

        return this;
    }

    public boolean isTweeningTint() {
        // Colour and alpha tweens share tintTween, so this reports either kind.
        return tintTween.isRunning();
    }

    public Actor stopTweeningTint() {
        tintTween.stop();
        return this;
    }

    /**
     * Put the sprite to the sleep state.
     *
     * Sleeping the sprite means that the animations and tween actions will be paused.
     * The sprite will also no longer be displayed.
     */
    private Actor sleep(final boolean finalState) {
        /* Check whether the sprite is awake. */
        if (awake) {
            /* Put the sprite to sleep. */
            awake = false;
            // Recorded so wake() can push tweens and the animation later by the time spent asleep.
            sleepStart = FrameTimer.getFrameStart();

            /* Check whether this is the final state. */
            if (finalState) {
                /* Set the in-active state of the sprite. */
                savedFrame = -1;
            } else {
                /* Save the frame before sleeping the sprite. */
                savedFrame = frame;
                // Outside the final state, the frame is hidden with -1 and restored on wake. In
                // the final state the current frame is kept, so the sprite still draws; it stays
                // paused because update() skips sleeping sprites. Children sleep too, whatever
                // their inherit flags.
                frame = -1;
            }

            /* Sleep this sprite's children sprite's. */
            for (int i = 0; i < children.length && children[i] != null; ++i)
                children[i].sleep(finalState);
        }

        return this;
    }

    /**
     * Put the sprite to sleep for the specified duration.
     *
     * @param seconds The duration of the sleep state.
     * @param finalState Whether this is the final state of the sprite.
     */
    public Actor sleepFor(final float seconds, final boolean finalState) {
        /* Check whether the sprite is awake. */
        if (awake && seconds > 0.0f) {
            /* Sleep the sprite. */
            sleep(finalState);

            /* Schedule the sprite to wake after the given duration. */
            ScheduledEvent.schedule(Activity.AWAKEN, seconds, this);
        }

        return this;
    }

    /**
     * Wake the sleeping sprite.
     */
    public Actor wake() {
        /* Check whether the sprite / children are sleeping. */
        if (!awake) {
            /* Measure how long the sprite slept. */
            final float delta = FrameTimer.getFrameStart() - sleepStart;

            /* Revive this sprite's tweens as necessary. */
            if (moveTween.isRunning())
                moveTween.delay(delta);
            // Delaying each running tween by the sleep time resumes it where it paused. Example:
            // after a 2s sleep, every running tween and animStart move 2s later.
            if (rotationTween.isRunning())
                rotationTween.delay(delta);
            if (scaleTween.isRunning())
                scaleTween.delay(delta);
            if (tintTween.isRunning())
                tintTween.delay(delta);

            /* Revive this sprite's animation. */
            if (animation != null)
                animStart += delta;

            /* Revive this sprite's frame. */
            if (savedFrame != -1)
                frame = savedFrame;

            /* Wake the sprite. */
            awake = true;
            // Children are woken too, whatever their inherit flags.
            sleepStart = 0.0f;

            /* Wake this sprite's children sprite's. */
            for (int i = 0; i < children.length && children[i] != null; ++i)
                children[i].wake();
        }

        return this;
    }

    /**
     * Detach the sprite from all container sprites.
     */
    public Actor detach() {
        // Children stay packed from slot 0 with no gaps, because every loop over them stops at the
        // first null. Removal shifts later children down one slot and clears the last.
        int i;

        /* Check if the sprite has a parent sprite. */
        if (parent != null) {
            /* Find the sprite in the child sprites list. */
            for (i = 0; i < children.length; ++i)
                if (parent.children[i] == this)
                    break;

            /* Check whether we found the sprite. */
            if (i >= children.length)
                return this;

            /* Shift all elements from this point forward in the array. */
            for (int j = i + 1; j < children.length; ++j)
                parent.children[j - 1] = parent.children[j];

            /* Remove the sprite from its parent. */
            parent.children[children.length - 1] = null;
            parent = null;
        }

        return this;
    }

    /**
     * Remove all of this sprite's children sprite's.
     */
    public Actor removeChildren() {
        // Each child is detached first, which shifts the next one into slot 0, even one that was
        // never spawned and so is not detached by remove.
        while (children[0] != null)
            children[0].detach().remove();

        return this;
    }

    /**
     * Add a child sprite to the current sprite.
     *
     * @param sprite Child sprite instance.
     */
    public Actor addChild(final Actor sprite) {
        /* Iterate through the child sprites list and attempt to insert the given sprite. */
        for (int i = 0; i < children.length; ++i)
            if (children[i] == null) {
                // Takes the first free slot of four; when all are full, the error is reported as
                // fatal. The sprite is not detached from a former parent and its position is left
                // as it is. Adding the same sprite twice fills two slots.
                children[i] = sprite;
                sprite.parent = this;

                return this;
            }

        /* Report an error. */
        ErrorReporter.reportFatal("Too many child imps!");
        return this;
    }

    /**
     * Create the sprite's text sockets.
     *
     * @param size The number of sockets for the sprite.
     * @param format Formatting flags for the sockets.
     */
    public Actor createSockets(final int size, final int format) {
        /* Allocate memory for the sockets. */
        sockets = new TextLabel[size];

        /* Iterate through each socket and initialize it. */
        for (int i = 0; i < size; ++i)
            sockets[i] = new TextLabel(this, format);

        // Calling again replaces any earlier sockets.
        return this;
    }

    /**
     * Get the sprite's specified socket.
     *
     * @param index The index of the socket.
     * @return The sprite socket.
     */
    public TextLabel getSocket(final int index) {
        // Throws if sockets were never created or the index is out of range.
        return sockets[index];
    }

    /**
     * Get the sprite's first socket.
     *
     * @return The sprite socket.
     */
    public TextLabel getFirstSocket() {
        return sockets[0];
    }

    public int getSocketCount() {
        // Zero until createSockets has been called.
        return sockets == null ? 0 : sockets.length;
    }

    /**
     * Test if the point is within the sprite's local coordinates.
     */
    public boolean hitTest(final float px, final float py) {
        /* Make sure the sprite is awake. */
        if (!awake)
            return false;

        /* Check if the point coordinates are within the sprite's local coordinates. */
        if (px < x + zoom * (getLeft() - x))
            return false;

        // Zoom stretches the box about the sprite's position: with zoom 2, an edge 10 units left
        // of x is tested 20 units left. Sleeping sprites never hit, but attachment is not checked.
        if (px > x + zoom * (getLeft() + getWidth() - x))
            return false;

        if (py < y + zoom * (getBottom() - y))
            return false;

        if (py > y + zoom * (getBottom() + getHeight() - y))
            return false;

        return true;
    }

    /**
     * Update the sprite's animation.
     *
     * @return True if the sprite should request rendering.
     */
    public boolean update() {
        /* Make sure the sprite is attached. */
        if (!attached || !awake)
            return false;

        /* Update the animation of the sprite. */
        boolean updated = false;

        /* Check whether the movement tween is running. */
        if (moveTween.isRunning()) {
            // Each tween advances before its value is applied, and the setters pass the change on
            // to inheriting children.
            moveTween.update();
            setPosition(moveTween.getValue(0), moveTween.getValue(1));

            updated = true;
        }

        /* Check whether the rotation tween is running. */
        if (rotationTween.isRunning()) {
            rotationTween.update();
            // Children take the same absolute angle; their positions are not turned about this
            // sprite.
            setRotation(rotationTween.getValue(0));

            updated = true;
        }

        /* Check whether the sprite scale tween is running. */
        if (scaleTween.isRunning()) {
            scaleTween.update();
            setScale(scaleTween.getValue(0), scaleTween.getValue(1));

            updated = true;
        }

        /* Check whether the sprite's tint tween is running. */
        if (tintTween.isRunning()) {
            tintTween.update();
            setTint(tintTween.getValue(0), tintTween.getValue(1), tintTween.getValue(2), tintTween.getValue(3));

            updated = true;
        }

        /* Check whether the sprite's animation frame should advance. */
        if (!frameHeld) {
            /* Update the sprite's animation. */
            // Frames advance here only while frameHeld is false. Elapsed time picks the frame,
            // and the animation's own looping flag chooses between wrapping and holding the last
            // frame. Example: 0.75s at 0.1s per frame gives 7; with 4 frames this wraps to 3 or
            // holds at 3.
            final float ticks = FrameTimer.getFrameStart() - animStart;
            int frame = (int)(ticks / animation.frameDuration);
            frame = animation.looping ? frame % animation.frameCount : Math.min(animation.frameCount - 1, frame);
            this.frame = frame;
            updated = true;
        }

        return updated;
    }

    /**
     * Draw the sprite using the in-built batch.
     *
     * @return The next sprite to be rendered from the list / z-order.
     */
    public Actor draw() {
        /* Render the sprite to the display buffer. */
        if (frame != -1)
            currentRegion().draw(x, y, scaleX, scaleY, rotation, tint);

        /* Render the sprite's sockets if possible. */
        if (sockets != null)
            for (int i = 0; i < sockets.length; ++i)
                sockets[i].draw();

        // Following prev heads toward higher orders, so walking the list this way draws higher
        // orders later, on top.
        return prev;
    }
}
