package app.galberio

import android.graphics.Bitmap
import network.GalbeRioApi
import network.MainApi
import network.SecondaryApi
import storage.DataStore
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class GalbeRioRepository(
 val api: MainApi,
 val secondApi: SecondaryApi,
 val galbeRioApi: GalbeRioApi,
 val dataStore: DataStore?
) {
    private val imageCache = ConcurrentHashMap<String, Bitmap>()

    /**
     * Accepts 1 to 52,428,800 bytes, with both bounds exclusive, so empty files are rejected. Any
     * exception during the checks returns false.
     */
    fun isValidFile(file: File): Boolean {
        return try {
            file.exists() && file.canRead() && file.length() > 0 && file.length() < 50 * 1024 * 1024 // 50MB max
        } catch (e: Exception) {
            false
        }
    }

}
