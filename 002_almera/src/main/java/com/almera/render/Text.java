/*
 * Draws text with one shared bitmap font through a distance field shader. load creates the shader,
 * a mipmapped font texture and the font, and must run before layoutText or draw. layoutText fills
 * a GlyphLayout with coloured, optionally wrapped glyphs, and draw renders that layout on
 * GameApp.batch with the shader active. Both methods set the scale on the same font data, so the
 * most recent call decides the scale in effect. dispose releases and nulls all three resources,
 * after which load must run again.
 */
package com.almera.render;

import static com.almera.util.MathUtil.scaleX;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.almera.GameApp;

public final class Text
{
    /**
     * Shared static state for every caller: all three fields are null until load runs and become
     * null again after dispose.
     */
    private static DistanceFieldShader shader = null;
    private static Texture fontTexture = null;
    private static BitmapFont font = null;
    
    
    // Loads the default bitmap font and its distance field shader.
    
    public static void load ()
    {
        // The shader is built only when it is absent, so repeated calls to load reuse it.
        if (shader == null)
            shader = new DistanceFieldShader ("fnt/shaders/distancefield.frag");

        // The true argument makes libGDX generate mipmaps, which the MipMapLinearNearest
        // minification filter needs.
        fontTexture = new Texture (Gdx.files.internal ("fnt/default.png"), true);
        fontTexture.setFilter (Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
        
        // The font uses the whole texture as its only page, and the false argument keeps the y
        // axis pointing up.
        font = new BitmapFont (Gdx.files.internal ("fnt/default.fnt"), new TextureRegion (fontTexture), false);
    }
    
    
    // Disposes of the font, its texture and the distance field shader.
    
    public static void dispose ()
    {
        if (shader != null)
        {
            shader.dispose ();
            shader = null;
        }
        
        if (fontTexture != null)
        {
            fontTexture.dispose ();
            fontTexture = null;
        }
        
        if (font != null)
        {
            font.dispose ();
            font = null;
        }
    }
    
    
    // Draws a laid-out block of text using the distance field shader.

    public static void draw (GlyphLayout glyphs, float x, float y, int align, float scale)
    {
        float offsetY = 0;
        
        // Keeps scale positive, because the scaled value is later used as a divisor when the
        // smoothing band is computed.
        if (scale < 0.0001f) scale = 0.0001f;
        scale = scaleX (scale * 0.69f);
        
        // Adds to y so that the drawn block is centred on y or sits on it: centre alignments raise
        // the top by half the layout height, bottom alignments by the full height, and top
        // alignments leave y as the top edge.
        if (align == Align.center || align == Align.left || align == Align.right)
            offsetY = 0.5f * glyphs.height;
        else if (align == Align.bottom || align == Align.bottomLeft || align == Align.bottomRight)
            offsetY = glyphs.height;
        
        font.getData ().setScale (scale);
        
        GameApp.batch.setShader (shader);
        
        // The band narrows as scale grows. A scale of 1 gives 0.8/7 ≈ 0.114, an offset of 0.057
        // and edges from 0.443 to 0.557. Small text gets a wider band, and the clamp limits the
        // offset to 0.5.
        float smoothing = 0.8f / (7.0f * scale);
        float distanceFieldOffset = MathUtils.clamp (smoothing, 0f, 1f) * 0.5f;

        shader.setUniformf ("u_lower", 0.5f - distanceFieldOffset);
        shader.setUniformf ("u_upper", 0.5f + distanceFieldOffset);
        
        font.draw (GameApp.batch, glyphs, x, y + offsetY);
        // Restores the batch's default shader so that later sprite draws are unaffected.
        GameApp.batch.setShader (null);
    }
    
    
    // Lays out the given text into the glyph layout and returns its width.
    
    public static float layoutText (GlyphLayout glyphs, String text, float scale, float lineHeight, 
                                    Color color, int align, float wrapWidth, boolean wrapped)
    {
        glyphs.reset ();     
        scale = scaleX (scale * 0.69f);
        
        // Pure top or bottom alignment has no horizontal part, so the text is laid out centred
        // horizontally and draw handles the vertical placement.
        if (align == Align.top || align == Align.bottom)
            align = Align.center;
        
        font.getData ().setScale (scale);
        // The requested line height is multiplied by a fixed factor before it is stored on the
        // shared font data.
        font.getData ().setLineHeight (lineHeight * 79.710144f);
        
        // Lays out the whole string, wrapping at wrapWidth only when wrapped is true, with no
        // truncation string.
        glyphs.setText (font, text, 0, text.length (), color, wrapWidth, align, wrapped, null);
        // Only the width is returned; the layout height stays on glyphs, where draw reads it.
        return glyphs.width;
    }
}
