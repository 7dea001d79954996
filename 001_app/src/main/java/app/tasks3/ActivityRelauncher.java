/*
 * Resolves, once when the class is loaded, reflective handles to hidden framework members that
 * RecreateLifecycleCallbacks uses to force an onStop during recreation. Static fields initialize
 * in declaration order, and the three method lookups receive activityThreadClass, so that field
 * must be set before them. Each lookup catches any Throwable and yields null, so every caller has
 * to expect null.
 */
package app.tasks3;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * androidx.core's ActivityRecreator lookups (private in the library): the hidden ActivityThread
 * members used to recreate an activity on Android 8.1 and older. Each is null when the platform
 * lacks it.
 */
public final class ActivityRelauncher {
   /**
    * Bound to the main looper; RecreateLifecycleCallbacks posts the stop call at the front of this
    * handler's queue.
    */
   public static final Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * Must stay declared above the three method lookups below: moved after them, it would still be
    * null when they run, and all three would return null.
    */
   public static final Class<?> activityThreadClass = getActivityThreadClass();
   public static final Field mainThreadField = getMainThreadField();
   public static final Field tokenField = getTokenField();
   public static final Method performStopActivity3ParamsMethod = getPerformStopActivity3Params(activityThreadClass);
   public static final Method performStopActivity2ParamsMethod = getPerformStopActivity2Params(activityThreadClass);
   public static final Method requestRelaunchActivityMethod = getRequestRelaunchActivityMethod(activityThreadClass);

   private ActivityRelauncher() {
   }

   private static Class<?> getActivityThreadClass() {
      try {
         return Class.forName("android.app.ActivityThread");
      } catch (Throwable t) {
         return null;
      }
   }

   private static Field getMainThreadField() {
      try {
         // getDeclaredField sees only fields declared on Activity itself; setAccessible lets later
         // get calls skip the language access check.
         Field mainThreadField = Activity.class.getDeclaredField("mMainThread");
         mainThreadField.setAccessible(true);
         return mainThreadField;
      } catch (Throwable t) {
         return null;
      }
   }

   private static Field getTokenField() {
      try {
         Field tokenField = Activity.class.getDeclaredField("mToken");
         tokenField.setAccessible(true);
         return tokenField;
      } catch (Throwable t) {
         return null;
      }
   }

   private static Method getPerformStopActivity3Params(Class<?> activityThreadClass) {
      if (activityThreadClass == null) {
         return null;
      }
      try {
         // This three-argument form (token, boolean, reason string) is tried first by
         // RecreateLifecycleCallbacks; the two-argument form below is its fallback.
         Method performStop = activityThreadClass.getDeclaredMethod("performStopActivity", IBinder.class, boolean.class, String.class);
         performStop.setAccessible(true);
         return performStop;
      } catch (Throwable t) {
         return null;
      }
   }

   private static Method getPerformStopActivity2Params(Class<?> activityThreadClass) {
      if (activityThreadClass == null) {
         return null;
      }
      try {
         Method performStop = activityThreadClass.getDeclaredMethod("performStopActivity", IBinder.class, boolean.class);
         performStop.setAccessible(true);
         return performStop;
      } catch (Throwable t) {
         return null;
      }
   }

   private static Method getRequestRelaunchActivityMethod(Class<?> activityThreadClass) {
      // Null on every SDK but 26 and 27, e.g. SDK 28 gives null even if the method exists; also
      // null when the class lookup failed.
      if (!(Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) || activityThreadClass == null) {
         return null;
      }
      try {
         // All nine parameter types must match the declared signature exactly; any mismatch throws
         // NoSuchMethodException, which the catch turns into null.
         Method relaunch = activityThreadClass.getDeclaredMethod("requestRelaunchActivity", IBinder.class, List.class, List.class, int.class, boolean.class, Configuration.class, Configuration.class, boolean.class, boolean.class);
         relaunch.setAccessible(true);
         return relaunch;
      } catch (Throwable t) {
         return null;
      }
   }
}
