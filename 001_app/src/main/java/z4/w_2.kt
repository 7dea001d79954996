package z4

import android.content.SharedPreferences

/** Firebase Performance's device cache (DeviceCacheManager): its shared preferences [a], once opened. */
class w_2 {
    @JvmField
    var a: SharedPreferences? = null
}
