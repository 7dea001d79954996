package com.brilaro.aifaceswap.ui.template

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import app.dalriro.DalriRoViewModel
import app.galberio.TemplateDbFlow
import app.support.setOnClick
import app.template.ActivityViewModelSource
import app.template.TemplateFragmentHandler
import app.template.adapter.InnerTemplateAdapter
import com.brilaro.aifaceswap.ui.home.model.Template
import com.brilaro.aifaceswap.ui.home.model.TemplateCategory
import databinding.FragmentTemplateBinding
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * The templates of one category (argument "category"), reached from a home category's See more.
 * The category is read from the cached templates (Room template_json); without cached templates the
 * built-in ones are shown. A template opens the sub-template screen, or a premium screen for a
 * premium template and a free user.
 */
class TemplateFragment : Fragment() {

    val logTag = "TemplateFragment"

    /** The binding of this screen; its billingClient is the progress bar. */
    var billingManager: FragmentTemplateBinding? = null

    var adapter: InnerTemplateAdapter? = null

    var categoryName: String? = null

    @Suppress("UNCHECKED_CAST")
    private val viewModel: DalriRoViewModel by ViewModelLazy(
        DalriRoViewModel::class,
        ActivityViewModelSource(this, 0) as () -> ViewModelStore,
        ActivityViewModelSource(this, 2) as () -> ViewModelProvider.Factory,
        ActivityViewModelSource(this, 1) as () -> CreationExtras
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentTemplateBinding.inflate(inflater, container, false)
        billingManager = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val category = arguments?.getString("category").orEmpty()
        categoryName = category
        val binding = billingManager ?: return
        binding.tvCategoryName.text = category
        binding.icBack.setOnClick { TemplateFragmentHandler(this, 1).invoke(null) }

        val templateAdapter = InnerTemplateAdapter(activity, TemplateFragmentHandler(this, 0))
        adapter = templateAdapter
        binding.rvTemplates.layoutManager = GridLayoutManager(context, 2)
        binding.rvTemplates.adapter = templateAdapter

        val onState = TemplateFragmentHandler(this, 2)
        viewLifecycleOwner.lifecycleScope.launch {
            flow<Any> { TemplateDbFlow(viewModel.repository, category)(this) }.collect { onState(it) }
        }
    }

    override fun onDestroyView() {
        billingManager = null
        adapter = null
        super.onDestroyView()
    }

    companion object {
        /** The templates of [categoryName] in [categories], or none when it is not there. */
        @JvmStatic
        fun loadFallbackTemplates(categoryName: String, categories: List<TemplateCategory>): List<Template> =
            categories.firstOrNull { it.category == categoryName }?.templates.orEmpty()
    }
}
