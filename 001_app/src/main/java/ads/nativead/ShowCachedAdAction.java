/*
 * Coroutine body that shows an already loaded native ad instead of waiting for a fresh one. With
 * no ad it logs and calls onMissing. Otherwise it fills the holder's ad view from config, attaches
 * the ad, hides the holder's parentView, swaps the ad view into the holder's container and calls
 * onShown. Each run ends in either onMissing or onShown, not both.
 */
package ads.nativead;

import kotlin.Unit;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.remoteconfig2.ActionCallback;
import app.remoteconfig2.ShownCallback;

import kotlin.jvm.functions.Function2;

public final class ShowCachedAdAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
   public final ActionCallback onMissing;
   public final NativeAd nativeAd;
   public final NativeAdHolder container;
   public final NativeAdModel config;
   public final ShownCallback onShown;

   public ShowCachedAdAction(NativeAd nativeAd, NativeAdHolder container, ActionCallback onMissing, NativeAdModel config, ShownCallback onShown, kotlin.coroutines.Continuation continuation) {
      super(2, continuation);
      this.nativeAd = nativeAd;
      this.container = container;
      this.onMissing = onMissing;
      this.config = config;
      this.onShown = onShown;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
      // Each new coroutine copies all captured arguments and takes only the new continuation.
      return new ShowCachedAdAction(this.nativeAd, this.container, this.onMissing, this.config, this.onShown, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ShowCachedAdAction)this.create(scope, (kotlin.coroutines.Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      if (this.nativeAd == null) {
         NativeAdHolder.logMessage(this.container, "Old Ad is not available");
         this.onMissing.invoke();
      } else {
         NativeAdHolder.logMessage(this.container, "Old Ad is available");
         // Assets are populated before setNativeAd, so the ad is attached to an already filled
         // view.
         NativeAdHolder.populateAdView(this.container, this.config, this.nativeAd);
         NativeAdView adView = this.container.nativeView;
         adView.setNativeAd(this.nativeAd);
         View loader = this.container.parentView;
         if (loader != null) {
            // 8 is View.GONE, so parentView stops taking layout space.
            loader.setVisibility(8);
         }

         ViewGroup container = this.container.container;
         if (container != null) {
            // Old children are removed so the container ends up holding only the ad view.
            container.removeAllViews();
            container.addView((View)adView);
         }

         this.onShown.invoke();
      }

      return Unit.INSTANCE;
   }
}
