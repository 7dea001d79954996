// Stand-in for Play Feature Delivery split install (com.google.android.play.core.splitinstall),
// which is not served here: the modules an install asks for.
package com.google.android.play.core.splitinstall

class SplitInstallRequest private constructor(val moduleNames: List<String>) {

    class Builder internal constructor() {
        private val moduleNames = ArrayList<String>()

        fun addModule(moduleName: String): Builder {
            moduleNames.add(moduleName)
            return this
        }

        fun build(): SplitInstallRequest = SplitInstallRequest(ArrayList(moduleNames))
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
