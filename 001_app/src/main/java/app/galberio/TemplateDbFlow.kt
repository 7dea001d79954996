package app.galberio

import logging.AdsHelper
import androidx.room.CoroutinesRoom
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import state.ErrorEvent
import state.LoadingEvent
import state.ResultEvent

/**
 * Flow for observing template data in the local database
 *
 * @property repository The GalbeRioRepository for data access
 * @property templateName Name of the template to retrieve
 */
internal class TemplateDbFlow(
    private val repository: GalbeRioRepository,
    private val templateName: String
) {
    /**
     * Emits template JSON observed in the local database
     *
     * @param collector The FlowCollector to emit state events
     */
    suspend operator fun invoke(collector: FlowCollector<Any>) {
        collector.emit(LoadingEvent())

        try {
            val dao = repository.dataStore
            val tableNames = arrayOf("template_json")
            val query = Callable { dao.queryTemplateJson(templateName) }
            // Room reruns the query and emits again whenever the template_json table changes;
            // false means the query is not wrapped in a transaction.
            val templateFlow = CoroutinesRoom.createFlow(dao.database, false, tableNames, query)

            // This suspends for as long as the observed flow is collected, turning each query
            // result into a ResultEvent.
            collector.emitAll(templateFlow.map { ResultEvent(it) })

        } catch (e: Exception) {
            AdsHelper.logErrorArgs()
            collector.emit(ErrorEvent(e.localizedMessage ?: "Database error"))
        }
    }
}
