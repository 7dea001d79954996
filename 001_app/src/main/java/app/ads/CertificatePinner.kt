/*
 * Holds a pin set and an optional chain cleaner, compared by value; check passes only when the set
 * is empty, as in DEFAULT, and throws otherwise.
 */
package app.ads

import errors.Failures
import okhttp3.internal.tls.CertificateChainCleaner as Registry

class CertificatePinner(
  val pins: Set<*>,
  val cleaner: Registry?
) {
  fun check(hostname: String, peerCertificates: () -> Any?) {
    val iterator = pins.iterator()
    if (iterator.hasNext()) {
      throw Failures.unexpected(iterator)
    }
  }

  override fun equals(
    other: Any?
  ): Boolean {
    return if (other is CertificatePinner) other.pins == this.pins && other.cleaner == this.cleaner else false
  }

  override fun hashCode(): Int {
    // An empty set hashes to 0, so DEFAULT gives 1517 * 41 = 62197.
    var result = this.pins.hashCode() + 1517
    result *= 41
    return result + (this.cleaner?.hashCode() ?: 0)
  }

  companion object {
    @JvmField
    val DEFAULT = CertificatePinner(ArrayList<Any>().toSet(), null)
  }
}
