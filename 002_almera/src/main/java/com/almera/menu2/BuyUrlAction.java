/*
 * Button action for the trial menu's buy button: when selected, it asks the app to exit and passes
 * it a fixed store page address.
 */
package com.almera.menu2;

import com.almera.GameApp;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class BuyUrlAction implements ButtonAction
{

    BuyUrlAction(TrialMenu m)
    {
    }

    @Override
    public void onSelect(MenuButton source)
    {
        GameApp.requestExit("http://www.shop.example/orders.html?game=cc");
    }

}
