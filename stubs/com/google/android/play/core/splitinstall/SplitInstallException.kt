// Stand-in for Play Feature Delivery split install (com.google.android.play.core.splitinstall),
// which is not served here: the error of a failed install request, and its codes.
package com.google.android.play.core.splitinstall

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status

/** An install request failed with [errorCode] (one of SplitInstallErrorCode). */
class SplitInstallException(val errorCode: Int) : ApiException(Status(errorCode, "Split Install Error($errorCode)"))

object SplitInstallErrorCode {
    const val NO_ERROR = 0
    const val MODULE_UNAVAILABLE = -2
}
