/*
 * Holds shared libGDX Color constants, each given as red, green, blue and alpha from 0 to 1, some
 * written as byte values divided by 255. Some names are aliases that refer to the same instance.
 * Color is mutable, so changing any constant in place changes it for every user of that constant
 * and of its aliases.
 */
package com.almera.render;

import com.badlogic.gdx.graphics.Color;

/**
 * Has only static final fields, so each Color is built once when the class loads.
 */
public final class Colors
{
    public static final Color WHITE = new Color (1, 1, 1, 1);
    public static final Color BLACK = new Color (0, 0, 0, 1);
    public static final Color RED = new Color (1, 0, 0, 1);
    public static final Color GREEN = new Color (0, 1, 0, 1);
    /**
     * Half alpha, so it blends with whatever is drawn beneath it.
     */
    public static final Color TRANSLUCENT_WHITE = new Color (1, 1, 1, 0.5f);
    
    public static final Color STEEL_BLUE = new Color (0.14509805F, 0.45882353F, 0.65882355F, 1F);
    public static final Color STEEL_GREY = new Color (0.5529412F, 0.6392157F, 0.69803923F, 1F);
    public static final Color SKY_BLUE = new Color (0.59607846F, 0.84705883F, 1F, 1F);
    
    /**
     * A separate instance with the same values as WHITE, so changing one leaves the other alone,
     * unlike the aliases below.
     */
    public static final Color BRIGHT_WHITE = new Color (1, 1, 1, 1);
    /**
     * An alpha of 0.95 lets a little of whatever lies behind show through.
     */
    public static final Color NIGHT_BLUE = new Color (0.05F, 0.1F, 0.3F, 0.95F);
    /**
     * An alias, not a copy: SHADOW and BLACK are the same object.
     */
    public static final Color SHADOW = BLACK;
    public static final Color DARK_SLATE = new Color (0.26666668F, 0.36862746F, 0.42352942F, 1F);
    public static final Color SLATE_BLUE = new Color (0.21960784f, 0.41960785f, 0.50980395f, 1F);
    
    public static final Color DEEP_BLUE = new Color (0.29411766F, 0.42745098F, 0.6f, 1F);
    public static final Color AZURE = new Color (0.322F, 0.749F, 1f, 1f);
    public static final Color NAVY = new Color (0.019607844F, 0.25490198F, 0.42745098F, 1F);
    public static final Color PALE_BLUE = new Color (0.6F, 0.8784314F, 0.95686275F, 1F);
    public static final Color LIGHT_BLUE = new Color (0.654902F, 0.8627451F, 1f, 1f);
    
    /**
     * Also a separate instance equal in value to WHITE and BRIGHT_WHITE.
     */
    public static final Color PURE_WHITE = new Color (1, 1, 1, 1);
    public static final Color YELLOW = new Color (1, 1, 0, 1);
    /**
     * Written as fractions of 255; for example, 100/255f gives a red component of about 0.392.
     */
    public static final Color CYAN = new Color (100/255f, 231/255f, 1, 1);
    public static final Color SALMON = new Color (0.7F, 0.4F, 0.4F, 1);
    public static final Color RUST = new Color (0.63529414F, 0.21176471F, 0.078431375F, 1F);
    
    public static final Color LIGHT_GREEN = new Color (0.4F, 1F, 0.4F, 1F);
    public static final Color SKY = new Color (98/255f, 194/255f, 1, 1);
    public static final Color FOREST_GREEN = new Color (53 / 255f, 161 / 255f, 6 / 255f, 1f);
    public static final Color LIME_GREEN = new Color (154 / 255f, 230 / 255f, 102 / 255f, 1f);
    public static final Color PALE_LIME = new Color (191/255f, 234/255f, 178/255f, 1f);
    public static final Color PALE_GREEN = new Color (156 / 255f, 255 / 255f, 113 / 255f, 1f);
    /**
     * MINT and LIGHT_LIME share the PALE_GREEN and LIME_GREEN instances rather than holding their
     * own.
     */
    public static final Color MINT = PALE_GREEN;
    public static final Color LIGHT_LIME = LIME_GREEN;
    public static final Color LIME = new Color (171 / 255f, 255 / 255f, 109 / 255f, 1f);
    
    public static final Color SLATE = new Color (137/255f, 169/255f, 201/255f, 1f);
    public static final Color ICE_BLUE = new Color (136 / 255f, 191 / 255f, 207 / 255f, 1f);
    public static final Color ICE = new Color (167/255f, 219/255f, 255/255f, 1f);
    public static final Color KHAKI = new Color (184/255f, 184/255f, 145/255f, 1f);
}
