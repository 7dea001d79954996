/*
 * Orders strings by chars from index 4 on, by char code, shorter first on a tie; "abcdX" sorts
 * before "wxyzY", and "abc" before "wxyz".
 */
package app.ads

class StringTailComparator : Comparator<String> {
    override fun compare(lhs: String, rhs: String): Int {
        // The first four characters are not compared.
        for (i in 4 until minOf(lhs.length, rhs.length)) {
            val a = lhs[i]
            val b = rhs[i]
            if (a != b) return if (a < b) -1 else 1
        }
        return when {
            lhs.length == rhs.length -> 0
            lhs.length < rhs.length -> -1
            else -> 1
        }
    }
}
