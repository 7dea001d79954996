// Stand-in for a Material date picker part (named com.google.android.material.datepicker.k_2 by
// the app's code) whose only call from the app is g(): it hands its selection to its listener.
package com.google.android.material.datepicker

class k_2(private val onSelection: () -> Unit) {
    fun g() = onSelection()
}
