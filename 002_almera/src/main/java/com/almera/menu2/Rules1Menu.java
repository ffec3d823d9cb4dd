/*
 * First page of game setup, with buttons for player one, player two, board, language, solo
 * vocabulary override and next. Each button pairs a label source with an action: the label source
 * rebuilds labels and selection from shared state in Players, ContestMode, Board or
 * LanguageFilter, and the action writes the choice back. The player actions call updateSoloItem
 * because a new player can change the human count that gates solo. Leaving returns to the new game
 * menu after a fade.
 */
package com.almera.menu2;

import com.almera.stats.AccountManager;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.contest.ContestMode;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.rack.GameLogic;
import com.almera.menu.Menu;
import com.almera.menu.MenuButton;
import com.almera.menu.MenuTitle;
import com.almera.player.Difficulty;
import com.almera.player.Players;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;
import com.almera.util.MathUtil;

public final class Rules1Menu extends GameState {
    private final MenuButton player1Item = new MenuButton(new Rules1Player1Label(this), new Rules1Player1Action(this));
    private final MenuButton player2Item = new MenuButton(new Rules1Player2Label(this), new Rules1Player2Action(this));
    private final MenuButton boardItem = new MenuButton(new Rules1BoardLabel(this), new Rules1LayoutAction(this));
    private final MenuButton languageItem = new MenuButton(new Rules1LanguageLabel(this), new Rules1LanguageAction(this));
    private final MenuButton soloItem = new MenuButton(new Rules1VocabLabel(this), new Rules1SoloAction(this));
    private final MenuButton nextItem = new MenuButton(new Rules1NextLabel(this), new Rules1NextAction(this));
    private final Menu menu = new Menu(TranslationKey.RULES1_MENU_TITLE, new MenuButton[]{this.player1Item, this.player2Item, this.boardItem, this.languageItem, this.soloItem, this.nextItem});

    public Rules1Menu() {
        super(ScreenId.RULES1_MENU);
        restart();
    }

    @Override
    public final void onEnter() {
        this.menu.layoutAndShow();
        // Solo state is refreshed after layout so that its enablement matches the players chosen
        // before this screen opened.
        updateSoloItem();
        // Flip 0 is used here; Rules2Menu passes 1 for its footer.
        drawFooter(0);
    }

    @Override
    public final void onLeave() {
        CurrentActivity.scheduleDelayed(Activity.VIEW_NEW_GAME_MENU, GameLogic.fadeOut());
    }

    @Override
    public final void onUpdate() {
        this.menu.getFocusedButton();
    }

    /**
     * Solo is enabled only with exactly one human. Its selection shows 1 when
     * ContestMode.isVocabOverrideActive() is true, otherwise 0.
     */
    final void updateSoloItem() {
        this.soloItem.appendProText(Translations.translate(TranslationKey.SOLO_ONLY)).setEnabled(Players.countHumans() == 1).setSelectedIndex(ContestMode.isVocabOverrideActive() ? 1 : 0).refresh();
    }

    // Draws the footer and a streak beam on each side of it.
    public static void drawFooter(int flip) {
        // Sits 35 scaled units below the bottom of the background area.
        float y = MenuTitle.backgroundArea.bottom - MathUtil.scaleX(35.0f);
        SpriteType.FOOTER.first().spawn(0.0f, y, 100, Sprite.OF_TWO.getAnimation(), flip, true).setAlpha(0.8f);
        // The beams sit 295 scaled units either side of centre and 3 units below the footer; the
        // right one is turned 180 degrees to mirror the left.
        float streakX = MathUtil.scaleX(295.0f);
        float streakY = y - MathUtil.scaleX(3.0f);
        SpriteType.HOVERSCORE_STREAK_BEAM.get(0).spawn(streakX, streakY, 100, Sprite.HOVERSCORE_STREAK.getAnimation()).setRotation(180.0f);
        SpriteType.HOVERSCORE_STREAK_BEAM.get(1).spawn(-streakX, streakY, 100, Sprite.HOVERSCORE_STREAK.getAnimation());
    }

    // One entry per difficulty followed by one per account, all labelled with the same player number.
    static String[] playerLabels(Rules1Menu menu, int playerNumber) {
        // Entries 0 to Difficulty.count()-1 are difficulty levels and the rest are accounts,
        // matching how the player labels pick a selected index. With three difficulties and two
        // accounts there are five entries, and index 4 is the second account.
        String[] labels = new String[Difficulty.count() + AccountManager.countActive()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = Translations.translate(TranslationKey.RULES1_MENU_PLAYER_X_Y, playerNumber,
                    Players.getPlayerName(i, false));
        }
        return labels;
    }
}
