package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/* ===========================================================================

A drop of milk in the basket: res/game/milk1.png with its bottom left at x, y

=========================================================================== */
public class MilkSprite {

   private static Image milk;
   int x, y;
   int frame;

   public MilkSprite(int x, int y, int frame) {

      this.x = x;
      this.y = y;
      this.frame = frame;
      if (milk == null) {
         try {
            milk = Image.createImage("/res/game/milk1.png");
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
   }

   /* draws the milk with its bottom at bottomY */
   final void paintAt(Graphics g, int bottomY) {
      if (milk != null) {
         g.drawImage(milk, x, bottomY, Graphics.LEFT | Graphics.BOTTOM);
      }
   }

   public void paint(Graphics g) {
      paintAt(g, y);
   }
}
