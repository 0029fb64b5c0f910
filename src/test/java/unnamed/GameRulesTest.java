/*
 * Checks the rules of play on level 1, driven frame by frame through Play's helpers: Bheem moving
 * and carrying his ditch cell, a held key repeating the move, laddus and rats falling into the
 * ditch or crossing it, lives and misses ending the game with the stored high score, sound players
 * replacing each other, and the score targets that unlock each level up to completion. Tiles are
 * read with getTile(col, row): 5 is Bheem, 4 a laddu, 3 a rat and 0 the ditch or a blank cell. The
 * state is read through the static LadduCatchCanvas.currentState.
 */
package unnamed;

import static com.dortavex.Chhotabheem.Phone.*;
import static org.junit.Assert.*;
import static unnamed.Play.*;

import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.Test;

import com.dortavex.Chhotabheem.GameTexts;
import com.dortavex.Chhotabheem.LevelSelector;
import com.dortavex.Chhotabheem.PrefStore;
import com.dortavex.Chhotabheem.SaveTheLadoo;

/** The rules that play rests on, level 1: laddu in row 0, the ditch in column 3, Bheem in row 2. */
public class GameRulesTest {

    @Test
    public void bheemMovesACellAKeyOnlyIntoBlankSpaceStopsAtTheEdgesAndCarriesHisCell() throws Exception {
        LadduCatchCanvas game = playLevelOne();
        int[][] before = board(game);
        // Beside the ditch's column he cannot step sideways, so columns 1 to 7 stay as they were
        // in every row.
        move(game, LEFT);
        move(game, RIGHT);
        int[][] after = board(game);
        for (int row = 0; row < 4; row++) {
            assertArrayEquals("the path beside the ditch stops him",
                    Arrays.copyOfRange(before[row], 1, 8), Arrays.copyOfRange(after[row], 1, 8));
        }
        move(game, UP);
        // Each move plays three frames; one up takes him from row 2 to row 1 in column 3, and the
        // cell he left turns back to 0.
        assertEquals(5, game.board.getTile(3, 1));
        assertEquals("the ditch is back where he stood", 0, game.board.getTile(3, 2));
        // From row 1 two more ups reach row 0, and the second is stopped by the edge.
        move(game, UP);
        move(game, UP);
        assertEquals("the top edge", 5, game.board.getTile(3, 0));
        // Four downs from row 0 end in row 3, the last one stopped by the edge.
        for (int i = 0; i < 4; i++) {
            move(game, DOWN);
        }
        assertEquals("the bottom edge", 5, game.board.getTile(3, 3));
    }

    @Test
    public void holdingAKeyKeepsBheemGoingUntilItIsReleased() throws Exception {
        LadduCatchCanvas game = playLevelOne();
        hold(DOWN);
        frames(game, 1);
        // One held frame moves him a row: from 2 to 3.
        assertEquals(3, bheemRow(game));
        move(game, UP);
        hold(UP);
        // Held up from row 2, seven frames bring him to row 0.
        frames(game, 7);
        assertEquals("two cells in seven frames", 0, bheemRow(game));
        release(UP);
        // Releasing the key clears lastKey to 0.
        assertEquals(0, value(game, "lastKey"));
    }

    @Test
    public void aLadduFallsIntoTheDitchOutsideBheemsRowAndTheThirdLossEndsTheGame() throws Exception {
        LadduCatchCanvas game = playLevelOne();
        // A stored high score of 100 lies above anything this test scores.
        PrefStore.setValue("highscore", "100");
        // With Bheem in row 2 and the laddu in row 0, the laddu falls: a miss, no points, and
        // sound 0.
        until(game, "a miss", 200, () -> value(game, "missCount") == 1);
        assertEquals(0, value(game, "score"));
        assertEquals("the irritating sound", 0, value(game, "soundIndex"));
        // Blanking Bheem's cell takes him off the board, so every later laddu falls until the
        // misses end the game; lives stay at 3.
        game.board.setTile(3, bheemRow(game), 0);
        until(game, "game over", 3000, () -> state() == GAME_OVER);
        assertEquals(3, value(game, "lives"));
        assertEquals("a lower score keeps the stored high score", "100", PrefStore.getValue("highscore"));
    }

    @Test
    public void aRatInTheDitchScoresAndARatThatCrossesCostsALifeTheLastEndsTheGame() throws Exception {
        LadduCatchCanvas game = playLevelOne();
        // A rat in row 0 falls into the ditch outside Bheem's row 2, which scores 5 and costs no
        // life.
        game.board.setTile(0, 0, 3);
        until(game, "the rat's fall", 200, () -> value(game, "score") == 5);
        assertEquals(3, value(game, "lives"));
        for (int lives = 3; lives > 0; lives--) {
            // Each round puts a rat where the walker is and moves Bheem into that row, so the rat
            // crosses and costs a life.
            game.board.setTile(0, walkerRow(game), 3);
            bheemTo(game, walkerRow(game));
            // The lambda needs an effectively final copy of the lives count.
            int lost = lives;
            until(game, "a life lost", 200, () -> value(game, "lives") < lost || state() == GAME_OVER);
            if (lives > 1) {
                assertEquals(PLAYING, state());
                // A lost life sets lifeLostFlag to 1 and reloads level 1's map; the flag drops
                // back to 0 within fifty frames.
                assertEquals(1, value(game, "lifeLostFlag"));
                assertTrue("the level's map again", shows(game, 1));
                frames(game, 50);
                assertEquals("the picture goes", 0, value(game, "lifeLostFlag"));
            }
        }
        assertEquals(GAME_OVER, state());
        // The score at game over is the one stored as the high score.
        assertEquals("the high score kept", "" + value(game, "score"), PrefStore.getValue("highscore"));
    }

    @Test
    public void theEndOfOneSoundLeavesTheNextPlaying() throws Exception {
        LadduCatchCanvas game = playLevelOne();
        // playSound is private, so it is called by reflection.
        Method playSound = LadduCatchCanvas.class.getDeclaredMethod("playSound");
        playSound.setAccessible(true);
        playSound.invoke(game);
        Player first = get(game, "player");
        playSound.invoke(game);
        Player second = get(game, "player");
        // END_OF_MEDIA from the first, already replaced player must leave the second one current.
        game.playerUpdate(first, PlayerListener.END_OF_MEDIA, null);
        assertSame(second, get(game, "player"));
    }

    @Test
    public void eachTargetScoreUnlocksAndLoadsTheNextLevelUntilTheGameIsComplete() throws Exception {
        LadduCatchCanvas game = playLevelOne();
        int[] targets = get(game, "scoreThresholds");
        // For each level the score is set 5 below its target, scoreThresholds[level - 1], and one
        // frame must leave the level unchanged; at the target, one frame loads the next level.
        for (int level = 1; level <= 15; level++) {
            set(game, "score", targets[level - 1] - 5);
            frame(game);
            assertEquals("below the target", level, value(game, "level"));
            set(game, "score", targets[level - 1]);
            frame(game);
            // Level 15's target completes the game rather than loading another level.
            if (level == 15) {
                break;
            }
            assertEquals(level + 1, value(game, "level"));
            // LevelSelector.loadLevel reads back the stored unlocked level.
            assertEquals("unlocked and kept", level + 1, LevelSelector.loadLevel());
            assertTrue("level " + (level + 1) + "'s own map", shows(game, level + 1));
            // The next frame shows LEVEL_UP, and within 25 frames the next level's intro follows.
            frame(game);
            assertEquals(LEVEL_UP, state());
            until(game, "the intro", 25, () -> state() == INTRO);
            String[] intro = get(get(game, "textBox"), "lines");
            // The intro for level + 1 begins with levelCompleteMessages[level], checked on its
            // first 30 characters.
            assertTrue(String.join(" ", intro).startsWith(GameTexts.levelCompleteMessages[level].substring(0, 30)));
            press(KEY_5);
            frame(game);
            // After KEY_5 starts the next level, one frame draws the top banner's colour at (120,
            // 10).
            assertEquals("the top banner over the next level", 0x0078C8, pixel(120, 10));
        }
        assertEquals(COMPLETE, state());
        // From the completed game, Back returns to the main menu's canvas.
        press(BACK);
        assertSame(SaveTheLadoo.midlet.mainCanvas, current());
    }
}
