/*
 * Lists every screen type, one per constant; each Screen keeps one to say which screen is current.
 */
package com.almera.screen;

/** Identifies the type of each screen. */
public enum MenuType {
	NONE,
	CONTEST,
	CREATE_PLAYER_MENU,
	DELETE_PLAYERS_MENU,
	DISLIKE_MENU,
	EXPIRED_MENU, FEEDBACK_MENU, 
	GAMEPLAY_MENU,
	HELP_MENU,
	LAYOUT_MENU,
	LIKE_MENU,
	LOGO,
	MAIN_MENU,
	NEW_GAME_MENU,
	NOTES, 
	OPTIONS_MENU,
	PLAYERS_MENU,
	RESUME_MENU,
	STATS_MENU,
	TRANSLATION_MENU,
	TRIAL_MENU
}
