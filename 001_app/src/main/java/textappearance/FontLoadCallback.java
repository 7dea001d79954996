package textappearance;

import L1.o_2;

import android.graphics.Typeface;

public final class FontLoadCallback extends I.b_2 {
   public final TextAppearance appearance;
   public final o_2 callback;

   public FontLoadCallback(TextAppearance appearance, o_2 callback) {
      this.appearance = appearance;
      this.callback = callback;
   }

   @Override
   public final void h(int reason) {
      // Failure also marks the appearance resolved, so a later loadFont returns the current
      // typeface without retrying.
      this.appearance.fontResolved = true;
      this.callback.v(reason);
   }

   @Override
   public final void i(Typeface font) {
      TextAppearance appearance = this.appearance;
      // The loaded font is restyled with textStyle before it is stored and reported as
      // asynchronous (synchronous false).
      appearance.typeface = Typeface.create(font, appearance.textStyle);
      appearance.fontResolved = true;
      Typeface typeface = appearance.typeface;
      this.callback.w(typeface, false);
   }
}
