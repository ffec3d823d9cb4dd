/*
 * builds the options screen from five setting rows and a back button, each a label source that
 * sets its selection from stored options paired with an action that writes the chosen index back.
 * The array handed to Menu fixes the on-screen order: auto-zoom, graphics, volume, sorting, hints,
 * back. Leaving schedules the main menu.
 */
package com.almera.menu2;

import com.almera.menu.Menu;
import com.almera.menu.MenuButton;
import com.almera.rack.GameLogic;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.text.TranslationKey;

public final class OptionsMenu extends GameState {
    private final MenuButton
        backButton, volumeButton, gfxButton, hintsButton, autozoomButton;
    private MenuButton sortingButton;
    private final Menu menu;
    
    public OptionsMenu() {
        super(ScreenId.OPTIONS_MENU);
        // the style button is built but not shown in the menu
        new MenuButton(new StyleLabel(this), new StyleAction(this));
        autozoomButton = new MenuButton(new AutozoomLabel(this), new AutozoomAction(this));
        hintsButton = new MenuButton(new HintsLabel(this), new HintsAction(this));
        gfxButton = new MenuButton(new GfxLabel(this), new GfxAction(this));
        volumeButton = new MenuButton(new VolumeLabel(this), new VolumeAction(this));
        sortingButton = new MenuButton(new SortingLabel(this), new SortingAction(this));
        backButton = new MenuButton(new BackLabel(this), new BackAction(this));
        menu = new Menu(TranslationKey.OPTIONS_MENU_TITLE, new MenuButton[] { autozoomButton, gfxButton, volumeButton, sortingButton, hintsButton, backButton });
        restart();
    }
    @Override public final void onEnter() { menu.layoutAndShow(); }    
    /**
     * reached from BackAction as well, so the back button and any other call to onLeave end in the
     * same scheduled return
     */
    @Override public final void onLeave() { CurrentActivity.scheduleDelayed(Activity.VIEW_MAIN_MENU, GameLogic.fadeOut());}
    @Override public final void onUpdate() { menu.getFocusedButton(); }
}
