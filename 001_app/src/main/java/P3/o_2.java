package P3;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * Firebase's optional dependency (OptionalProvider, package-private in firebase-components): the
 * handler waiting for it {@code a} (null once provided), and its provider {@code b}, the sentinel {@code d} until
 * one is provided.
 */
public final class o_2 {
   /** The provider of an optional dependency nobody has provided yet. */
   public static final Provider<Object> d = () -> null;

   public Deferred.DeferredHandler<Object> a;
   public volatile Provider<Object> b = d;
}
