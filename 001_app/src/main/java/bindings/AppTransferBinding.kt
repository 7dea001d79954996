package bindings

/** The app-transfer dialog binding under the name the dialog's theme callback casts to. */
typealias AppTransferBinding = app.databinding.AppTransferDialogFourBinding
