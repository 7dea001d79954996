/*
 * Receives the asynchronous font result started by TextAppearance.fetchFont, records it on the
 * TextAppearance and forwards it to the Material callback.
 */
package textappearance;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.resources.TextAppearanceFontCallback;

import android.graphics.Typeface;

public final class FontLoadCallback extends ResourcesCompat.FontCallback {
   public final TextAppearance appearance;
   public final TextAppearanceFontCallback callback;

   public FontLoadCallback(TextAppearance appearance, TextAppearanceFontCallback callback) {
      this.appearance = appearance;
      this.callback = callback;
   }

   @Override
   public final void onFontRetrievalFailed(int reason) {
      // Marking the font resolved even on failure stops later loadFont calls from retrying the
      // lookup.
      this.appearance.fontResolved = true;
      this.callback.onFontRetrievalFailed(reason);
   }

   @Override
   public final void onFontRetrieved(Typeface font) {
      TextAppearance appearance = this.appearance;
      // The loaded font is restyled with textStyle, and success is reported as not synchronous.
      appearance.typeface = Typeface.create(font, appearance.textStyle);
      appearance.fontResolved = true;
      Typeface typeface = appearance.typeface;
      this.callback.onFontRetrieved(typeface, false);
   }
}
