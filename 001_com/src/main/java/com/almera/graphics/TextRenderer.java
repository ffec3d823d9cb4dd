package com.almera.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.almera.AlmeRaApp;
import com.almera.util.MathUtil;

public final class TextRenderer {
	private static DistanceFieldShader shader = null;
	/** The font texture. */
	private static Texture fontTexture = null;
	/** The font. */
	private static BitmapFont font = null;
	
	/**
	 * The shader is built once and reused, while the texture and font are recreated on every call.
	 * This must run before drawDistanceField or layoutText, which use font without a null check.
	 */
	public static void load() {
		if (shader == null) {
			shader = new DistanceFieldShader("fnt/shaders/distancefield.frag");
		}
		
		fontTexture = new Texture(Gdx.files.internal("fnt/default.png"), true);
		// The texture is mipmapped, and downscaled text samples through mipmaps.
		fontTexture.setFilter(TextureFilter.MipMapLinearNearest, TextureFilter.Linear);
		font = new BitmapFont(Gdx.files.internal("fnt/default.fnt"),
				new TextureRegion(fontTexture), false);
	}
	
	public static void dispose() {
		if (shader != null) {
			shader.dispose();
			shader = null;
		}
		
		if (fontTexture != null) {
			fontTexture.dispose();
			fontTexture = null;
		}
		
		if (font != null) {
			font.dispose();
			font = null;
		}
	}
	
	/**
	 * Renders a pre-laid-out GlyphLayout using a distance field shader and
	 * the current transformation matrix.
	 */
	public static void drawDistanceField(final GlyphLayout glyphLayout, final float x, final float y,
			final int alignment,
			final float scale) {
		
		// The clamp keeps fontScale above 0, which the smoothing division below relies on.
		final float sscale = scale < 0.0001f ? 0.0001f : scale;
		final float fontScale = MathUtil.scaleX(0.69f * sscale);

		final float fy;
		// Shifts the drawn y so the given y becomes the top, bottom or middle of the text block.
		// For a height of 40 with centre alignment, drawing happens at y + 20.
		switch(alignment) {
		case Align.topLeft:
		case Align.top:
		case Align.topRight:
			fy = 0;
			break;
		case Align.bottomLeft:
		case Align.bottom:
		case Align.bottomRight:
			fy = glyphLayout.height;
			break;
		case Align.left:
		case Align.center:
		case Align.right:
			fy = glyphLayout.height * 0.5f;
			break;
		default:
			fy = 0;
		}

		// The font scale is shared with layoutText, so it is set again here before every draw.
		font.getData().setScale(fontScale);
		AlmeRaApp.batch.setShader(shader);
		// Smaller text gets a wider smoothing band. A fontScale of 0.5 gives 0.8 / 3.5 ≈ 0.229,
		// which setSmoothing then halves.
		shader.setSmoothing(0.8f / (7 * fontScale));
		font.draw(AlmeRaApp.batch, glyphLayout, x, y + fy);
		AlmeRaApp.batch.setShader(null);
	}

	/** Lays out a string of text into a GlyphLayout.
	 * @param glyphLayout The layout engine to lay out into.
	 * @param str The string to lay out.
	 * @param height The text height, scaled to the font scale.
	 * @param lineHeightScale The line height scalar.
	 * @param colour The colour it should be drawn.
	 * @param alignment The alignment; top and bottom are treated as centre.
	 * @param targetWidth The width used for alignment and wrapping.
	 * @param isWrapping Should the text wrap?
	 * @return The resulting glyphlayout width.
	 */
	public static float layoutText(final GlyphLayout glyphLayout, final String str,
			final float height, final float lineHeightScale,
			final Color colour,
			int alignment,
			final float targetWidth,
			final boolean isWrapping) {
		
		glyphLayout.reset();
		
		final float targetHeight = MathUtil.scaleX(
				0.69f * height
		);
		
		// GlyphLayout aligns only horizontally, so vertical alignment is handled by the y offset
		// in drawDistanceField.
		if (alignment == Align.bottom || alignment == Align.top) {
			alignment = Align.center;
		}
		
		final BitmapFontData bfd = font.getData();
		
		bfd.setScale(targetHeight);
		bfd.setLineHeight(lineHeightScale * 79.710144f);

		// str must not be null, since its length is read here.
		glyphLayout.setText(font, str, 0, str.length(), colour, targetWidth, alignment, isWrapping, null);

		return glyphLayout.width;
	}
}
