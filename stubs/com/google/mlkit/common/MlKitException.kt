// Stand-in for ML Kit's common exception (com.google.mlkit.common), which is not served here: an
// error from an ML Kit call with its error code.
package com.google.mlkit.common

class MlKitException(message: String, val errorCode: Int) : Exception(message)
