/*
 * Turns two lambdas into a DiffUtil item callback, so each adapter can supply its own identity
 * check and content check without writing a separate subclass.
 */
package app.template.adapter

import androidx.recyclerview.widget.DiffUtil

class TemplateDiffCallback<T : Any>(
    private val areItemsTheSameBlock: (oldItem: T, newItem: T) -> Boolean,
    private val areContentsTheSameBlock: (oldItem: T, newItem: T) -> Boolean
) : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = areItemsTheSameBlock(oldItem, newItem)
    override fun areContentsTheSame(oldItem: T, newItem: T) = areContentsTheSameBlock(oldItem, newItem)
}
