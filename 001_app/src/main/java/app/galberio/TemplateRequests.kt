package app.galberio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.brilaro.aifaceswap.ui.home.model.TemplateCategory
import java.io.InputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Decodes an answer's image bytes; null when they are no image. */
internal fun decodeBitmapStream(inputStream: InputStream, repository: GalbeRioRepository?): Bitmap? =
    inputStream.use { BitmapFactory.decodeStream(it) }

/** The template categories kept in the local cache. */
internal suspend fun loadCachedTemplates(repository: GalbeRioRepository): List<TemplateCategory> =
    repository.dataStore.loadTemplates()

/** The template categories from the template server. */
internal suspend fun fetchNetworkTemplates(repository: GalbeRioRepository): List<TemplateCategory> =
    repository.api.getTemplates()

/** Keeps [templates] in the local cache. */
internal suspend fun saveTemplates(repository: GalbeRioRepository, templates: List<TemplateCategory>) {
    repository.dataStore.insertTemplates(templates)
}

/** The template categories read back from the database. */
internal suspend fun loadDbTemplates(repository: GalbeRioRepository): List<TemplateCategory> =
    repository.dataStore.loadTemplates()

/** The template list: cached first, then from the server (see [TemplateSyncFlow]). */
fun DalriRoFlowHelper(repository: GalbeRioRepository): Flow<Any> = flow { TemplateSyncFlow(repository)(this) }
