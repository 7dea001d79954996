package callback

/** What happens once the user's consent is settled. */
typealias ConsentCallback = () -> Unit
