package com.almera.menu;

import com.almera.GameApp;
import com.almera.input.GestureTracker;
import com.almera.audio.SoundEffect;
import com.almera.render.Actor;
import com.almera.render.Bounds;
import com.almera.render.Colors;
import com.almera.render.Easing;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.rack.GameLogic;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;
import com.almera.util.MathUtil;

/**
 * Represents a menu button.
 * 
 * A button shows one of one or more labels and cycles through them when tapped (forwards when
 * tapped on the right half of the screen, backwards on the left half), then runs its optional
 * action. A disabled button shows the PRO message instead.
 */
public final class MenuButton
{
    private       ButtonLabelSource targetMenu = null;      // Supplies the label when the button is laid out
    private       ButtonAction   onSelect = null;           // Run when the button is activated
    private       int            buttonIndex, selectedIndex; // Position in the menu, and index of the shown label
    private       boolean        enabled;
    private       StringBuilder[] labels = null;
    private final StringBuilder  proMessage;                // What to display if the action is disabled
    private final Bounds         buttonArea = new Bounds();

    { enabled = true;
      proMessage = new StringBuilder(Translations.translate(TranslationKey.PRO_ONLY)); }
    
    private MenuButton() {}                                 // Ensure that defaults are applied initially.
    
    /**
     * Create a menu button that cycles through the given labels.
     * 
     * @param plainText         Labels of this button
     * @param doAction          Action run when the button is activated, or null
     */
    public MenuButton(final String[] plainText, final ButtonAction doAction)
    {
        this();
        setLabels(plainText);
        this.onSelect   = doAction;
    }

    /**
     * Create a menu button whose label is supplied by a label source.
     * 
     * @param parentMenu        Source of the label
     * @param doAction          Action run when the button is activated, or null
     */
    public MenuButton(final ButtonLabelSource parentMenu, final ButtonAction doAction)
    {
        this();
        this.targetMenu = parentMenu;
        this.onSelect   = doAction;
    }
    
    /**
     * Builds the label list.
     */
    private MenuButton setLabels(final String[] plainText)
    {
        // Each label gets its own builder, so later edits to a label don't touch the caller's
        // strings.
        labels = new StringBuilder[plainText.length];

        for (int i = 0; i < labels.length; i++)
            labels[i] = new StringBuilder(plainText[i]);
        
        return this;
    }

    /**
     * Creates and animates the graphical elements of this button.
     */
    public final MenuButton layout(final int buttonIndex, final float yOffset)
    {
        this.buttonIndex = buttonIndex;
        
        // A label-source's labels are fetched again each time the button is laid out, and stored.
        if (targetMenu != null)                             // Show the label supplied by the label source
            setLabels(targetMenu.labels(this));

        final Bounds menuArea = Menu.getCurrent().getButtonArea();

        // Every button is 100 scaled units tall, centred on the given offset.
        buttonArea.set(menuArea.centreX, yOffset, menuArea.width, MathUtil.scaleX(100));
        
        // Button i owns detail sprites 2i and 2i+1. Their indices must stay in step with
        // refreshLabel.
        final Actor button      = SpriteType.BUTTON.get(buttonIndex),
                    cameraRight = SpriteType.BUTTON_DETAIL.get(2 * buttonIndex),
                    cameraLeft  = SpriteType.BUTTON_DETAIL.get(2 * buttonIndex + 1);

        button.spawn(buttonArea.centreX, buttonArea.centreY, 900, Sprite.MENU_BUTTON_ON.getAnimation());
        cameraRight.spawn(buttonArea.right - MathUtil.scaleX(30), buttonArea.centreY, 901);    // Brackets on both sides
        // The left bracket is the right one turned 180 degrees.
        cameraLeft .spawn(buttonArea.left  + MathUtil.scaleX(30), buttonArea.centreY, 901).setRotation(180);
        
        button.addChild(cameraRight)
              .addChild(cameraLeft);

        button.createSockets(1, 100).getFirstSocket().placeAttached(1, 0, 0).enableFollowColor().enableFollowScale();

        float delay = 0.10f;                                // When the menu reaches the upper half, delay by position
        
        if (menuArea.top > GameApp.gameArea.centreY)
        {
            // Buttons appear from top down. A button at the game area top gets 0 s, and one at its
            // bottom gets 0.35 s.
            delay = 0.35f * (GameApp.gameArea.top - yOffset) / GameApp.gameArea.height;
        
            button.setPosition(0, yOffset - MathUtil.scaleX(100)).moveTo(0, yOffset, 0.4f, Easing.OUT_QUAD);
        }
        
        button
                .setAlpha(0).tweenAlpha(1, 0.40f, Easing.OUT_QUAD)
                .setUniformScale(0.80f).tweenScaleUniform(1.00f, 0.40f, Easing.OUT_QUAD)
                .sleepFor(delay, false);
        
        // The label is drawn after the sprites are spawned, since refreshLabel skips buttons that
        // are not attached.
        return refresh();
    }
    
    /**
     * Shows the given label on the button, styled for the enabled or disabled state.
     */
    private MenuButton refreshLabel(final StringBuilder newLabel)
    {
        // A null label or a detached button leaves the display unchanged.
        if (newLabel != null && SpriteType.BUTTON.get(buttonIndex).isAttached())        // Skip null labels and detached buttons
        {
            if (enabled)
            {                                               // If buttons are/should be enabled, enable them:
                SpriteType.BUTTON.get(buttonIndex).setAnimation(Sprite.MENU_BUTTON_ON.getAnimation()).getFirstSocket().setColor(Colors.WHITE).append(newLabel);   // Modify the displayed text
                
                final int bracketFrame = labels.length == 1 ? 1 : 0;

                SpriteType.BUTTON_DETAIL.get(2 * buttonIndex    ).setAnimation(Sprite.BRACKET.getAnimation(), bracketFrame, true);
                SpriteType.BUTTON_DETAIL.get(2 * buttonIndex + 1).setAnimation(Sprite.BRACKET.getAnimation(), bracketFrame, true);
            } else {                                        // If buttons are/should be disabled, disable them:
                SpriteType.BUTTON.get(buttonIndex).setAnimation(Sprite.MENU_BUTTON_OFF.getAnimation()).getFirstSocket().setColor(Colors.LIME).append(newLabel);
                SpriteType.BUTTON_DETAIL.get(2 * buttonIndex    ).clearAnimation();
                SpriteType.BUTTON_DETAIL.get(2 * buttonIndex + 1).clearAnimation();
            }
        }
        
        return this;
    }

    /**
     * Refreshes the displayed label and returns reference to same. 
     */
    public final MenuButton refresh()
    {
        // Without labels, or with an out-of-range index, the display is left as it is.
        return labels == null || MathUtil.isInvalidIndex(selectedIndex, labels.length)
                                    ? this : refreshLabel(labels[selectedIndex]);
    }
    
    /**
     * If false, activating the button shows the PRO message instead of running the action.
     */
    public final MenuButton setEnabled(final boolean enabled) {
        this.enabled = enabled;
        return refresh();                                   // Refresh the label because enable-status has changed
    }
    
    /**
     * Calls setEnabled (false) and disables the button.
     */
    public final MenuButton disable() {
        return setEnabled(false);
    }
    
    public final int getButtonIndex() {
        return buttonIndex;
    }
    
    public final StringBuilder getCurrentLabel() {
        return labels[selectedIndex];
    }
    
    public final int getSelectedIndex() {
        return selectedIndex;
    }
    
    public final MenuButton setSelectedIndex(final int newIndex) {
        selectedIndex = newIndex;
        return this;
    }
    
    public final MenuButton appendProText(String text)
    {
        GameLogic.setText(this.proMessage, text);           // Set the PRO message and return this for chaining
        
        return this;
    }
    
    public static float getButtonWidth() {
        return Sprite.MENU_BUTTON_ON.getAnimation().getFrame(0).originalBounds.height;
    }
    
    public static float getButtonHeight() {
        return Sprite.MENU_BUTTON_ON.getAnimation().getFrame(0).originalBounds.width;
    }
    
    /**
     * Obtains an array of translated text blocks, for use with MenuButton
     */
    public static String[] buildLabels(final TranslationKey lookupKey, final int labelCount)
    {
        final String[] labels = new String[labelCount];
        for (int i = 0; i < labelCount; i++) labels[i] = Translations.translate(lookupKey, i);
        
        return labels;
    }

    /**
     * If this button is hit by a touch, cycle the selected label and perform the set action.
     * 
     * @return                  If the defined action was triggered
     */
    public final boolean tryActivate()
    {
        if (GestureTracker.isJustPressed() && SpriteType.BUTTON.get(buttonIndex).hitTest(GestureTracker.getTouchX(), GestureTracker.getTouchY()))
        {
            if (enabled)                                    // If enabled, cycle through the labels
            {
                // Touches at x ≥ 0 step forward and others step back, wrapping both ways. Example
                // with 3 labels: 2→0 forward, 0→2 back.
                selectedIndex = GestureTracker.getTouchX() >= 0
                            ? (selectedIndex + 1) % labels.length
                            : selectedIndex  == 0 ? labels.length - 1 : selectedIndex - 1;
                refresh();
                
                SpriteType.BUTTON.get(buttonIndex).setPosition(buttonArea.centreX, buttonArea.centreY)
                    .moveTo(buttonArea.centreX, buttonArea.centreY - MathUtil.scaleX(6), 0.1f, Easing.IN_OUT_QUAD, 2, true);
                SoundEffect.CLICK.play();
                if (onSelect != null)
                    onSelect.onSelect(this);
                // Only an enabled button reports true. A disabled one returns false, so Menu goes
                // on testing the remaining buttons.
                return true;                                // ...then report the activation
                
            } else {                                        // Otherwise, signal failure...
                // The PRO message replaces the label until Menu's pending refresh, three seconds
                // from this frame's start.
                refreshLabel(proMessage);
                Menu.getCurrent().scheduleHide(3.0f);
                SoundEffect.WARNING.play();
            }
        }
        
        return false;
    }
}
