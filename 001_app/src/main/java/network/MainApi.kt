package network

import com.brilaro.aifaceswap.ui.home.model.TemplateCategory
import retrofit2.http.GET

/** The template server. */
interface MainApi {
    /** The template categories, each with its templates. */
    @Server(ServerKind.TEMPLATES)
    @GET("templates")
    suspend fun getTemplates(): List<TemplateCategory>
}
