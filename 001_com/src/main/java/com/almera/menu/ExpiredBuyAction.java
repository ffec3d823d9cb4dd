package com.almera.menu;

import com.almera.AlmeRaApp;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class ExpiredBuyAction implements ButtonListener {

    ExpiredBuyAction(ExpiredMenu instance) {
    }

    /**
     * Exits the application, handing the order page address to exit(), as the trial buy action
     * does.
     */
    @Override
    public final void onClick(MenuButton instance) {
        AlmeRaApp.exit("http://www.shop.example/orders.html?game=cc");
    }

}
