/*
 * Holds one session identifier as an immutable value that is compared by content.
 */
package app.dependency

data class SessionDetails(val sessionId: String)
