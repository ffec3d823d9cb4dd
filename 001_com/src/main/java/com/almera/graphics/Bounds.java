package com.almera.graphics;

import com.almera.f.TouchInput;
import com.almera.util.MathUtil;

/**
 * An axis-aligned rectangle stored both as centre plus size and as edges, with y growing upward
 * (top = y + height/2). Every setter keeps all eight fields consistent and sets dirty.
 */
public final class Bounds {
	public float x;
	public float y;
	public float width;
	public float height;
	public float left;
	public float right;
	public float top;
	public float bottom;
	/** True if updated geometry, or also by translations. */
	private boolean dirty;
	
	public Bounds() {
		super();
		reset();
	}

	/** Sets this bounds to default values of a square image.
	 * @return this for chaining.
	 */
	public final Bounds reset() {
		// The unit square centred at the origin: left -0.5, right 0.5, top 0.5, bottom -0.5.
		return setBounds(0f, 0f, 1f, 1f);
	}

	/** Copies this from another bounds instance.
	 * @return this for chaining.
	 */
	public final Bounds set(final Bounds other) {
		return setBounds(other.x, other.y, other.width, other.height);
	}

	/** Sets this bounds (not relative to scale).
	 * @return this for chaining.
	 */
	public final Bounds setBounds(final float x, final float y, final float width,
			final float height) {
		// For example, setBounds(10, 20, 4, 6) gives left 8, right 12, top 23, bottom 17.
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
		left = this.x - this.width*0.5f;
		right = left + this.width;
		top = this.y + this.height*0.5f;
		bottom = top - this.height;
		dirty = true;
		return this;
	}
	
	/** Sets the width and height around the centre of this bounds. */
	public final Bounds setSizeAroundCentre(final float width,
			final float height) {
		// The centre x and y are kept and only the edges are recomputed.
		this.width = width;
		this.height = height;
		left = x - this.width*0.5f;
		right = left + this.width;
		top = y + this.height*0.5f;
		bottom = top - this.height;
		dirty = true;
		return this;
	}

	/** Sets this bounds to be centred at a specified point.
	 * @param x The centre x position.
	 * @param y The centre y position.
	 * @param width The width.
	 */
	public final Bounds setSquare(final float x, final float y, final float width) {
		return setBounds(x, y, width, width);
	}

	/**
	 * For example, setTopLeft(0, 10, 4, 6) gives centre (2, 7), right 4, bottom 4.
	 */
	public final Bounds setTopLeft(final float left, final float top, final float width,
			final float height) {
		this.width = width;
		this.height = height;
		this.left = left;
		this.top = top;
		this.right = this.left + this.width;
		this.bottom = this.top - this.height;
		this.x = this.left + this.width*0.5f;
		this.y = this.top - this.height*0.5f;
		dirty = true;
		return this;
	}
	
	/** Sets the bounds from a bottom edge; the centre x is set to 0. */
	public final Bounds setBottomAt(final float x, final float bottom, final float width,
			final float height) {
		// For example, bottom 5 with height 4 gives centre y 7.
		return setBounds(0f, bottom + height*0.5f, width, height);
	}

	/** Sets the bounds from a top edge; the centre x is set to 0. */
	public final Bounds setTopAt(final float x, final float top, final float width,
			final float height) {
		return setBounds(0f, top - height*0.5f, width, height);
	}
	
	/**
	 * The arguments are the bottom-left corner, from which the centre is derived.
	 */
	public final Bounds setCentred(final float left, final float bottom,
			final float width, final float height) {
		return setBounds(left + width*0.5f, bottom + height*0.5f, width, height);
	}
	
	/**
	 * Centre and edges move together; the size is unchanged.
	 */
	public final Bounds translate(final float x, final float y) {
		left += x;
		right += x;
		this.x += x;
		top += y;
		bottom += y;
		this.y += y;
		dirty = true;
		return this;
	}

	public final Bounds translateX(final float x) {
		left += x;
		right += x;
		this.x += x;
		dirty = true;
		return this;
	}

	public final Bounds translateY(final float y) {
		top += y;
		bottom += y;
		this.y += y;
		dirty = true;
		return this;
	}

	/** @return true if updated geometry, or also by translations. */
	public final boolean isDirty() {
		return dirty;
	}
	
	/** Clears {@link #dirty}. */
	public final Bounds clearDirty() {
		dirty = false;
		return this;
	}
	
	public final Bounds scaleAboutCentre(final float a) {
		// The position scales as well: the new centre is (x*a, y*a), so centre (2, 2) with a = 2
		// becomes (4, 4).
		return setCentred(left*a, bottom*a, width*a, height*a);
	}
	
	public final Bounds scaleSize(final float a) {
		// Keeps the centre and scales only the size.
		return setBounds(x, y, width*a, height*a);
	}

	/**
	 * @return Is world position (x, y) contained within this bounds?
	 */
	public final boolean contains(final float x, final float y) {
		// Edges are inclusive, so a point on the border counts as inside.
		if (x >= left && x <= right &&
			y <= top &&	y >= bottom) {
			return true;
		}
		return false;
	}
	
	public final boolean isWide() {
		if (width >= height) {
			return true;
		}
		return false;
	}

	public final boolean isMouseDownInside() {
		if (TouchInput.isJustPressed()
			&& contains(TouchInput.getTouchX(), TouchInput.getTouchY())) {
			return true;
		}
		return false;
	}

	public final boolean isMouseUpInside() {
		if (TouchInput.isDragStarted()
				&& contains(TouchInput.getStartX(), TouchInput.getStartY())) {
			return true;
		}
		return false;
	}

	public final boolean isTouchDownInside() {
		if (TouchInput.isTapped()
			&& contains(TouchInput.getTouchX(), TouchInput.getTouchY())) {
			return true;
		}
		return false;
	}
	
	public final boolean isTouchDragInside() {
		if (TouchInput.isDoubleTapped()
				&& contains(TouchInput.getTouchX(), TouchInput.getTouchY())) {
			return true;
		}
		return false;
	}

	public final boolean isTouchUpInside() {
		if (TouchInput.isPinchingIn()
				&& contains(TouchInput.getTouchX(), TouchInput.getTouchY())) {
			return true;
		}
		return false;
	}
	
	public final boolean isDoubleTouchInside() {
		if (TouchInput.isPinchingOut()
				&& contains(TouchInput.getTouchX(), TouchInput.getTouchY())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Both the touch start point and the current point must lie inside.
	 */
	public final boolean isPinchInside() {
		if (TouchInput.isHeld()
				&& contains(TouchInput.getStartX(), TouchInput.getStartY())
				&& contains(TouchInput.getTouchX(), TouchInput.getTouchY())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns 1, -1 or 0. A tap inside gives 1 at or right of centre and -1 left of it. A released
	 * drag that started inside gives 1 after moving more than a scaled 15 units left, and -1 after
	 * moving more than 15 units right.
	 */
	public final int dragDirection() {
		int direction = 0;
		
		// flick pressed
		if (isTouchDownInside()) {
			if (TouchInput.getTouchX() >= x) {
				direction = 1;
			}
			else if (TouchInput.getTouchX() < x) {
				direction = -1;
			}			
		}
		
		// drag released
		else {
			final boolean dragging = TouchInput.isReleased()
					&& contains(TouchInput.getStartX(), TouchInput.getStartY());

			// flick released
			if (dragging) {
				final float xDist = TouchInput.getTouchX() - TouchInput.getStartX();
				if (xDist < MathUtil.scaleSize(-15f)) {
					direction = 1;
				}
				else if (xDist > MathUtil.scaleSize(15f)) {
					direction = -1;
				}
			}
		}

		return direction;
	}	
}
