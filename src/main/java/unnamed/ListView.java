/*
 * Shows a vertical, scrollable list of TextLabel items with one selectable entry, driven by keys,
 * touch and drag. addItem stacks each new row below the last by growing contentHeight, while the
 * inline and right-aligned adders place an item on the current last row without growing it. Keys
 * and touch change selectedIndex, and keepSelectionVisible then moves scrollOffset. draw applies
 * drag scrolling, paints the items offset by scrollOffset and adds a 5-pixel scroll bar. Pointer,
 * touch and key input is read from the shared Constants statics, and the pointer fields are
 * rewritten when a press is forwarded to a composite item.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ListView extends Widget {
   public byte focusMode = 0;
   public boolean highlightMode = true;
   public boolean active = true;
   /**
    * When set, moving the selection above the first item deactivates the list instead of clamping
    * or wrapping.
    */
   public boolean exitAtTop;
   /**
    * Past the last item the selection wraps to 0. Above the first item it wraps to the last only
    * when wrapAtTop is also set.
    */
   public boolean wrapAround = true;
   public boolean wrapAtTop = true;
   /**
    * Field initializers run before the constructor body, so this starts as true, copied from
    * highlightMode's default.
    */
   public boolean autoFocus;
   public boolean clipEnabled;
   public Font itemFont;
   private static Font defaultFont;
   /**
    * -1 means no selection. Otherwise it indexes itemList.
    */
   public short selectedIndex;
   public int originX;
   public int originY;
   /**
    * Content pixels scrolled off the top; painting subtracts it from every item y.
    */
   public int scrollOffset;
   /**
    * Offset captured at touch-down; each drag frame scrolls relative to it rather than
    * accumulating.
    */
   private int savedScroll;
   /**
    * Width left for items after the 5-pixel scroll-bar strip and the horizontal padding.
    */
   public int contentWidth;
   /**
    * Sum of the stacked row heights, which is also the y the next addItem row receives.
    */
   public int contentHeight;
   public int width;
   public int viewHeight;
   public int height;
   public Vector items;
   /**
    * Starts as the same Vector as items. Selection, clamping and hit-testing read itemList, while
    * painting and getSelectedItem read items.
    */
   public Vector itemList;
   public boolean showFocus;
   public boolean scrollable;
   public byte paddingLeft;
   public byte paddingRight;
   public byte paddingTop;
   public byte paddingBottom;
   private int highlightColor;
   /**
    * Item drawn as selected on the last paint, or null when no selection was shown.
    */
   public TextLabel hoverItem;

   static {
      defaultFont = UiTheme.mediumFont;
   }

   public ListView() {
      this.autoFocus = this.highlightMode;
      this.clipEnabled = true;
      this.selectedIndex = -1;
      this.showFocus = true;
      this.paddingLeft = 0;
      this.paddingRight = 0;
      this.paddingTop = 0;
      this.paddingBottom = 0;
      this.highlightColor = 5876190;
      this.hoverItem = null;
      this.resetKeys();
      this.itemFont = defaultFont;
      this.items = new Vector();
      this.itemList = this.items;
   }

   /**
    * Sized to its text in itemFont. Position is left to the caller.
    */
   private TextLabel createItem(String text) {
      TextLabel item;
      (item = new TextLabel()).text = text;
      item.width = this.itemFont.stringWidth(text);
      item.height = this.itemFont.getHeight();
      return item;
   }

   /**
    * Pulls selectedIndex back into range after a step. Example with 5 items: index 5 becomes 0
    * with wrapAround, else 4. Index -1 deactivates the list under exitAtTop, becomes 4 when both
    * wrap flags are set, else 0. An empty list is left untouched.
    */
   public final void clampSelection() {
      if (this.itemList.size() != 0) {
         if (this.selectedIndex < 0) {
            if (this.exitAtTop) {
               this.active = false;
               this.selectedIndex = -1;
               return;
            }

            if (!this.wrapAtTop || !this.wrapAround) {
               this.selectedIndex = 0;
               return;
            }
         } else {
            if (this.selectedIndex <= this.itemList.size() - 1) {
               return;
            }

            if (this.wrapAround) {
               this.selectedIndex = 0;
               return;
            }
         }

         // Reached for a negative index with both wrap flags set, or for an index past the end
         // without wrapAround.
         this.selectedIndex = (short)(this.itemList.size() - 1);
      }
   }

   /**
    * setWidth and setHeight derive the content sizes from the current padding, so padding must be
    * set before this call.
    */
   public final void setBounds(int x, int y, int newWidth, int newHeight) {
      this.originX = x;
      this.originY = y;
      this.setWidth(newWidth);
      this.setHeight(newHeight);
   }

   public final void setWidth(int newWidth) {
      this.width = newWidth;
      // Example: width 100 with padding 2 and 2 gives 100 - 5 - 2 - 2 = 91.
      this.contentWidth = newWidth - 5 - this.paddingLeft - this.paddingRight;
   }

   public final void setHeight(int newHeight) {
      this.height = newHeight;
      this.viewHeight = newHeight - this.paddingTop - this.paddingBottom;
   }

   /**
    * The selection background is filled before the loop so item text lands on top of it. Only
    * items whose span passes Geometry.isVisible are painted.
    */
   private void paintItems(Graphics g, int x, int y, int clipWidth, int clipHeight, boolean drawSelection) {
      if (this.items.size() != 0) {
         if (this.clipEnabled) {
            Geometry.saveClip(g);
            g.setClip(x, y, clipWidth, clipHeight);
         }

         // From here item coordinates are list-relative; subtracting scrollOffset scrolls the
         // content up.
         g.translate(x, y - this.scrollOffset);
         TextLabel item;
         if (this.active && this.selectedIndex != -1 && drawSelection && this.itemList.size() > 0) {
            this.hoverItem = (TextLabel)this.itemList.elementAt(this.selectedIndex);
            if (Geometry.isVisible(this.scrollOffset, clipHeight, this.hoverItem.y, this.hoverItem.height)) {
               item = this.hoverItem;
               if (this.highlightMode) {
                  g.setColor(15461355);
                  if (this.scrollable) {
                     // When scrollable, the band is narrowed so it stops short of the scroll bar.
                     g.fillRect(this.paddingLeft, item.y, this.contentWidth - this.paddingLeft - 1, item.height);
                  } else {
                     g.fillRect(this.paddingLeft, item.y, this.width, item.height);
                  }
               } else {
                  item.fillBackground(g, this.highlightColor);
               }
            }
         } else {
            this.hoverItem = null;
         }

         for(int i = 0; i < this.items.size(); ++i) {
            item = (TextLabel)this.items.elementAt(i);
            if (Geometry.isVisible(this.scrollOffset, clipHeight, item.y, item.height)) {
               this.paintItem(item, g);
            }
         }

         // Undoes the earlier translate exactly, because Graphics translation is cumulative and
         // would otherwise shift everything drawn later.
         g.translate(-x, -y + this.scrollOffset);
         if (this.clipEnabled) {
            Geometry.restoreClip(g);
         }

      }
   }

   /**
    * In highlightMode the hovered item gets white text over the filled band. Otherwise the item's
    * own selected or colored painting is used.
    */
   public void paintItem(TextLabel item, Graphics g) {
      g.setFont(this.itemFont);
      if (this.highlightMode) {
         if (this.hoverItem == item) {
            item.drawWhiteText(g);
         } else {
            item.drawText(g);
         }
      } else if (this.hoverItem == item) {
         item.paintSelected(g);
      } else {
         item.paintColored(g);
      }
   }

   /**
    * Starts a new row at the bottom and does not touch x. Example: two items of height 14 get y 0
    * and 14, leaving contentHeight 28.
    */
   public final void addItem(TextLabel item) {
      if (this.items.size() > 0) {
         this.contentHeight = this.contentHeight;
      }

      item.y = this.contentHeight;
      this.items.addElement(item);
      this.contentHeight += item.height;
      item.parent = this;
   }

   /**
    * Adds without growing contentHeight, so the item shares the previous row and a taller item
    * does not enlarge that row.
    */
   private void appendItem(TextLabel item) {
      this.items.addElement(item);
      item.parent = this;
   }

   public final TextLabel addLabel(String text) {
      TextLabel item;
      this.addItem(item = this.createItem(text));
      return item;
   }

   public final TextLabel addLabelWithColor(String text, int color) {
      TextLabel item;
      (item = this.addLabel(text)).color = color;
      return item;
   }

   public final TextLabel addLabelWithFont(String text, Font font) {
      TextLabel item;
      (item = this.addLabel(text)).color = 0;
      item.font = font;
      return item;
   }

   /**
    * Goes on the last row only if it fits after the last item. Example: contentWidth 91, last item
    * x 0 width 60, new width 24 gives 84 <= 91, so it is right-aligned at x 67; otherwise it
    * starts a new row.
    */
   public final TextLabel addInlineItem(String text, int color) {
      TextLabel item = this.createItem(text);
      item.color = color;
      if (this.items.size() > 0) {
         TextLabel last;
         if ((last = (TextLabel)this.items.lastElement()).x + last.width + item.width <= this.contentWidth) {
            this.appendRightAligned(item);
            return item;
         }
      }

      this.addItem(item);
      return item;
   }

   public final TextLabel addColoredItem(String text, int color) {
      TextLabel item = this.createItem(text);
      item.color = color;
      this.appendRightAligned(item);
      return item;
   }

   /**
    * Aligns the item's right edge with contentWidth on the last row's y. On an empty list it
    * becomes the first stacked row instead.
    */
   private TextLabel appendRightAligned(TextLabel item) {
      if (this.items.size() > 0) {
         TextLabel last = (TextLabel)this.items.lastElement();
         item.x = this.contentWidth - item.width;
         item.y = last.y;
         this.appendItem(item);
      } else {
         this.addItem(item);
      }

      return item;
   }

   /**
    * Places the item directly after the last item on the same row, with no spacing added.
    */
   public final void appendInline(TextLabel item) {
      if (this.items.size() > 0) {
         TextLabel last = (TextLabel)this.items.lastElement();
         item.x = last.x + last.width;
         item.y = last.y;
         this.appendItem(item);
      } else {
         this.addItem(item);
      }

   }

   public final TextLabel addHighlightedLabel(String text) {
      TextLabel item;
      (item = this.createItem(text)).color = 5876190;
      this.appendInline(item);
      return item;
   }

   /**
    * Clears the selection so handleTouch re-hit-tests from scratch. For ItemRow or ImageItem hits,
    * the shared pointer fields are rewritten into list-content coordinates (origin and top-left
    * padding removed, scroll added) before forwarding, and they stay converted after the call.
    */
   public void onPointerPressed() {
      this.hoverItem = null;
      this.selectedIndex = -1;
      this.handleTouch();
      if (this.selectedIndex != -1) {
         TextLabel selected;
         if ((selected = this.getSelectedItem()) instanceof ItemRow || selected instanceof ImageItem) {
            Constants.pointerX = Constants.pointerX - this.originX - this.paddingLeft;
            Constants.pointerY = Constants.pointerY - this.originY - this.paddingTop;
            Constants.pointerY = Constants.pointerY + this.scrollOffset;
            selected.onPointerPressed();
         }
      }
   }

   /**
    * Repeats the press hit-test. If an item remains selected afterwards, the listener gets event
    * type 1.
    */
   public void onPointerReleased() {
      this.hoverItem = null;
      this.selectedIndex = -1;
      this.handleTouch();
      if (this.selectedIndex != -1) {
         TextLabel selected;
         if ((selected = this.getSelectedItem()) instanceof ItemRow || selected instanceof ImageItem) {
            Constants.pointerX = Constants.pointerX - this.originX - this.paddingLeft;
            Constants.pointerY = Constants.pointerY - this.originY - this.paddingTop;
            Constants.pointerY = Constants.pointerY + this.scrollOffset;
            selected.onPointerReleased();
         }

         if (this.selectedIndex != -1 && this.listener != null) {
            Geometry.log("...menuAction...");
            this.listener.onEvent(this, 1);
         }
      }

   }

   public final boolean isInside() {
      if (Geometry.contains(Constants.pointerX, Constants.pointerY, this.originX, this.originY, this.contentWidth, this.viewHeight)) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Turns the pointer into list-local coordinates by removing the current Graphics translation
    * and the origin, ignores points outside the content box, then adds scrollOffset to compare
    * with item y values. highlightMode hits the whole row band from paddingLeft; otherwise each
    * item's containsPoint decides. The first match wins.
    */
   public void handleTouch() {
      if (this.hoverItem != null) {
         Geometry.log("  " + this.hoverItem);
         this.hoverItem.onPointerPressed();
      }

      int localX = Constants.pointerX - Constants.graphics.getTranslateX() - this.originX;
      int localY = Constants.pointerY - Constants.graphics.getTranslateY() - this.originY;
      if (!Geometry.contains(localX, localY, 0, 0, this.contentWidth, this.viewHeight)) {
         return;
      }

      localY += this.scrollOffset;
      short hit = -1;

      int index;
      TextLabel item;
      for(index = 0; index < this.itemList.size(); ++index) {
         item = (TextLabel)this.itemList.elementAt(index);
         if (this.highlightMode) {
            if (Geometry.contains(localX, localY, this.paddingLeft, item.y, this.contentWidth, item.height)) {
               hit = (short)index;
               break;
            }
         } else if (item.containsPoint(localX, localY)) {
            hit = (short)index;
            break;
         }
      }

      if (hit != -1) {
         boolean changed = this.selectedIndex != hit;
         // setSelection also scrolls the hit item into view before listeners are told.
         this.setSelection(hit);
         if (changed) {
            this.fireSelection(true);
         } else {
            this.fireSelection(true);
         }
      }
   }

   public final void notifyChanged() {
      this.fireSelection(true);
   }

   public final void fireSelection(boolean pressed) {
      this.notifyListener(pressed, this.selectedIndex);
   }

   // Scrolls so that the selected item lies inside the visible area.
   public final void keepSelectionVisible() {
      // Clamping first keeps the index valid for elementAt, and under exitAtTop it may deactivate
      // the list so nothing scrolls.
      this.clampSelection();
      if (this.active) {
         if (this.selectedIndex != -1 && this.itemList.size() > 0) {
            TextLabel selected = (TextLabel)this.itemList.elementAt(this.selectedIndex);
            int top = selected.y - this.scrollOffset;
            int bottom = selected.y + selected.height - this.scrollOffset;
            boolean topVisible = Geometry.isWithin(top, this.viewHeight);
            boolean bottomVisible = Geometry.isWithin(bottom, this.viewHeight);
            boolean scrollUp = false;
            boolean scrollDown = false;
            if (!topVisible && !bottomVisible) {
               if (bottom < 0) {
                  scrollUp = true;
               } else if (this.viewHeight < top) {
                  scrollDown = true;
               }
            } else {
               scrollUp = !topVisible;
               scrollDown = !bottomVisible;
            }

            if (scrollUp) {
               // top + scrollOffset is the item's y, so the item's top lands on the view's top
               // edge.
               this.scrollOffset = top + this.scrollOffset;
            }

            if (scrollDown) {
               // Aligns the item's bottom with the view bottom. Example: y 110, height 20,
               // scrollOffset 0, viewHeight 100 gives 130 - 100 = 30.
               this.scrollOffset = bottom + this.scrollOffset - this.viewHeight;
            }
         }

      }
   }

   /**
    * A fresh UP or DOWN moves one step. Once a key has been held for more than 6 ticks, the held
    * keyState repeats the move every frame. A disabled list treats every key as 0.
    */
   public void handleKeys() {
      if (this.hoverItem != null) {
         this.hoverItem.update();
      }

      int key = Constants.lastKey;
      if (!this.enabled) {
         key = 0;
      }

      if (key == Canvas.UP || key == Canvas.DOWN) {
         this.moveCursor(key);
      } else if (Constants.heldTicks > 6) {
         key = Constants.keyState;
         if (!this.enabled) {
            key = 0;
         }

         this.moveCursor(key);
      }

      if (this.autoFocus) {
         switch(key) {
         case Canvas.LEFT:
            this.notifyListener(false, this.rightKey);
            break;
         case Canvas.RIGHT:
            this.notifyListener(false, this.leftKey);
            return;
         default:
         }
      }
   }

   /**
    * Input is processed only while active, so a list deactivated by exitAtTop ignores keys until
    * reactivated.
    */
   public void update() {
      if (this.active) {
         this.dispatchKey();
         this.handleKeys();
      }
   }

   /**
    * Index -2 is reinterpreted as the current selection.
    */
   public final void notifyListener(boolean pressed, int index) {
      if (index == -2) {
         this.fireSelection(pressed);
      } else {
         super.notifyListener(pressed, index);
      }
   }

   /**
    * The raw increment or decrement may leave the range; keepSelectionVisible clamps or wraps it
    * and then scrolls.
    */
   private void moveCursor(int key) {
      switch(key) {
      case Canvas.UP:
      case Canvas.DOWN:
         if (key == Canvas.UP) {
            --this.selectedIndex;
         } else {
            ++this.selectedIndex;
         }

         this.keepSelectionVisible();
      default:
      }
   }

   /**
    * -1 briefly selects item 0 so the view scrolls to the top, then clears the selection.
    */
   public final void setSelection(int index) {
      if (index == -1) {
         this.selectedIndex = 0;
         this.keepSelectionVisible();
         this.selectedIndex = -1;
      } else {
         this.selectedIndex = (short)index;
         this.keepSelectionVisible();
      }

   }

   public void draw(Graphics g) {
      // Drag scrolling while the touch is inside the list
      if (Geometry.contains(Constants.touchX, Constants.touchY, this.originX, this.originY, this.contentWidth, this.viewHeight)) {
         // Capture happens only before a drag starts, so the drag base stays fixed while dragging.
         if (Constants.touchDown && !Constants.dragging) {
            this.savedScroll = this.scrollOffset;
         }

         if (Constants.dragging && this.scrollable) {
            int dragStart = Constants.dragStartY;
            int dragCurrent = Constants.dragCurrentY;
            // Dragging upward makes dragStart - dragCurrent positive and scrolls further down.
            // Content shorter than the view keeps the saved offset.
            this.scrollOffset = this.contentHeight != 0 && this.contentHeight >= this.viewHeight
                  ? ScrollMath.clampScroll(false, this.savedScroll, dragStart - dragCurrent, this.viewHeight, this.contentHeight)
                  : this.savedScroll;
         }
      }

      int visibleHeight = this.contentHeight;
      // Recomputed each frame before painting, so rows added since the last draw can switch the
      // scroll bar on.
      this.scrollable = this.contentHeight > this.viewHeight;
      int left = this.originX + this.paddingLeft;
      int barX = this.originX + this.width - 5;
      if (this.scrollable) {
         visibleHeight = this.viewHeight;
      }

      if (this.scrollable) {
         this.paintItems(g, left, this.originY + this.paddingTop, this.contentWidth, visibleHeight, this.showFocus);
      } else {
         this.paintItems(g, left, this.originY + this.paddingTop, this.width, visibleHeight, this.showFocus);
      }

      // Scroll bar
      if (this.scrollable) {
         if (this.clipEnabled) {
            Geometry.saveClip(g);
         }

         int barY = this.originY + this.paddingTop;
         int barHeight = this.viewHeight;
         int offset = this.scrollOffset;
         int total = this.contentHeight;
         if (total != 0 && total >= barHeight) {
            // Only the local copy is clamped for the thumb; scrollOffset itself is unchanged.
            if (offset + barHeight > total) {
               offset = total - barHeight;
            }

            if (this.clipEnabled) {
               g.setClip(barX, barY, 5, barHeight);
            }
            g.setColor(13816530);
            g.fillRect(barX, barY, 5, barHeight);
            // Example: viewHeight 100, contentHeight 400, offset 150 gives a thumb 25 high at 150
            // * 100 / 400 = 37 after integer division.
            int thumbHeight = barHeight * barHeight / total;
            int thumbY = offset * barHeight / total;
            g.setColor(7105644);
            g.fillRect(barX, barY + thumbY, 5, thumbHeight);
         }

         if (this.clipEnabled) {
            Geometry.restoreClip(g);
         }
      }

   }

   /**
    * Reads items rather than itemList, and returns null for -1 or any stale index.
    */
   public final TextLabel getSelectedItem() {
      if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
         return (TextLabel)this.items.elementAt(this.selectedIndex);
      } else {
         return null;
      }
   }

   public final void selectFirst() {
      if (this.items.size() > 0) {
         this.setSelection(0);
      }

   }
}
