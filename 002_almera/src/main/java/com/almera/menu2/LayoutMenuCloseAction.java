/*
 * OK button action for the layout menu. It calls the menu's leave step directly, which resets the
 * contest settings and schedules the rules menu.
 */
package com.almera.menu2;

import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class LayoutMenuCloseAction implements ButtonAction
{

    private LayoutMenu menu;

    LayoutMenuCloseAction(LayoutMenu m)
    {
        menu = m;
    }

    @Override
    public void onSelect(MenuButton source)
    {
        menu.onLeave();
    }

}
