/*
 * runs the screen where a new player's name is typed on an on-screen keyboard of letter tiles.
 * onEnter lays out 28 tiles (A to Z, then space and backspace) and draws the name row, and
 * onUpdate turns each tap on a tile into an edit of the shared typedName buffer before redrawing
 * that row. isNameAvailable normalizes a copy of the buffer and compares it, ignoring case, with
 * each existing player name. The OK button is enabled only while that check passes, and onLeave
 * empties the buffer before returning to the players menu.
 */
package com.almera.menu2;

import com.almera.GameApp;
import com.almera.menu.Menu;
import com.almera.menu.MenuButton;
import com.almera.menu.MenuTitle;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.text.TranslationKey;
import com.almera.render.Actor;
import com.almera.render.Easing;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.util.MathUtil;
import com.almera.input.GestureTracker;
import com.almera.audio.SoundEffect;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.rack.GameLogic;
import com.almera.player.Players;

public final class CreatePlayerMenu extends GameState {
    /**
     * the only menu button; its label source disables it while the name is empty or already taken,
     * and onUpdate re-applies the same check after each edit
     */
    private final MenuButton nameErrorButton = new MenuButton(new InvalidNameLabel(this), new PlayerNameSaveAction(this));
    private final Menu menu = new Menu(TranslationKey.CREATE_PLAYER_MENU_TITLE, new MenuButton[] { nameErrorButton });
    /**
     * spacing in scaled units between keyboard columns and rows, recomputed on each entry from a
     * base of 145
     */
    private float columnWidth;
    
    /**
     * name typed so far, read by the label source in this package; onUpdate keeps it to at most
     * eight characters of A-Z and single spaces, never starting with a space
     */
    final StringBuilder typedName = new StringBuilder(9);
    
    public CreatePlayerMenu() { super(ScreenId.CREATE_PLAYER_MENU); restart(); }
    @Override public final void onEnter() {
        int index;
        Actor actor;
        
        menu.layoutAndShow();
        columnWidth = MathUtil.scaleX(145.0F);
        
        // 26 letter tiles, then space (26) and backspace (27), laid out in rows of seven
        for(index = 0; index < 28; ++index) {
            actor = SpriteType.ALT_TILE.get(index).spawn(1000, Sprite.TILE_WHITE.getAnimation());
            
            // the space tile (26) gets no child sprite, so it shows blank; backspace (27) gets the
            // backspace icon, and each letter tile gets the letter frame equal to its ordinal,
            // nudged 2 scaled units left
            if(index != 26) {
                final Actor letter = SpriteType.ALT_TILE_LETTER.get(index);
                
                if(index == 27) letter.spawn(0.0F, 0.0F, 1001, Sprite.BACKSPACE.getAnimation(), 0, true);
                else letter.spawn(0.0F, 0.0F, 1001, Sprite.TILE_LETTER_BLACK.getAnimation(), index, true).moveLocalTo(-MathUtil.scaleX(2.0F), 0.0F);
                
                actor.addChild(letter);
            }
            // index/7 is at most 3, so the conditional always picks 7 and x becomes columnWidth *
            // (column - 3), centring the seven columns on 0; y drops one columnWidth per row, e.g.
            // index 10 is row 1, column 3, at x 0 and y one columnWidth above the base height
            actor.setPosition(
                    columnWidth * ((index % 7) - 0.5F * (((index / 7 + 1 < 5) ? 7 : 0) - 1)),
                    SpriteType.BUTTON.first().getFrameTop() + MathUtil.scaleX(260.0F) + (2.0F - index / 7) * columnWidth)
                    .setAlpha(0.0F).tweenAlpha(1.0F, 0.5F).setUniformScale(0.765625F);
        }
        // must follow the layout loop, because refreshLetters places the name row using the y of
        // the first keyboard tile
        refreshLetters();
    }
    @Override public final void onLeave() {
        // emptying the buffer here means the next visit starts with a blank name
        typedName.setLength(0);
        CurrentActivity.scheduleDelayed(Activity.VIEW_PLAYERS_MENU, GameLogic.fadeOut());
    }
    @Override public final void onUpdate() {
        menu.getFocusedButton();
        Actor tile;
        int length;
        
        // only a fresh press that lands on a keyboard tile counts; taps elsewhere do nothing
        if(GestureTracker.isJustPressed() && (tile = SpriteType.ALT_TILE.findAt(GestureTracker.getTouchX(), GestureTracker.getTouchY())) != null) {
            // ordinal is the tile's place in the keyboard (0-25 letters, 26 space, 27 backspace),
            // taken from its layer relative to the first keyboard tile
            final int ordinal = tile.layer - SpriteType.ALT_TILE.getFirstIndex();
            
            length = typedName.length();
            
            // tile 27 is backspace, tile 26 is space
            if(ordinal == 27) {
                // backspace on an empty name only warns and returns, so nothing is redrawn
                if(length == 0) { SoundEffect.WARNING.play(); return; }
                typedName.setLength(length - 1);                
            } else {
                // any addition past eight characters is refused; eight matches the number of slots
                // drawn by refreshLetters
                if(length == 8) { SoundEffect.WARNING.play(); return; }
                if(ordinal == 26) {
                    // a space is refused at the start or right after another space, so no leading
                    // or double spaces occur; a trailing space can remain until normalizeName
                    // drops it
                    if(length == 0 || typedName.charAt(length - 1) == ' ') { SoundEffect.WARNING.play(); return; }
                    typedName.append(' ');
                } else typedName.append((char)('A' + ordinal));
            }
            
            // after a successful edit, the tapped tile pulses, the row is redrawn and the OK
            // button is re-checked
            SpriteType.ALT_TILE.get(ordinal).tweenScaleUniform(1.0F, 0.15F, Easing.OUT_QUAD, 2, true);
            GestureTracker.scheduleHide(0.3F);
            SoundEffect.CLICK.play();
            refreshLetters();
            nameErrorButton.setEnabled(isNameAvailable());
        }
    }
    /**
     * returns false on an empty buffer; otherwise normalizes a second buffer filled by
     * GameLogic.copyFrom, upper-cases it, and scans ids from 0 until getPlayerName returns null. A
     * match breaks out with a non-null name, so the result is true only when the scan ended
     * without one, e.g. typed "ANN " becomes "Ann" then "ANN", and an existing "ann" makes it
     * false
     */
    final boolean isNameAvailable() {
        if(typedName.length() == 0) return false;
        final StringBuilder buffer = new StringBuilder(9);
        GameLogic.copyFrom(buffer, typedName);
        normalizeName(buffer);
        final String normalizedName = buffer.toString().toUpperCase();
        int playerId = 0; String playerName;
        while((playerName = Players.getPlayerName(playerId++, true)) != null) {
            if(playerName.toUpperCase().equals(normalizedName)) break;
        }
        return playerName == null;
    }
    // drops a trailing space and lowercases every letter that does not start a word
    static void normalizeName(StringBuilder buffer) {
        // example: "MARY ANN " first loses its final space, and the loop then gives "Mary Ann";
        // the loop starts at 1, so the first character is never changed, and only A-Z are lowered
        if(buffer.length() > 0 && buffer.charAt(buffer.length() - 1) == ' ') buffer.setLength(buffer.length() - 1);
        for(int index = 1; index < buffer.length(); ++index) {
            if(buffer.charAt(index - 1) != ' ' && buffer.charAt(index) >= 'A' && buffer.charAt(index) <= 'Z') buffer.setCharAt(index, (char)(buffer.charAt(index) - 'A' + 'a'));
        }
    }
    /**
     * rebuilds the eight-slot name row: after SpriteType.SCORE_TILE.resetKind(), each slot takes a
     * sprite from findFree and gets a letter child when it holds A-Z; slots past the end of the
     * name are drawn at alpha 0.4
     */
    private void refreshLetters() {
        int index;
        Actor actor, subActor;
        final int length = typedName.length();
        
        SpriteType.SCORE_TILE.resetKind();
        
        for(index = 0; index < 8; ++index) {
            actor = SpriteType.SCORE_TILE.findFree().spawn(0.0F, 0.0F, 100, Sprite.TILE_WHITE_LIT.getAnimation());
            
            if(index < length) {
                // e.g. 'C' gives 2; a space gives 32 - 65 = -33, which the check below replaces
                // with 37, and 37 only makes the step after it skip the letter child
                byte kind = (byte)(typedName.charAt(index) - 'A');                
                // anything outside A-Z (such as a space) shows an empty tile
                if(MathUtil.isInvalidIndex(kind, 26)) kind = 37;
                
                if(kind != 37) {
                    subActor = SpriteType.SCORE_TILE.findFree().spawn(0.0F, 0.0F, 101, Sprite.TILE_LETTER_BLACK.getAnimation(), kind, true).moveLocalTo(-MathUtil.scaleX(2.0F), 0.0F);
                    actor.addChild(subActor); 
                }
            } else actor.setAlpha(0.4F);
            
            // x steps 126 scaled units per slot from 74, so slot 7 sits at 956; y is halfway
            // between the title letters' centre and the first keyboard tile
            actor.setUniformScale(0.96F).setPosition(GameApp.gameArea.left + MathUtil.scaleX(74.0F) + (MathUtil.scaleX(126.0F) * index), 0.5F * (MenuTitle.lettersArea.centreY + SpriteType.ALT_TILE.get(0).getY()));
        }
    }
}
