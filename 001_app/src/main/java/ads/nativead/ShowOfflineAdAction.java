/*
 * Coroutine body that falls back to displaying an ad loaded earlier when there is no connection.
 * With a connection it does nothing but call onComplete. Offline without an ad, it logs and
 * completes. Offline with an ad, it fills the holder's view from config, attaches the ad, hides
 * parentView, swaps the ad view into the container and then completes. onComplete runs once in
 * each of the three paths.
 */
package ads.nativead;

import kotlin.Unit;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.remoteconfig2.CompletionCallback;

import kotlin.jvm.functions.Function2;

public final class ShowOfflineAdAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
   public final NativeAd nativeAd;
   public final CompletionCallback onComplete;
   public final NativeAdHolder container;
   public final boolean hasInternet;
   public final NativeAdModel config;

   public ShowOfflineAdAction(boolean hasInternet, NativeAd nativeAd, NativeAdHolder container, CompletionCallback onComplete, NativeAdModel config, kotlin.coroutines.Continuation continuation) {
      super(2, continuation);
      this.hasInternet = hasInternet;
      this.nativeAd = nativeAd;
      this.container = container;
      this.onComplete = onComplete;
      this.config = config;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
      // Each new coroutine copies the captured flag, ad, holder, callback and config.
      return new ShowOfflineAdAction(this.hasInternet, this.nativeAd, this.container, this.onComplete, this.config, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ShowOfflineAdAction)this.create(scope, (kotlin.coroutines.Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      // The earlier ad is considered only when offline; with internet the caller is simply told to
      // continue.
      if (!this.hasInternet) {
         if (this.nativeAd == null) {
            NativeAdHolder.logMessage(this.container, "Old Ad is not available but no internet");
            this.onComplete.invoke();
         } else {
            NativeAdHolder.logMessage(this.container, "Old Ad is available but no internet");
            NativeAdHolder.populateAdView(this.container, this.config, this.nativeAd);
            NativeAdView adView = this.container.nativeView;
            adView.setNativeAd(this.nativeAd);
            View loader = this.container.parentView;
            if (loader != null) {
               // 8 is View.GONE, so parentView stops taking layout space before the ad view is
               // inserted.
               loader.setVisibility(8);
            }

            ViewGroup container = this.container.container;
            if (container != null) {
               // Removing old children first leaves the ad view as the container's only child.
               container.removeAllViews();
               container.addView((View)adView);
            }

            this.onComplete.invoke();
         }
      } else {
         this.onComplete.invoke();
      }

      return Unit.INSTANCE;
   }
}
