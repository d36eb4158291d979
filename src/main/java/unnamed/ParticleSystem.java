/*
 * Animates integer values drawn as digit sprites, such as floating numbers, from one static Vector
 * shared across all instances. spawnParticle adds a Particle of kind 0, 1 or 2, and render
 * advances every particle one frame, drops expired ones and then draws the rest. Kind 0 counts
 * down in place, kind 1 rises while slowing and then speeds upward, and kind 2 falls under growing
 * downward speed until it passes the screen bottom.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ParticleSystem {
   public static GameUtil util;
   public static Image digitImage = null;
   public static Vector particles;

   static {
      util = new GameUtil();
      particles = new Vector();
   }

   public ParticleSystem() {
      // The digit strip is loaded once and shared by every instance.
      if (digitImage == null) {
         digitImage = GameUtil.loadImage("/shuzi.png");
      }

   }

   public static void spawnParticle(int value, int x, int y, int kind) {
      switch(kind) {
      case 0:
         particles.addElement(new Particle(kind, value, x, y, 10));
         break;
      case 1:
         particles.addElement(new Particle(kind, value, x, y, 10, 0));
         break;
      case 2:
         particles.addElement(new Particle(kind, value, x, y, util.randomRange(-5, 5), util.randomRange(-15, -25)));
         return;
      }

   }

   private void updateAll() {
      stepParticles();
      removeExpired();
   }

   private static void stepParticles() {
      for(int i = 0; i < particles.size(); ++i) {
         switch(((Particle)particles.elementAt(i)).kind) {
         case 0:
            // removeElementAt(i--) steps back so the element that shifted into slot i is not
            // skipped.
            if (((Particle)particles.elementAt(i)).counter > 0) {
               --((Particle)particles.elementAt(i)).counter;
            } else {
               particles.removeElementAt(i--);
            }
            break;
         case 1:
            // Phase 0 moves up by counter and then lowers it by 2. For example, a counter of 10
            // lifts the particle 10, 8, 6, 4 and 2 pixels, after which removeExpired switches it
            // to phase 1. Phase 1 then lifts it 0, 5, 10, 15 and 20 pixels until the counter
            // reaches 5 and it is removed.
            switch(((Particle)particles.elementAt(i)).phase) {
            case 0:
               ((Particle)particles.elementAt(i)).y -= ((Particle)particles.elementAt(i)).counter;
               ((Particle)particles.elementAt(i)).counter += -2;
               break;
            case 1:
               ((Particle)particles.elementAt(i)).y -= ((Particle)particles.elementAt(i)).counter * 5;
               ++((Particle)particles.elementAt(i)).counter;
            }
            break;
         case 2:
            // phase works as a vertical speed growing by 1 each frame, and counter as a constant
            // horizontal step.
            ++((Particle)particles.elementAt(i)).phase;
            ((Particle)particles.elementAt(i)).y += ((Particle)particles.elementAt(i)).phase;
            ((Particle)particles.elementAt(i)).x += ((Particle)particles.elementAt(i)).counter;
         }
      }

   }

   private static void removeExpired() {
      for(int i = 0; i < particles.size(); ++i) {
         switch(((Particle)particles.elementAt(i)).kind) {
         case 0:
            if (((Particle)particles.elementAt(i)).counter <= 0) {
               particles.removeElementAt(i--);
            }
            break;
         case 1:
            switch(((Particle)particles.elementAt(i)).phase) {
            case 0:
               if (((Particle)particles.elementAt(i)).counter <= 0) {
                  ((Particle)particles.elementAt(i)).phase = 1;
               }
               break;
            case 1:
               if (((Particle)particles.elementAt(i)).counter >= 5) {
                  particles.removeElementAt(i--);
               }
            }
            break;
         case 2:
            if (((Particle)particles.elementAt(i)).y >= GameScreen.screenHeight) {
               particles.removeElementAt(i--);
            }
         }
      }

   }

   public final void render(Graphics g) {
      updateAll();

      for(int i = 0; i < particles.size(); ++i) {
         drawDigits(g, ((Particle)particles.elementAt(i)).value, ((Particle)particles.elementAt(i)).x, ((Particle)particles.elementAt(i)).y);
      }

   }

   /**
    * The strip is cut into ten equal cells, and each digit is copied by shifting the strip left by
    * cellWidth times that digit. The digits are centred on x and y. Example: strip width 80 with a
    * 3-digit value at x 100 puts the cells at 88, 96 and 104.
    */
   private static void drawDigits(Graphics g, int value, int x, int y) {
      int remaining = GameUtil.digitCount(value);

      for(int index = 0; remaining > 0; ++index) {
         GameUtil.drawImageClipped(g, digitImage, x - digitImage.getWidth() / 10 * GameUtil.digitCount(value) / 2 + digitImage.getWidth() / 10 * index, y - digitImage.getHeight() / 2, digitImage.getWidth() / 10, digitImage.getHeight(), -(digitImage.getWidth() / 10 * util.digitAt(value, remaining)), 0);
         --remaining;
      }

   }
}
