/*
 * Adapts a one-argument function into a LiveData Observer that also exposes the function as its
 * delegate. Comparison and hashing go to the delegate, so two observers wrapping the same function
 * count as the same observer. The kind passed at construction must match the delegate's real type,
 * or every member throws on first use.
 */
package app.imageprocessing

import androidx.lifecycle.Observer
import app.drasatro.photo.GenderClickHandler as GenderPhotoAction
import app.template.TemplateFragmentHandler
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a function as a LiveData Observer. kind picks the cast: 0 to 2 as listed, 3 and any other
 * value none. A delegate of the wrong type throws ClassCastException.
 */
class FunctionObserver(
    private val delegate: Function1<Any?, Any?>,
    private val kind: Int
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> (delegate as BottomSheetAction).invoke(o)
            1 -> (delegate as GenderPhotoAction).invoke(o)
            2 -> (delegate as TemplateFragmentHandler).invoke(o)
            3 -> delegate.invoke(o)
            else -> delegate.invoke(o)
        }
    }

    /**
     * Only another observer that is also a FunctionAdapter can match; it does when this delegate
     * equals that one's delegate, whatever kind the other uses.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        val fn = other.getFunctionDelegate()
        return when (kind) {
            0 -> (delegate as BottomSheetAction).equals(fn)
            1 -> (delegate as GenderPhotoAction).equals(fn)
            2 -> (delegate as TemplateFragmentHandler).equals(fn)
            3 -> delegate.equals(fn)
            else -> delegate.equals(fn)
        }
    }

    /**
     * Returns the delegate itself; the cast only checks its type.
     */
    override fun getFunctionDelegate(): Function<*> = when (kind) {
        0 -> delegate as BottomSheetAction
        1 -> delegate as GenderPhotoAction
        2 -> delegate as TemplateFragmentHandler
        3 -> delegate
        else -> delegate
    }

    /**
     * Hashing only the delegate keeps hashCode in line with equals, which also compares only
     * delegates.
     */
    override fun hashCode(): Int = when (kind) {
        0 -> (delegate as BottomSheetAction).hashCode()
        1 -> (delegate as GenderPhotoAction).hashCode()
        2 -> (delegate as TemplateFragmentHandler).hashCode()
        3 -> delegate.hashCode()
        else -> delegate.hashCode()
    }
}
