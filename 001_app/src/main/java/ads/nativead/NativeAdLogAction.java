/*
 * Coroutine body that emits a debug log entry for native ads. Each run wraps message in an
 * AdLogEvent with DEBUG level and NativeAd source. It then hands the event to launch on a new
 * IO-dispatcher scope and returns at once, without waiting for the launched work.
 */
package ads.nativead;

import kotlin.Unit;

import logging.AdLogEvent;
import logging.LogLevel;
import logging.LogSource;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class NativeAdLogAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
   public final String message;

   public NativeAdLogAction(String message, kotlin.coroutines.Continuation continuation) {
      super(2, continuation);
      this.message = message;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
      // Each new coroutine gets its own instance carrying the same message and the supplied
      // continuation.
      return new NativeAdLogAction(this.message, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((NativeAdLogAction)this.create(scope, (kotlin.coroutines.Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the coroutine was resumed with a failure, before any logging happens.
      kotlin.ResultKt.throwOnFailure(result);
      LogLevel level = LogLevel.DEBUG;
      LogSource source = LogSource.NativeAd;
      String message = this.message;
      AdLogEvent event = new AdLogEvent(level, source, null, message, null);
      BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, event);
      return Unit.INSTANCE;
   }
}
