package ads.nativead;

import Y7.x_2;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.remoteconfig2.ActionCallback;
import app.remoteconfig2.ShownCallback;

import n8.p_2;

/**
 * Shows a previously loaded ad if one exists, otherwise calls onMissing. onShown runs only on the
 * shown path.
 */
public final class ShowCachedAdAction extends e8.i implements p_2 {
   public final ActionCallback onMissing;
   public final NativeAd nativeAd;
   public final NativeAdHolder container;
   public final NativeAdModel config;
   public final ShownCallback onShown;

   public ShowCachedAdAction(NativeAd nativeAd, NativeAdHolder container, ActionCallback onMissing, NativeAdModel config, ShownCallback onShown, c8.c_2 continuation) {
      super(2, continuation);
      this.nativeAd = nativeAd;
      this.container = container;
      this.onMissing = onMissing;
      this.config = config;
      this.onShown = onShown;
   }

   @Override
   public final c8.c_2 create(Object value, c8.c_2 continuation) {
      return new ShowCachedAdAction(this.nativeAd, this.container, this.onMissing, this.config, this.onShown, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ShowCachedAdAction)this.create(scope, (c8.c_2)continuation)).invokeSuspend(x_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Y7.a_2.e(result);
      // With no cached ad, the views are left untouched and only onMissing fires.
      if (this.nativeAd == null) {
         NativeAdHolder.logMessage(this.container, "Old Ad is not available");
         this.onMissing.invoke();
      } else {
         NativeAdHolder.logMessage(this.container, "Old Ad is available");
         // Asset views are filled before setNativeAd, the same order as
         // NativeAdViewHolder.bindNativeAd.
         NativeAdHolder.populateAdView(this.container, this.config, this.nativeAd);
         NativeAdView adView = this.container.nativeView;
         adView.setNativeAd(this.nativeAd);
         View loader = this.container.parentView;
         if (loader != null) {
            // 8 is View.GONE, so parentView collapses once the ad is ready.
            loader.setVisibility(8);
         }

         ViewGroup container = this.container.container;
         if (container != null) {
            // The container is emptied first, so the ad view is its only child.
            container.removeAllViews();
            container.addView((View)adView);
         }

         // Fires even when container is null and the ad view was never attached.
         this.onShown.invoke();
      }

      return x_2.a;
   }
}
