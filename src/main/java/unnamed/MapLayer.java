package unnamed;

/* ===========================================================================

The board's geometry on screen: mapWidth x mapHeight square cells, centred,
with a row above the first row of tiles for the walkers that go on them

=========================================================================== */
public class MapLayer {

   /* steps a walker takes to cross one cell */
   protected static final int STEPS_PER_CELL = 3;

   int cellSize;
   int baseX;
   int baseY;

   public MapLayer(int mapWidth, int mapHeight, int screenWidth, int screenHeight) {

      // The width fits the board across the screen. The height keeps the board plus the walkers'
      // row within 40 percent of the screen. Example: 240x320 with 8x4 cells gives min(30, 128 / 5
      // = 25) = 25.
      cellSize = Math.min(screenWidth / mapWidth, (screenHeight * 40 / 100) / (mapHeight + 1));
      /* a whole number of steps crosses a cell */
      cellSize -= cellSize % STEPS_PER_CELL;
      baseX = (screenWidth - mapWidth * cellSize) / 2;
      // The centring includes the walkers' row above the tiles.
      baseY = (screenHeight - (mapHeight + 1) * cellSize) / 2;
   }

   public final int getBaseX() {
      return baseX;
   }

   public final int getBaseY() {
      return baseY;
   }

   /* width of one cell in pixels */
   public final int getCellWidth() {
      return cellSize;
   }

   /* height of one cell in pixels */
   public final int getCellHeight() {
      return cellSize;
   }
}
