package unnamed;

import static com.dortavex.Chhotabheem.Phone.*;

import java.util.Arrays;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import com.dortavex.Chhotabheem.GridLoader;
import com.dortavex.Chhotabheem.SaveTheLadoo;

/**
 * Plays the game frame by frame: the game's clock is stopped and each frame
 * is what its RepaintTask does, run on the host's event thread.
 */
public final class Play {
    /**
     * The negative values are key codes the host's Canvas reports for the keys named. 53 is MIDP's
     * KEY_NUM5, the character '5'.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, BACK = -7, KEY_5 = 53;
    /**
     * These are the values of LadduCatchCanvas.currentState. The tests also use 0, the level
     * choice.
     */
    public static final int PLAYING = 1, GAME_OVER = 2, FULL_SCREEN_AD = 3, LEVEL_UP = 4, COMPLETE = 5, PAUSED = 6, INTRO = 7;
    /**
     * A cancelled Timer throws IllegalStateException on any schedule call. Its identity marks a
     * game whose clock is stopped.
     */
    private static final Timer STOPPED = new Timer();

    static {
        STOPPED.cancel();
    }

    private Play() {
    }

    /** Starts the game, opens the menu and chooses Play: the story screen. */
    public static LadduCatchCanvas open(String... attributes) throws Exception {
        start(attributes);
        LadduCatchCanvas game = SaveTheLadoo.maingamecanvas;
        stopClock(game);
        openMenu();
        press(FIRE);
        return game;
    }

    /** From the story screen to level 1 in play. */
    public static LadduCatchCanvas playLevelOne(String... attributes) throws Exception {
        LadduCatchCanvas game = open(attributes);
        press(DOWN);
        press(FIRE);
        press(KEY_5);
        return game;
    }

    private static void stopClock(LadduCatchCanvas game) throws Exception {
        Timer clock = get(game, "timer");
        // Comparing identity catches a timer the game has made anew, for example after a restart,
        // and cancels it too.
        if (clock != STOPPED) {
            if (clock != null) {
                clock.cancel();
            }
            set(game, "timer", STOPPED);
        }
    }

    public static void frame(LadduCatchCanvas game) throws Exception {
        // The clock is stopped both before and after the frame, since the frame itself may set up
        // a new timer.
        stopClock(game);
        // The frame is queued on the display's event thread, like the game's own frames.
        SaveTheLadoo.display.callSerially(new RepaintTask(game));
        sync();
        stopClock(game);
    }

    public static void frames(LadduCatchCanvas game, int n) throws Exception {
        for (int i = 0; i < n; i++) {
            frame(game);
        }
    }

    /** Plays frames until the condition holds, at most max of them. */
    public static void until(LadduCatchCanvas game, String what, int max, BooleanSupplier condition) throws Exception {
        // The condition is checked before each frame, so a condition that already holds plays no
        // frame. Past max frames the wait fails.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == max) {
                throw new AssertionError("no " + what + " after " + max + " frames");
            }
            frame(game);
        }
    }

    /** Presses a key and plays the frames of Bheem's move. */
    public static void move(LadduCatchCanvas game, int key) throws Exception {
        press(key);
        // Three frames is how long one cell's move takes.
        frames(game, 3);
    }

    public static int state() {
        return LadduCatchCanvas.currentState;
    }

    public static int value(Object game, String field) {
        return (Integer) get(game, field);
    }

    /** The board's cells, [row][col]. */
    public static int[][] board(LadduCatchCanvas game) {
        // The board is 4 rows by 8 columns. getTile takes (col, row), so the indices are swapped
        // here.
        int[][] cells = new int[4][8];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 8; col++) {
                cells[row][col] = game.board.getTile(col, row);
            }
        }
        return cells;
    }

    public static int[][] levelFile(int level) {
        // The level file is read afresh, so it serves as the reference for what a level's map
        // should be.
        return new GridLoader().loadGrid("/res/level/level_" + level + ".txt", 8, 4);
    }

    /**
     * This is true only when every cell equals the level file, walkers and Bheem included.
     */
    public static boolean shows(LadduCatchCanvas game, int level) {
        return Arrays.deepEquals(levelFile(level), board(game));
    }

    /** The row whose column 0 holds the walker's tile: 4 a laddu, 3 a rat. */
    public static int walkerRow(LadduCatchCanvas game) {
        for (int row = 0; row < 4; row++) {
            int tile = game.board.getTile(0, row);
            if (tile == 3 || tile == 4) {
                return row;
            }
        }
        return -1;
    }

    /** The row Bheem stands in. */
    public static int bheemRow(LadduCatchCanvas game) {
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 8; col++) {
                if (game.board.getTile(col, row) == 5) {
                    return row;
                }
            }
        }
        return -1;
    }

    /** Moves Bheem up or down into the row. */
    public static void bheemTo(LadduCatchCanvas game, int row) throws Exception {
        // Bheem must be on the board and row must be between 0 and 3, or this loop never ends.
        while (bheemRow(game) != row) {
            move(game, bheemRow(game) < row ? DOWN : UP);
        }
    }
}
