package controllers

/** The result a [DialogController] delivers. */
interface DialogResult
