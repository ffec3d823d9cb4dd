/*
 * Style button action: it redraws the layout preview with animation, using the level that is now
 * selected on the button.
 */
package com.almera.menu2;

import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class LayoutMenuStyleAction implements ButtonAction
{

    private LayoutMenu menu;

    LayoutMenuStyleAction(LayoutMenu m)
    {
        menu = m;
    }

    @Override
    public void onSelect(MenuButton source)
    {
        menu.showPreview(true);
    }

}
