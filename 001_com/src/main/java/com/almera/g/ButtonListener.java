package com.almera.g;

/**
 * Called only for enabled buttons, after the label has advanced.
 */
public interface ButtonListener {
    void onClick(MenuButton button);
}
