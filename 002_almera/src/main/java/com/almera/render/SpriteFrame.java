package com.almera.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.almera.GameApp;

/**
 * Sprite frame data.
 *
 * Represents a sprite image frame in the sprite sheet texture.
 * Supports multiple origins for the frame - generally, the origin
 * should be defined to match the centre of rotation for the
 * corresponding sprite - typically centred.
 */
public final class SpriteFrame {
    /* The original and packed bounds. */
    public final Bounds originalBounds;
    /**
     * Both bounds are in local space with the frame origin at (0, 0), and are scaled by
     * Sprite.atlasScale once setRegion has run. packedBounds covers only the pixels stored in the
     * atlas; originalBounds covers the untrimmed frame.
     */
    public final Bounds packedBounds;

    /* The source texture region in the atlas. */
    private AtlasRegion region;

    /**
     * Construct an empty sprite frame instance.
     */
    public SpriteFrame(final int index) {
        originalBounds = new Bounds();
        packedBounds = new Bounds();
    }

    /**
     * Reset the sprite frame.
     */
    public final void reset() {
        /* Clear the source region. */
        region = null;

        /* Reset the frame. */
        originalBounds.reset();
        packedBounds.reset();
    }

    /**
     * Set the atlas region for this frame.
     *
     * This sets the source region for the frame, initializes the frame's bounds and
     * scales them to match the bounds of the packed texture in the global atlas.
     *
     * @param region The sprite's region in the global atlas.
     * @param origin The local origin of the sprite.
     */
    public final void setRegion(final AtlasRegion region, final Anchor origin, final boolean staggerOddDimensions) {
        /* Set the atlas region for this frame. */
        this.region = region;

        /* Set the origin for this frame. */
        float ox = 0.0f, oy = 0.0f;
        // Each case sets ox and oy, the origin in unscaled pixels measured from the frame's
        // bottom-left corner. BOTTOM_LEFT keeps 0, 0.
        switch (origin) {
            case BOTTOM_CENTRE: {
                // Staggering rounds an odd dimension up by one so a centred origin lands on a
                // whole pixel: a width of 31 becomes 32, giving ox 16 rather than 15.5. The
                // increment is written to the AtlasRegion itself, so every other user of that
                // region sees the new size, and a second call finds it already even.
                if (staggerOddDimensions && region.originalWidth % 2 == 1) {
                    ++region.originalWidth;
                }
                ox = (float) region.originalWidth * 0.5f;
                oy = 0.0f;
                break;
            }
            case BOTTOM_LEFT: {
                break;
            }
            case CENTRE: {
                if (staggerOddDimensions && region.originalWidth % 2 == 1) {
                    ++region.originalWidth;
                }
                if (staggerOddDimensions && region.originalHeight % 2 == 1) {
                    ++region.originalHeight;
                }
                ox = (float) region.originalWidth * 0.5f;
                oy = (float) region.originalHeight * 0.5f;
                break;
            }
            case CENTRE_LEFT: {
                if (staggerOddDimensions && region.originalHeight % 2 == 1) {
                    ++region.originalHeight;
                }
                ox = 0.0f;
                oy = (float) region.originalHeight * 0.5f;
                break;
            }
            case TOP_CENTRE: {
                if (staggerOddDimensions && region.originalWidth % 2 == 1) {
                    ++region.originalWidth;
                }
                ox = (float) region.originalWidth * 0.5f;
                oy = (float)region.originalHeight;
                break;
            }
            // The origin sits at the top-left corner, so the frame extends downward from it.
            case TOP_LEFT: {
                ox = 0.0f;
                oy = (float)region.originalHeight;
                break;
            }
        }

        /* Set the sprite's initial bounds. */
        originalBounds.setAnchorLeft(0.0f, 0.0f, region.originalWidth, region.originalHeight);
        // Packed bounds start at the trim offset inside the original frame. Example: a 64-wide
        // frame trimmed by 4 on the left to 56 gives a packed left of 4, which becomes -28 after
        // centring on ox 32.
        packedBounds.setAnchorLeft(region.offsetX, region.offsetY, region.packedWidth, region.packedHeight);

        /* Offset the origin for this frame. */
        originalBounds.move(-ox, -oy);
        // Both bounds move by the same amount, so the trim offset between them is kept.
        packedBounds.move(-ox, -oy);

        /* Scale the sprite's bounds. */
        originalBounds.scaleFromOrigin(Sprite.atlasScale);
        // Scaling comes after the move so it happens about the origin; with atlasScale 0.5, a
        // packed left of -28 becomes -14.
        packedBounds.scaleFromOrigin(Sprite.atlasScale);
    }

    /**
     * Render this sprite frame.
     *
     * Render the sprite to the display buffer.
     *
     * @param tx The offset of the frame.
     * @param ty
     * @param scaleX The sx scale of the frame.
     * @param scaleY
     * @param degrees The rotation angle of the frame.
     */
    public final void draw(final float tx, final float ty, final float scaleX, final float scaleY, final float degrees, final Color tint) {
        /* Modulate the batch with the sprite color. */
        GameApp.batch.setColor(tint);

        // The batch keeps the tint for every later draw until it is set again. Scale is folded
        // into position and size, so the batch's own scale stays at 1; the unscaled branch only
        // skips those multiplications. When rotating, the origin passed to the batch is the
        // distance from the frame's bottom-left corner back to (tx, ty), so the frame turns about
        // its own origin.
        if (scaleX != 1.0f || scaleY != 1.0f) {
            /* Scale the sprite and translate it by the given coordinates. */
            if (degrees == 0.0f)
                GameApp.batch.draw(region, tx + scaleX * packedBounds.left, ty + scaleY * packedBounds.bottom,
                        scaleX * packedBounds.width, scaleY * packedBounds.height);
            else
                GameApp.batch.draw(region, tx + scaleX * packedBounds.left, ty + scaleY * packedBounds.bottom, -(scaleX * packedBounds.left),
                        -(scaleY * packedBounds.bottom), scaleX * packedBounds.width, scaleY * packedBounds.height,
                        1.0f, 1.0f, degrees);
        } else {
            /* Translate the sprite by the given coordinates. */
            if (degrees == 0.0f)
                GameApp.batch.draw(region, tx + packedBounds.left, ty + packedBounds.bottom,
                        packedBounds.width, packedBounds.height);
            else
                GameApp.batch.draw(region, tx + packedBounds.left, ty+ packedBounds.bottom, -packedBounds.left,
                        -packedBounds.bottom, packedBounds.width, packedBounds.height,
                        1.0f, 1.0f, degrees);
        }
    }
}
