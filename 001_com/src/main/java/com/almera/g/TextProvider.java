package com.almera.g;

/**
 * Called on every place, replacing the labels. Return at least one, because cycling takes the
 * count modulo.
 */
public interface TextProvider {
    String[] getLabels(MenuButton button);
}
