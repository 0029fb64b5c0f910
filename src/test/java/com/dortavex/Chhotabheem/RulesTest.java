/*
 * Checks the rules the menu's screens rest on, each through a small class used directly: PrefStore
 * keeping one record per key in the record store loveSMS_11, GridLoader reading a grid file, the
 * fifteen level files' layout, and ScrollText's wrapping and scroll limits. Phone.start runs once
 * before every test, so all of them share one started host and one record store.
 */
package com.dortavex.Chhotabheem;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the menu's screens rest on. */
public class RulesTest {

    @BeforeClass
    public static void startHost() throws Exception {
        Phone.start();
    }

    @Test
    public void prefStoreKeepsOneRecordAKeyAndOverwritesIt() throws Exception {
        // An unset key reads back as the empty string.
        assertEquals("", PrefStore.getValue("levelun"));
        PrefStore.setValue("levelun", "3");
        PrefStore.setValue("level", "9");
        PrefStore.setValue("levelun", "4");
        assertEquals("4", PrefStore.getValue("levelun"));
        // "level" is a prefix of "levelun", so this shows keys are matched whole and kept apart.
        assertEquals("a key that begins another is its own", "9", PrefStore.getValue("level"));
        // Opening with createIfNecessary false only opens a store that already exists. After three
        // writes to two keys it must hold exactly two records, the second write to levelun having
        // overwritten its first.
        RecordStore store = RecordStore.openRecordStore("loveSMS_11", false);
        assertEquals(2, store.getNumRecords());
        store.closeRecordStore();
    }

    @Test
    public void gridLoaderReadsSpacedNumbersAndDashesAsTheDitch() {
        // Read as 4 columns by 3 rows, indexed [row][col]; in the first row the dash is expected
        // to read as 0, the ditch.
        int[][] grid = new GridLoader().loadGrid("/grid.txt", 4, 3);
        assertArrayEquals(new int[] {10, 0, 3, 4}, grid[0]);
        assertArrayEquals(new int[] {5, 6, 7, 8}, grid[1]);
        // The file has no third row, so that row keeps Java's default 0s.
        assertArrayEquals("rows the file lacks are 0", new int[] {0, 0, 0, 0}, grid[2]);
    }

    @Test
    public void everyLevelFileHoldsBheemInTheDitchAndALadduAtTheStart() {
        for (int level = 1; level <= 15; level++) {
            // Each level is read as 8 columns by 4 rows, the board's size.
            int[][] grid = new GridLoader().loadGrid("/res/level/level_" + level + ".txt", 8, 4);
            int bheem = 0, laddus = 0;
            for (int row = 0; row < 4; row++) {
                // Column 0 is where the laddu, tile 4, starts, and exactly one row may hold it
                // there.
                laddus += grid[row][0] == 4 ? 1 : 0;
                for (int col = 1; col < 8; col++) {
                    if (grid[row][col] == 5) {
                        bheem++;
                        for (int other = 0; other < 4; other++) {
                            // Bheem, tile 5, stands in a column whose other three rows are all 0,
                            // so that column is the ditch he stands in.
                            assertTrue("level " + level, other == row || grid[other][col] == 0);
                        }
                    }
                }
            }
            assertEquals("level " + level, 1, bheem);
            assertEquals("level " + level, 1, laddus);
        }
    }

    @Test
    public void scrollTextWrapsToItsWidthAndBreaksAtAnExclamationMark() {
        ScrollText text = new ScrollText();
        text.setViewSize(100, 40);
        text.setText(GameTexts.storyText);
        assertTrue(text.lines.length > 5);
        for (int i = 0; i < text.lines.length; i++) {
            // Each wrapped line must fit the width less 8 pixels: for a width of 100 that is 92.
            assertTrue(text.lines[i], text.font.stringWidth(text.lines[i]) <= 100 - 8);
        }
        text.setViewSize(200, 40);
        // " !" ends a line: the space and the mark are dropped and "Press any key" starts the next
        // line.
        text.setText("Paused !Press any key");
        assertArrayEquals(new String[] {"Paused", "Press any key"}, text.lines);
        text.setText("Paused !Press it");
        assertArrayEquals("a short last word after the break", new String[] {"Paused", "Press it"}, text.lines);
    }

    @Test
    public void scrollTextScrollsWithinItsText() throws Exception {
        ScrollText text = new ScrollText();
        text.setViewSize(100, 40);
        text.setText(GameTexts.storyText);
        // The full text's height: every line takes the font's height plus lineSpacing.
        int content = text.lines.length * (text.font.getHeight() + text.lineSpacing);
        // At the top, scrolling up keeps the offset at 0.
        text.scrollUp();
        assertEquals(0, (int) (Integer) Phone.get(text, "scrollOffset"));
        // Fifty steps down go past the end of the story text, so the offset must stop at its
        // limit.
        for (int i = 0; i < 50; i++) {
            text.scrollDown();
        }
        // For a view 40 high the offset stops at the content height less 36, leaving the last line
        // at the bottom.
        assertEquals("the last line at the bottom", content - 36, (int) (Integer) Phone.get(text, "scrollOffset"));
    }
}
