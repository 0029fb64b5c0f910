package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/* ===========================================================================

Represents an active behavior for tilelayer  sprite presentation

=========================================================================== */
public final class PatrolWalker extends TileWalker implements GameContext {

   int marker;
   private int blocked;
   private boolean reversing;

   /**
    * method - PatrolWalker
    *
    * purpose - constructor
    *
    * @param pX - X start
    * @param pY - Y start
    * @param pR - Row start
    * @param pC - Column start
    * @param pStartDir - start direction
    * @param pSpeed - move speed
    */
   public PatrolWalker(int pX, int pY, int pR, int pC, GameContext ctx, int pStartDir, int pSpeed) {

      super(pX, pY, pR, pC, ctx);

   }


   /**
    * method - Paint
    *
    * purpose - paints Sprite
    *
    * @param graphics - Graphic source
    */
   public final void paint(Graphics graphics) {

      // Drawing first lets the superclass step any running move, so isMoving below sees the state
      // after this frame's step.
      super.paint(graphics);

      /* only act while resting */
      if (!isMoving()) {
         /* a filled cell on the current row starts a move, else the walker drops a cell */
         Vector v = getAdjacentCells();
         CellValue c;
         int turn = 1;
         if (v != null) {
            for (int i = 0; i < v.size(); i++) {
               c = (CellValue) v.elementAt(i);
               getCell();
               if (c.getValue() > 0) {
                  turn = 0;
                  reversing = false;
                  // startMove ignores calls while a move runs, so several filled cells still start
                  // only one rightward move. The override here is empty, hence the super call.
                  super.startMove( -4);
               }
            }
            // An empty vector leaves reversing as it was.
            if ((turn != 0) && v.size() > 0) {
               reversing = true;
            }
         }
         // reversing stays set across paints until a filled cell is seen, so the walker drops one
         // cell height on every resting paint.
         if (reversing) {
            setPosition(getPosX(), getPosY() + getLayer().getCellHeight());
         }
      }


   }

   /* move requests are ignored; paint starts moves through the superclass */
   public final void startMove(int dir) {
   }

   /**
    * The superclass advance is private, so this does not replace it and paint never calls this
    * one.
    */
   public final void advance(int key) {

      Vector v;
      CellValue c;
      if ((v = getNextCellValues(key)) != null) {
         // Each cell overwrites blocked, so only the last cell decides. An empty vector leaves it
         // unchanged.
         for (int k = 0; k < v.size(); k++) {
            c = (CellValue) v.elementAt(k);
            if (c.getValue() != 0) {
               if (key == -1 || key == -2) {
                  blocked = 0;
               } else {
                  blocked = 1;
               }
            } else {
               blocked = 1;
            }
         }
      }

   }
}
