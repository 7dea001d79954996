/*
 * Renders the template screen as a vertical list of categories, each row holding a title, a See
 * more button and its own horizontal TemplateAdapter strip. Each bind creates a new inner adapter
 * and layout manager, reorders the templates for the first few rows and submits them; the inner
 * adapter keeps only six. Template taps are reported with the category name, and See more reports
 * the whole category.
 */
package app.template.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import app.support.setOnClick
import com.brilaro.aifaceswap.databinding.ItemTemplateBinding
import com.brilaro.aifaceswap.ui.home.model.Template
import com.brilaro.aifaceswap.ui.home.model.TemplateCategory

class TemplateCategoryAdapter(
    private val context: Context,
    private val onCategoryClick: (TemplateCategory) -> Unit,
    private val onTemplateSelected: (Template, String) -> Any?
) : ListAdapter<TemplateCategory, CategoryViewHolder>(
    TemplateDiffCallback(
        areItemsTheSameBlock = { old, new -> old.category == new.category },
        areContentsTheSameBlock = { old, new -> old == new }
    )
) {

    private val previewCount = 3

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding = ItemTemplateBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = getItem(position)

        with(holder.binding) {
            // Set category title
            tvCategory.text = category.category

            // Setup inner RecyclerView with adapter
            val innerAdapter = TemplateAdapter(context) { template ->
                onTemplateSelected(template, category.category)
            }

            rvCategory.apply {
                layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
                adapter = innerAdapter
            }

            // For preview categories: non-resource templates first, then resource ones
            val templatesToShow = if (position < previewCount) {
                val resourceItems = category.templates.filter { it.isResource }
                val others = category.templates.filter { !it.isResource }
                others + resourceItems
            } else {
                category.templates
            }

            innerAdapter.submitList(templatesToShow)

            btnSeeMore.setOnClick {
                onCategoryClick(category)
            }
        }
    }
}
