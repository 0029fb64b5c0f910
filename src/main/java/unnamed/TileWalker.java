package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/* ===========================================================================
 TileWalker - used to move on tiled layers and collect tile info

 =========================================================================== */
public class TileWalker {


   private Sprite sprite;
   private int frame = 0, frameCount = 0;
   private int direction = 0;
   public int speed;
   private int posX, posY;
   private boolean animating = false, visible = false;
   private int frameHeight = 0, frameWidth = 0;
   private boolean flipped = false;
   private TiledLayer layer;
   private int row, column, offset;
   private int horizontalReach = 2, verticalReach = 2;
   private boolean moving = false;
   private int stepSize = 0;
   private int stepCount = 0;
   /**
    * Both counts start at zero, so every cell lookup yields -1 until setColCount and setRowCount
    * are called.
    */
   private int colCount, rowCount;
   private int pendingMove;
   private GameContext context;
   private int speedLimit = 7;
   private boolean enabled = true;
   private boolean dead = false;


   /* directions */
   private static final int RIGHT = 1, LEFT = 2, UP = 3, DOWN = 4;

   /* key codes */
   private static final int KEY_RIGHT = -4, KEY_LEFT = -3, KEY_DOWN = -2, KEY_UP = -1;


   /**
    * method - TileWalker
    * purpose - constructor
    *
    * @param pX - X start
    * @param pY - Y start
    * @param pR - Row start
    * @param pC - Column start
    * @param ctx - game context
    */
   public TileWalker(int pX, int pY, int pR, int pC, GameContext ctx) {

      posX = pX;
      posY = pY;
      row = pR;
      column = pC;
      context = ctx;


   }


   /**
    * method - loadSprite
    * purpose - sets up the sprite variable.
    *
    * @param spriteImg - image source
    * @param frames - number of frames
    * @param rate - frame switching rate
    */
   public final boolean loadSprite(Image spriteImg, int frames, int rate) {

      try {
         // Integer division drops leftover pixels. Width 100 with 3 frames gives 33, the Sprite
         // constructor rejects it and false is returned, but the frame fields here are already
         // changed. Zero frames throws and also returns false.
         frameWidth = spriteImg.getWidth() / frames;
         frameHeight = spriteImg.getHeight();
         frameCount = frames;
         sprite = new Sprite(spriteImg, frameWidth, frameHeight);

      } catch (Exception e) {
         return false;
      }
      return true;
   }


   /**
    * method - setPosition
    * purpose - sets sprite position
    *
    * @param x - x
    * @param y - y
    */
   public final void setPosition(int x, int y) {

      // Only pixels change. Row and column keep their values, so cell lookups use the old cell
      // until a move completes.
      posX = x;
      posY = y;

   }


   private void moveUp() {
      posY = posY - speed;
   }

   private void moveDown() {
      posY = posY + speed;
   }

   private void moveLeft() {
      posX = posX - speed;
   }

   private void moveRight() {
      posX = posX + speed;
   }

   public final int getPosX() {
      return posX;
   }

   public final int getPosY() {
      return posY;
   }

   /**
    * method - startMove
    * purpose - starts a one-cell move unless a move is already running
    *
    * @param dir - cardinal direction
    */
   protected void startMove(int dir) {

      // A call during a running move is dropped, not queued.
      if (moving) {
         return;

      }

      /* set a new move */
      moving = true;
      stepCount = 0;

      switch (dir) {
         case KEY_RIGHT:
            direction = RIGHT;
            advance(stepSize);
            break;
         case KEY_LEFT:
            direction = LEFT;
            advance(stepSize);
            break;
         case KEY_DOWN:
            direction = DOWN;
            advance(stepSize);
            break;
         case KEY_UP:
            direction = UP;
            advance(stepSize);
            break;
         // Any other key leaves the walker resting and moves nothing.
         default:
            stepCount = 0;
            moving = false;
            break;
      }

   }


   /**
    * method - advance
    * purpose - steps a running move and ends it once a full cell is crossed
    *
    * @param distance - movement distance kept for the next paint
    */
   private void advance(int distance) {

      // distance is only stored and passed back on the next paint. The pixel step always uses
      // speed.
      pendingMove = distance;
      if (moving) {
         if (direction == DOWN) {
            moveDown();
         } else if (direction == LEFT) {
            moveLeft();
         } else if (direction == RIGHT) {
            moveRight();
         } else if (direction == UP) {
            moveUp();
         }
         stepCount++;
         // LadduCatchCanvas.cellDivisor sets how many advance calls one cell move takes and must
         // be nonzero. stepCount restarts at 0 per move, so a divisor of 3 with speed 4 covers 12
         // pixels before row or column changes.
         if (stepCount % LadduCatchCanvas.cellDivisor == 0) {
            moving = false;
            if (direction == UP) {
               --row;
            }
            else if (direction == DOWN) {
               ++row;
            }
            else if (direction == RIGHT) {
               ++column;
            }
            else if (direction == LEFT) {
               --column;
            }

         }
      }
   }

   public final int getCell() {

      // The layer must be set and column and row inside it, or getCell throws. Nothing here
      // catches it.
      return layer.getCell(column, row);
   }


   /**
    * method - getAdjacentCells
    * purpose - returns the cell values along the current row
    *
    * @return - Vector of CellValues
    */
   protected final Vector getAdjacentCells() {

      // UP selects the row branch of collectCells. This reads horizontalReach cells along the
      // current row from the current column, for example columns 5 and 6 with reach 2.
      return collectCells(UP, row, column);

   }


   /**
    * method - getNextCellValues
    * purpose - returns only cell values ahead of player
    *
    * @param dir - cardinal direction
    * @return - Vector of CellValues
    */
   protected final Vector getNextCellValues(int dir) {

      try {
         Vector tiles = new Vector();
         int i, j;

         switch (dir) {
            case KEY_RIGHT:
               CellValue cv;
               // The right check looks horizontalReach columns ahead, the left check only one.
               // With column 5, reach 2 and 8 columns, cells from column 7 are read.
               if (((column + horizontalReach) < colCount)) {
                  i = column + horizontalReach;
                  tiles = collectCells(RIGHT, row, i);
               } else {
                  // A single -1 marks the grid edge. It is the same value collectCells gives for
                  // cells past the counts.
                  cv = new CellValue();
                  cv.setValue(-1);
                  tiles.addElement(cv);
               }
               break;

            case KEY_LEFT:
               if (((column - 1) >= 0)) {
                  i = column - 1;
                  tiles = collectCells(LEFT, row, i);
               } else {
                  cv = new CellValue();
                  cv.setValue(-1);
                  tiles.addElement(cv);
               }
               break;

            case KEY_DOWN:
               if (((row + verticalReach) < rowCount)) {
                  i = row + verticalReach;
                  tiles = collectCells(DOWN, i, column);
               } else {
                  cv = new CellValue();
                  cv.setValue(-1);
                  tiles.addElement(cv);
               }
               break;

            case KEY_UP:
               if (((row - 1) >= 0)) {
                  j = row - 1;
                  tiles = collectCells(UP, j, column);
               } else {
                  cv = new CellValue();
                  cv.setValue(-1);
                  tiles.addElement(cv);
               }
               break;
            // An unknown key returns an empty vector, not null.
            default:
               break;

         }

         return tiles;
      } catch (Exception e) {

         System.out.println("Exception in getNextCellValue " + e);
         // null comes only from an exception here, so callers must check for it.
         return null;
      }
   }


   /**
    * method - collectCells
    * purpose - collects tiles; sideways moves collect a column of cells,
    * up and down moves a row of cells
    *
    * @param direction - cardinal direction based on map orientation
    * @param row - start along the layer's row
    * @param col - start along the layer's column
    * @return - Vector of CellValues
    */
   private Vector collectCells(int direction, int row, int col) {

      int i, j, cell;
      j = row; // set the starting row
      i = col; // set the starting col
      CellValue cv;
      Vector tiles = new Vector();

      // Any exception, such as a null layer or a negative index, ends collection silently and the
      // cells gathered so far are returned. Only upper bounds are checked below.
      try {
         // RIGHT and LEFT read verticalReach cells down column col. UP and DOWN read
         // horizontalReach cells across the row, calling getCell with the column first.
         if (direction != DOWN && direction != UP) {
            for (i = 0; i < verticalReach; i++) {
               cv = new CellValue();

               if (col < colCount
                     && j < rowCount) {
                  cell = layer.getCell(col, j);

               } else {
                  cell = -1;
               }

               cv.setValue(cell);
               tiles.addElement(cv);
               ++j;
            }
         } else {
            for (j = 0; j < horizontalReach; j++) {
               cv = new CellValue();

               if (i < colCount
                     && row < rowCount) {

                  cell = layer.getCell(i, row);

               } else {
                  cell = -1;
               }

               cv.setValue(cell);
               tiles.addElement(cv);
               ++i;


            }
         }
      } catch (Exception e) {

      }


      return tiles;

   }


   public final void setOffset(int off) {

      offset = off;
   }


   public final int getColumn() {

      return column;

   }

   public final void setLayer(TiledLayer layr) {
      layer = layr;
   }

   public final TiledLayer getLayer() {
      return layer;
   }


   /**
    * method - getHorizontalReach
    * purpose - returns width of horizontal tile detection grid
    *
    * @return - width
    */
   public final int getHorizontalReach() {
      return horizontalReach;
   }

   public final void setHorizontalReach(int hor) {

      horizontalReach = hor;

   }


   /**
    * method - getVerticalReach
    * purpose - returns height of vertical tile detection grid
    *
    * @return - height
    */
   public final int getVerticalReach() {
      return verticalReach;
   }

   public final void setVerticalReach(int ver) {

      verticalReach = ver;

   }


   /**
    * method - setStepSize
    * purpose - sets step size
    *
    * @param step - width
    */
   public final void setStepSize(int step) {

      stepSize = step;


   }

   public final void setColCount(int col) {
      colCount = col;
   }

   public final void setRowCount(int row) {
      rowCount = row;
   }


   /**
    * method - isMoving
    * purpose - check if walker is moving
    *
    * @return - true or false
    */
   public final boolean isMoving() {

      // Turns false inside advance once a cell move completes, and stays false when startMove gets
      // an unknown key.
      return moving;

   }


   /**
    * method - Paint
    * purpose - paints Sprite
    *
    * @param graphics - Graphic source
    */
   public void paint(Graphics graphics) {


      try {

         if (sprite != null) {
            sprite.setRefPixelPosition(posX, posY);
            if (animating) {
               sprite.setFrame(frame);
               ++frame;
               // Keeps frame within 0 to frameCount-1.
               if (frame == frameCount) {
                  frame = 0;
               }
            }
            sprite.paint(graphics);
         }

      } catch (Exception e) {
         System.out.println("  Exception in paint " + e);
      }



      // Runs after drawing, so the sprite shows the position from before this step. Each paint
      // moves a running move by speed pixels.
      advance(pendingMove);


   }


   public final void startAnimation(boolean state) {
      animating = state;

   }


}
