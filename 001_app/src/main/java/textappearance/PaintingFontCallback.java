/*
 * Wraps a font callback so that a font arriving later is applied to the given TextPaint before the
 * wrapped callback hears of it; updateTypefacePaint creates it when no cached font is available.
 */
package textappearance;

import com.google.android.material.resources.TextAppearanceFontCallback;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class PaintingFontCallback extends TextAppearanceFontCallback {
   public final TextAppearance appearance;
   public final Context context;
   public final TextAppearanceFontCallback callback;
   public final TextPaint paint;

   public PaintingFontCallback(TextAppearance appearance, Context context, TextPaint paint, TextAppearanceFontCallback callback) {
      this.appearance = appearance;
      this.context = context;
      this.paint = paint;
      this.callback = callback;
   }

   @Override
   public final void onFontRetrievalFailed(int reason) {
      // On failure the paint keeps the fallback typeface that updateTypefacePaint already applied.
      this.callback.onFontRetrievalFailed(reason);
   }

   @Override
   public final void onFontRetrieved(Typeface font, boolean synchronous) {
      this.appearance.applyFontToPaint(this.context, this.paint, font);
      this.callback.onFontRetrieved(font, synchronous);
   }
}
