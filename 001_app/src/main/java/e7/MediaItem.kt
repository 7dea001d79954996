package e7

import android.net.Uri
import java.io.File

/** One saved creation: the Uri it is shared or deleted by, and its file. */
class MediaItem(val uri: Uri, val file: File)
