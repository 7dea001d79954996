package R1

import android.net.ConnectivityManager
import com.bumptech.glide.util.GlideSuppliers

/** Glide's memoized supplier of the ConnectivityManager (the connectivity monitor of EditorHolder kind 6). */
typealias l_2 = GlideSuppliers.GlideSupplier<ConnectivityManager>
