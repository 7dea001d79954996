/*
 * Value holder for an installation id and auth token, whose equality and hash compare both fields,
 * with null equal to null.
 */
package app.billing2

class InstallationId(@JvmField val fid: String?, @JvmField val authToken: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InstallationId) return false

        if (fid != other.fid) return false
        if (authToken != other.authToken) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields count as 0, so an instance with both fields null hashes to 0.
        var result = fid?.hashCode() ?: 0
        result = 31 * result + (authToken?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
    }
}
