package app.imageprocessing.callbacks

/** What the photo chooser sheet reports: the option chosen, or a permission granted. */
interface MediaActionListener {
    fun onCameraSelected()
    fun onGallerySelected()
    fun onStoragePermissionsGranted() = onGallerySelected()
    fun onPermissionsGranted() = onCameraSelected()
}
