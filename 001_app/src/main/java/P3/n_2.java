package P3;

import com.google.firebase.inject.Provider;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Firebase's lazily filled set of dependencies (LazySet, package-private in firebase-components):
 * the providers still to ask {@code a}, and the values once the set is filled {@code b} (null until then).
 */
public final class n_2 {
   public final Set<Provider<Object>> a = Collections.newSetFromMap(new ConcurrentHashMap<>());
   public volatile Set<Object> b = null;
}
