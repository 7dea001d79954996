package ads.nativead;

import Y7.x_2;

import logging.AdLogEvent;
import logging.LogLevel;
import logging.LogSource;

import n8.p_2;

import x8.B_2;

/**
 * Logs message at DEBUG under the NativeAd source. invoke builds a fresh copy per call, so no
 * state carries between runs.
 */
public final class NativeAdLogAction extends e8.i implements p_2 {
   public final String message;

   public NativeAdLogAction(String message, c8.c_2 continuation) {
      super(2, continuation);
      this.message = message;
   }

   @Override
   public final c8.c_2 create(Object value, c8.c_2 continuation) {
      return new NativeAdLogAction(this.message, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((NativeAdLogAction)this.create(scope, (c8.c_2)continuation)).invokeSuspend(x_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Y7.a_2.e(result);
      LogLevel level = LogLevel.DEBUG;
      LogSource source = LogSource.NativeAd;
      String message = this.message;
      // The event has no throwable and no extra fields; both slots are null.
      AdLogEvent event = new AdLogEvent(level, source, null, message, null);
      B_2.v(B_2.b(E8.d_2.b), null, event, 3);
      return x_2.a;
   }
}
