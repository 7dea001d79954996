package actions

import app.home.actions.TemplateClickTask
import com.brilaro.aifaceswap.ui.home.HomeFragment
import com.brilaro.aifaceswap.ui.home.model.Template

/** Opens [template] of [categoryName] from the home screen (the sub-template screen). */
class TemplateOpenAction(
    private val fragment: HomeFragment,
    private val template: Template,
    private val categoryName: String,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() = TemplateClickTask(fragment, template, categoryName, kind).invoke()
}
