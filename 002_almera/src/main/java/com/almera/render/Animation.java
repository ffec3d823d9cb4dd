package com.almera.render;

import static com.almera.util.ErrorReporter.reportFatal;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;

/**
 * One named run of frames inside the shared Sprite.frames array. It holds no frames itself, only
 * an offset into that array.
 */
public final class Animation
{
    public final int frameCount;
    public final float frameDuration;
    public final boolean looping;
    
    private final String regionName;
    /**
     * Stays 0 until setFrameOffset runs, so until then getFrame and loadFrames work on the frames
     * that start at index 0.
     */
    private int frameOffset;
    
    public Animation (String regionName, int frameCount, int fps, boolean looping)
    {
        this.regionName = regionName;
        this.frameCount = frameCount;
        // An fps of 0 gives an infinite duration rather than an exception, because this division
        // is in floating point.
        this.frameDuration = 1f / fps;
        this.looping = looping;
    }
    
    
    // Sets the offset of this animation's first frame in the global Sprite.frames array.
    
    public final void setFrameOffset (int offset)
    {
        frameOffset = offset;
    }
    
    
    // Loads and initialises each frame of this animation from the specified texture atlas.
    
    public final void loadFrames (TextureAtlas atlas)
    {
        char anchorKey;
        Anchor anchor;
        boolean capitalKey;
        Array<AtlasRegion> regions;
        
        // Frame i takes region i, in the order findRegions returns them.
        regions = atlas.findRegions (regionName);
        
        if (regions.size == 0)
            reportFatal ("Animation not found: '" + regionName + "'");
        // The count must match exactly. Otherwise frames would be filled past this animation's
        // share of the global array, into the next sprite's frames.
        if (regions.size != frameCount)
            reportFatal ("Unexpected number of frames.");
        
        for (int i = 0;  i < regions.size;  i++)
        {
            // The key is the same on every pass, so every frame of one animation gets the same
            // anchor and flag.
            anchorKey = regionName.charAt (0);
            capitalKey = true;
            
            // Translate the first character of anim's name into an anchor constant.
            // A lower case key also clears the flag passed along with each frame.
            
            anchor = Anchor.CENTRE;
            
            // Each lower case key falls through to its capital case to share that anchor. 'T' and
            // 'D' have no lower case form.
            switch (anchorKey)
            {
                case 'b':  capitalKey = false;
                case 'B':  anchor = Anchor.BOTTOM_CENTRE;                                                 break;
                case 'l':  capitalKey = false;
                case 'L':  anchor = Anchor.CENTRE_LEFT;                                                   break;
                case 'c':  capitalKey = false;
                case 'C':  anchor = Anchor.CENTRE;                                                        break;
                case 'T':  anchor = Anchor.TOP_LEFT;                                                      break;
                case 'u':  capitalKey = false;
                case 'U':  anchor = Anchor.TOP_CENTRE;                                                    break;
                case 'D':  anchor = Anchor.BOTTOM_LEFT;                                                   break;
                default:   reportFatal ("Invalid anim name: " + regionName);
            }
            
            getFrame (i).setRegion (regions.get (i), anchor, capitalKey);
        }
    }
    
    
    // Returns this animation's indexed frame from the global sprite frame array.
    
    public final SpriteFrame getFrame (int i)
    {
        return Sprite.getFrame (frameOffset + i);
    }
}
