/*
 * Identifies each screen for GameState, with NONE meaning no screen is current.
 */
package com.almera.screen;

public enum ScreenId {
  NONE,
  CONTEST,
  CREATE_PLAYER_MENU,
  DELETE_PLAYERS_MENU,
  DISLIKE_MENU,
  EXPIRED_MENU,
  FEEDBACK_MENU,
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
  RULES1_MENU,
  RULES2_MENU,
  STATS_MENU,
  TRANSLATION_MENU,
  TRIAL_MENU
}
