/*
 * A menu button holds one or more labels that a press cycles through, and draws itself through
 * pooled actors picked by its slot index. place must run after MenuScreen.layout has set the
 * screen instance, since it reads the screen's panel; it sets up the button actor and its two
 * detail actors, then refresh shows the selected label. tryActivate handles a press: an enabled
 * button advances the selection, animates, plays a click and notifies its listener, while a
 * disabled one shows its locked text until the screen restores the labels.
 */
package com.almera.g;

import com.almera.GameUtils;
import com.almera.graphics.Actor;
import com.almera.graphics.Bounds;
import com.almera.graphics.Colors;
import com.almera.graphics.Easing;
import com.almera.graphics.Sprite;
import com.almera.graphics.Sprites;
import com.almera.f.TouchInput;
import com.almera.i.Sound;
import com.almera.text.TextKey;
import com.almera.text.Translations;
import com.almera.util.MathUtil;

public final class MenuButton {
    private StringBuilder[] labels;
    private int index, selectedIndex;
    private boolean enabled;
    private final StringBuilder lockedText;

    private final Bounds panel = new Bounds();

    private TextProvider textProvider;
    private ButtonListener listener;

    private MenuButton() {
        labels = null;
        listener = null;
        textProvider = null;
        enabled = true;
        lockedText = new StringBuilder(Translations.format(TextKey.PRO_ONLY));
    }

    public MenuButton(String[] labels, ButtonListener listener) {
        this();
        this.setLabels(labels);
        this.listener = listener;
    }

    public MenuButton(TextProvider textProvider, ButtonListener listener) {
        this();
        this.textProvider = textProvider;
        this.listener = listener;
    }

    private MenuButton setLabels(String[] labels) {
        this.labels = new StringBuilder[labels.length];

        for (int i = 0; i < this.labels.length; i++)
            this.labels[i] = new StringBuilder(labels[i]);

        return this;
    }

    /**
     * Labels from a text provider are fetched again on each place. The button actor sits at index,
     * and its two detail actors at 2*index and 2*index+1.
     */
    public MenuButton place(int index, float centerY) {
        this.index = index;

        if (textProvider != null)
            setLabels(textProvider.getLabels(this));

        final Bounds menuPanel = MenuScreen.getInstance().getPanel();
        panel.setBounds(menuPanel.x, centerY, menuPanel.width, MathUtil.scaleX(100));

        final Actor leftDetail = Sprites.BUTTON_DETAIL.get(2 * index);
        final Actor rightDetail = Sprites.BUTTON_DETAIL.get(2 * index + 1);
        // Bracket frame 1 is used for a single-label button, frame 0 otherwise.
        final int frame = this.labels.length == 1 ? 1 : 0;

        leftDetail.setupFrame(panel.right - MathUtil.scaleX(30), panel.y, 901, Sprite.BRACKET.getAnimation(), frame, true);
        rightDetail.setupFrame(panel.left + MathUtil.scaleX(30), panel.y, 901, Sprite.BRACKET.getAnimation(), frame, true).setRotation(180);

        Sprites.BUTTON.get(index).setup(panel.x, panel.y, 900, Sprite.MENU_BUTTON_ON.getAnimation())
                .addChild(leftDetail).addChild(rightDetail).addText(1, 100).text().offset(1, 0, 0);

        refresh();

        return this;
    }

    /**
     * Applies the enabled or disabled look and the given text only when the button's actor is
     * active; disabled buttons use the off animation, lime text and hidden details.
     */
    private MenuButton refreshVisuals(StringBuilder text) {
        if (text != null && Sprites.BUTTON.get(index).isActive()) {
            Sprites.BUTTON.get(index)
                    .setAnimation(enabled ? Sprite.MENU_BUTTON_ON.getAnimation() : Sprite.MENU_BUTTON_OFF.getAnimation())
                    .text().setColor(enabled ? Colors.white : Colors.lime).setText(text);
            Sprites.BUTTON_DETAIL.get(2 * index).setHidden(!enabled);
            Sprites.BUTTON_DETAIL.get(2 * index + 1).setHidden(!enabled);
        }

        return this;
    }

    public MenuButton refresh() {
        // Does nothing before labels exist or when selectedIndex is out of range for them.
        return labels == null || MathUtil.isInvalidIndex(selectedIndex, labels.length) ? this : refreshVisuals(labels[selectedIndex]);
    }

    public MenuButton setEnabled(boolean enabled) {
        this.enabled = enabled;
        return refresh();
    }

    public MenuButton disable() {
        return setEnabled(false);
    }

    public int getIndex() {
        return index;
    }

    public StringBuilder getLabel() {
        return labels[selectedIndex];
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public MenuButton setSelectedIndex(int index) {
        this.selectedIndex = index;
        return this;
    }

    /**
     * Passes the text to GameUtils.setBuilderText with the builder that a disabled button shows
     * when pressed.
     */
    public MenuButton appendText(String text) {
        GameUtils.setBuilderText(lockedText, text);
        return this;
    }


    public static float getButtonWidth() {
        return Sprite.MENU_BUTTON_ON.getAnimation().getFrame(0).player.height;
    }

    public static float getButtonHeight() {
        return Sprite.MENU_BUTTON_ON.getAnimation().getFrame(0).player.root;
    }


    public static String[] buildLabels(TextKey key, int diffLevels) {
        String[] labels = new String[diffLevels];
        for (int i = 0; i < diffLevels; i++) {
            labels[i] = Translations.formatVariant(key, i);
        }
        return labels;
    }

    public boolean tryActivate() {
        if (TouchInput.isJustPressed() && Sprites.BUTTON.get(index).contains(TouchInput.getTouchX(), TouchInput.getTouchY())) {
            if (enabled) {
                // A press at or right of x = 0 moves to the next label and one left of it to the
                // previous, wrapping. With 3 labels, 2 goes to 0 on the right and 0 goes to 2 on
                // the left.
                selectedIndex = TouchInput.getTouchX() >= 0 ? (selectedIndex + 1) % labels.length : selectedIndex == 0 ? labels.length - 1 : selectedIndex - 1;
                refresh();
                Sprites.BUTTON.get(index).setPosition(panel.x, panel.y).moveTo(panel.x, panel.y - MathUtil.scaleX(6), 0.1f, Easing.IN_OUT_QUAD, 2, true);
                Sound.CLICK.play();

                if (listener != null)
                    listener.onClick(this);

                return true;
            } else {
                // A disabled press shows the locked text, asks the screen to restore the labels
                // after 3 seconds of game time, and returns false so other buttons may still be
                // tried.
                refreshVisuals(lockedText);
                MenuScreen.getInstance().scheduleDismiss(3);
                Sound.WARNING.play();
            }
        }

        return false;
    }
}
