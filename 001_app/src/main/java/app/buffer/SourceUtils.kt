@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.buffer

import okio.Segment
import okio.Buffer
import okio.Options

internal val HEX_DIGIT_BYTES = "0123456789abcdef".toByteArray(Charsets.UTF_8)

// Largest value that fits in the given number of decimal digits, by index.
internal val LONG_MAX_VALUES = longArrayOf(
    -1L, // 0
    9L, // 1
    99L, // 2
    999L, // 3
    9999L, // 4
    99999L, // 5
    999999L, // 6
    9999999L, // 7
    99999999L, // 8
    999999999L, // 9
    9999999999, // 10
    99999999999L, // 11
    999999999999L, // 12
    9999999999999L, // 13
    99999999999999L, // 14
    999999999999999L, // 15
    9999999999999999L, // 16
    99999999999999999L, // 17
    999999999999999999L, // 18
    Long.MAX_VALUE // 19
)

// Walks the trie of [options] over the buffered bytes and returns the selected index, -1 when nothing
// matches, or -2 when the data runs out first and [selectTruncated] is set.
internal fun Buffer.selectIndex(options: Options, selectTruncated: Boolean): Int {

    // With no first segment there is nothing to read, so the result is the same as running out of
    // data at once.
    val firstSegment = head ?: return if (selectTruncated) -2 else -1

    // Clone fields so that they can be mutated as we're traversing the trie.
    var head: Segment? = firstSegment
    var data: ByteArray = firstSegment.data
    var pos: Int = firstSegment.pos
    var limit: Int = firstSegment.limit
    val trie = options.trie
    var result = -1
    var triePos = 0

    traverseTrie@ while (true) {
        // Prepare to jump to one of this trie's outgoing edges.
        val selectChoiceCount = trie[triePos++].toInt()
        val nextStep = trie[triePos++].toInt()

        // This keeps the deepest prefix that is itself an option, so a later mismatch still
        // returns it.
        if (nextStep != -1) {
            result = nextStep
        }

        if (head == null) break@traverseTrie // Out of data.

        // A negative count marks a scan node: all of its -count bytes must match in order,
        // followed by one target. A non-negative count marks a choice node: count bytes followed
        // by count targets.
        if (selectChoiceCount < 0) {
            // Search trie nodes for one that matches input.
            val trieLimit = triePos + -1 * selectChoiceCount
            while (true) {
                if (data[pos++].toUByte().toInt() != trie[triePos++]) {
                    return result
                }

                val scanComplete = triePos == trieLimit

                // Reaching firstSegment again means every buffered byte was consumed.
                if (pos == limit) {
                    head = head!!.next!!
                    pos = head.pos
                    limit = head.limit
                    data = head.data

                    if (head == firstSegment) {
                        // When data runs out partway through a scan, the match is undecided. The
                        // loop then ends in the truncated rule at the bottom.
                        if (!scanComplete) break@traverseTrie
                        head = null // No more segments! Consider the search exhausted.
                    }
                }

                if (scanComplete) {
                    val selectComplete = trie[triePos].toInt()
                    // A non-negative target is the final option index. A negative one is the
                    // negated trie offset of the next node.
                    if (selectComplete >= 0) return selectComplete
                    triePos = -selectComplete
                    continue@traverseTrie
                }
            }
        } else {
            // Linear search 'selectChoiceCount' nodes.
            val selectChoiceLimit = triePos + selectChoiceCount
            var b: Int = data[pos++].toUByte().toInt()
            while (true) {
                if (triePos == selectChoiceLimit) return result
                if (b == trie[triePos++]) {
                    // The targets follow the byte list. With 3 choices starting at s, matching the
                    // second byte leaves triePos at s + 2, so the target read is s + 4, the second
                    // slot after the bytes.
                    val jump = trie[triePos + selectChoiceCount - 1].toInt()
                    if (pos == limit) {
                        head = head!!.next!!
                        pos = head.pos
                        limit = head.limit
                        data = head.data
                        if (head == firstSegment) {
                            head = null // No more segments! Consider the search exhausted.
                        }
                    }
                    if (jump >= 0) return jump
                    triePos = -jump
                    continue@traverseTrie
                }
            }
        }
    }

    // When truncation is not requested, the deepest option already passed wins, or -1.
    return if (selectTruncated) -2 else result // The data ran out before the traversal finished.
}

internal fun Buffer.readUtf8LineWithLimit(limit: Long): String {
    // limit > 0 keeps the index limit - 1 from going negative, so an empty line never checks for
    // '\r'. For "abc\r\n" with limit 4, "abc" is returned and 2 bytes are skipped.
    if (limit > 0 && this[limit - 1] == '\r'.code.toByte()) {
        // Read everything until '\r\n', then skip the '\r\n'.
        val result = readString(limit - 1, Charsets.UTF_8)
        skip(2)
        return result
    } else {
        // Read everything until '\n', then skip the '\n'.
        val result = readString(limit, Charsets.UTF_8)
        skip(1)
        return result
    }
}
