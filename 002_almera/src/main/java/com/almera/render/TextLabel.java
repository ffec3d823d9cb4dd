/*
 * Holds a text buffer and a libGDX GlyphLayout that draw one string, either at fixed coordinates
 * or offset from an owner Actor. The setters change scale, color, wrapping, ellipsizing and
 * anchoring. append and refresh rebuild the layout through truncate and mark the label dirty, and
 * draw does nothing until that has happened. When drawing, the label can copy the owner's alpha
 * and scale, laying the text out again only if either changed.
 */
package com.almera.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.almera.rack.GameLogic;

public final class TextLabel {
    private final Actor owner;

    private final GlyphLayout layout = new GlyphLayout();
    private final Color color = new Color();

    private boolean wrap;
    private boolean ellipsize;
    private boolean truncated;

    private float offsetX;
    private float offsetY;
    private float scaleX;
    private float scaleY;
    private float maxWidth;

    private int alignment;

    /**
     * Stays false until a refresh, and draw skips the label while it is false.
     */
    private boolean dirty;

    private final StringBuilder text;

    private boolean followX;
    private boolean followScale;
    private boolean followColor;

    public TextLabel(Actor owner, int maxLength) {
        text = new StringBuilder(maxLength + 1);
        this.owner = owner;
        reset();
    }

    /**
     * Leaves the label left-aligned at (0, 0) and detached, because placeAt turns following off
     * after setFollowX(true). Clearing dirty at the end keeps the emptied label hidden until the
     * next refresh.
     */
    public final TextLabel reset() {
        truncated = false;
        setFollowX(true);
        setFollowScale(false);
        setFollowColor(false);
        setColor(Colors.PURE_WHITE);
        scaleX = scaleY = 1;
        maxWidth = 0;
        wrap = ellipsize = false;
        placeAt(Align.left, 0, 0);
        append("");
        dirty = false;
        return this;
    }

    /**
     * Scale, color, alignment and width changes reach the layout only through this call or an
     * append, because only truncate lays the text out.
     */
    public final TextLabel refresh() {
        truncate();
        dirty = true;
        return this;
    }

    public final TextLabel append(String nextChunk) {
        GameLogic.setText(text, nextChunk);
        return refresh();
    }

    public final TextLabel append(StringBuilder nextChunk) {
        GameLogic.copyFrom(text, nextChunk);
        return refresh();
    }

    public final TextLabel append(int nextNumber) {
        GameLogic.setInt(text, nextNumber);
        return refresh();
    }

    private TextLabel setAnchor(int newAlignment, float newX, float newY) {
        this.offsetX = newX;
        this.offsetY = newY;
        alignment = newAlignment;
        return this;
    }

    public final TextLabel placeAt(int anchorAlignment, float anchoredX, float anchoredY) {
        setFollowX(false);
        return setAnchor(anchorAlignment, anchoredX, anchoredY);
    }

    public final TextLabel placeAttached(int ownerAlignment, float ownerX, float ownerY) {
        setFollowX(true);
        return setAnchor(ownerAlignment, ownerX, ownerY);
    }

    public final TextLabel enableFollowX() {
        return setFollowX(true);
    }

    /**
     * A follow flag can be on only when an owner exists, which lets draw use owner without a null
     * check.
     */
    public final TextLabel setFollowX(boolean followX) {
        this.followX = followX && (owner != null);
        return this;
    }

    public final TextLabel setScale(float newScale) {
        scaleX = newScale;
        return this;
    }

    public final TextLabel enableFollowScale() {
        return setFollowScale(true);
    }

    public final TextLabel setFollowScale(boolean newFollowScale) {
        followScale = newFollowScale && (owner != null);
        return this;
    }

    public final TextLabel ellipsize(float newMaxWidth) {
        maxWidth = newMaxWidth;
        wrap = false;
        ellipsize = true;
        return this;
    }

    public final TextLabel wrapTo(float newMaxWidth) {
        maxWidth = newMaxWidth;
        wrap = true;
        ellipsize = false;
        return this;
    }

    public final TextLabel setColor(float newRed, float newGreen, float newBlue) {
        color.set(newRed, newGreen, newBlue, 1);
        return this;
    }

    public final TextLabel setColor(Color newColor) {
        color.set(newColor);
        return this;
    }

    public final TextLabel enableFollowColor() {
        return setFollowColor(true);
    }

    public final TextLabel setFollowColor(boolean newFollowColor) {
        followColor = newFollowColor && (owner != null);
        return this;
    }

    /**
     * Wrapped text is laid out once at maxWidth and never trimmed. Otherwise, while ellipsizing
     * and wider than maxWidth, the text loses one letter and gets "..." added. For example,
     * "Hello" becomes "Hell...", then "Hel...", then "He...", then "H...", and the loop stops at
     * four characters or fewer.
     */
    private void truncate() {
        truncated = false;

        if (wrap) {
            Text.layoutText(layout, text.toString(), scaleX, scaleY, color, alignment, maxWidth, true);
            return;
        }

        while (Text.layoutText(layout, text.toString(), scaleX, scaleY, color, alignment, 0, false) > maxWidth && ellipsize) {
            boolean truncatedTemp;
            if (!(truncatedTemp = text.length() > 4)) {
                truncated |= truncatedTemp;
                break;
            }
            // If the text already ends in "...", four characters are cut, so the old dots and one
            // letter give way to fresh dots.
            boolean truncatedAlreadyEllipsized = (text.length() >= 3) && text.substring(text.length() - 3, text.length()).equals("...");
            // Trim the string by a single letter...
            text.setLength(truncatedAlreadyEllipsized ? text.length() - 4 : text.length() - 1);
            // ...and ellipsize it.
            text.append("...");
            truncated = truncatedTemp;
            if (!truncated) {
                break;
            }
        }
    }

    public final float getWidth() {
        return layout.width;
    }

    public final float getHeight() {
        return layout.height;
    }

    /**
     * This is the live buffer, and direct edits need a refresh before they show.
     */
    public final StringBuilder getText() {
        return text;
    }

    public final boolean isTruncated() {
        return truncated;
    }

    public final void draw() {
        if (!dirty) {
            return;
        }

        boolean needsUpdate = false;

        if (followColor) {
            // Only the owner's alpha is copied, and the RGB set through setColor is kept.
            if (color.a != owner.getAlpha()) {
                color.a = owner.getAlpha();
                needsUpdate = true;
            }
        }

        if (followScale) {
            if (scaleX != owner.getScale()) {
                scaleX = owner.getScale();
                needsUpdate = true;
            }
        }

        // The text is laid out again only when the followed alpha or scale changed, so unchanged
        // text is not re-measured on every draw.
        if (needsUpdate) {
            truncate();
        }

        // With followX the offsets are relative to the owner's position; otherwise they are
        // absolute coordinates.
        if (followX) {
            Text.draw(layout, owner.getX() + offsetX, owner.getY() + offsetY, alignment, scaleX);
        } else {
            Text.draw(layout, offsetX, offsetY, alignment, scaleX);
        }
    }
}
