package app.template.adapter

import androidx.recyclerview.widget.RecyclerView
import com.brilaro.aifaceswap.databinding.ItemTemplateBinding
import com.brilaro.aifaceswap.databinding.ItemTemplateCategoryBinding
import com.brilaro.aifaceswap.databinding.ItemTemplateCategoryInnerBinding

/** Holds a template category row. */
class CategoryViewHolder(val binding: ItemTemplateBinding) : RecyclerView.ViewHolder(binding.root)

/** Holds a template of a category row. */
class TemplateViewHolder(val binding: ItemTemplateCategoryBinding) : RecyclerView.ViewHolder(binding.root)

/** Holds a template on the template screen. */
class InnerTemplateViewHolder(val binding: ItemTemplateCategoryInnerBinding) : RecyclerView.ViewHolder(binding.root)
