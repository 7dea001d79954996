package app.imageprocessing

/** The photo sheet's result callbacks: mode 0 the camera permission answer, others the crop result. */
typealias SheetResultCallback = MediaResultCallback

/** The photo sheet's permission dialog button: mode 2 asks for the camera permission. */
typealias PermissionDialogAction = DialogButtonListener

/** What the processing dialog runs when the user confirms closing it. */
typealias ProcessingCallback = () -> Unit
