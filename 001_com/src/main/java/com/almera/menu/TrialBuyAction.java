/*
 * Exits the app by passing a fixed web address to AlmeRaApp.exit(); the trial menu argument is not
 * kept.
 */
package com.almera.menu;

import com.almera.AlmeRaApp;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class TrialBuyAction implements ButtonListener {

    TrialBuyAction(TrialMenu instance) {
    }

    @Override
    public final void onClick(MenuButton instance) {
        AlmeRaApp.exit("http://www.shop.example/orders.html?game=cc");
    }
}
