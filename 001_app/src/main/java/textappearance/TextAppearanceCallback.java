package textappearance;

import L1.o_2;

import android.graphics.Typeface;

import databinding.ShimmerSmallBinding;

/**
 * Both callbacks do nothing once cancelled is set. h(false) is called only when j accepts the
 * typeface.
 */
public final class TextAppearanceCallback extends o_2 {
   public boolean cancelled;
   public final Typeface typeface;
   public final ShimmerSmallBinding holder;

   public TextAppearanceCallback(ShimmerSmallBinding holder, Typeface typeface) {
      this.typeface = typeface;
      this.holder = holder;
   }

   @Override
   public final void v(int reason) {
      if (!this.cancelled) {
         d3.b_2 textHelper = (d3.b_2)this.holder.fontState;
         // On failure the typeface given at construction is offered to j, rather than a loaded
         // font.
         if (textHelper.j(this.typeface)) {
            textHelper.h(false);
         }
      }

   }

   @Override
   public final void w(Typeface font, boolean synchronous) {
      if (!this.cancelled) {
         d3.b_2 textHelper = (d3.b_2)this.holder.fontState;
         if (textHelper.j(font)) {
            textHelper.h(false);
         }
      }

   }
}
