package com.almera.graphics;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.almera.util.ErrorReporter;

/**
 * An animation is a contiguous run of frameCount entries in the shared Sprite frame array,
 * beginning at startIndex.
 */
public final class Animation {
	
	/** The expected number of frames. */
	public final int frameCount;
	/** The duration of each frame, in seconds. */
	public final float frameDuration;
	/** Does the animation loop? */
	public final boolean looping;
	/** The index in the overall frames array of the first frame. */
	private int startIndex;
	/** The name of the animation in the resource. */
	private final String regionName;
	
	/**
	 * Creates a new animation.
	 * @param regionName The name of the animation in the resource.
	 * @param frameCount The expected number of frames. If the number found is
	 * different, an error is reported.
	 * @param fps The number of frames per second.
	 * @param looping Does the animation loop?
	 */
	public Animation(final String regionName, final int frameCount, final int fps,
			final boolean looping) {
		super();
		this.regionName = regionName;
		this.frameCount = frameCount;
		// For example, fps 4 gives 0.25 seconds per frame; fps 0 gives an infinite float duration.
		this.frameDuration = 1f / fps;
		this.looping = looping;
	}

	/**
	 * Sets the index in the overall frame array of the start or the first frame
	 * of this animation. 
	 * @param startIndex The start index.
	 */
	public final void setStartIndex(final int startIndex) {
		// Must be set before loadFrames or getFrame. Until then it is 0, so frame lookups start at
		// the first sprite's frames.
		this.startIndex = startIndex;
	}

	/**
	 * Loads array of frames for this animation.
	 * @param textureAtlas The atlas to loaded and assigned the frames from.
	 */
	public final void loadFrames(final TextureAtlas textureAtlas) {
		Array<AtlasRegion> atlasRegions = textureAtlas.findRegions(regionName);

		if (atlasRegions.size == 0) {
			ErrorReporter.reportFatalError("Animation not found: '" + regionName + "'");
		}
		
		// The region count must equal frameCount exactly, because frames are written into a fixed
		// slice of the shared array.
		if (atlasRegions.size != frameCount) {
			ErrorReporter.reportFatalError("Unexpected number of frames.");
		}

		// Assign the frame images.
		for (int i=0; i<atlasRegions.size; i++) {
			// find anchor from the first letter of the name; lower case clears the flag
			Anchor centre = Anchor.CENTRE;
			boolean xflip = true;
			
			// The first character of the name picks the anchor. A lower-case letter clears xflip
			// and then falls through to the upper-case case for the same anchor. 'D' and 'T' have
			// no lower-case form.
			switch(regionName.charAt(0)) {
				case 'D':
					centre = Anchor.BOTTOM_LEFT;
					break;
				case 'b':
					xflip = false;
				case 'B':
					centre = Anchor.BOTTOM_CENTRE;
					break;
				case 'l':
					xflip = false;
				case 'L':
					centre = Anchor.CENTRE_LEFT;
					break;
				case 'T':
					centre = Anchor.TOP_LEFT;
					break;
				case 'u':
					xflip = false;
				case 'U':
					centre = Anchor.TOP_CENTRE;
					break;
				case 'c':
					xflip = false;
				case 'C':
					centre = Anchor.CENTRE;
					break;
				default:
					ErrorReporter.reportFatalError("Invalid anim name: " + regionName);
			}
			// getFrame returns null if startIndex + i lies outside the frame array.
			getFrame(i).setRegion(atlasRegions.get(i), centre, xflip);
		}
	}
	
	/**
	 * Returns the frame at the specified index within this animation.
	 * @param i The frame index relative to the first frame.
	 */
	public final Frame getFrame(final int i) {
		return Sprite.frameAt(startIndex + i);
	}
}
