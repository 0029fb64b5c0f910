/*
 * Walks the game from the main menu as a player would: the story screen, the level choice with its
 * locked levels, drag and touch, each level's intro, a catch that scores, the pause and its
 * buttons, game over with replay or return, and the unlocked level and high score kept across a
 * restart. Play's open and playLevelOne start the host and stop the canvas's timer, so frames run
 * only when a test calls frame, frames or until. State 0 is the level choice.
 */
package unnamed;

import static com.dortavex.Chhotabheem.Phone.*;
import static org.junit.Assert.*;
import static unnamed.Play.*;

import org.junit.Test;

import com.dortavex.Chhotabheem.GameTexts;
import com.dortavex.Chhotabheem.LevelSelector;
import com.dortavex.Chhotabheem.PrefStore;
import com.dortavex.Chhotabheem.SaveTheLadoo;

/** Play, from the main menu, as a player goes through it. */
public class GameTest {

    @Test
    public void storyThenLevelChoiceThenTheLevelsIntroThenPlay() throws Exception {
        LadduCatchCanvas game = open();
        assertSame(game, current());
        // The story stays up while waitingForStart is true, and any key, here DOWN, leaves it for
        // the level choice.
        assertTrue("the story", (Boolean) get(game, "waitingForStart"));
        press(DOWN);
        assertFalse((Boolean) get(game, "waitingForStart"));
        assertEquals("a new install has level 1 unlocked", 1, LevelSelector.loadLevel());
        LevelSelector choice = get(game, "levelMenu");
        // RIGHT moves the choice to index 1, level 2, and fire leaves the locked level unopened in
        // state 0.
        press(RIGHT);
        assertEquals(1, choice.getSelectedLevel());
        press(FIRE);
        assertEquals("level 2 is locked", 0, state());
        // A drag down from y 100 to y 136 moves the choice down to index 3 or beyond.
        drag(120, 100, 136);
        assertTrue("a drag down moves the choice down", choice.getSelectedLevel() >= 3);
        // A touch at (70, 95) opens level 1's intro, whatever the choice was.
        touch(70, 95);
        assertEquals(INTRO, state());
        assertTrue(shows(game, 1));
        String[] intro = get(get(game, "textBox"), "lines");
        // Level 1's intro begins with the first 20 characters of the trimmed message 0.
        assertTrue(String.join(" ", intro).startsWith(GameTexts.levelCompleteMessages[0].trim().substring(0, 20)));
        press(KEY_5);
        assertEquals(PLAYING, state());
    }

    @Test
    public void backFromTheLevelChoiceReturnsToTheMainMenu() throws Exception {
        LadduCatchCanvas game = open();
        press(DOWN);
        press(BACK);
        assertSame(SaveTheLadoo.midlet.mainCanvas, current());
    }

    @Test
    public void bheemInTheLaddusRowCarriesItOverTheDitchForFivePoints() throws Exception {
        LadduCatchCanvas game = playLevelOne();
        int dropY = value(game, "dropY");
        // Bheem moved into row 0, the laddu's row, carries it over the ditch; the extra frame
        // after the catch checks that it scores only once.
        bheemTo(game, 0);
        until(game, "catch", 200, () -> value(game, "score") >= 5);
        frame(game);
        assertEquals("scored once", 5, value(game, "score"));
        assertEquals("the sweet sound", 1, value(game, "soundIndex"));
        assertNotNull("a milk drop", ((Object[]) get(game, "drops"))[0]);
        // The catch puts a milk drop in drops[0] and raises dropY by 15.
        assertEquals(dropY - 15, value(game, "dropY"));
        assertNotNull("the basket's milk", get(game, "basketSprite"));
        assertNotEquals("a new laddu or rat at column 0", -1, walkerRow(game));
        boolean white = false;
        // Score and level are drawn in white somewhere in x 0 to 59 and y 35 to 59.
        for (int x = 0; x < 60; x++) {
            for (int y = 35; y < 60; y++) {
                white |= pixel(x, y) == 0xFFFFFF;
            }
        }
        assertTrue("score and level drawn at the top", white);
    }

    @Test
    public void pauseResumesByKeyOrTouchAndItsMenuIsTheLevelChoice() throws Exception {
        // A score of 15 is set before pausing, to check that it lasts through the pause.
        LadduCatchCanvas game = playLevelOne();
        set(game, "score", 15);
        press(BACK);
        frame(game);
        assertEquals(PAUSED, state());
        // SOFT1 resumes play.
        press(SOFT1);
        assertEquals(PLAYING, state());
        assertEquals("the score outlives a pause", 15, value(game, "score"));
        press(BACK);
        frame(game);
        // The touch at the bottom left, (10, 310), is the resume button; the one at the bottom
        // right, (230, 310), is the menu button.
        touch(10, 310);
        assertEquals("the resume button", PLAYING, state());
        press(BACK);
        frame(game);
        touch(230, 310);
        // The menu button returns to the level choice on the same canvas and starts a new game:
        // score 0, 3 lives and 1 drop.
        assertEquals("the menu button: the level choice", 0, state());
        assertSame(game, current());
        assertEquals("a new game", 0, value(game, "score"));
        assertEquals(3, value(game, "lives"));
        assertEquals(1, value(game, "dropCount"));
    }

    @Test
    public void gameOverShowsANewHighScoreThenReplaysOrGoesBack() throws Exception {
        LadduCatchCanvas game = playLevelOne();
        // With a stored high score of 0, a score of 5 and two misses already, the next miss ends
        // the game.
        PrefStore.setValue("highscore", "0");
        set(game, "score", 5);
        set(game, "missCount", 2);
        until(game, "game over", 300, () -> state() == GAME_OVER);
        frame(game);
        // lastScore 5 beats the previous highScore, so "5" is stored.
        assertEquals(5, value(game, "lastScore"));
        assertTrue("a high score", value(game, "lastScore") > value(game, "highScore"));
        assertEquals("5", PrefStore.getValue("highscore"));
        set(game, "lives", 1);
        // One life left, the laddu removed and a rat put in row 3: replay must rebuild all of
        // these from the level's own file.
        game.board.setTile(0, 0, 0);
        game.board.setTile(0, 3, 3);
        // On game over, the bottom-left touch replays the level.
        touch(10, 310);
        assertEquals("replay", PLAYING, state());
        assertEquals("a fresh game", 0, value(game, "score"));
        assertEquals(3, value(game, "lives"));
        assertEquals("the level's own map: its laddu in row 0", 0, walkerRow(game));
        set(game, "missCount", 2);
        until(game, "game over", 300, () -> state() == GAME_OVER);
        // Back from game over returns to the main menu.
        press(BACK);
        assertSame(SaveTheLadoo.midlet.mainCanvas, current());
    }

    @Test
    public void unlockedLevelsAndTheHighScoreOutliveARestart() throws Exception {
        // A file-backed record store keeps its data when the host starts again; the finally block
        // puts memory back so the other tests keep their own store.
        newInstall();
        rms = "file";
        try {
            // A score of 50 reaches level 1's target, which unlocks level 2 and shows its intro.
            LadduCatchCanvas game = playLevelOne();
            set(game, "score", 50);
            frame(game);
            until(game, "level 2", 30, () -> state() == INTRO);
            press(KEY_5);
            set(game, "missCount", 2);
            until(game, "game over", 300, () -> state() == GAME_OVER);
            // Opening again starts the host anew with a new canvas, which must read back maxLevel
            // 2, level 2 open in the level choice and the high score of 50.
            LadduCatchCanvas again = open();
            assertNotSame(game, again);
            assertEquals(2, value(again, "maxLevel"));
            press(DOWN);
            assertEquals("level 2 open in the level choice", 2, value(get(again, "levelMenu"), "unlockedCount"));
            assertEquals("50", PrefStore.getValue("highscore"));
        } finally {
            rms = "memory";
        }
    }
}
