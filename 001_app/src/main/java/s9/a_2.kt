package s9

import timber.log.Timber

/** Timber's forest, as the merged callers name it: a.H(tag) is Timber.tag(tag). */
object a_2 {
    @JvmField val a = Forest

    object Forest {
        fun H(tag: String): Timber.Tree = Timber.tag(tag)
    }
}
