package unnamed;

import javax.microedition.lcdui.Graphics;

/* ===========================================================================

The milk in the basket: rises one pixel a frame from one drop lower up to y

=========================================================================== */
public final class MilkAnimation extends MilkSprite {

   private static final int RISE = 15;

   public MilkAnimation(int x, int y, int frame) {
      super(x, y, frame);
   }

   public final void paint(Graphics g) {
      if (frame < RISE) {
         frame++;
      }
      paintAt(g, y + RISE - frame);
   }
}
