/*
 * Holds the single static game board: a fixed 21x21 grid of squares, of which a level uses only a
 * square top-left region, plus the rectangles that place that region on screen. loadLevel parses
 * the level's layout string into square types and calibrates the tile distribution; resetBoard
 * then sizes screenRect for the current screen, rebuilds every cell actor through drawBoard and
 * snaps the zoom with zoomToFit(0). Zooming and panning change boardRect, derive borderRect and
 * scrollRect from it in updateBounds, and animateCells moves the cell actors, wings and border
 * sprites to match. Every lookup by point, offset or screen position goes through cellAt, which
 * returns NULL_CELL outside the current board.
 */
package com.almera.board;

import com.almera.GameApp;
import com.almera.audio.SoundEffect;
import com.almera.contest.message.ContestMessenger;
import com.almera.contest.message.HoverScoreEffects;
import com.almera.input.GestureTracker;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.menu2.LayoutMenu;
import com.almera.render.Actor;
import com.almera.render.Bounds;
import com.almera.render.Easing;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.rack.RackController;
import com.almera.rack.Tile;
import com.almera.rack.TileDistribution;
import com.almera.rack.TileState;
import com.almera.rack.Tiles;
import com.almera.util.ErrorReporter;
import com.almera.util.MathUtil;
import com.almera.util.Point;

public final class Board {
    /**
     * Sentinel for out-of-range coordinates, so lookups never return null and callers such as
     * tryPlaceAt compare against it by identity.
     */
    private static final Square NULL_CELL = new Square(-1, -1);

    public static final Bounds screenRect = new Bounds();
    public static final Bounds boardRect  = new Bounds();
    private static final Bounds borderRect = new Bounds();
    public static final Bounds scrollRect = new Bounds();

    private static int level;
    private static int boardWidth;
    private static int boardHeight;

    /**
     * Allocated once in the static block and reused by every level; the first index is the column
     * (x) and the second the row (y).
     */
    private static final Square[][] cells = new Square[21][21];

    /**
     * Shared scratch points overwritten on every offset lookup or tileAtScratch call, so a result
     * must be read before the next such call.
     */
    private static Point transform;
    private static Point scratchPoint;

    static {
        for (int i = 0; i < 21; i++) {
            for (int j = 0; j < 21; j++) {
                cells[i][j] = new Square(i, j);
            }
        }

        transform = new Point();
        scratchPoint = new Point();
    }

    public static int getLevel() {
        return level;
    }

    public static void loadLevel(int l) {
        level = l;
        int boardCells;
        for (int i = 0; i < 21; i++) {
            for (int j = 0; j < 21; j++) {
                cellAt(i, j).reset();
            }
        }
        boardCells = 0;
        // The board is square and the layout holds two characters per cell, since spaces are
        // skipped, so a 450-character layout gives round(sqrt(225)) = 15, a 15x15 board.
        boardHeight = (int) Math.round(Math.sqrt(((float) LevelData.rows[level].length()) * 0.5f));
        int i = 0;
        int j = boardWidth = boardHeight;
        int index = 0;
        // i counts only placed squares while index walks every character, so spaces advance index
        // but not i; the loop ends once all width*height squares are filled or the string runs
        // out.
        while (i < j * boardHeight && index < LevelData.rows[level].length()) {
            char c = LevelData.rows[level].charAt(index++);
            SquareType type = null;
            // Squares fill row by row: on a 15-wide board, i = 17 lands at column 2, row 1.
            int x = i % j;
            int y = i / j;

            switch (c) {
                default:
                    // If reportFatal returns, type stays null and the character is skipped like a
                    // space.
                    ErrorReporter.reportFatal("Invalid layout char: " + c);
                    break;
                case '#':
                    type = SquareType.WALL;
                    break;
                case '.':
                    type = SquareType.BLANK;
                    break;
                case 'w':
                    type = SquareType.DOUBLE_WORD;
                    break;
                case 'l':
                    type = SquareType.DOUBLE_LETTER;
                    break;
                case 'W':
                    type = SquareType.TRIPLE_WORD;
                    break;
                case 'L':
                    type = SquareType.TRIPLE_LETTER;
                    break;
                case '*':
                    type = SquareType.START;
                    break;
                case ' ':
                    break;
            }

            if (type != null) {
                cellAt(x, y).setType(type);

                i++;
                if (type != SquareType.WALL) {
                    // Only non-wall squares count as playable, and that count scales the tile
                    // distribution.
                    boardCells++;
                }
            }
        }
        TileDistribution.calibrate(boardCells);
    }

    public static void resetBoard() {
        // Order matters: boardRect is reset and the derived rects recomputed before the cells
        // refresh, and screenRect must be set before drawBoard and zoomToFit read it.
        SpriteType.clearColor.set(BoardTheme.getCurrent().primaryColor);
        Board.boardRect.reset();
        updateBounds();
        for (int i = 0; i < 21; i++) {
            for (int j = 0; j < 21; j++) {
                cellAt(i, j).refresh();
            }
        }

        if (GameState.isState(ScreenId.CONTEST)) {
            ContestMessenger.updateMessageLayout();
            RackController.layoutBoardBounds();
            // In a contest the board area spans the full window width from the bottom of the
            // message layout, with the height argument being the gap between that line and the top
            // of the rack.
            screenRect.setTopLeft(GameApp.windowArea.left, ContestMessenger.messageLayout.bottom,
                    GameApp.windowArea.width, ContestMessenger.messageLayout.bottom - RackController.rackBounds.top);
            for (int i = 0; i < 2; i++) {
                // Two wings face opposite sides: rotations 0 and 180 on a wide screen, -90 and 90
                // otherwise.
                SpriteType.BOARD_WING.get(i).spawn(0, Sprite.BOARD_WING.getAnimation()).setRotation((screenRect.isWide() ? 0.0f : -90.0f) + (180.0f * i))
                    .setTint(BoardTheme.getCurrent().shadowColor);
            }
            if (BoardTheme.getCurrent().hasAccent()) {
                for (int i = 0; i < 4; i++) {
                    // Four border strips, one per side at 90-degree steps, exist only when the
                    // theme has an accent colour.
                    SpriteType.BOARD_BORDER.get(i).spawn(0, Sprite.BOARD_BORDER.getAnimation()).setRotation(i * 90.0f)
                        .setTint(BoardTheme.getCurrent().accentColor);
                }
            }
        } else {
            screenRect.setBounds(LayoutMenu.layoutSprite);
        }

        drawBoard();
        zoomToFit(0.0f);
    }

    public static void drawBoard() {
        SpriteType.SQUARE.resetKind();
        for (int i = 0; i < boardHeight; i++) {
            for (int j = 0; j < boardWidth; j++) {
                // Only the active boardHeight x boardWidth region gets actors; the rest of the
                // 21x21 grid is left alone.
                cellAt(i, j).buildActor();
            }
        }
        if (GameState.isState(ScreenId.CONTEST)) {
            RackController.refreshRack();
        }
    }

    private static Square cellAt(int x, int y) {
        // Checking x against boardHeight and y against boardWidth relies on the board being
        // square.
        if (MathUtil.isValidIndex(x, boardHeight) && MathUtil.isValidIndex(y, boardWidth)) {
            return cells[x][y];
        }
        return NULL_CELL;
    }

    public static Square cellAt(Point point) {
        return cellAt(point.x, point.y);
    }

    private static Square transformedCell(Point base, int offsetX, int offsetY, boolean swap) {
        return cellAt(transform.set(base).offset(offsetX, offsetY, swap));
    }

    public static Square cellAt(Point base, int offsetX, boolean swap) {
        return transformedCell(base, offsetX, 0, swap);
    }

    // Maps a screen position to the square under it, or NULL_CELL when outside the board.
    public static Square cellAtScreen(float screenX, float screenY) {
        // Screen y grows upward (top exceeds bottom), so rows are measured down from the top edge;
        // with a base size of 40 and left edge 100, screenX 190 gives column (90 / 40) = 2.
        int x = (screenX >= boardRect.left && screenX <= boardRect.right)
                ? MathUtil.clampIndex((int) ((screenX - boardRect.left) / Square.getBaseSize()), boardHeight)
                : -1;
        int y = (screenY <= boardRect.top && screenY >= boardRect.bottom)
                ? MathUtil.clampIndex((int) ((boardRect.top - screenY) / Square.getBaseSize()), boardWidth)
                : -1;
        return cellAt(x, y);
    }

    public static Tile tileAt(Point base, int offsetX, boolean swap) {
        return transformedCell(base, offsetX, 0, swap).getPiece();
    }

    public static Tile tileOrDefault(Point base, int offsetX, boolean swap) {
        Tile tile = null;
        Square cell = transformedCell(base, offsetX, 0, swap);
        // A tile the rack controller has placed on this cell takes precedence over the piece the
        // square already holds.
        tile = RackController.findBoardTile(cell.getPosition());
        return tile != null ? tile : cell.getPiece();
    }

    public static Tile tileAtScratch(int x, int y) {
        scratchPoint.set(x, y);
        return tileOrDefault(scratchPoint, 0, true);
    }

    public static byte getLetterBeside(Point base, int offsetX, int offsetY, boolean swap) {
        return transformedCell(base, offsetX, offsetY, swap).getPieceType();
    }

    public static byte getLetterAt(Point base, int offsetX, boolean swap) {
        return transformedCell(base, offsetX, 0, swap).getPieceType();
    }

    public static int getColumns() {
        return boardWidth;
    }

    public static int getRows() {
        return boardHeight;
    }

    public static float columnX(int x) {
        // Centre of column x: left edge plus (x + 0.5) square widths; positions are snapped to the
        // pixel grid only while the board overflows the screen.
        float f = boardRect.left + (Square.getBaseSize() * (0.5f + x));
        if (isScrolling()) {
            return MathUtil.snapToGrid(f);
        }
        return f;
    }

    public static float rowY(int y) {
        float f = boardRect.top - (Square.getBaseSize() * (0.5f + y));
        if (isScrolling()) {
            return MathUtil.snapToGrid(f);
        }
        return f;
    }

    public static boolean isScrolling() {
        if (Board.boardRect.width > screenRect.width || Board.boardRect.height > screenRect.height) {
            return true;
        }
        return false;
    }

    private static void animateCells(float duration) {
        int i;
        for (i = 0; i < boardHeight; i++) {
            for (int j = 0; j < boardWidth; j++) {
                // Each cell actor scales to the current square scale and slides to its centre;
                // updateBounds runs afterwards so the wings and borders below use the new
                // boardRect.
                cellAt(i, j).getTile().tweenScaleUniform(Square.getScale(), duration, Easing.IN_OUT_QUAD)
                .moveTo(columnX(i), rowY(j), duration, Easing.IN_OUT_QUAD);
            }
        }
        updateBounds();
        if (GameState.isState(ScreenId.CONTEST)) {
            for (i = 0; i < 2; i++) {
                Actor actor = SpriteType.BOARD_WING.get(i);
                // Each wing spans half of the screen extent left after the margin, but never less
                // than the margin itself.
                float wingWidth = actor.toLocalWidth(screenRect.isWide() ? Math.max(currentMargin(), 0.5f * (screenRect.width - currentMargin())) : Math.max(currentMargin(), 0.5f * (screenRect.height - currentMargin())));
                actor.moveTo(screenRect.isWide() ? (i == 0 ? scrollRect.right : scrollRect.left) : scrollRect.centreX,
                                screenRect.isWide() ? scrollRect.centreY : (i == 0 ? scrollRect.bottom : scrollRect.top),
                        duration, Easing.IN_OUT_QUAD)
                .tweenScale(wingWidth, actor.toLocalHeight(currentMargin()),
                        duration, Easing.IN_OUT_QUAD);
            }
            if (BoardTheme.getCurrent().hasAccent()) {
                for (i = 0; i < 4; i++) {
                    Actor actor = SpriteType.BOARD_BORDER.get(i);
                    // Border thickness is 0.08 of a square's base size; indices 0 to 3 place the
                    // strips on the right, bottom, left and top edges.
                    float f = actor.toLocalWidth(Square.getBaseSize() * 0.2f * 0.4f);
                    float borderHeight = actor.toLocalHeight(borderRect.height + (Square.getBaseSize() * 0.2f * 0.4f));
                    actor.moveTo(i == 0 ? borderRect.right : (i == 2 ? borderRect.left : borderRect.centreX),
                            i == 1 ? borderRect.bottom : (i == 3 ? borderRect.top : borderRect.centreY),
                            duration, Easing.IN_OUT_QUAD)
                    .tweenScale(f, borderHeight, duration, Easing.IN_OUT_QUAD);
                }
            }
        }
        HoverScoreEffects.moveBubble(duration);
        GestureTracker.scheduleHide(duration);
    }

    public static void panBoard(float dx, float dy, float duration) {
        updateBounds();
        scrollRect.move(dx, dy);
        // Clamping per axis: a scrollRect no larger than the screen is centred; a larger one is
        // pushed back so no gap opens at an edge. For example, with screen 0..400 and scrollRect
        // 50..650, it shifts by -50 to 0..600.
        if (scrollRect.width <= screenRect.width) {
            scrollRect.moveHorizontal(screenRect.centreX - scrollRect.centreX);
        } else if (scrollRect.right < screenRect.right) {
            scrollRect.moveHorizontal(screenRect.right - scrollRect.right);
        } else if (scrollRect.left > screenRect.left) {
            scrollRect.moveHorizontal(screenRect.left - scrollRect.left);
        }
        if (scrollRect.height <= screenRect.height) {
            scrollRect.moveVertical(screenRect.centreY - scrollRect.centreY);
        } else if (scrollRect.top < screenRect.top) {
            scrollRect.moveVertical(screenRect.top - scrollRect.top);
        } else if (scrollRect.bottom > screenRect.bottom) {
            scrollRect.moveVertical(screenRect.bottom - scrollRect.bottom);
        }
        // boardRect is re-centred on the clamped scrollRect so that animateCells, which calls
        // updateBounds from boardRect, keeps the two concentric.
        Board.boardRect.move(scrollRect.centreX - Board.boardRect.centreX, scrollRect.centreY - Board.boardRect.centreY);
        animateCells(duration);
    }

    public static float tryPlaceAt(float screenX, float screenY) {
        Square square = cellAtScreen(screenX, screenY);
        float panDuration = 0.4f;
        if (square != NULL_CELL) {
            if (isScrolling()) {
                panDuration = 0.0f;
            }
            // Zooms in so each square is one rack tile wide, centred on screen; columnX and rowY
            // below then use this new size.
            boardRect.setSquare(screenRect.centreX, screenRect.centreY, ((float) boardHeight) * RackController.getTileWidth());
            // The pan moves the tapped square to the board centre, i.e. the screen centre. It is
            // instant when the board was already overflowing the screen, otherwise it takes 0.4
            // with a swipe sound.
            panBoard(Board.boardRect.centreX - columnX(square.getX()), Board.boardRect.centreY - rowY(square.getY()), panDuration);
            if (panDuration > 0.0f) {
                SoundEffect.SWIPE.play();
            }
            SpriteType.BONUS.resetKind();
        }
        return panDuration;
    }

    public static float zoomToFit(float duration) {
        boolean needsFullZoom = true;
        float originalWidth = boardRect.width;
        // A screen narrower than the game area always gets a full fit; otherwise the board first
        // tries the game area width less a margin on each side and falls back to a full fit when
        // that leaves scrollRect shorter than the screen or the board at least as tall as it.
        if (screenRect.width < GameApp.gameArea.width) {
            needsFullZoom = true;
        } else {
            scrollRect.setSquare(screenRect.centreX, screenRect.centreY, GameApp.gameArea.width);
            boardRect.setBounds(scrollRect).setSize(scrollRect.width - (2.0f * (Square.getBaseSize() * 0.2f)), scrollRect.width - (2.0f * (Square.getBaseSize() * 0.2f)));
            needsFullZoom = scrollRect.height < screenRect.height || boardRect.height >= screenRect.height;
        }
        if (needsFullZoom) {
            // Full fit: the board is a square of the smaller screen side, centred.
            boardRect.setSquare(screenRect.centreX, screenRect.centreY, Math.min(screenRect.width, screenRect.height));
        }
        // An unchanged width means nothing moves, so the duration is zeroed and no swipe sound
        // plays.
        if (originalWidth == boardRect.width) {
            duration = 0.0f;
        }
        animateCells(duration);
        if (duration > 0.0f) {
            SoundEffect.SWIPE.play();
        }
        SpriteType.BONUS.resetKind();
        return duration;
    }

    public static float zoomToDefault() {
        return zoomToFit(0.4f);
    }

    private static void updateBounds() {
        // borderRect extends the board by one margin of 0.2 square sizes (0.1 per side), and
        // scrollRect by two.
        borderRect.setSquare(boardRect.centreX, boardRect.centreY, boardRect.width + (Square.getBaseSize() * 0.2f));
        scrollRect.setSquare(boardRect.centreX, boardRect.centreY, boardRect.width + (2.0f * (Square.getBaseSize() * 0.2f)));
    }

    private static float currentMargin() {
        return isScrolling() ? scrollRect.height : screenRect.height;
    }

    public static boolean isFirstMove() {
        // The first move is detected by no tile yet being in the BOARD state.
        return Tiles.firstCellInZone(TileState.BOARD) == null;
    }

    public static int countAvailable(byte letter) {
        // The result is n from countCellsByLetter minus the tiles of that letter already in the
        // BOARD or RETIRED state.
        int n = Tiles.countCellsByLetter(letter);
        int count = 0;
        for (int j = Tiles.getCellCount() - 1; j >= 0; j--) {
            Tile tile = Tiles.getCell(j);
            if (tile.getLetter() == letter && (tile.isInState(TileState.BOARD) || tile.isInState(TileState.RETIRED))) {
                count++;
            }
        }
        return n - count;
    }
}
