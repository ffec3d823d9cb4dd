package com.almera.scheduler;

/**
 * Declaration order drives behavior. ScheduledEvent tests ranges by comparing ordinals with the
 * begin markers, so moving or inserting a constant across a marker changes how its events are
 * handled.
 */
public enum Activity {
    /**
     * Constants before _ACTIVITIES_BEGIN_ never become the current activity, and their firing
     * never saves the turn or refreshes buttons.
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
    MAINMENU_LOCK_GLINT,
    SPLASH_BANNER_HIDE,
    SPLASH_BANNER_REVEAL,
    _MICRO_ACTS_END,
    
    // Begin the range of activities.
    _ACTIVITIES_BEGIN_,
    /**
     * No activity.
     */
    NONE,
    ADD_CANCEL,
    /**
     * Execute ("Add" mode).
     */
    ADD_EXECUTE,
    /**
     * Query ("Add" mode).
     */
    ADD_QUERY,
    /**
     * AI thinking step.
     */
    AI_THINK,
    /**
     * Execute ban.
     */
    BAN_EXECUTE,
    /**
     * Query ban.
     */
    BAN_QUERY,
    BEGIN_CONTEST,
    EXIT,
    HUMAN_DRAG,
    LOAD_LANGUAGE,
    PREVIEW_HINT,
    REVIEW_LAST_TURN,
    VIEW_CREATE_PLAYER_MENU,
    VIEW_DELETE_PLAYERS_MENU,
    VIEW_END_BOARD,
    VIEW_EXPIRED_MENU,
    VIEW_HELP_MENU,
    VIEW_LAYOUT_MENU,
    VIEW_LOGO,
    VIEW_MAIN_MENU,
    VIEW_NEW_GAME_MENU,
    VIEW_NOTES,
    VIEW_OPTIONS_MENU,
    VIEW_PLAYERS_MENU,
    VIEW_RESUME_MENU,
    VIEW_RULES1_MENU,
    VIEW_RULES2_MENU,
    VIEW_STATS_MENU,
    VIEW_TRANSLATION_MENU,
    VIEW_TRIAL_MENU,
    VIEW_WORDDEF,
    
    // Activities that should be saved during a game/contest.
    _SAVEPOINT_ACTIVITIES_BEGIN_,
    /**
     * Every constant after _SAVEPOINT_ACTIVITIES_BEGIN_, including both end markers, counts as a
     * savepoint activity.
     */
    AI_BEGIN,
    /**
     * Show who goes first.
     */
    ANNOUNCE_STARTER,

    /**
     * Switch to the next player.
     */
    CHANGE_PLAYER,
    CHOOSE_BLANK,
    
    /**
     * Fill the rack with tiles.
     */
    FILL_RACK,
    FIND_HINT,
    /**
     * Show game over results.
     */
    GAME_OVER,
    HIDE_RACK,
    /**
     * Pass human turn.
     */
    HUMAN_PASS,
    /**
     * Reset human's rack.
     */
    HUMAN_RECALL,
    /**
     * Prompt for human to go.
     */
    HUMAN_THINK,
    /**
     * Reveal the rack.
     */
    REVEAL_RACK,
    /**
     * Have the human submit a word.
     */
    SUBMIT_WORD,
    /**
     * Prompt for a swap.
     */
    SWAP_QUERY,
    /**
     * If current, then view the game info panel.
     */
    VIEW_GAME_INFO,
    /**
     * If current, then view player info.
     */
    VIEW_PLAYER_INFO,
    /**
     * If current, then view tile info.
     */
    VIEW_TILE_INFO,
    /**
     * If current, then view the turn info.
     */
    VIEW_TURN_INFO,
    
    // End markers of the ranges.
    _SAVEPOINT_ACTIVITIES_END_,
    _ACTIVITIES_END_;
}
