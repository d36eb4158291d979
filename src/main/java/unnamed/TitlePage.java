/*
 * Shows a panel with a 25-pixel title band above a block of wrapped small-font text. showText
 * grows the panel and recentres it vertically when the text is taller than the default inner area.
 * A FIRE press, the 99 or 98 key codes, or a pointer release clears GameMain.overlays[1].
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TitlePage extends SoftKeyBar {
   public TitlePage() {
      this.layout((byte)1);
      this.innerX = this.areaX;
      this.innerY = this.areaY + 25;
      this.innerWidth = this.areaWidth;
      this.innerHeight = this.areaHeight - 25;
   }

   public final void showText(String text) {
      // The 5 matches the list's scroll-bar strip.
      int textWidth = this.innerWidth - 5 - 6;
      // Each wrapped line takes the font height plus 1. Example: 4 lines at font height 12 give
      // 52.
      int textHeight = Geometry.wrapText(text, UiTheme.smallFont, textWidth).length * (UiTheme.smallFont.getHeight() + 1);
      ListView block = TextBlock.create(text, textWidth, UiTheme.smallFont);
      this.addItem(block);
      if (textHeight < this.innerHeight) {
         block.setBounds(this.innerX, this.innerY, this.innerWidth, this.innerHeight);
      } else {
         this.areaHeight = textHeight + 25;
         this.innerHeight = textHeight;
         // Centres the grown panel on screen and clamps it to 0. Example: screen 320 with
         // areaHeight 200 gives 60, while an areaHeight of 400 gives 0.
         this.areaY = (Constants.screenHeight - this.areaHeight) / 2 > 0 ? (Constants.screenHeight - this.areaHeight) / 2 : 0;
         this.innerY = this.areaY + 25;
         block.setBounds(this.innerX, this.innerY, this.innerWidth, textHeight);
      }
   }

   public final void paint(Graphics g) {
      g.setFont(UiTheme.smallFont);
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      g.setColor(16777215);
      g.fillRect(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      g.setColor(0);
      g.drawRect(this.areaX, this.areaY, this.areaWidth - 1, this.areaHeight - 1);
      int bandY = this.areaY;
      g.setColor(5876190);
      // Three stacked bands, 12 + 11 + 2 pixels, fill exactly the 25-pixel header offset used for
      // innerY.
      g.fillRect(this.areaX, bandY, this.areaWidth, 12);
      bandY += 12;
      g.setColor(3315412);
      g.fillRect(this.areaX, bandY, this.areaWidth, 11);
      bandY += 11;
      g.setColor(4159242);
      g.fillRect(this.areaX, bandY, this.areaWidth, 2);
   }

   public final void update() {
      if (Constants.lastKey == Canvas.FIRE || Constants.lastKey == 99 || Constants.lastKey == 98) {
         GameMain.overlays[1] = null;
      }

   }

   public final void onPointerReleased() {
      GameMain.overlays[1] = null;
   }

   public final void draw(Graphics g) {
      super.draw(g);
   }
}
