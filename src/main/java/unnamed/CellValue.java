package unnamed;

/* ===========================================================================

Represents a cellvalue for active behavior for tilelayer  sprite presentation

=========================================================================== */
public final class CellValue {

   private int value;

   public CellValue() {
   }

   public final int getValue() {
      return value;
   }

   public final void setValue(int val) {
      value = val;
   }
}
