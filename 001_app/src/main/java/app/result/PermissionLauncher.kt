package app.result

import androidx.activity.result.ActivityResultLauncher

/** Asks the system for a set of permissions. */
typealias PermissionLauncher = ActivityResultLauncher<Array<String?>>
