// Stand-in for a Material time-picker part (named com.google.android.material.timepicker.e_2 by the
// app's merged task class, app.tasks3.TaskRunnable kind 13) whose only call is p(), a step it posts.
package com.google.android.material.timepicker

interface e_2 {
    fun p()
}
