/*
 * Supplies the label texts for a given menu button.
 */
package com.almera.menu;

public interface ButtonLabelSource {
    String[] labels(MenuButton button);
}
