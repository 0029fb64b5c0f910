package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/* ===========================================================================

The game board: a TiledLayer of columns x rows cells, one tile of the strip
for each cell value (0 the ditch, 1 path, 3 rat, 4 laddu, 5 Bheem)

=========================================================================== */
public final class GameBoard extends MapLayer {

   private TiledLayer layer;

   /**
    * @param margin - percent of the screen width left free at each side
    * @param tileCount - tiles in the strip
    */
   public GameBoard(int screenWidth, int screenHeight, int columns, int rows, int margin,
         GameContext ctx, Image tiles, int tileCount) {

      // The board is laid out in the screen width less a margin at each side. Example: 240 wide at
      // 5 percent leaves 12 pixels each side and 216 for the board.
      super(columns, rows, screenWidth - 2 * ImageUtil.percentOf(screenWidth, margin), screenHeight);
      // MapLayer centred the board within the narrowed width, so it is moved right by one margin
      // to sit in the middle of the real screen.
      baseX += ImageUtil.percentOf(screenWidth, margin);
      // The strip is scaled so each of its tileCount tiles is exactly one cell square. Cell value
      // 0 leaves a TiledLayer cell empty, so the ditch draws nothing.
      layer = new TiledLayer(columns, rows,
            ImageUtil.scaleImage(tiles, tileCount * cellSize, cellSize), cellSize, cellSize);
      resetPosition();
   }

   /* steps a walker takes per cell */
   public final int getStepsPerCell() {
      return STEPS_PER_CELL;
   }

   public final TiledLayer getLayer() {
      return layer;
   }

   public final int getTile(int col, int row) {
      return layer.getCell(col, row);
   }

   public final void setTile(int col, int row, int value) {
      layer.setCell(col, row, value);
   }

   /**
    * @param grid - cell values, grid[row][col]
    */
   public final void setLevel(int[][] grid) {
      for (int row = 0; row < layer.getRows(); row++) {
         for (int col = 0; col < layer.getColumns(); col++) {
            // grid must hold at least rows x columns values, each no higher than tileCount, or the
            // TiledLayer throws.
            layer.setCell(col, row, grid[row][col]);
         }
      }
   }

   /* the tiles lie one row below the walkers' row */
   public final void resetPosition() {
      // baseY is the walkers' row.
      layer.setPosition(baseX, baseY + cellSize);
   }

   public final void paint(Graphics g) {
      layer.paint(g);
   }
}
