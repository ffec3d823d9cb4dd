/*
 * Lists every kind of scheduled event in an order where marker constants split the list into
 * bands. ScheduledEvent compares ordinals against these markers: entries after _ACTIVITIES_BEGIN_
 * count as activities, and entries after _SAVEPOINT_ACTIVITIES_BEGIN_ count as savepoint
 * activities.
 */
package com.almera.activity;

public enum ActivityType {
  /**
   * Entries up to _MICRO_ACTS_END sit below the activity threshold, so they never change
   * ActivityManager's current activity.
   */
  _MICRO_ACTS_BEGIN,

  AWAKEN,

  KILL,

  CONTEST_HEADER_RESET,

  FLASH_HINT,

  GLIDE_END,

  HOVERSCORE_EXPIRE,

  IMPRINT_WORD,

  LAYOUTMENU_LABEL_HIDE,

  MAINMENU_FOOTER_HIDE,

  MAINMENU_FOOTER_REVEAL,

  SPLASH_BANNER_HIDE,

  SPLASH_BANNER_REVEAL,

  _MICRO_ACTS_END,

  _ACTIVITIES_BEGIN_,

  /**
   * NONE comes after _ACTIVITIES_BEGIN_, so the ordinal test treats it as an activity.
   */
  NONE,

  ADD_CANCEL,

  ADD_EXECUTE,

  ADD_QUERY,

  AI_THINK,

  BAN_EXECUTE,

  BAN_QUERY,

  BEGIN_CONTEST,

  EXIT,

  HUMAN_DRAG,

  LOAD_LANGUAGE,

  PREVIEW_HINT,

  REVIEW_LAST_TURN,

  VIEW_CREATE_PLAYER_MENU,
  VIEW_DELETE_PLAYERS_MENU,
  VIEW_EXPIRED_MENU,
  VIEW_GAMEPLAY_MENU,
  VIEW_HELP_MENU,
  VIEW_LAYOUT_MENU,
  VIEW_LOGO,
  VIEW_MAIN_MENU,
  VIEW_NEW_GAME_MENU,
  VIEW_NOTES,
  VIEW_OPTIONS_MENU,
  VIEW_PLAYERS_MENU,
  VIEW_RESUME_MENU,
  VIEW_STATS_MENU,
  VIEW_TRANSLATION_MENU,
  VIEW_TRIAL_MENU,

  VIEW_WORDDEF,

  /**
   * Moving a constant across a marker changes its band, because the checks use a strict
   * greater-than on ordinals.
   */
  _SAVEPOINT_ACTIVITIES_BEGIN_,

  AI_BEGIN,

  ANNOUNCE_STARTER,

  CHANGE_PLAYER,

  CHOOSE_BLANK,

  FILL_RACK,

  FIND_HINT,

  GAME_OVER,

  HIDE_RACK,

  HUMAN_PASS,

  HUMAN_RECALL,

  HUMAN_THINK,

  REVEAL_RACK,

  SUBMIT_WORD,

  SWAP_QUERY,

  VIEW_GAME_INFO,
  VIEW_PLAYER_INFO,
  VIEW_TILE_INFO,
  VIEW_TURN_INFO,

  _SAVEPOINT_ACTIVITIES_END_,
  _ACTIVITIES_END_,
}
