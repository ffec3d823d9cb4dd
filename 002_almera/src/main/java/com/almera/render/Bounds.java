package com.almera.render;

import static com.almera.input.GestureTracker.isDoubleTapped;
import static com.almera.input.GestureTracker.isDragStarted;
import com.almera.input.GestureTracker;
import static com.almera.input.GestureTracker.isJustPressed;
import static com.almera.input.GestureTracker.getPressX;
import static com.almera.input.GestureTracker.getPressY;
import static com.almera.input.GestureTracker.isSwipingLeft;
import static com.almera.input.GestureTracker.isSwipingRight;
import static com.almera.input.GestureTracker.isTapDetected;
import static com.almera.input.GestureTracker.getTouchX;
import static com.almera.input.GestureTracker.getTouchY;
import static com.almera.util.MathUtil.mmToPixels;

/**
 * Axis-aligned rectangle with y pointing up, so top is greater than bottom. Every setter keeps
 * edges, centre and size consistent and sets the dirty flag. Direct writes to the public fields
 * skip both.
 */
public final class Bounds
{
    public float left, right, bottom, top;
    public float width, height;
    public float centreX, centreY;
    
    /**
     * Starts true, since the constructor goes through reset () and set ().
     */
    private boolean dirty;
    
    
    public Bounds ()
    {
        reset ();
    }
    
    
    // Resets this rectangle to a unit square centred on the origin.
    
    public final Bounds reset ()
    {
        return set (0f, 0f, 1f, 1f);
    }
    
    
    // Initialises this rectangle with the same dimensions as another rectangle.
    
    public final Bounds setBounds (Bounds bounds)
    {
        return set (bounds.centreX, bounds.centreY, bounds.width, bounds.height);
    }
    
    
    // Initialises this rectangle's metrics to anchor its centre to a particular point.
    
    public final Bounds set (float anchorX, float anchorY, float width, float height)
    {
        this.width = width;
        this.height = height;
        
        centreX = anchorX;
        centreY = anchorY;
        
        // For example, centre (10, 20) with size 4 by 6 gives left 8, right 12, top 23 and bottom
        // 17.
        left = centreX - this.width * 0.5f;
        right = left + this.width;
        top = centreY + this.height * 0.5f;
        bottom = top - this.height;
        
        dirty = true; return this;
    }
    
    
    // Same as set (), but keeps the current centre.
    
    public final Bounds setSize (float width, float height)
    {
        this.width = width;
        this.height = height;
        
        left = centreX - this.width * 0.5f;
        right = left + this.width;
        top = centreY + this.height * 0.5f;
        bottom = top - this.height;
        
        dirty = true; return this;
    }
    
    
    // Initialises a square bounds object centred on the specified point.
    
    public final Bounds setSquare (float x, float y, float size)
    {
        return set (x, y, size, size);
    }
    
    
    // Initialises this rectangle's metrics to anchor its top left corner to a point.
    
    public final Bounds setTopLeft (float anchorX, float anchorY, float width, float height)
    {
        this.width = width;
        this.height = height;
        
        // For example, anchor (0, 10) with size 4 by 6 gives right 4, bottom 4 and centre (2, 7).
        left = anchorX;
        top = anchorY;
        
        right = left + this.width;
        bottom = top - this.height;
        
        centreX = left + this.width * 0.5f;
        centreY = top - this.height * 0.5f;
        
        dirty = true; return this;
    }
    
    
    // Aligns this rectangle's bottom edge to the anchor point, and its sides with
    // the centreline.

    public final Bounds setAbove (float anchorX, float anchorY, float width, float height)
    {
        // The centre x is always 0 here. For example, anchorY 5 with height 4 gives bottom 5 and
        // top 9.
        return set (0f, anchorY + height * 0.5f, width, height);
    }
    
    
    // Aligns this rectangle's top edge to the anchor point, and its sides with
    // the centreline.

    public final Bounds setBelow (float anchorX, float anchorY, float width, float height)
    {
        return set (0f, anchorY - height * 0.5f, width, height);
    }
    
    
    // Aligns the bottom left corner of this rectangle to the anchor point.
    
    public final Bounds setAnchorLeft (float anchorX, float anchorY, float width, float height)
    {
        // For example, anchor (2, 3) with size 4 by 6 gives centre (5, 6), left 2 and bottom 3.
        return set (anchorX + width * 0.5f, anchorY + height * 0.5f, width, height);
    }
    
    
    // Moves the anchoring of this rectangle by the specified distance.
    
    public final Bounds move (float x, float y)
    {
        // The size is unchanged, so width and height need no update.
        left += x; right += x; centreX += x;
        top += y; bottom += y; centreY += y;
        dirty = true; return this;
    }
    
    
    // Moves the anchoring of this rectangle horizontally by the specified distance.
    
    public final Bounds moveHorizontal (float x)
    {
        left += x;
        right += x;
        centreX += x;
        dirty = true; return this;
    }
    
    
    // Moves the anchoring of this rectangle vertically by the specified distance.
    
    public final Bounds moveVertical (float y)
    {
        top += y;
        bottom += y;
        centreY += y;
        dirty = true; return this;
    }
    
    
    // Returns true if this rectangle's metrics have changed since it was first
    // created, or since the last call to clearDirty ().
    
    public final boolean isDirty ()
    {
        return dirty;
    }
    
    
    // Clears the dirty flag for this bounds rectangle.
    
    public final Bounds clearDirty ()
    {
        dirty = false;
        return this;
    }
    
    
    // Scales this rectangle's metrics and origin by the specified amount.

    public final Bounds scaleFromOrigin (float scale)
    {
        // Scales positions relative to the origin, not the centre. Left 2 and bottom 3 with size 4
        // by 6 at scale 2 becomes left 4, bottom 6 and size 8 by 12.
        return setAnchorLeft (left * scale, bottom * scale, width * scale, height * scale);
    }
    
    
    // Scales this rectangle's metrics, preserving the origin.
    
    public final Bounds scaleAboutCentre (float scale)
    {
        return set (centreX, centreY, width * scale, height * scale);
    }
    
    
    // Returns true if the specified point lies within this rectangle.
    
    public final boolean contains (float x, float y)
    {
        // All four edges are inclusive, so a point on a shared border lies inside both neighbours.
        // A negative width or height never contains any point.
        return (x >= left && x <= right  &&  y <= top && y >= bottom);
    }
    
    
    // Returns true if the rectangle's width is not less than its height.
    
    public final boolean isWide ()
    {
        return width >= height;
    }
    
    
    // Returns true if the user has just clicked or pressed on this rectangle.
    
    public final boolean isPressed ()
    {
        if (isJustPressed ()  &&  contains (getTouchX (), getTouchY ()))
        {
            return true;
        }
        
        return false;
    }
    
    
    // Returns true if the gesture reported by isDragStarted () was pressed within
    // this rectangle's bounds.
    
    public final boolean isReleased ()
    {
        // Tests the press position, not the current touch, so a drag that has since left the
        // rectangle still counts if it began inside.
        if (isDragStarted ()  &&  contains (getPressX (), getPressY ()))
        {
            return true;
        }
        
        return false;
    }
    
    
    // Returns true if a tap was detected within this rectangle.
    
    public final boolean isHovered ()
    {
        if (isTapDetected ()  &&  contains (getTouchX (), getTouchY ()))
        {
            return true;
        }
        
        return false;
    }
    
    
    // Returns true if the double-tap gesture should be considered inside the
    // bounding rectangle of the specified widget.
    
    public final boolean isTapped ()
    {
        if (isDoubleTapped ()  &&  contains (getTouchX (), getTouchY ()))
        {
            return true;
        }
        
        return false;
    }
    
    
    // Returns true if the user is swiping left over this rectangle.
    
    public final boolean isDragged ()
    {
        if (isSwipingLeft ()  &&  contains (getTouchX (), getTouchY ()))
        {
            return true;
        }
        
        return false;
    }
    
    
    // Returns true if the user is swiping right over this rectangle.
    
    public final boolean isScrolled ()
    {
        if (isSwipingRight ()  &&  contains (getTouchX (), getTouchY ()))
        {
            return true;
        }
        
        return false;
    }
    
    
    // Returns +1 or -1 for a tap on the right or left half of this rectangle, or
    // for a horizontal drag begun inside it that moves far enough left or right,
    // and 0 otherwise.
    
    public final int getScrollDirection ()
    {
        float distance;
        int result = 0;
        
        // A tap takes priority over a drag. A tap exactly on centreX counts as the right half.
        if (isHovered ())
        {
            if (getTouchX () >= centreX) result = 1;
            else if (getTouchX () < centreX) result = -1;
        }
        else if (GestureTracker.isReleased ()  &&  contains (getPressX (), getPressY ()))
        {
            // For example, a press at 130 and a touch at 100 give -30, which returns +1 if it lies
            // below mmToPixels (-15). Moves within the threshold return 0.
            distance = getTouchX () - getPressX ();
            
            if (distance < mmToPixels (-15))
                result = +1;
            else if (distance > mmToPixels (+15))
                result = -1;
        }
        
        return result;
    }
}
