package app.drasatro.photo

import android.net.Uri

/** The photo picked on the gender home screen: its Uri and the PNG bytes of its one face. */
class SelectedImage(val uri: Uri, val imageBytes: ByteArray)
