package unnamed;

import java.util.Vector;

/* ===========================================================================

Bheem: moves one cell per key, only into blank space, and carries his filled
cell with him, so a walker crosses the ditch only in his row

=========================================================================== */
public final class DirectionalMover extends TileCrawler {

   private static final int PLAYER_TILE = 5;

   /* the key whose move repeats while it is held; 0 once it is released */
   public int state;
   private GameBoard board;
   /* his cell once the running move ends */
   private int row, column;

   /**
    * method - DirectionalMover
    *
    * purpose - constructor
    *
    * @param pX - X start
    * @param pY - Y start
    * @param pR - Row start
    * @param pC - Column start
    * @param ctx - the game canvas
    */
   public DirectionalMover(int pX, int pY, int pR, int pC, GameContext ctx, int screenWidth, int screenHeight) {

      super(pX, pY, pR, pC, ctx);
      board = ((LadduCatchCanvas) ctx).board;
      row = pR;
      column = pC;
   }

   /**
    * method - startMove
    * purpose - one cell up (-1), down (-2), left (-3) or right (-4), only into a blank cell
    *
    * @param key - key code
    */
   public final void startMove(int key) {

      /* a move is still running */
      if (row != getRow() || column != getColumn()) {
         return;
      }
      Vector next = getNextCellValues(key);
      if (next == null || next.size() == 0 || ((CellValue) next.elementAt(0)).getValue() != 0) {
         return;
      }
      board.setTile(column, row, 0);
      if (key == -1) {
         --row;
      } else if (key == -2) {
         ++row;
      } else if (key == -3) {
         --column;
      } else {
         ++column;
      }
      board.setTile(column, row, PLAYER_TILE);
      state = key;
      super.startMove(key);
   }

   /**
    * method - advance
    * purpose - called each tick while the key is held: keeps him going
    *
    * @param key - key code
    */
   public final void advance(int key) {

      if (state == key) {
         startMove(key);
      }
   }
}
