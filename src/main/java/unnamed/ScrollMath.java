/*
 * Returns offset moved by delta and clamped to 0 through contentSize minus viewSize; with wrap
 * set, a push past an end the offset already sits on jumps to the opposite end.
 */
package unnamed;

public final class ScrollMath {
   public static int clampScroll(boolean wrap, int offset, int delta, int viewSize, int contentSize) {
      int result = 0;
      if (delta > 0) {
         if (offset == contentSize - viewSize && wrap) {
            return 0;
         }
      } else {
         // A zero delta returns offset as is and skips clamping.
         if (delta >= 0) {
            return offset;
         }

         if (offset == 0 && wrap) {
            return contentSize - viewSize;
         }
      }

      delta += offset;
      result = delta;
      // Offset 5, delta 10, view 10, content 20 gives 15, clamped to 10.
      if (delta + viewSize >= contentSize) {
         result = contentSize - viewSize;
      }

      delta = result;
      // When content is smaller than the view, the clamped value goes negative, so it becomes 0.
      if (result < 0) {
         delta = 0;
      }

      return delta;
   }
}
