package app.adapters

import swapstate.ProcessingResult

/** Hands a finished processing result to [onItemClick] (DispatchCallback kind 6). */
class ImageProcessingCoroutine(val onItemClick: (ProcessingResult) -> Unit)
