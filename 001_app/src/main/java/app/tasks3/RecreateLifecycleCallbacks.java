/*
 * Watches one activity through a recreation: it records whether that instance starts again or is
 * destroyed. When it was destroyed without starting and a pause arrives from an activity with the
 * same token and hash code, it posts ActivityThread's performStopActivity at the front of the main
 * queue, using ActivityRelauncher's handles. At most one stop is queued, after which the token is
 * cleared.
 */
package app.tasks3;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * androidx.core's ActivityRecreator lifecycle check (private in the library): while an activity is
 * recreated on Android 8.1 and older, makes sure the old instance gets its onStop.
 */
public final class RecreateLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
   /**
    * Set from outside this class and compared by identity with the paused activity's token; nulled
    * once a stop is queued, so no later pause can match.
    */
   public Object currentlyRecreatingToken;
   private Activity activity;
   /**
    * Captured up front because the activity reference is dropped on destroy, while the pause check
    * still needs the hash.
    */
   private final int recreatingHashCode;
   private boolean started;
   private boolean destroyed;
   private boolean stopQueued;

   public RecreateLifecycleCallbacks(Activity aboutToRecreate) {
      this.activity = aboutToRecreate;
      this.recreatingHashCode = aboutToRecreate.hashCode();
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
   }

   @Override
   public void onActivityStarted(Activity activity) {
      if (this.activity == activity) {
         started = true;
      }
   }

   @Override
   public void onActivityResumed(Activity activity) {
   }

   @Override
   public void onActivityPaused(Activity activity) {
      // A started instance means onStart ran again, so nothing is queued; stopQueued keeps a
      // second pause from posting a second stop.
      if (destroyed && !stopQueued && !started && queueOnStopIfNecessary(currentlyRecreatingToken, recreatingHashCode, activity)) {
         stopQueued = true;
         currentlyRecreatingToken = null;
      }
   }

   @Override
   public void onActivityStopped(Activity activity) {
   }

   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
      if (this.activity == activity) {
         // Releases the destroyed instance so this callback no longer holds it.
         this.activity = null;
         destroyed = true;
      }
   }

   private static boolean queueOnStopIfNecessary(Object currentlyRecreatingToken, int currentlyRecreatingHashCode, Activity activity) {
      try {
         final Object token = ActivityRelauncher.tokenField.get(activity);
         if (token != currentlyRecreatingToken || activity.hashCode() != currentlyRecreatingHashCode) {
            return false;
         }
         final Object activityThread = ActivityRelauncher.mainThreadField.get(activity);
         // Posting at the front makes the stop run before messages already waiting in the queue.
         ActivityRelauncher.mainHandler.postAtFrontOfQueue(() -> {
            try {
               if (ActivityRelauncher.performStopActivity3ParamsMethod != null) {
                  ActivityRelauncher.performStopActivity3ParamsMethod.invoke(activityThread, token, false, "AppCompat recreation");
               } else {
                  ActivityRelauncher.performStopActivity2ParamsMethod.invoke(activityThread, token, false);
               }
            } catch (RuntimeException e) {
               // Only a plain RuntimeException whose message starts with "Unable to stop" is
               // rethrown; subclasses and other messages are dropped without a log.
               if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                  throw e;
               }
            } catch (Throwable t) {
               Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
            }
         });
         return true;
      } catch (Throwable t) {
         Log.e("ActivityRecreator", "Exception while fetching field values", t);
         // Returning false leaves stopQueued unset, so a later pause can try again.
         return false;
      }
   }
}
