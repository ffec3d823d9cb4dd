/*
 * Builds the options screen from six buttons: autozoom, graphics, volume, sorting, hints and OK.
 * Each pairs a label provider that reads the current Options value and preselects it with an
 * action that writes the chosen value back. The MenuScreen is created in the constructor after all
 * field initializers have run, then reload is called. activate and the OK button both lead back to
 * the main menu with a fade-out.
 */
package com.almera.menu;

import com.almera.GameUtils;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.g.MenuButton;
import com.almera.g.MenuScreen;
import com.almera.screen.MenuType;
import com.almera.screen.Screen;
import com.almera.text.TextKey;

public final class OptionsMenu extends Screen {

   // The style choice is built but not offered in the menu.
   {
      new MenuButton(new StyleLabels(this), new StyleAction(this));
   }

   private final MenuButton autozoomItem = new MenuButton(new AutozoomLabels(this), new AutozoomAction(this));
   private final MenuButton hintsItem = new MenuButton(new HintsLabels(this), new HintsAction(this));
   private final MenuButton gfxDesktopItem = new MenuButton(new GfxDesktopLabels(this), new GfxDesktopAction(this));
   private final MenuButton volumeItem = new MenuButton(new VolumeLabels(this), new VolumeAction(this));
   private MenuButton sortingItem = new MenuButton(new SortingLabels(this), new SortingAction(this));
   private final MenuButton okItem = new MenuButton(new OptionsOkLabel(this), new BackToMainAction(this));
   private final MenuScreen menu6;


   public OptionsMenu() {
      super(MenuType.OPTIONS_MENU);
      // Rows are passed in this order, which differs from the field order: hints comes after
      // sorting, just before OK.
      this.menu6 = new MenuScreen(TextKey.OPTIONS_MENU_TITLE, new MenuButton[]{this.autozoomItem, this.gfxDesktopItem, this.volumeItem, this.sortingItem, this.hintsItem, this.okItem});
      this.reload();
   }

   @Override
   public final void load() {
      this.menu6.layout();
   }

   @Override
   public final void activate() {
      ActivityManager.schedule(ActivityType.VIEW_MAIN_MENU, GameUtils.fadeOut());
   }

   @Override
   public final void deactivate() {
      this.menu6.getFocusedButton();
   }
}
