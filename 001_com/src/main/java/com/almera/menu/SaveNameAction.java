/*
 * Saves the name typed in the create-player menu. It normalizes the owner's shared name buffer,
 * then passes the buffer and the current account's name to GameUtils.copyBuilder. Only after that
 * copy does it clear the buffer for the next entry. Finally it persists all accounts and returns
 * to the players menu with a fade-out.
 */
package com.almera.menu;

import com.almera.GameUtils;
import com.almera.account.Accounts;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class SaveNameAction implements ButtonListener {

   private CreatePlayerMenu owner;


   SaveNameAction(CreatePlayerMenu owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(MenuButton button) {
      // Normalizes the typed name in place before it is stored.
      CreatePlayerMenu.normalizeName(this.owner, this.owner.nameBuilder);
      GameUtils.copyBuilder(Accounts.getCurrent().getName(), this.owner.nameBuilder);
      this.owner.nameBuilder.setLength(0);
      Accounts.save();
      ActivityManager.schedule(ActivityType.VIEW_PLAYERS_MENU, GameUtils.fadeOut());
   }
}
