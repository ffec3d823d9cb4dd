package com.almera;

import com.almera.board.Board;
import com.almera.board.Square;
import com.almera.rack.GameLogic;
import com.almera.rack.RackController;
import com.almera.render.SpriteType;
import com.almera.render.Actor;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.GLVersion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: runs one GameApp per test JVM on libGDX's headless backend, frame by frame on the
 * test thread, with a stand-in GL that answers the queries the game makes, a 1280x1024 display,
 * and scripted mouse and keys.
 */
public final class Harness {
    public static final int WIDTH = 1280, HEIGHT = 1024;
    public static GameApp app;
    public static final List<String> openedUris = new ArrayList<>();
    static int touchX, touchY, key = -1;
    static boolean touched;
    static Runnable pendingResize;
    static int frameSleep = 8;

    private Harness() {}

    /** Starts the game once, then waits until the main menu shows. */
    public static void start() {
        if (app == null) {
            java.io.File home = new java.io.File(System.getProperty("user.home"));
            if (home.getPath().endsWith("target" + java.io.File.separator + "home")) {
                deleteTree(home);
            }
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.renderInterval = 10;
            new HeadlessApplication(new ApplicationAdapter() {}, config);
            Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (p, m, a) -> {
                if (a != null && a.length > 1 && a[a.length - 1] instanceof IntBuffer) {
                    ((IntBuffer) a[a.length - 1]).put(0, m.getName().equals("glGetIntegerv") ? 4096 : 1);
                }
                Class<?> r = m.getReturnType();
                return r == int.class ? 1 : r == boolean.class ? Boolean.TRUE : r == float.class ? 0f : r == String.class ? "" : null;
            });
            ShaderProgram.pedantic = false;
            Gdx.graphics = new MockGraphics() {
                final GLVersion version = new GLVersion(com.badlogic.gdx.Application.ApplicationType.Desktop, "2.1", "Test", "Test GL");
                int w = WIDTH, h = HEIGHT;
                @Override public GL20 getGL20() { return Gdx.gl20; }
                @Override public GLVersion getGLVersion() { return version; }
                @Override public int getWidth() { return w; }
                @Override public int getHeight() { return h; }
                @Override public float getPpcX() { return 40; }
                @Override public Graphics.DisplayMode getDisplayMode() { return new Graphics.DisplayMode(WIDTH, HEIGHT, 60, 24) {}; }
                @Override public boolean setFullscreenMode(Graphics.DisplayMode mode) { return resize(mode.width, mode.height); }
                @Override public boolean setWindowedMode(int width, int height) { return resize(width, height); }
                boolean resize(int width, int height) {
                    w = width;
                    h = height;
                    pendingResize = () -> app.resize(w, h);
                    return true;
                }
            };
            Gdx.input = new MockInput() {
                @Override public boolean isTouched(int pointer) { return pointer == 0 && touched; }
                @Override public boolean isTouched() { return touched; }
                @Override public int getX(int pointer) { return touchX; }
                @Override public int getY(int pointer) { return touchY; }
                @Override public boolean isKeyPressed(int keycode) { return keycode == key; }
            };
            Gdx.net = new HeadlessNet(config) {
                @Override public boolean openURI(String uri) { openedUris.add(uri); return false; }
            };
            app = new GameApp(new GameLogic());
            app.create();
            app.resize(WIDTH, HEIGHT);
            waitFor(() -> GameState.isState(ScreenId.MAIN_MENU), 15);
        }
        leaveContest();
        open(Activity.VIEW_MAIN_MENU, ScreenId.MAIN_MENU);
        // Each test class starts within the free games, with the board zooming only when asked.
        app.pause();
        try {
            editSave("optionsFree.sav", "\"games(Started|Completed)\":\\d+", "\"games$1\":0");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        GameOptions.load();
        GameOptions.setAutoZoom(false);
    }

    /** Ends this run as closing the window does, and starts the program again. */
    public static void restart() {
        app.pause();
        app.dispose();
        // A new process starts with no screen and no accounts until it reads them.
        GameState.setCurrent(null);
        while (com.almera.stats.AccountManager.countActive() > 0) {
            com.almera.stats.AccountManager.getAccount(0).reset();
        }
        app = new GameApp(new GameLogic());
        app.create();
        app.resize(WIDTH, HEIGHT);
        waitFor(() -> GameState.isState(ScreenId.MAIN_MENU), 15);
    }

    /** A file in the folder where the game keeps its saves and log. */
    public static java.io.File saveFile(String name) {
        java.io.File[] folders = new java.io.File(System.getProperty("user.home")).listFiles(java.io.File::isDirectory);
        for (java.io.File folder : folders) {
            if (new java.io.File(folder, "AlmeRaFree.log").exists()) {
                return new java.io.File(folder, name);
            }
        }
        throw new AssertionError("no save folder");
    }

    /** Renders frames for the given number of seconds. */
    public static void run(float seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        do {
            frame();
        } while (System.nanoTime() < end);
    }

    static void frame() {
        if (pendingResize != null) {
            Runnable resize = pendingResize;
            pendingResize = null;
            resize.run();
        }
        app.render();
        try {
            Thread.sleep(frameSleep);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Renders frames until the condition holds; fails after the given seconds. */
    public static void waitFor(BooleanSupplier condition, float seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out in " + CurrentActivity.getCurrent());
            }
            frame();
        }
    }

    /** Opens a screen by its activity, as the game does, and waits for it. */
    public static void open(Activity activity, ScreenId screen) {
        CurrentActivity.scheduleDelayed(activity, 0);
        waitFor(() -> GameState.isState(screen), 5);
        run(1.2f);
    }

    /**
     * Presses and releases the mouse at a point in game coordinates (origin at the centre); a point
     * outside the window fails, as a player cannot click there.
     */
    public static void click(float x, float y) {
        if (Math.abs(x) > Gdx.graphics.getWidth() / 2f || Math.abs(y) > Gdx.graphics.getHeight() / 2f) {
            throw new AssertionError("a click at " + x + "," + y + " lies outside the window");
        }
        waitFor(() -> !com.almera.input.GestureTracker.isHideTimerDue(), 3);
        touchX = Math.round(x + Gdx.graphics.getWidth() / 2f);
        touchY = Math.round(Gdx.graphics.getHeight() / 2f - y);
        touched = true;
        run(0.05f);
        touched = false;
        run(0.1f);
    }

    /** Holds the mouse still at a point for the given seconds. */
    public static void hold(float x, float y, float seconds) {
        touchX = Math.round(x + Gdx.graphics.getWidth() / 2f);
        touchY = Math.round(Gdx.graphics.getHeight() / 2f - y);
        touched = true;
        run(seconds);
        touched = false;
        run(0.1f);
    }

    /** Clicks the middle of an actor. */
    public static void click(Actor actor) {
        click(actor.getX(), actor.getBottom() + actor.getHeight() / 2);
    }

    /** Clicks the menu or contest button that shows the given label. */
    public static void clickButton(String label) {
        long end = System.nanoTime() + 2_000_000_000L;
        while (System.nanoTime() < end && !shows(label)) {
            frame();
        }
        for (int i = 0; i < 7; i++) {
            Actor button = SpriteType.BUTTON.get(i);
            if (button.isAttached() && button.getFirstSocket().getText().toString().equals(label)) {
                waitFor(() -> !button.isTweeningTint(), 2);
                click(button);
                return;
            }
        }
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            shown.append(SpriteType.BUTTON.get(i).isAttached() ? SpriteType.BUTTON.get(i).getFirstSocket().getText() + "|" : "-|");
        }
        throw new AssertionError("no button " + label + " in " + CurrentActivity.getCurrent() + ": " + shown);
    }

    static boolean shows(String label) {
        for (int i = 0; i < 7; i++) {
            Actor button = SpriteType.BUTTON.get(i);
            if (button.isAttached() && button.getFirstSocket().getText().toString().equals(label)) {
                return true;
            }
        }
        return false;
    }

    /** Drags with the mouse from one point to another, in game coordinates. */
    public static void drag(float fromX, float fromY, float toX, float toY) {
        touchX = Math.round(fromX + Gdx.graphics.getWidth() / 2f);
        touchY = Math.round(Gdx.graphics.getHeight() / 2f - fromY);
        touched = true;
        run(0.1f);
        for (int i = 1; i <= 10; i++) {
            touchX = Math.round(fromX + (toX - fromX) * i / 10 + Gdx.graphics.getWidth() / 2f);
            touchY = Math.round(Gdx.graphics.getHeight() / 2f - (fromY + (toY - fromY) * i / 10));
            run(0.04f);
        }
        run(0.5f);
        touched = false;
        run(0.3f);
    }

    /** Drags the tile at a rack position onto a board square, and waits for the turn to go on. */
    public static void place(int rackPosition, int column, int row) {
        com.almera.rack.Tile tile = RackController.tileAtPosition(rackPosition);
        Actor sprite = tile.getSprite();
        Square square = Board.cellAt(new com.almera.util.Point().set(column, row));
        waitFor(() -> !sprite.isTweeningTint(), 2);
        float x;
        do {
            x = sprite.getX();
            run(0.1f);
        } while (x != sprite.getX());
        drag(sprite.getX(), sprite.getY(), square.getPixelX(), square.getPixelY() - 20 * GameApp.gameScale);
        waitFor(() -> CurrentActivity.isCurrent(Activity.HUMAN_THINK) || CurrentActivity.isCurrent(Activity.CHOOSE_BLANK), 3);
        run(0.4f);
        if (tile.getPosition().x != column || tile.getPosition().y != row) {
            throw new AssertionError("tile not placed at " + column + "," + row);
        }
    }

    /** Replaces text in a save file, stamping it again as the game does. */
    public static void editSave(String name, String regex, String replacement) throws java.io.IOException {
        java.io.File file = saveFile(name);
        String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
        int stamp = text.lastIndexOf(",\"<STAMP>\"");
        StringBuilder body = new StringBuilder(text.substring(0, stamp).replaceAll(regex, replacement));
        String stamped = body + ",\"<STAMP>\":{\"v\":325,\"s\":" + GameLogic.hashCode7(body) + "}";
        java.nio.file.Files.write(file.toPath(), stamped.getBytes("UTF-8"));
    }

    /**
     * Starts a game from the main menu with the rules as they stand, human player first, and waits
     * for the human's turn.
     */
    public static void newGame() throws java.io.IOException {
        leaveContest();
        open(Activity.VIEW_MAIN_MENU, ScreenId.MAIN_MENU);
        app.pause();
        editSave("optionsFree.sav", "\"starterBalance\":-?\\d+", "\"starterBalance\":2");
        editSave("optionsFree.sav", "\"gamesStarted\":\\d+", "\"gamesStarted\":1");
        GameOptions.load();
        beginGame();
        waitFor(() -> CurrentActivity.isCurrent(Activity.HUMAN_THINK), 15);
        run(0.5f);
    }

    /** From the main menu, New Game, its OK and the help page's OK, as a player starts a game. */
    public static void beginGame() {
        clickButton("New Game");
        waitFor(() -> GameState.isState(ScreenId.NEW_GAME_MENU), 3);
        run(1);
        clickButton("OK");
        waitFor(() -> GameState.isState(ScreenId.HELP_MENU) || GameState.isState(ScreenId.CONTEST), 3);
        run(1);
        if (GameState.isState(ScreenId.HELP_MENU)) {
            clickButton("OK");
        }
    }

    /** Leaves a game in progress with the back key, as a player does. */
    public static void leaveContest() {
        while (GameState.isState(ScreenId.CONTEST)) {
            run(1.1f);
            press(131);
            run(1);
        }
    }

    /** Makes the second player of the game in progress human too, through the contest save. */
    public static void secondPlayerHuman() throws java.io.IOException {
        app.pause();
        editSave("contestFree.sav", "\"skill\":\"[A-Z]+\"", "\"skill\":\"HUMAN\"");
        com.almera.contest.ContestMode.restoreTurn();
        CurrentActivity.scheduleDelayed(Activity.BEGIN_CONTEST, 0);
        waitFor(() -> CurrentActivity.isCurrent(Activity.HUMAN_THINK), 5);
        run(0.5f);
    }

    /** Waits until the other human player may place tiles, handing over the turn on the way. */
    public static void nextHumanTurn(int player) {
        waitFor(() -> com.almera.player.Players.getCurrentIndex() == player && (CurrentActivity.isCurrent(Activity.CHANGE_PLAYER)
                || CurrentActivity.isCurrent(Activity.REVIEW_LAST_TURN) || CurrentActivity.isCurrent(Activity.HUMAN_THINK)), 8);
        run(0.5f);
        if (CurrentActivity.isCurrent(Activity.CHANGE_PLAYER)) {
            clickButton("OK");
            waitFor(() -> CurrentActivity.isCurrent(Activity.REVIEW_LAST_TURN) || CurrentActivity.isCurrent(Activity.HUMAN_THINK), 5);
            run(0.5f);
        }
    }

    static void deleteTree(java.io.File file) {
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** Holds a key for a few frames. */
    public static void press(int keycode) {
        key = keycode;
        run(0.1f);
        key = -1;
        run(0.1f);
    }
}
