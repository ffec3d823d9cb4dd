package com.almera.screen;

import com.almera.Keyboard;
import com.almera.Overlay;
import com.almera.audio.SoundEffect;
import com.almera.contest.control.Controls;
import com.almera.contest.header.VeilManager;
import com.almera.display.Component;
import com.almera.display.DisplayMode;
import com.almera.input.InputState;
import com.almera.util.Clock;
import com.almera.util.Timing;

/** Base class of all screens, e.g. main menu, new game screen, gameplay screen.
 *  The most recently constructed (or explicitly set) Screen is the current one and receives the input. */
public abstract class Screen {
	private static Screen current;
	private final MenuType menu;
	private float startTime;
	
	public static void setCurrent(Screen current) {Screen.current = current;}
	/**
	 * With no current screen, only MenuType.NONE matches.
	 */
	public static boolean isCurrentMenu(MenuType menu) {return menu==(current==null?MenuType.NONE:current.menu);}
	
	public static void handleInput() {
		if (current != null) {
			Screen screen = current;
			// Input is only accepted once more than a second has passed since the screen started or was last activated
			if ( (InputState.wasTapped() || Keyboard.wasPressed()) && Timing.elapsed(screen.startTime, Clock.now()) > 1f 
					&& !(Component.FADER.get().isVisible() && Component.FADER.get().isFading()) && !VeilManager.isShowing() ) {
				SoundEffect.CLICK.play();
				// Restarting the clock here makes each accepted tap lock out input for another
				// second.
				screen.startTime = Clock.now();
				screen.activate();
			} else if ( !InputState.isLocked() ) {
				screen.deactivate();
			}
		}
		// Runs on every call, even when no screen is current.
		Controls.update();
	}
		
	public static void reloadCurrent() {
		if (current!=null) current.reload();
	}

	public Screen(MenuType menu) {
		this.menu = menu;
		startTime = Clock.now();
		// Constructing a screen makes it current at once, so it receives input from then on.
		Screen.current = this;
	}
	
	public final void reload() {
		
		SoundEffect.stopAll();
		Component.resetAll();
		System.gc();
		InputState.reset();
		Component.MODE.set(DisplayMode.NORMAL);
		load();
		Keyboard.reset();
		Overlay.rebuild();
	}

	public abstract void load();
	public abstract void activate();
	public abstract void deactivate();
}
