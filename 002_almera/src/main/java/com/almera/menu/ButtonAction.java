/*
 * Single-method callback that menu button actions implement; each receives the selected
 * MenuButton.
 */
package com.almera.menu;

public interface ButtonAction {
    void onSelect(MenuButton button);
}
