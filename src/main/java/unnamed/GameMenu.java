/*
 * Runs a title-menu screen: a blinking press-any-key splash, then a menu list drawn in one of five
 * animated layouts picked by the constructor argument, plus panels that slide open (scrolling
 * text, a music setting, three save slots) and full-screen confirm dialogs. The host calls update
 * each tick, render each frame, and passes key presses and releases to onKey and onKeyReleased.
 * All of these read and write the same public flag and offset fields, so a flag set by a key
 * changes what the next update and render do. Confirming an entry copies the selected index into
 * the static pendingAction and runs activateItem. That method opens a dialog or panel, calls
 * SaveManager, or changes GameScreen's sub-state or screen id. onKey checks its handlers in a
 * fixed order: new-game dialog, quit dialog, channel dialog, save list, text panel, settings, then
 * the menu.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Uses the inherited gfx helper for outlined text, wrapped lines, gradients, image flips and
 * reading text resources. It uses GameUtil for rectangles, clipped images and text metrics.
 */
public final class GameMenu extends BaseScreen {
   // Menu action chosen by the last confirm key
   public static int pendingAction = 0;

   // State tracking
   public boolean initialized;
   /**
    * Splash blink counter. render cycles it from 0 to 10 until initialized becomes true.
    */
   public int blinkTimer = 0;

   // Panel / dialog toggles
   public boolean panelVisible;
   /**
    * Content of the scrolling panel. Whenever activateItem replaces it, it must call
    * computeLineCount so scrollRange matches the new text.
    */
   public String[] textLines = new String[]{""};
   /**
    * Zero or negative. The text is drawn at screenHeight plus this value, so as it decreases the
    * text rises from the bottom edge.
    */
   public int scrollOffset = 0;
   /**
    * Pixels scrolled per rendered frame. It is 1 normally and 5 while the confirm key is held;
    * onKeyReleased sets it back to 1.
    */
   public int scrollSpeed = 1;
   /**
    * Number of wrapped lines in textLines. renderScroll uses it to decide when the text has fully
    * left the screen.
    */
   public int scrollRange = 0;
   public boolean settingsVisible;
   public boolean saveListVisible;
   /**
    * One value per save slot, three in all. The save list shows each value divided by 600.
    */
   public long[] saveTimes = new long[3];
   /**
    * Highlighted save slot. onKey keeps it between 0 and 2, matching the three slots drawn.
    */
   public int selectedSave = 0;
   /**
    * Vertical shift of the panel's top edge from screen centre. It is 0 when closed and falls in
    * steps of 20 while the panel opens.
    */
   public int panelOffset = 0;
   /**
    * Grows by 40 for each 20 that panelOffset falls. The panel therefore widens equally up and
    * down around the centre line.
    */
   public int panelHeight = 0;
   /**
    * One state shared by all three panels: 0 opening, 1 open, 2 second settings row, 99 closing.
    * Only states 0 and 99 animate.
    */
   public int panelState = 0;
   /**
    * The order matters: each index is the action number activateItem switches on. A channel build
    * inserts a tenth entry at index 2.
    */
   public String[] menuItems = new String[]{
      "\u6e38\u620f\u5f00\u59cb", "\u8bfb\u53d6\u8fdb\u5ea6", "\u6e38\u620f\u5708\u5708", "\u7cbe\u54c1\u63a8\u8350", "\u6311\u6218\u6a21\u5f0f", "\u6e38\u620f\u8bbe\u7f6e", "\u6e38\u620f\u5e2e\u52a9", "\u5173\u4e8e\u6211\u4eec", "\u9000\u51fa\u6e38\u620f"
   };
   /**
    * Clamped at the ends in layouts 0 and 2, and wrapped around in layouts 1, 3 and 4.
    */
   public int selectedIndex = 0;
   /**
    * Highlight frame image. Layout 0 never loads it, so paths reached by layout 0 must not use it.
    */
   public Image frameImage;
   /**
    * In layouts 1 to 3 this is the card behind unselected entries. In layout 4 it is the frame
    * flipped and mirrored, drawn on the opposite side of the text.
    */
   public Image selectImage;
   /**
    * Layout variant 0 to 4, fixed at construction. It selects the branches in update, renderMenu
    * and onKey.
    */
   public int menuType = 0;
   /**
    * Animation phase, 0 meaning idle. Its other values mean different things per layout, and most
    * menu keys are ignored while it is not 0.
    */
   public int animState = 0;
   /**
    * Anchor of the menu drawing. setPosition sets it; layout 2 also moves itemY, and layout 4
    * recomputes itemX every frame.
    */
   public int itemX = 0;
   public int itemY = 0;
   /**
    * Main animation value. It is the card shift in layout 1, the row spacing in layout 2, the
    * stripe split in layout 3, and the text offset in layout 4.
    */
   public int animOffset = 0;
   /**
    * Shift of the previous card in layout 1. In layout 4 it toggles between 0 and 1 each tick,
    * making the side images bob by one pixel.
    */
   public int animOffsetB = 0;
   /**
    * Shift of the next card in layout 1. It moves twice as far per tick as the other two offsets.
    */
   public int animOffsetC = 0;
   /**
    * Loaded only in channel builds. The dialogs check it for null before drawing it.
    */
   public Image logoImage;
   public boolean channelDialogVisible;
   public boolean quitDialogVisible;
   public boolean moreGamesDialogVisible;
   public Image titleImage;
   /**
    * Set after opening an external SaveManager view. The next key press clears it.
    */
   public boolean waitingResult;
   /**
    * When set, render shows only this confirmation. onKey handles it before any other state, even
    * before the splash check.
    */
   public boolean newGameDialogVisible = false;

   /**
    * Loads images and sets the anchor for the chosen layout. For any other menuType no frame image
    * is loaded and the anchor stays at 0,0.
    */
   public GameMenu(int menuType) {
      this.titleImage = GameUtil.loadImage("/UI/m_10.png");
      this.menuType = menuType;
      switch(this.menuType) {
      case 0:
         this.selectedIndex = 0;
         // Mode 99 stores the screen centre directly, without touching frameImage, which this
         // layout never loads.
         this.setPosition(GameScreen.screenWidth / 2, GameScreen.screenHeight / 2, 0, 99);
         break;
      case 1:
         this.selectedIndex = 0;
         this.frameImage = GameUtil.loadImage("/UI/dikuang.png");
         this.selectImage = GameUtil.loadImage("/UI/UIxuankuang.png");
         // Anchor 0 centres the frame on half the screen width and three quarters of the height.
         this.setPosition(GameScreen.screenWidth / 2, GameScreen.screenHeight / 2 + GameScreen.screenHeight / 4, 0, 0);
         break;
      case 2:
         this.selectedIndex = 0;
         this.frameImage = GameUtil.loadImage("/UI/dikuang.png");
         this.selectImage = GameUtil.loadImage("/UI/UIxuankuang.png");
         // Puts the frame's centre on the top edge, so half of it starts above the screen.
         // animState 1 makes update slide the list down and spread its rows.
         this.setPosition(GameScreen.screenWidth / 2, -this.frameImage.getHeight() / 2, 0, 0);
         this.animState = 1;
         break;
      case 3:
         this.selectedIndex = 0;
         this.frameImage = GameUtil.loadImage("/UI/dikuang.png");
         this.selectImage = GameUtil.loadImage("/UI/UIxuankuang.png");
         this.setPosition(GameScreen.screenWidth / 2, GameScreen.screenHeight / 2 + GameScreen.screenHeight / 4, 0, 0);
         break;
      case 4:
         this.selectedIndex = 0;
         this.frameImage = GameUtil.loadImage("/UI/caidan.png");
         // The flipped and mirrored copy of the menu frame serves as the image on the left of the
         // text in layout 4.
         this.selectImage = this.gfx.mirrorHorizontal(this.gfx.flipVertical(this.frameImage));
         this.setPosition(GameScreen.screenWidth / 2, GameScreen.screenHeight / 2 + GameScreen.screenHeight / 4, 0, 1);
      }

      // A channel build loads the logo for its dialogs and widens the item list by one.
      if (GameScreen.channelBuild) {
         this.logoImage = GameUtil.loadImage("/logo/last.png");
         // Insert an extra entry at index 2, shifting the later items down by one
         String[] tempItems = new String[this.menuItems.length + 1];

         // Fills the new array from its last index down. For 9 old items, index 9 gets old 8, and
         // index 3 gets old 2. Index 2 gets the new entry, and indices 0 and 1 are copied
         // unchanged.
         for(int i = this.menuItems.length; i >= 0; --i) {
            if (i < 2) {
               tempItems[i] = this.menuItems[i];
            } else if (i == 2) {
               tempItems[i] = "\u66f4\u591a\u6e38\u620f";
            } else {
               tempItems[i] = this.menuItems[i - 1];
            }
         }

         // Copies into a fresh array of the same length, so menuItems ends up with the extra
         // entry.
         this.menuItems = new String[tempItems.length];

         for(int i = 0; i < this.menuItems.length; ++i) {
            this.menuItems[i] = tempItems[i];
         }
      }

   }

   /**
    * Sets itemX and itemY from a point. In mode 0, anchor chooses which corner or the centre of
    * frameImage lands on the point. Mode 1 places the frame left of a caption centred on x. Mode
    * 99 stores the point as given.
    */
   private void setPosition(int x, int y, int anchor, int mode) {
      switch(mode) {
      case 0:
         switch(anchor) {
         case 0:
            // Anchor 0 centres the frame. Anchors 1 to 4 pin its top-left, top-right, bottom-left
            // or bottom-right corner to the point.
            this.itemX = x - this.frameImage.getWidth() / 2;
            this.itemY = y - this.frameImage.getHeight() / 2;
            return;
         case 1:
            this.itemX = x;
            this.itemY = y;
            return;
         case 2:
            this.itemX = x - this.frameImage.getWidth();
            this.itemY = y;
            return;
         case 3:
            this.itemX = x;
            this.itemY = y - this.frameImage.getHeight();
            return;
         case 4:
            this.itemX = x - this.frameImage.getWidth();
            this.itemY = y - this.frameImage.getHeight();
            return;
         default:
            return;
         }
      case 1:
         // Places the frame 5 pixels left of a fixed caption centred on x. The caption's size, not
         // the current item's, sets this gap. renderMenu's layout 4 recomputes itemX from the
         // current item each frame.
         this.itemX = x - GameUtil.getTextMetric("\u5f00\u59cb\u6e38\u620f", "\u4e2d", "\u5bbd") / 2 - 5 - this.frameImage.getWidth();
         this.itemY = y - GameUtil.getTextMetric("\u5f00\u59cb\u6e38\u620f", "\u4e2d", "\u9ad8") / 2;
         return;
      case 99:
         this.itemX = x;
         this.itemY = y;
      default:
      }
   }

   /**
    * Does nothing until the splash is dismissed. While any panel is shown only the panel moves,
    * and the menu animation is paused.
    */
   public final void update() {
      if (this.initialized) {
         if (this.saveListVisible) {
            this.updatePanel();
         } else if (this.panelVisible) {
            this.updatePanel();
         } else if (this.settingsVisible) {
            this.updatePanel();
         } else {
            switch(this.menuType) {
            case 1:
               // Up sets the offsets to -20, -20 and 40. Each tick adds 5, 5 and -10, so after
               // four ticks all reach 0 together.
               if (this.animState == 1) {
                  this.animOffset += 5;
                  this.animOffsetB += 5;
                  this.animOffsetC -= 10;
                  // The test is exact equality. It needs a start value that is a multiple of 5, as
                  // onKey's ±20 is.
                  if (this.animOffset == 0) {
                     this.animState = 0;
                     this.animOffset = 0;
                     this.animOffsetB = 0;
                     this.animOffsetC = 0;
                  }
               } else if (this.animState == 2) {
                  this.animOffset -= 5;
                  this.animOffsetB -= 5;
                  this.animOffsetC += 10;
                  if (this.animOffset == 0) {
                     this.animState = 0;
                     this.animOffset = 0;
                     this.animOffsetB = 0;
                     this.animOffsetC = 0;
                  }
               } else {
                  // When idle, the offsets are forced to zero so the cards sit at rest.
                  this.animOffset = 0;
                  this.animOffsetB = 0;
                  this.animOffsetC = 0;
               }
               break;
            case 2:
               if (this.animState == 1) {
                  // The anchor keeps moving down while the spacing grows. The rows slide in and
                  // fan out at the same time.
                  this.itemY += 5;
                  // Stops once the spacing is at least selectImage's height plus 2. With a
                  // 30-pixel card the spacing goes 0, 5, … up to 35.
                  if (this.animOffset < this.selectImage.getHeight() + 2) {
                     this.animOffset += 5;
                  } else {
                     this.animState = 0;
                  }
               }
               break;
            case 3:
               if (this.animState == 1) {
                  // A horizontal split opens and then closes in quarter-width steps. With an
                  // 80-pixel frame it goes 0, 20, 40, then 20, 0, and returns to idle.
                  if (this.animOffset < this.frameImage.getWidth() / 2) {
                     this.animOffset += this.frameImage.getWidth() / 4;
                  } else {
                     this.animState = 2;
                  }
               } else if (this.animState == 2) {
                  if (this.animOffset > 0) {
                     this.animOffset -= this.frameImage.getWidth() / 4;
                  } else {
                     this.animState = 0;
                  }
               } else if (this.animState == 3) {
                  // States 3 and 4 do the same vertically, using quarter-height steps.
                  if (this.animOffset < this.frameImage.getHeight() / 2) {
                     this.animOffset += this.frameImage.getHeight() / 4;
                  } else {
                     this.animState = 4;
                  }
               } else if (this.animState == 4) {
                  if (this.animOffset > 0) {
                     this.animOffset -= this.frameImage.getHeight() / 4;
                  } else {
                     this.animState = 0;
                  }
               }
               break;
            case 4:
               // onKey sets the offset to ±5. It moves one pixel toward 0 per tick and ends the
               // animation after five ticks.
               if (this.animState == 1) {
                  if (this.animOffset > 0) {
                     --this.animOffset;
                  }

                  if (this.animOffset < 0) {
                     ++this.animOffset;
                  }

                  if (this.animOffset == 0) {
                     this.animState = 0;
                  }
               }

               // Runs every tick, whatever animState is, so the side images bob continuously.
               if (this.animOffsetB == 0) {
                  this.animOffsetB = 1;
               } else {
                  this.animOffsetB = 0;
               }
            }

         }
      }
   }

   /**
    * Drives the panel's open and close animation. States 1 and 2 leave the geometry unchanged.
    */
   private void updatePanel() {
      switch(this.panelState) {
      case 0:
         // With screenHeight 320 the panel opens in 8 ticks. The offset reaches -160 and the
         // height 320, so the panel covers the whole screen.
         if (this.panelOffset > -GameScreen.screenHeight / 2) {
            this.panelOffset -= 20;
            this.panelHeight += 40;
         } else {
            this.panelState = 1;
         }
         break;
      case 99:
         // Closing reverses the steps until the offset is back at 0. It then clears all three
         // panel flags and resets the state, so any panel can reopen from state 0.
         if (this.panelOffset < 0) {
            this.panelOffset += 20;
            this.panelHeight -= 40;
         } else {
            this.panelVisible = false;
            this.settingsVisible = false;
            this.saveListVisible = false;
            this.panelState = 0;
         }
         break;
      default:
      }
   }

   /**
    * Before the splash is dismissed, only the blinking prompt is drawn. After that, the new-game
    * dialog hides everything else.
    */
   public final void render(Graphics g) {
      if (!this.initialized) {
         ++this.blinkTimer;
         // The counter takes 11 values per cycle (1 to 10, then 0). The prompt shows for the six
         // values 0 to 5.
         if (this.blinkTimer > 10) {
            this.blinkTimer = 0;
         }

         if (this.blinkTimer < 6) {
            this.gfx.drawOutlinedText(g, "\u6309\u4efb\u610f\u952e\u7ee7\u7eed", 16711680, 0, GameScreen.screenWidth / 2 - GameUtil.getTextMetric("\u6309\u4efb\u610f\u952e\u7ee7\u7eed", "\u4e2d", "\u5bbd") / 2, GameScreen.screenHeight / 2, "\u4e2d");
         }
      } else {
         if (this.newGameDialogVisible) {
            // The fill covers the whole screen, so the menu is not drawn under this dialog.
            GameUtil.fillOrDrawRect(g, 0, true, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            String[] lines = new String[]{"\u5f00\u59cb\u65b0\u6e38\u620f\u4f1a", "\u4e22\u5931\u4e4b\u524d\u5b58\u6863", "\u662f\u5426\u5f00\u542f\u65b0\u6e38\u620f"};
            this.gfx.drawWrappedLines(g, lines, 16777215, 1, GameScreen.screenWidth / 2, GameScreen.screenHeight / 2 - 30, "\u5c0f", 50);
            GameUtil.drawAlignedText(g, "\u786e\u5b9a", 16777215, 0.0D, 1.0D, "\u5de6\u4e0b", "\u5c0f");
            GameUtil.drawAlignedText(g, "\u8fd4\u56de", 16777215, 1.0D, 1.0D, "\u53f3\u4e0b", "\u5c0f");
            return;
         }

         this.renderMenu(g);
         this.renderDialogs(g);
      }

   }

   /**
    * Each visible dialog fills the screen and draws over what came before. The more-games dialog
    * is drawn last, so it covers the quit dialog, which stays set while it shows.
    */
   private void renderDialogs(Graphics g) {
      String[] dialogLines;
      if (this.channelDialogVisible) {
         GameUtil.fillOrDrawRect(g, 0, true, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
         // The logo is only loaded in channel builds. Elsewhere the dialogs show text alone.
         if (this.logoImage != null) {
            GameUtil.drawImage(g, this.logoImage, GameScreen.screenWidth / 2 - this.logoImage.getWidth() / 2, GameScreen.screenHeight / 2 - this.logoImage.getHeight() / 2);
         }

         dialogLines = new String[]{"\u4f60\u786e\u5b9a\u8981\u8bbf\u95ee", "\u6e38\u620f\u9891\u9053\u5e76", "\u9000\u51fa\u6e38\u620f\u5417?"};
         this.gfx.drawWrappedLines(g, dialogLines, 16777215, 1, GameScreen.screenWidth / 2, GameScreen.screenHeight / 2 - 30, "\u5c0f", 50);
         GameUtil.drawAlignedText(g, "\u786e\u5b9a", 16777215, 0.0D, 1.0D, "\u5de6\u4e0b", "\u5c0f");
         GameUtil.drawAlignedText(g, "\u8fd4\u56de", 16777215, 1.0D, 1.0D, "\u53f3\u4e0b", "\u5c0f");
      }

      if (this.quitDialogVisible) {
         GameUtil.fillOrDrawRect(g, 0, true, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
         if (this.logoImage != null) {
            GameUtil.drawImage(g, this.logoImage, GameScreen.screenWidth / 2 - this.logoImage.getWidth() / 2, GameScreen.screenHeight / 2 - this.logoImage.getHeight() / 2);
         }

         dialogLines = new String[]{"\u662f\u5426\u9000\u51fa\u6e38\u620f?"};
         this.gfx.drawWrappedLines(g, dialogLines, 16777215, 1, GameScreen.screenWidth / 2, GameScreen.screenHeight / 2 - 30, "\u5c0f", 50);
         GameUtil.drawAlignedText(g, "\u786e\u5b9a", 16777215, 0.0D, 1.0D, "\u5de6\u4e0b", "\u5c0f");
         GameUtil.drawAlignedText(g, "\u8fd4\u56de", 16777215, 1.0D, 1.0D, "\u53f3\u4e0b", "\u5c0f");
      }

      if (this.moreGamesDialogVisible) {
         GameUtil.fillOrDrawRect(g, 0, true, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
         if (this.logoImage != null) {
            GameUtil.drawImage(g, this.logoImage, GameScreen.screenWidth / 2 - this.logoImage.getWidth() / 2, GameScreen.screenHeight / 2 - this.logoImage.getHeight() / 2);
         }

         dialogLines = new String[]{"\u66f4\u591a\u7cbe\u5f69\u6e38\u620f", "\u5c3d\u5728\u6e38\u620f\u9891\u9053", "wap.game-channel.example"};
         this.gfx.drawWrappedLines(g, dialogLines, 16777215, 1, GameScreen.screenWidth / 2, GameScreen.screenHeight / 2 - 30, "\u5c0f", 50);
         GameUtil.drawAlignedText(g, "\u786e\u5b9a", 16777215, 0.0D, 1.0D, "\u5de6\u4e0b", "\u5c0f");
         GameUtil.drawAlignedText(g, "\u8fd4\u56de", 16777215, 1.0D, 1.0D, "\u53f3\u4e0b", "\u5c0f");
      }

   }

   /**
    * Draws the menu for the current layout, then any open panel over it.
    */
   private void renderMenu(Graphics g) {
      switch(this.menuType) {
      case 0:
         for(int i = 0; i < this.menuItems.length; ++i) {
            // Centres the list on itemY. With a line height of 16 and 9 items, the first line's y
            // is itemY minus 72, and each next line is 16 lower. The selected line uses the
            // lighter color.
            this.gfx.drawOutlinedText(g, this.menuItems[i], i != this.selectedIndex ? 8750469 : 16777215, 0, this.itemX - GameUtil.getTextMetric(this.menuItems[i], "\u4e2d", "\u5bbd") / 2, this.itemY - GameUtil.getTextMetric(this.menuItems[i], "\u4e2d", "\u9ad8") / 2 * this.menuItems.length + GameUtil.getTextMetric(this.menuItems[i], "\u4e2d", "\u9ad8") * i, "\u4e2d");
         }
         break;
      case 1:
         // Adding the length before the modulo keeps the previous index non-negative. With 9 items
         // and selection 0, the next card shows item 1 and the previous card item 8.
         this.drawCenteredItem(g, this.selectImage, this.menuItems[(this.selectedIndex + this.menuItems.length + 1) % this.menuItems.length], 8750469, this.animOffsetC + this.itemX + 20, this.animOffsetC + this.itemY + 20);
         this.drawCenteredItem(g, this.selectImage, this.menuItems[(this.selectedIndex + this.menuItems.length - 1) % this.menuItems.length], 8750469, this.animOffsetB + this.itemX - 20, this.animOffsetB + this.itemY - 20);
         // The selected card is drawn last, so it lies on top of its two neighbours.
         this.drawCenteredItem(g, this.frameImage, this.menuItems[this.selectedIndex], 16777215, this.animOffset + this.itemX, this.animOffset + this.itemY);
         // In channel builds the inserted entry is drawn again in a third color over the normal
         // text.
         if (GameScreen.channelBuild && this.selectedIndex == 2) {
            this.drawCenteredItem(g, this.frameImage, this.menuItems[this.selectedIndex], 16711680, this.animOffset + this.itemX, this.animOffset + this.itemY);
         }
         break;
      case 2:
         for(int i = 0; i < this.menuItems.length; ++i) {
            // Row spacing is animOffset. While the list slides in, the rows spread from a single
            // point to their final positions.
            this.drawCenteredItem(g, this.selectImage, this.menuItems[i], 8750469, GameScreen.screenWidth / 2 - this.selectImage.getWidth() / 2, this.itemY + i * this.animOffset);
            if (GameScreen.channelBuild && i == 2) {
               this.drawCenteredItem(g, this.selectImage, this.menuItems[i], 16711680, GameScreen.screenWidth / 2 - this.selectImage.getWidth() / 2, this.itemY + i * this.animOffset);
            }
         }

         // The highlight frame only appears once the slide-in has finished. It sits 5 pixels below
         // its row.
         if (this.animState == 0) {
            this.drawCenteredItem(g, this.frameImage, this.menuItems[this.selectedIndex], 16777215, GameScreen.screenWidth / 2 - this.frameImage.getWidth() / 2, this.itemY + this.selectedIndex * this.animOffset + 5);
            if (GameScreen.channelBuild && this.selectedIndex == 2) {
               this.drawCenteredItem(g, this.frameImage, this.menuItems[this.selectedIndex], 16711680, GameScreen.screenWidth / 2 - this.frameImage.getWidth() / 2, this.itemY + this.selectedIndex * this.animOffset + 5);
            }
         }
         break;
      case 3:
         if (this.animState == 0) {
            // In this layout the next item is drawn above the selection and the previous item
            // below it.
            this.drawCenteredItem(g, this.selectImage, this.menuItems[(this.selectedIndex + this.menuItems.length + 1) % this.menuItems.length], 8750469, this.itemX, this.itemY - this.frameImage.getHeight() - 2);
            this.drawCenteredItem(g, this.selectImage, this.menuItems[(this.selectedIndex + this.menuItems.length - 1) % this.menuItems.length], 8750469, this.itemX, this.itemY + this.frameImage.getHeight() + 2);
            this.drawCenteredItem(g, this.frameImage, this.menuItems[this.selectedIndex], 16777215, this.itemX, this.itemY);
            if (GameScreen.channelBuild && this.selectedIndex == 2) {
               this.drawCenteredItem(g, this.frameImage, this.menuItems[this.selectedIndex], 16711680, this.itemX, this.itemY);
            }
         } else if (this.animState < 3) {
            // During a horizontal change the frame is drawn one row at a time, even rows shifted
            // right and odd rows shifted left by animOffset. No text is drawn in this phase.
            for(int i = 0; i < this.frameImage.getHeight(); ++i) {
               if (i % 2 == 0) {
                  GameUtil.drawImageClipped(g, this.frameImage, this.itemX + this.animOffset, this.itemY + i, this.frameImage.getWidth(), 1, 0, -i);
               } else {
                  GameUtil.drawImageClipped(g, this.frameImage, this.itemX - this.animOffset, this.itemY + i, this.frameImage.getWidth(), 1, 0, -i);
               }
            }
         } else if (this.animState < 5) {
            // During a vertical change the frame is drawn one column at a time, shifted down and
            // up in turns.
            for(int i = 0; i < this.frameImage.getWidth(); ++i) {
               if (i % 2 == 0) {
                  GameUtil.drawImageClipped(g, this.frameImage, this.itemX + i, this.itemY + this.animOffset, 1, this.frameImage.getHeight(), -i, 0);
               } else {
                  GameUtil.drawImageClipped(g, this.frameImage, this.itemX + i, this.itemY - this.animOffset, 1, this.frameImage.getHeight(), -i, 0);
               }
            }
         }
         break;
      case 4:
         // Recomputed each frame so the left image, the text and the right image stay centred
         // around the current item's width.
         this.itemX = GameScreen.screenWidth / 2 - GameUtil.getTextMetric(this.menuItems[this.selectedIndex], "\u4e2d", "\u5bbd") / 2 - 5 - this.frameImage.getWidth();
         GameUtil.drawImage(g, this.titleImage, GameScreen.screenWidth / 2 - this.titleImage.getWidth() / 2, this.itemY);
         GameUtil.drawImageClipped(g, this.selectImage, this.itemX - this.animOffsetB, this.itemY, this.selectImage.getWidth(), this.selectImage.getHeight(), 0, 0);
         // Two copies of the label are offset in opposite directions by animOffset. They merge
         // when update brings the offset back to 0.
         this.gfx.drawOutlinedText(g, this.menuItems[this.selectedIndex], 8750469, 0, -this.animOffset + this.itemX + this.frameImage.getWidth() + 5, this.itemY + this.frameImage.getHeight() / 2 - GameUtil.getTextMetric(this.menuItems[this.selectedIndex], "\u4e2d", "\u9ad8") / 2, "\u4e2d");
         this.gfx.drawOutlinedText(g, this.menuItems[this.selectedIndex], 16777215, 0, this.animOffset + this.itemX + this.frameImage.getWidth() + 5, this.itemY + this.frameImage.getHeight() / 2 - GameUtil.getTextMetric(this.menuItems[this.selectedIndex], "\u4e2d", "\u9ad8") / 2, "\u4e2d");
         if (GameScreen.channelBuild && this.selectedIndex == 2) {
            this.gfx.drawOutlinedText(g, this.menuItems[this.selectedIndex], 16711680, 0, this.animOffset + this.itemX + this.frameImage.getWidth() + 5, this.itemY + this.frameImage.getHeight() / 2 - GameUtil.getTextMetric(this.menuItems[this.selectedIndex], "\u4e2d", "\u9ad8") / 2, "\u4e2d");
         }

         // The right image is placed past the left image, a 10-pixel gap and the text. It moves
         // the opposite way from the left image as animOffsetB toggles.
         GameUtil.drawImageClipped(g, this.frameImage, this.itemX + this.animOffsetB + 10 + GameUtil.getTextMetric(this.menuItems[this.selectedIndex], "\u4e2d", "\u5bbd") + this.selectImage.getWidth(), this.itemY, this.frameImage.getWidth(), this.frameImage.getHeight(), 0, 0);
      }

      // All three panels share panelOffset, panelHeight and panelState. They are drawn as a filled
      // band with a one-pixel line at its top and bottom.
      if (this.panelVisible) {
         GameUtil.fillOrDrawRect(g, 0, true, 0, GameScreen.screenHeight / 2 + this.panelOffset, GameScreen.screenWidth, this.panelHeight);
         GameUtil.fillOrDrawRect(g, 12171705, true, 0, GameScreen.screenHeight / 2 + this.panelOffset, GameScreen.screenWidth, 1);
         GameUtil.fillOrDrawRect(g, 12171705, true, 0, GameScreen.screenHeight / 2 + this.panelOffset + this.panelHeight, GameScreen.screenWidth, 1);
         // Text scrolls only when the panel is fully open, not while it opens or closes.
         if (this.panelState == 1) {
            this.renderScroll(g);
         }
      }

      if (this.settingsVisible) {
         GameUtil.fillOrDrawRect(g, 0, true, 0, GameScreen.screenHeight / 2 + this.panelOffset, GameScreen.screenWidth, this.panelHeight);
         GameUtil.fillOrDrawRect(g, 12171705, true, 0, GameScreen.screenHeight / 2 + this.panelOffset, GameScreen.screenWidth, 1);
         GameUtil.fillOrDrawRect(g, 12171705, true, 0, GameScreen.screenHeight / 2 + this.panelOffset + this.panelHeight, GameScreen.screenWidth, 1);
         // Content is drawn only while the panel is open, in state 1 or 2.
         if (this.panelState > 0 && this.panelState < 99) {
            int color = 0;
            String musicLabel = "\u5173";
            if (GameScreen.musicOn) {
               musicLabel = "\u5f00";
            }

            // The music line is bright while row 1 is active and dimmed while state 2 is active.
            if (this.panelState == 1) {
               color = 16777215;
            } else {
               color = 8355711;
            }

            GameUtil.drawTextBox(g, new StringBuffer("\u6e38\u620f\u97f3\u4e50:").append(musicLabel).toString(), color, GameScreen.screenWidth / 2 - 50, GameScreen.screenHeight / 4 * 1, GameUtil.getTextMetric(new StringBuffer("\u6e38\u620f\u97f3\u4e50:").append(musicLabel).toString(), "\u4e2d", "\u5bbd"), GameUtil.getTextMetric(new StringBuffer("\u6e38\u620f\u97f3\u4e50:").append(musicLabel).toString(), "\u4e2d", "\u9ad8"), 0, 0, "\u4e2d");
         }

      }

      if (this.saveListVisible) {
         GameUtil.fillOrDrawRect(g, 0, true, 0, GameScreen.screenHeight / 2 + this.panelOffset, GameScreen.screenWidth, this.panelHeight);
         GameUtil.fillOrDrawRect(g, 12171705, true, 0, GameScreen.screenHeight / 2 + this.panelOffset, GameScreen.screenWidth, 1);
         GameUtil.fillOrDrawRect(g, 12171705, true, 0, GameScreen.screenHeight / 2 + this.panelOffset + this.panelHeight, GameScreen.screenWidth, 1);
         if (this.panelState > 0 && this.panelState < 99) {
            for(int i = 0; i < 3; ++i) {
               // Slot boxes are a sixth of the screen tall, with a 2-pixel gap, starting 6 pixels
               // above centre. With screenHeight 320 their tops are at 154, 209 and 264.
               GameUtil.fillOrDrawRect(g, 0, true, 5, (GameScreen.screenHeight / 6 + 2) * i + GameScreen.screenHeight / 2 - 6, GameScreen.screenWidth - 10, GameScreen.screenHeight / 6);
               // Unselected slots get a darker gradient and blue text. The selected slot gets a
               // lighter gradient and black text.
               if (i != this.selectedSave) {
                  this.gfx.drawGradient(g, 5, (GameScreen.screenHeight / 6 + 2) * i + GameScreen.screenHeight / 2 - 6, GameScreen.screenWidth - 10, GameScreen.screenHeight / 6 / 2, 14540253, 0, 0);
                  this.gfx.drawGradient(g, 5, (GameScreen.screenHeight / 6 + 2) * i + GameScreen.screenHeight / 2 - 6 + GameScreen.screenHeight / 6 / 2, GameScreen.screenWidth - 10, GameScreen.screenHeight / 6 / 2, 0, 2039583, 0);
                  GameUtil.fillOrDrawRect(g, 0, false, 5, (GameScreen.screenHeight / 6 + 2) * i + GameScreen.screenHeight / 2 - 6, GameScreen.screenWidth - 10, GameScreen.screenHeight / 6);
                  GameUtil.drawTextBox(g, new StringBuffer("\u5b58\u6863").append(i + 1).toString(), 4368638, 10, (GameScreen.screenHeight / 6 + 2) * i + GameScreen.screenHeight / 2 - 6 + GameScreen.screenHeight / 12 - GameUtil.getTextMetric(new StringBuffer("\u5b58\u6863").append(i + 1).toString(), "\u5c0f", "\u9ad8") / 2, GameUtil.getTextMetric(new StringBuffer("\u5b58\u6863").append(i + 1).toString(), "\u5c0f", "\u5bbd"), GameUtil.getTextMetric(new StringBuffer("\u5b58\u6863").append(i + 1).toString(), "\u5c0f", "\u9ad8"), 0, 0, "\u5c0f");
                  // The number shown is the slot's value divided by 600. The label's box size and
                  // vertical position come from the formatTime string.
                  GameUtil.drawTextBox(g, new StringBuffer("\u65f6\u95f4:\u7b2c").append(this.saveTimes[i] / 600L).append("\u5929").toString(), 4368638, 60, (GameScreen.screenHeight / 6 + 2) * i + GameScreen.screenHeight / 2 - 6 + GameScreen.screenHeight / 12 - GameUtil.getTextMetric(new StringBuffer("\u65f6\u95f4:").append(GameUtil.formatTime(this.saveTimes[i])).toString(), "\u5c0f", "\u9ad8") / 2, GameUtil.getTextMetric(new StringBuffer("\u65f6\u95f4:").append(GameUtil.formatTime(this.saveTimes[i])).toString(), "\u5c0f", "\u5bbd"), GameUtil.getTextMetric(new StringBuffer("\u65f6\u95f4:").append(GameUtil.formatTime(this.saveTimes[i])).toString(), "\u5c0f", "\u9ad8"), 0, 0, "\u5c0f");
               } else {
                  this.gfx.drawGradient(g, 5, (GameScreen.screenHeight / 6 + 2) * i + GameScreen.screenHeight / 2 - 6, GameScreen.screenWidth - 10, GameScreen.screenHeight / 6 / 2, 14540253, 11127530, 0);
                  this.gfx.drawGradient(g, 5, (GameScreen.screenHeight / 6 + 2) * i + GameScreen.screenHeight / 2 - 6 + GameScreen.screenHeight / 6 / 2, GameScreen.screenWidth - 10, GameScreen.screenHeight / 6 / 2, 11127530, 2039583, 0);
                  GameUtil.fillOrDrawRect(g, 0, false, 5, (GameScreen.screenHeight / 6 + 2) * i + GameScreen.screenHeight / 2 - 6, GameScreen.screenWidth - 10, GameScreen.screenHeight / 6);
                  GameUtil.drawTextBox(g, new StringBuffer("\u5b58\u6863").append(i + 1).toString(), 0, 10, (GameScreen.screenHeight / 6 + 2) * i + GameScreen.screenHeight / 2 - 6 + GameScreen.screenHeight / 12 - GameUtil.getTextMetric(new StringBuffer("\u5b58\u6863").append(i + 1).toString(), "\u5c0f", "\u9ad8") / 2, GameUtil.getTextMetric(new StringBuffer("\u5b58\u6863").append(i + 1).toString(), "\u5c0f", "\u5bbd"), GameUtil.getTextMetric(new StringBuffer("\u5b58\u6863").append(i + 1).toString(), "\u5c0f", "\u9ad8"), 0, 0, "\u5c0f");
                  GameUtil.drawTextBox(g, new StringBuffer("\u65f6\u95f4:\u7b2c").append(this.saveTimes[i] / 600L).append("\u5929").toString(), 0, 60, (GameScreen.screenHeight / 6 + 2) * i + GameScreen.screenHeight / 2 - 6 + GameScreen.screenHeight / 12 - GameUtil.getTextMetric(new StringBuffer("\u65f6\u95f4:").append(GameUtil.formatTime(this.saveTimes[i])).toString(), "\u5c0f", "\u9ad8") / 2, GameUtil.getTextMetric(new StringBuffer("\u65f6\u95f4:").append(GameUtil.formatTime(this.saveTimes[i])).toString(), "\u5c0f", "\u5bbd"), GameUtil.getTextMetric(new StringBuffer("\u65f6\u95f4:").append(GameUtil.formatTime(this.saveTimes[i])).toString(), "\u5c0f", "\u9ad8"), 0, 0, "\u5c0f");
               }
            }

         }
      }
   }

   /**
    * Changes scroll state while drawing, so the scroll speed depends on how often render is
    * called.
    */
   private void renderScroll(Graphics g) {
      scrollOffset -= scrollSpeed;
      // Resets once the text has risen a full screen plus its whole wrapped height. With a screen
      // 320 tall, 12-pixel lines and 20 lines, the reset comes at -560.
      if (scrollOffset < -(GameScreen.screenHeight + GameUtil.getTextMetric("\u5355", "\u5c0f", "\u9ad8") * scrollRange)) {
         scrollOffset = 0;
      }

      // Characters that fit in the screen width minus 20. With a width of 240 and 12-pixel
      // characters, that is 18. It must match computeLineCount's formula.
      int charsPerLine = (GameScreen.screenWidth - 20) / GameUtil.getTextMetric("\u5355", "\u5c0f", "\u5bbd");
      this.gfx.drawWrappedLines(g, textLines, 16777215, 1, GameScreen.screenWidth / 2, GameScreen.screenHeight + scrollOffset, "\u5c0f", charsPerLine);
   }

   /**
    * Counts wrapped lines with the same width formula renderScroll uses, so the reset bound fits
    * what is drawn.
    */
   private void computeLineCount() {
      int charsPerLine = (GameScreen.screenWidth - 20) / GameUtil.getTextMetric("\u5355", "\u5c0f", "\u5bbd");
      scrollRange = GameUtil.countWrappedLines(textLines, charsPerLine);
   }

   /**
    * Draws the whole image at x,y and centres the text on it, using the text's own metrics.
    */
   private void drawCenteredItem(Graphics g, Image image, String text, int color, int x, int y) {
      GameUtil.drawImageClipped(g, image, x, y, image.getWidth(), image.getHeight(), 0, 0);
      this.gfx.drawOutlinedText(g, text, color, 0, x + image.getWidth() / 2 - GameUtil.getTextMetric(text, "\u4e2d", "\u5bbd") / 2, y + image.getHeight() / 2 - GameUtil.getTextMetric(text, "\u4e2d", "\u9ad8") / 2, "\u4e2d");
   }

   /**
    * Runs the action numbered by pendingAction. The caller must store selectedIndex there first.
    */
   private void activateItem() {
      if (GameScreen.channelBuild) {
         // The inserted channel entry opens its dialog and does not use pendingAction.
         if (this.selectedIndex == 2) {
            this.channelDialogVisible = true;
            return;
         }

         // Items after the inserted entry map back to their original action
         if (this.selectedIndex > 2) {
            // Undoes the shift from the insertion. In a 10-item channel build, selecting index 9
            // becomes action 8, the quit dialog.
            --pendingAction;
         }
      }

      switch(pendingAction) {
      case 0:
         this.newGameDialogVisible = true;
         break;
      case 1:
         GameScreen.setSubState(GameScreen.SUBSTATE_MAP);
         break;
      case 2:
         SaveManager.openGameCircle();
         // Marks that an external view was opened. onKey clears the flag on the next key and may
         // close an open panel with key -7.
         this.waitingResult = true;
         break;
      case 3:
         SaveManager.openRecommended();
         this.waitingResult = true;
         break;
      case 4:
         break;
      case 5:
         this.settingsVisible = true;
         break;
      case 6:
         this.panelVisible = true;
         this.scrollOffset = 0;
         this.scrollSpeed = 1;
         // Loads the help text from a resource. computeLineCount then sizes the scroll to it.
         this.textLines = this.gfx.readLines("/bangzhu");
         this.computeLineCount();
         break;
      case 7:
         this.panelVisible = true;
         this.scrollOffset = 0;
         this.scrollSpeed = 1;
         // Fixed text of eight lines for the info panel. It is sized with computeLineCount like
         // the help text.
         this.textLines = new String[8];
         this.textLines[0] = "\u5173\u4e8e";
         this.textLines[1] = "\u793a\u4f8b\u6e38\u620f\u516c\u53f8";
         this.textLines[2] = "\u5ba2\u670d\u7535\u8bdd\uff1a";
         this.textLines[3] = "000-00000000";
         this.textLines[4] = "\u5ba2\u670d\u90ae\u7bb1\uff1a";
         this.textLines[5] = "support@studio.example";
         this.textLines[6] = "\u793a\u4f8b\u6e38\u620f\u51fa\u54c1";
         this.textLines[7] = "\u611f\u8c22\u4f7f\u7528";
         this.computeLineCount();
         break;
      case 8:
         this.quitDialogVisible = true;
      }

   }

   /**
    * Sends a key press to whatever is showing. Only one handler acts on each key, chosen by the
    * flag order. Before the splash is dismissed, any key only sets initialized.
    */
   public final void onKey(int keyCode) {
      // Cleared on any key. The same key is then processed by the handlers below as well.
      if (this.waitingResult) {
         if (this.panelState == 1) {
            switch(keyCode) {
            case -7:
               this.panelState = 99;
            default:
            }
         }

         this.waitingResult = false;
      }

      if (this.newGameDialogVisible) {
         // Confirming sets m_bIsBeginning and switches straight to the map sub-state. Key -7 only
         // hides the dialog.
         if (keyCode == -6) {
            GameScreen.m_bIsBeginning = true;
            GameScreen.setSubState(GameScreen.SUBSTATE_MAP);
         }

         if (keyCode == -7) {
            this.newGameDialogVisible = false;
         }

      } else if (this.initialized) {
         if (this.quitDialogVisible) {
            // In channel builds, quitting takes two steps: the first -6 shows the more-games
            // dialog, and then either -6 or -7 exits.
            if (this.moreGamesDialogVisible) {
               if (keyCode == -6) {
                  GameScreen.m_nCurrentScreen = GameScreen.SCREEN_ID_EXIT;
               }

               if (keyCode == -7) {
                  GameScreen.m_nCurrentScreen = GameScreen.SCREEN_ID_EXIT;
                  return;
               }
            } else {
               if (keyCode == -6) {
                  if (GameScreen.channelBuild) {
                     this.moreGamesDialogVisible = true;
                  } else {
                     GameScreen.m_nCurrentScreen = GameScreen.SCREEN_ID_EXIT;
                  }
               }

               if (keyCode == -7) {
                  this.quitDialogVisible = false;
               }
            }

         } else if (this.channelDialogVisible) {
            if (keyCode == -6) {
               GameScreen.m_nCurrentScreen = GameScreen.SCREEN_ID_EXIT;
            }

            if (keyCode == -7) {
               this.channelDialogVisible = false;
            }

         } else {
            // Keys are ignored while the list is opening or closing. They are neither handled here
            // nor passed to the menu.
            if (this.saveListVisible) {
               if (this.panelState == 1) {
                  switch(keyCode) {
                  case -7:
                     this.panelState = 99;
                     return;
                  case -6:
                  case -5:
                  case Canvas.KEY_NUM5:
                     // Loads play ticks from the record whose name is the save prefix, a fixed
                     // literal and the slot number. It then enters the map sub-state.
                     GameScreen.m_playTicks = GameUtil.readRecordLong(new StringBuffer(String.valueOf(GameScreen.m_SaveNamePrefix)).append("duqu").append(this.selectedSave).toString());
                     GameScreen.setSubState(GameScreen.SUBSTATE_MAP);
                     break;
                  case -2:
                  case Canvas.KEY_NUM8:
                     // Clamped to slots 0 to 2, with no wrap-around.
                     if (this.selectedSave < 2) {
                        ++this.selectedSave;
                        return;
                     }
                     break;
                  case -1:
                  case Canvas.KEY_NUM2:
                     if (this.selectedSave > 0) {
                        --this.selectedSave;
                        return;
                     }
                  }

                  return;
               }
            } else {
               if (this.panelVisible) {
                  if (this.panelState == 1) {
                     switch(keyCode) {
                     case -7:
                     case -6:
                        this.panelState = 99;
                        return;
                     case -5:
                     case Canvas.KEY_NUM5:
                        // Speeds up the scroll while the key is held. onKeyReleased sets the speed
                        // back to 1.
                        this.scrollSpeed = 5;
                     default:
                        return;
                     }
                  }

                  return;
               }

               if (this.settingsVisible) {
                  switch(this.panelState) {
                  case 1:
                     // In state 1, keys -7 and -6 start closing the panel, and left or right
                     // toggles GameScreen.musicOn. Other keys are ignored.
                     switch(keyCode) {
                     case -7:
                     case -6:
                        this.panelState = 99;
                     case -5:
                     case -2:
                     case -1:
                     case Canvas.KEY_NUM2:
                     case Canvas.KEY_NUM5:
                     case Canvas.KEY_NUM8:
                     default:
                        break;
                     case -4:
                     case -3:
                     case Canvas.KEY_NUM4:
                     case Canvas.KEY_NUM6:
                        GameScreen.musicOn = !GameScreen.musicOn;
                     }

                     return;
                  case 2:
                     switch(keyCode) {
                     case -7:
                        this.panelState = 99;
                        return;
                     case -4:
                     case Canvas.KEY_NUM6:
                        // Steps of 10 within -50 to 50. From 50, right does nothing, and from 40
                        // it reaches 50.
                        if (GameScreen.secondSetting < 50) {
                           GameScreen.secondSetting += 10;
                           return;
                        }
                        break;
                     case -3:
                     case Canvas.KEY_NUM4:
                        if (GameScreen.secondSetting > -50) {
                           GameScreen.secondSetting -= 10;
                           return;
                        }
                        break;
                     case -2:
                     case -1:
                     case Canvas.KEY_NUM2:
                     case Canvas.KEY_NUM8:
                        // Up or down returns to the music row.
                        this.panelState = 1;
                     }

                     return;
                  default:
                     return;
                  }
               }

               // The menu only reacts when no animation is running, so keys pressed mid-animation
               // are dropped.
               switch(this.menuType) {
               case 0:
                  if (this.animState == 0) {
                     switch(keyCode) {
                     case -6:
                     case -5:
                     case Canvas.KEY_NUM5:
                        pendingAction = this.selectedIndex;
                        this.activateItem();
                        return;
                     case -2:
                     case Canvas.KEY_NUM8:
                        // Clamps at the first and last entry in the list layouts.
                        if (this.selectedIndex < this.menuItems.length - 1) {
                           ++this.selectedIndex;
                           return;
                        }
                        break;
                     case -1:
                     case Canvas.KEY_NUM2:
                        if (this.selectedIndex > 0) {
                           --this.selectedIndex;
                           return;
                        }
                     }

                     return;
                  }
                  break;
               case 1:
                  if (this.animState == 0) {
                     switch(keyCode) {
                     case -6:
                     case -5:
                     case Canvas.KEY_NUM5:
                        pendingAction = this.selectedIndex;
                        this.activateItem();
                        return;
                     case -2:
                     case Canvas.KEY_NUM8:
                        // Down starts the slide from +20 toward 0 (animState 2) and wraps from the
                        // last entry to the first.
                        this.animOffset = 20;
                        this.animOffsetB = 20;
                        this.animOffsetC = -40;
                        if (this.selectedIndex < this.menuItems.length - 1) {
                           ++this.selectedIndex;
                        } else {
                           this.selectedIndex = 0;
                        }

                        this.animState = 2;
                        return;
                     case -1:
                     case Canvas.KEY_NUM2:
                        this.animOffset = -20;
                        this.animOffsetB = -20;
                        this.animOffsetC = 40;
                        if (this.selectedIndex > 0) {
                           --this.selectedIndex;
                        } else {
                           this.selectedIndex = this.menuItems.length - 1;
                        }

                        this.animState = 1;
                        return;
                     default:
                        return;
                     }
                  }
                  break;
               case 2:
                  if (this.animState == 0) {
                     switch(keyCode) {
                     case -6:
                     case -5:
                     case Canvas.KEY_NUM5:
                        pendingAction = this.selectedIndex;
                        this.activateItem();
                        return;
                     case -2:
                     case Canvas.KEY_NUM8:
                        if (this.selectedIndex < this.menuItems.length - 1) {
                           ++this.selectedIndex;
                           return;
                        }
                        break;
                     case -1:
                     case Canvas.KEY_NUM2:
                        if (this.selectedIndex > 0) {
                           --this.selectedIndex;
                           return;
                        }
                     }

                     return;
                  }
                  break;
               case 3:
                  if (this.animState == 0) {
                     switch(keyCode) {
                     case -6:
                     case -5:
                     case Canvas.KEY_NUM5:
                        pendingAction = this.selectedIndex;
                        this.activateItem();
                        return;
                     // Left and right start the horizontal stripe split. Up and down start the
                     // vertical split. All four wrap around the list.
                     case -4:
                     case Canvas.KEY_NUM6:
                        this.animState = 1;
                        ++this.selectedIndex;
                        if (this.selectedIndex > this.menuItems.length - 1) {
                           this.selectedIndex = 0;
                           return;
                        }
                        break;
                     case -3:
                     case Canvas.KEY_NUM4:
                        this.animState = 1;
                        --this.selectedIndex;
                        if (this.selectedIndex < 0) {
                           this.selectedIndex = this.menuItems.length - 1;
                           return;
                        }
                        break;
                     case -2:
                     case Canvas.KEY_NUM8:
                        this.animState = 3;
                        ++this.selectedIndex;
                        if (this.selectedIndex > this.menuItems.length - 1) {
                           this.selectedIndex = 0;
                           return;
                        }
                        break;
                     case -1:
                     case Canvas.KEY_NUM2:
                        this.animState = 3;
                        --this.selectedIndex;
                        if (this.selectedIndex < 0) {
                           this.selectedIndex = this.menuItems.length - 1;
                           return;
                        }
                     }

                     return;
                  }
                  break;
               case 4:
                  if (this.animState == 0) {
                     switch(keyCode) {
                     case -6:
                     case -5:
                     case Canvas.KEY_NUM5:
                        pendingAction = this.selectedIndex;
                        this.activateItem();
                        break;
                     case -4:
                     case Canvas.KEY_NUM6:
                        this.animState = 1;
                        ++this.selectedIndex;
                        // Starts the label split at ±5, which update brings back to 0 one pixel
                        // per tick.
                        this.animOffset = 5;
                        if (this.selectedIndex > this.menuItems.length - 1) {
                           this.selectedIndex = 0;
                           return;
                        }
                        break;
                     case -3:
                     case Canvas.KEY_NUM4:
                        this.animState = 1;
                        --this.selectedIndex;
                        this.animOffset = -5;
                        if (this.selectedIndex < 0) {
                           this.selectedIndex = this.menuItems.length - 1;
                           return;
                        }
                     }
                  }
               }

            }
         }
      } else {
         // The first key press ends the splash and is not treated as a menu key.
         this.initialized = true;
      }
   }

   /**
    * A release also ends the splash. In the text panel, releasing the confirm key sets the scroll
    * speed back to normal. Releases are ignored while the quit dialog is open.
    */
   public final void onKeyReleased(int keyCode) {
      if (!this.initialized) {
         this.initialized = true;
      } else {
         if (this.quitDialogVisible) {
            return;
         }

         if (!this.channelDialogVisible && this.panelVisible) {
            switch(keyCode) {
            case -6:
            case -5:
            case Canvas.KEY_NUM5:
               this.scrollSpeed = 1;
            default:
            }
         }

      }
   }
}
