package textappearance;

import com.google.android.material.internal.CollapsingTextHelper;
import com.google.android.material.resources.TextAppearanceFontCallback;

import android.graphics.Typeface;

import databinding.ShimmerSmallBinding;

/**
 * Both callbacks do nothing once cancelled is set. The text helper recalculates only when it
 * accepts the typeface.
 */
public final class TextAppearanceCallback extends TextAppearanceFontCallback {
   public boolean cancelled;
   public final Typeface typeface;
   public final ShimmerSmallBinding holder;

   public TextAppearanceCallback(ShimmerSmallBinding holder, Typeface typeface) {
      this.typeface = typeface;
      this.holder = holder;
   }

   @Override
   public final void onFontRetrievalFailed(int reason) {
      if (!this.cancelled) {
         CollapsingTextHelper textHelper = (CollapsingTextHelper)this.holder.fontState;
         // On failure the typeface given at construction is offered, rather than a loaded font.
         textHelper.setCollapsedTypeface(this.typeface);
      }

   }

   @Override
   public final void onFontRetrieved(Typeface font, boolean synchronous) {
      if (!this.cancelled) {
         CollapsingTextHelper textHelper = (CollapsingTextHelper)this.holder.fontState;
         textHelper.setCollapsedTypeface(font);
      }

   }
}
