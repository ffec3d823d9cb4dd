/*
 * Shared palette of libGDX Color constants for rendering. Channels are given either directly as 0
 * to 1 floats or as 8-bit values divided by 255, for example 171/255f ≈ 0.671 for lime's red.
 * Several names are aliases that point at another constant rather than at a new Color. Because
 * libGDX Color fields are public and mutable, changing any shared instance changes it everywhere
 * it is used.
 */
package com.almera.graphics;

import com.badlogic.gdx.graphics.Color;

public final class Colors {
	public final static Color black = new Color(0f, 0f, 0f, 1f);
	public final static Color white = new Color(1f, 1f, 1f, 1f);
	public final static Color green = new Color(0f, 1f, 0f, 1f);
	public final static Color red = new Color(1f, 0f, 0f, 1f);
	public final static Color dustyRed = new Color(0.7f, 0.4f, 0.4f, 1f);
	public static final Color yellow = new Color(1f, 1f, 0f, 1f);

	/**
	 * 1/255f*171f gives the same value as 171/255f; the multiply form and the divide form used
	 * further down are equivalent.
	 */
	public final static Color lime = new Color(1/255f*171f, 1/255f*255f, 1/255f*109f, 1f);

	public final static Color darkTeal = new Color(1/255f*5f, 1/255f*65f, 1/255f*109f, 1f);
	
	/**
	 * These give 0.05, 0.1 and 0.3, with alpha 0.95, so this colour is slightly see-through,
	 * unlike most of the others.
	 */
	public final static Color midnightBlue = new Color(1/20f, 1/10f, 3/10f, 0.95f);
	
	public final static Color ocean = new Color(37/255f, 117/255f, 168/255f, 1f);
	
	public final static Color brown = new Color(162/255f, 54/255f, 20/255f, 1f);
	public final static Color grass = new Color(53/255f, 161/255f, 6/255f, 1f);
	public final static Color slate = new Color(56/255f, 107/255f, 130/255f, 1f);

	/**
	 * Numerically identical to white and paper but a separate object, so tinting one of them
	 * leaves the others unchanged.
	 */
	public final static Color snow = new Color(255/255f, 255/255f, 255/255f, 1f);
	
	public final static Color sky = new Color(0.322f, 0.749f, 1f, 1f);
	public final static Color mint = new Color(102/255f, 255/255f, 102/255f, 1f);
	public final static Color paper = new Color(255/255f, 255/255f, 255/255f, 1f);
	/**
	 * White at half alpha, so it draws at 50% opacity.
	 */
	public final static Color ghost = new Color(255/255f, 255/255f, 255/255f, 0.5f);
	/**
	 * An alias, not a copy: ink and black are the same object, and a change to either one's fields
	 * shows in both. paleLimeHighlight and meadowHighlight below work the same way.
	 */
	public final static Color ink = black;
	public final static Color mist = new Color(141/255f, 163/255f, 178/255f, 1f);
	public final static Color paleLime = new Color(156/255f, 255/255f, 113/255f, 1f);
	public final static Color ice = new Color(153/255f, 224/255f, 244/255f, 1f);
	public final static Color powder = new Color(167/255f, 220/255f, 255/255f, 1f);
	public final static Color stone = new Color(68/255f, 94/255f, 108/255f, 1f);
	
	public final static Color meadow = new Color(154/255f, 230/255f, 102/255f, 1f);
	
	public final static Color haze = new Color(136/255f, 191/255f, 207/255f, 1f);
	public final static Color paleLimeHighlight = paleLime;
	
	public final static Color azure = new Color(98/255f, 194/255f, 255/255f, 1f);

	public final static Color khaki = new Color(184/255f, 184/255f, 145/255f, 1f);
	
	public final static Color sage = new Color(191/255f, 234/255f, 178/255f, 1);
	
	public final static Color steel = new Color(137/255f, 169/255f, 201/255f, 1f);
	
	public final static Color meadowHighlight = meadow;
}
