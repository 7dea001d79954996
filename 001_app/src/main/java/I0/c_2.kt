package I0

/** An action of the splash app-open ad's show callback. */
typealias c_2 = () -> Unit
