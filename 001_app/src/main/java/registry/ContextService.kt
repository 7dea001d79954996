package registry

import android.content.Context

/** The component AppUtils' default factory builds around the container's [context]. */
class ContextService(@JvmField val context: Context)
