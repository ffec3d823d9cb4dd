/*
 * Button action whose selection calls GameApp.requestExit with an orders page address, reading
 * neither the menu nor the button it is given.
 */
package com.almera.menu2;

import com.almera.GameApp;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class ExpiredMenuOkAction implements ButtonAction {

    ExpiredMenuOkAction(ExpiredMenu instance) {
    }

    @Override
    public final void onSelect(MenuButton instance) {
        GameApp.requestExit("http://www.shop.example/orders.html?game=cc");
    }

}
