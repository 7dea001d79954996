package ixbeno

import app.ixbeno.model.GenderViewModel

/**
 * The age intro screen's activity view model: the face check stores the picked photo and its
 * gender in it, and the age screen reads them from [GenderViewModel], so both names are one class.
 */
typealias GalbeRioClickHandler = GenderViewModel
