/*
 * Draws a two-column grid of level cells over a scaled background and moves a highlighted
 * selection with keys, taps or vertical drags. When a selection is confirmed, it loads that
 * level's grid file and hands the grid to the game canvas. The unlocked count is kept in the
 * preference store as a decimal string and is re-read on every paint, so progress saved elsewhere
 * shows up at once. paint and handlePointer lay out cells with the same arithmetic from startY,
 * and the key handler scrolls by shifting startY, so drawing and hit-testing stay aligned.
 * handleKeyAction reads selectedY, which only paint sets, so a paint between moves keeps its
 * scrolling decisions current.
 */
package com.dortavex.Chhotabheem;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageUtil;
import unnamed.LadduCatchCanvas;
import unnamed.MapLayer;

/*
 * LevelSelector class handles level selection.
 * It displays available levels, highlights unlocked levels,
 * handles selection via keys or pointer, and returns the selected index.
 */
public final class LevelSelector {

    private int screenWidth;
    private int screenHeight;
    private Image backgroundImage;
    private Image unlockedLevelImage;
    private Image lockedLevelImage;
    /**
     * Cells whose index is below this count are drawn unlocked and can be selected; it starts at
     * one and is overwritten from storage.
     */
    private int unlockedCount = 1;
    private Font font;
    /**
     * Width and height of a cell, 20 percent of screen width; a 240 pixel wide screen gives 48.
     */
    private int cellSize;
    /**
     * Y of the first row; the key handler changes it to scroll the grid, so it can go negative.
     */
    private int startY;
    private int selectedIndex = 0;
    private int levelCount;
    private static String levelKey = "levelun";
    private int topMargin;
    private int lastPointerY = 0;
    /**
     * Y at which the highlighted cell was last drawn; only paint sets it.
     */
    private int selectedY;
    private String[] levelPaths;

    /**
     * Index of the level last confirmed with select, as opposed to selectedIndex, which follows
     * the highlight.
     */
    public int selectedLevel = 0; 
    private int[][] levelData;
    private GridLoader levelLoader;
    private int mapHeight;
    private int mapWidth;

    public LevelSelector(int screenWidth, int screenHeight, int mapHeight,
            int mapWidth, int levelCount) {

        this.levelPaths = new String[]{
            "/res/level/level_1.txt",
            "/res/level/level_2.txt",
            "/res/level/level_3.txt",
            "/res/level/level_4.txt",
            "/res/level/level_5.txt",
            "/res/level/level_6.txt",
            "/res/level/level_7.txt",
            "/res/level/level_8.txt",
            "/res/level/level_9.txt",
            "/res/level/level_10.txt",
            "/res/level/level_11.txt",
            "/res/level/level_12.txt",
            "/res/level/level_13.txt",
            "/res/level/level_14.txt",
            "/res/level/level_15.txt"
        };

        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.mapHeight = mapHeight;
        this.mapWidth = mapWidth;
        this.levelCount = levelCount;

        // A 320 pixel tall screen gives 48, so on 240 by 320 startY becomes 48 plus 24, which is
        // 72.
        topMargin = (15 * this.screenHeight / 100);
        unlockedCount = loadLevel(); // get how many levels unlocked
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

        try {
            // load background image
            backgroundImage = Image.createImage("/res/game/background.png");
            backgroundImage = ImageUtil.scaleImage(backgroundImage, this.screenWidth, this.screenHeight);

            // unlocked level image
            unlockedLevelImage = Image.createImage("/res/levelSelection/UnlockLevel.png");
            unlockedLevelImage = ImageUtil.scaleImage(unlockedLevelImage, (this.screenWidth * 20) / 100, (this.screenWidth * 20) / 100);

            // locked level image
            lockedLevelImage = Image.createImage("/res/levelSelection/LockedLevel.png");
            lockedLevelImage = ImageUtil.scaleImage(lockedLevelImage, (this.screenWidth * 20) / 100, (this.screenWidth * 20) / 100);

        } catch (IOException e) {
            // If an image fails to load, the stack trace is printed and the images not yet
            // assigned stay null.
            e.printStackTrace();
        }

        new MapLayer(mapWidth, mapHeight, screenWidth, screenHeight);

        // spacing for level cells
        cellSize = (screenWidth * 20) / 100;
        startY = topMargin + ((screenWidth * 10) / 100);

        levelLoader = new GridLoader();
    }

    /**
     * Stores the unlocked count as its decimal string under the shared key, and loadLevel reads it
     * back.
     */
    public static void saveLevel(int level) {
        String strLevel = "" + level;
        PrefStore.setValue(levelKey, strLevel);
    }

    /**
     * Parses the stored count, and an empty value means nothing was saved, giving one; a
     * non-numeric value makes parseInt throw NumberFormatException.
     */
    public static int loadLevel() {
        String level = PrefStore.getValue(levelKey);

        // Always unlock first level by default
        if (level.length() > 0) {
            return Integer.parseInt(level);
        } else {
            return 1; // first level always unlocked
        }
    }

    public final void paint(Graphics g) {
        unlockedCount = loadLevel();

        // draw background
        g.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

        // Layout starts in the first column, one cell width in from the left edge.
        int currentY = startY;
        int currentX = cellSize;

        for (int i = 0; i < levelCount; i++) {
            if (selectedIndex == i) {
                g.setColor(0xff33);
                // The highlight square is filled before the cell image so that the image is drawn
                // on top of it.
                g.fillRect(currentX, currentY, (screenWidth * 20) / 100, (screenWidth * 20) / 100);
                selectedY = currentY;
            }
            int levelNo = i + 1;

            if (i < unlockedCount) {
                // draw unlocked level
                g.drawImage(unlockedLevelImage, currentX, currentY, 0);
                g.setColor(0xffffff);
                g.drawString("" + levelNo, currentX + unlockedLevelImage.getWidth() / 2,
                        currentY + unlockedLevelImage.getHeight() / 2 - font.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            } else {
                // draw locked level
                g.drawImage(lockedLevelImage, currentX, currentY, 0);
                g.setColor(0x3399);
                g.drawString("" + levelNo, currentX + unlockedLevelImage.getWidth() / 2,
                        currentY + unlockedLevelImage.getHeight() / 2 - font.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            }

            // layout grid, 2 columns
            currentX += (cellSize) << 1;
            if (i % 2 != 0) {
                currentX = cellSize;
                currentY += cellSize + (cellSize / 2);
            }
        }
    }

    // key codes: -1 up, -2 down, -3 left, -4 right, -5 select
    public final void handleKeyAction(int keyCode) {
        
        // Left moves back one cell, and from the first cell it wraps to the last and scrolls so
        // the final rows sit near the bottom.
        if (keyCode == -3) { 
            
            if(selectedIndex <= 0) {
                selectedIndex = levelCount - 1;
                // The row pitch is image height plus half a cell; for 15 levels on 240 by 320 that
                // is 72 times 15 over 2, which is 540, so startY becomes 320 minus 540, or minus
                // 220.
                startY = (screenHeight - ((unlockedLevelImage.getHeight() + (cellSize / 2)) * levelCount / 2));
                return;
            }
            selectedIndex--;
                        
            // Uses the highlight position from the last paint: if it was within one row pitch of
            // the top, the grid scrolls down a row.
            if( selectedY <= (unlockedLevelImage.getHeight() + (cellSize / 2)) ) {
                startY += cellSize + (cellSize / 2);
            }           
        } else if (keyCode == -4) { 
            
            // Right on the last cell wraps to the first and restores the starting startY computed
            // in the constructor.
            if(selectedIndex >= (levelCount - 1)) {
                selectedIndex = 0;
                startY = topMargin + ((screenWidth * 10) / 100);
                return;
            }
            selectedIndex++;
                        
            // Scrolls up a row when the highlight was last drawn within two row pitches of the
            // bottom; on 240 by 320 that threshold is 320 minus 144, which is 176.
            if( selectedY >= (screenHeight - ( ( (unlockedLevelImage.getHeight() + (cellSize / 2)) << 1) ) )) {
                startY -= cellSize + (cellSize / 2);
            }
            
        } else if (keyCode == -1) { 
            
            // Up and down move two indices, one row of the two-column grid; up from the first row
            // wraps to index levelCount minus 2, which is 13 for 15 levels.
            if(selectedIndex <= 1) {
                selectedIndex = levelCount - 2;
                startY = (screenHeight - ((unlockedLevelImage.getHeight() + (cellSize / 2)) * levelCount / 2));
                return;
            }
            selectedIndex -= 2;
                        
            if( selectedY <= (unlockedLevelImage.getHeight() + (cellSize / 2)) ) {
                startY += cellSize + (cellSize / 2);
            }           
        } else if (keyCode == -2) { 
            
            // Down from index levelCount minus 2 or higher wraps back to the first cell and the
            // starting scroll.
            if(selectedIndex >= (levelCount - 2)) {
                selectedIndex = 0;
                startY = topMargin + ((screenWidth * 10) / 100);
                return;
            }
            selectedIndex += 2;
                        
            if( selectedY >= (screenHeight - ( ( (unlockedLevelImage.getHeight() + (cellSize / 2)) << 1) ) )) {
                startY -= cellSize + (cellSize / 2);
            }
        } else if (keyCode == -5) {
            // The loop matches only when selectedIndex is below unlockedCount, so selecting a
            // locked cell does nothing.
            for (int i = 0; i < unlockedCount; i++) {
                if (selectedIndex == i) {
                    // Sets the canvas state to 7 and records the index. It then reads levelPaths
                    // at that index through the GridLoader, using the map dimensions from the
                    // constructor, and passes the resulting grid to the game canvas.
                    LadduCatchCanvas.currentState = 7;
                    // selected level start game
                    selectedLevel = selectedIndex;
                    
                    // GridLoader ko data do
                    levelData = levelLoader.loadGrid(levelPaths[selectedLevel], mapWidth, mapHeight);
                        
                    // Game engine ko load karao
                    LadduCatchCanvas.instance.loadLevel(levelData);
                }
            }
        }
    }

    /**
     * Hit-tests only unlocked cells, walking the same layout as paint; the strict comparisons make
     * border pixels miss. A hit highlights the cell and confirms it as the select key would.
     */
    public final void handlePointer(int x, int y) {

        int currentY = startY;
        int currentX = cellSize;

        for (int i = 0; i < unlockedCount; i++) {
            // check if pointer is inside level cell
            if ((y > currentY
                    && y < (currentY + unlockedLevelImage.getHeight()))
                    && (x > currentX && x < (currentX + unlockedLevelImage.getWidth()))) {

                selectedIndex = i;
                handleKeyAction(-5);
            }

            currentX += (cellSize) << 1;
            if (i % 2 != 0) {
                currentX = cellSize;
                currentY += cellSize + (cellSize / 2);
            }
        }

    }

    /**
     * Compares y with the previous call: a move of more than 10 pixels downward steps the
     * selection down a row, and more than 10 upward steps it up a row. A stored value of zero
     * counts as no previous point, so the first call only records y.
     */
    public final void handleDrag(int y) {
        if (y > lastPointerY + 10 && lastPointerY != 0) {
            handleKeyAction(-2);
        } else if (y < lastPointerY - 10 && lastPointerY != 0) {
            handleKeyAction(-1);
        }
        lastPointerY = y;
    }

    /**
     * Changes how many cells paint draws and where the key handler wraps; levelPaths is left as it
     * is.
     */
    public final void setLevelCount(int levels) {
        levelCount = levels;
    }

    /**
     * Returns the highlighted index rather than selectedLevel.
     */
    public final int getSelectedLevel() {
        return selectedIndex;
    }
}
