/*
 * Reads a text appearance style into typeface, size, color, shadow and letter-spacing values and
 * applies them to a TextPaint. A typeface is resolved by one of three routes. A font already in
 * the ResourcesCompat cache is loaded synchronously. Otherwise a fallback is built from the family
 * name or typeface index, and fetchFont starts an asynchronous load whose result FontLoadCallback
 * writes back. typeface and fontResolved are mutable state shared by these routes and the
 * callbacks; once fontResolved is true, loadFont returns the stored typeface without another
 * lookup.
 */
package textappearance;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.resources.TextAppearanceFontCallback;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.resources.TypefaceUtils;

public final class TextAppearance {
   public final int fontId;
   public final String fontFamily;
   public Typeface typeface;
   public float textSize;
   public final ColorStateList textColor;
   public final int textStyle;
   public final int typefaceIndex;
   public boolean fontResolved;
   public final float shadowDx;
   public final float shadowDy;
   public final float shadowRadius;
   public final ColorStateList shadowColor;
   public final boolean hasLetterSpacing;
   public final float letterSpacing;

   public TextAppearance(Context context, int id) {
      this.fontResolved = false;
      // Each TypedArray is recycled as soon as its values are read; the material attributes use a
      // second array.
      TypedArray attributes = context.obtainStyledAttributes(id, R.styleable.TextAppearance);
      this.textSize = attributes.getDimension(R.styleable.TextAppearance_android_textSize, 0.0F);
      this.textColor = MaterialResources.getColorStateList(context, attributes, R.styleable.TextAppearance_android_textColor);
      MaterialResources.getColorStateList(context, attributes, R.styleable.TextAppearance_android_textColorHint);
      MaterialResources.getColorStateList(context, attributes, R.styleable.TextAppearance_android_textColorLink);
      this.textStyle = attributes.getInt(R.styleable.TextAppearance_android_textStyle, 0);
      // Defaults to 1, which createDefaultTypeface maps to sans serif.
      this.typefaceIndex = attributes.getInt(R.styleable.TextAppearance_android_typeface, 1);
      int fontFamilyIndex;
      // The app-namespace fontFamily wins over android:fontFamily when both are set.
      if (!attributes.hasValue(R.styleable.TextAppearance_fontFamily)) {
         fontFamilyIndex = R.styleable.TextAppearance_android_fontFamily;
      } else {
         fontFamilyIndex = R.styleable.TextAppearance_fontFamily;
      }

      // fontId stays 0 when the attribute is not a resource reference, leaving only the family
      // string for createDefaultTypeface.
      this.fontId = attributes.getResourceId(fontFamilyIndex, 0);
      this.fontFamily = attributes.getString(fontFamilyIndex);
      attributes.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
      this.shadowColor = MaterialResources.getColorStateList(context, attributes, R.styleable.TextAppearance_android_shadowColor);
      this.shadowDx = attributes.getFloat(R.styleable.TextAppearance_android_shadowDx, 0.0F);
      this.shadowDy = attributes.getFloat(R.styleable.TextAppearance_android_shadowDy, 0.0F);
      this.shadowRadius = attributes.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0.0F);
      attributes.recycle();
      TypedArray materialAttributes = context.obtainStyledAttributes(id, R.styleable.MaterialTextAppearance);
      this.hasLetterSpacing = materialAttributes.hasValue(R.styleable.MaterialTextAppearance_android_letterSpacing);
      this.letterSpacing = materialAttributes.getFloat(R.styleable.MaterialTextAppearance_android_letterSpacing, 0.0F);
      materialAttributes.recycle();
   }

   public final void createDefaultTypeface() {
      Typeface current = this.typeface;
      int style = this.textStyle;
      // A typeface that is already set, for example a loaded font, is kept; only a null one is
      // replaced.
      if (current == null) {
         String family = this.fontFamily;
         if (family != null) {
            this.typeface = Typeface.create(family, style);
         }
      }

      if (this.typeface == null) {
         int index = this.typefaceIndex;
         // Index 1 gives SANS_SERIF, 2 SERIF, 3 MONOSPACE and any other value DEFAULT, and the
         // result is then restyled with textStyle.
         if (index != 1) {
            if (index != 2) {
               if (index != 3) {
                  this.typeface = Typeface.DEFAULT;
               } else {
                  this.typeface = Typeface.MONOSPACE;
               }
            } else {
               this.typeface = Typeface.SERIF;
            }
         } else {
            this.typeface = Typeface.SANS_SERIF;
         }

         this.typeface = Typeface.create(this.typeface, style);
      }
   }

   public final Typeface loadFont(Context context) {
      if (this.fontResolved) {
         return this.typeface;
      } else {
         // Restricted contexts skip the lookup and go straight to the fallback typeface.
         if (!context.isRestricted()) {
            try {
               Typeface font = ResourcesCompat.getFont(context, this.fontId);
               this.typeface = font;
               if (font != null) {
                  this.typeface = Typeface.create(font, this.textStyle);
               }
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
            } catch (Exception e) {
               Log.d("TextAppearance", "Error loading font " + this.fontFamily, e);
            }
         }

         // Supplies the fallback when the lookup failed or returned null; marking the font
         // resolved means later calls return this result without retrying.
         this.createDefaultTypeface();
         this.fontResolved = true;
         return this.typeface;
      }
   }

   /**
    * Reports through onFontRetrieved with synchronous true when the font resolves on the spot.
    * Otherwise loading continues through FontLoadCallback. A missing resource reports
    * onFontRetrievalFailed(1), and other errors report onFontRetrievalFailed(-3).
    */
   public final void fetchFont(Context context, TextAppearanceFontCallback callback) {
      // A cached font is loaded synchronously here, which sets fontResolved and leads to the
      // synchronous report below.
      if (this.hasFontResource(context)) {
         this.loadFont(context);
      } else {
         this.createDefaultTypeface();
      }

      int fontId = this.fontId;
      // With no font resource there is nothing to fetch, so the fallback from
      // createDefaultTypeface is reported synchronously.
      if (fontId == 0) {
         this.fontResolved = true;
      }

      if (this.fontResolved) {
         callback.onFontRetrieved(this.typeface, true);
      } else {
         try {
            FontLoadCallback fontCallback = new FontLoadCallback(this, callback);
            // restricted contexts cannot load font resources
            if (context.isRestricted()) {
               // FontLoadCallback receives reason -4, marks the font resolved and forwards the
               // failure.
               fontCallback.callbackFailAsync(-4, null);
               return;
            }
            // Asynchronous load; FontLoadCallback later stores the styled font or records the
            // failure.
            ResourcesCompat.getFont(context, fontId, fontCallback, null);
         } catch (Resources.NotFoundException e) {
            this.fontResolved = true;
            callback.onFontRetrievalFailed(1);
         } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + this.fontFamily, e);
            this.fontResolved = true;
            callback.onFontRetrievalFailed(-3);
         }
      }

   }

   /**
    * Returns false without a font lookup when fontId is 0 or the context is restricted.
    */
   public final boolean hasFontResource(Context context) {
      Typeface font = null;
      int fontId = this.fontId;
      if (fontId != 0 && !context.isRestricted()) {
         // Only a font already in the ResourcesCompat cache counts, so a valid but uncached
         // resource still returns false.
         font = ResourcesCompat.getCachedFont(context, fontId);
      }

      return font != null;
   }

   public final void updatePaintWithAppearance(Context context, TextPaint paint, TextAppearanceFontCallback callback) {
      this.updateTypefacePaint(context, paint, callback);
      ColorStateList colors = this.textColor;
      int color;
      if (colors != null) {
         // Picks the color for the paint's drawableState, falling back to the list's default
         // color.
         color = colors.getColorForState(paint.drawableState, colors.getDefaultColor());
      } else {
         // -16777216 is 0xFF000000, opaque black, used when no text color is set; a missing shadow
         // color gives 0, which is fully transparent.
         color = -16777216;
      }

      paint.setColor(color);
      colors = this.shadowColor;
      if (colors != null) {
         color = colors.getColorForState(paint.drawableState, colors.getDefaultColor());
      } else {
         color = 0;
      }

      paint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, color);
   }

   public final void updateTypefacePaint(Context context, TextPaint paint, TextAppearanceFontCallback callback) {
      // A cached font is applied at once. Otherwise the fallback is applied now, and
      // PaintingFontCallback re-applies the real font if it loads, which may happen synchronously
      // inside fetchFont.
      if (this.hasFontResource(context)) {
         this.applyFontToPaint(context, paint, this.loadFont(context));
      } else {
         this.createDefaultTypeface();
         this.applyFontToPaint(context, paint, this.typeface);
         PaintingFontCallback paintingCallback = new PaintingFontCallback(this, context, paint, callback);
         this.fetchFont(context, paintingCallback);
      }

   }

   public final void applyFontToPaint(Context context, TextPaint paint, Typeface font) {
      // The adjusted typeface replaces font only when one is returned (non-null).
      Typeface adjusted = TypefaceUtils.maybeCopyWithFontWeightAdjustment(context.getResources().getConfiguration(), font);
      if (adjusted != null) {
         font = adjusted;
      }

      paint.setTypeface(font);
      // fakeStyle holds the style bits that textStyle asks for but the font lacks; font must not
      // be null here. For example, textStyle 3 (bold italic) with a bold font gives 3 & ~1 = 2, so
      // there is no fake bold and a -0.25 skew for italic.
      int fakeStyle = this.textStyle & ~font.getStyle();
      boolean fakeBold;
      if ((fakeStyle & 1) != 0) {
         fakeBold = true;
      } else {
         fakeBold = false;
      }

      paint.setFakeBoldText(fakeBold);
      float skewX = 0.0F;
      if ((fakeStyle & 2) != 0) {
         skewX = -0.25F;
      }

      paint.setTextSkewX(skewX);
      paint.setTextSize(this.textSize);
      // Without the attribute, the paint keeps whatever letter spacing it already had.
      if (this.hasLetterSpacing) {
         paint.setLetterSpacing(this.letterSpacing);
      }

   }
}
