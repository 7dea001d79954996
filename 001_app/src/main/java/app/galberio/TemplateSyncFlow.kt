package app.galberio

import logging.AdsHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withTimeoutOrNull
import logging.LogHolder
import state.ErrorEvent
import state.LoadingEvent
import state.ResultEvent

/**
 * Template data synchronization flow with a local cache and a network source
 *
 * Loads the cached templates, then fetches fresh templates from the network.
 * Network data is emitted and stored; on a network timeout the stored
 * templates are emitted instead, and on failure the database is read.
 *
 * @property repository The GalbeRioRepository for data operations
 */
internal class TemplateSyncFlow(
    private val repository: GalbeRioRepository
) {
    /**
     * Synchronizes template data from the local cache and the network
     *
     * Flow steps:
     * 1. Emit loading state
     * 2. Load cached data (with 5s timeout)
     * 3. Attempt network fetch (with 30s timeout)
     * 4. Emit network data and save it to the database (with 5s timeout)
     * 5. Without network data, emit the stored templates if the cache had any
     * 6. On failure, emit templates read from the database (with 5s timeout)
     *
     * @param collector The FlowCollector to emit state events
     */
    suspend operator fun invoke(collector: FlowCollector<Any>) {
        LogHolder.logger.tag("Template_Data")
        AdsHelper.logDebug()
        collector.emit(LoadingEvent())

        try {
            // Load cached local data first
            val cachedTemplates = withTimeoutOrNull(5000L) {
                // A 5s timeout and an empty list both become null here, so either case counts as
                // having no cached templates.
                loadCachedTemplates(repository)
            }?.takeIf { it.isNotEmpty() }

            if (!cachedTemplates.isNullOrEmpty()) {
                LogHolder.logger.tag("Template_Data")
                AdsHelper.logDebug()
            }

            // Attempt network fetch (fresh data)
            val networkTemplates = withTimeoutOrNull(30000L) {
                // Null here only means the 30s limit passed; an exception thrown by the fetch goes
                // to the catch below instead.
                fetchNetworkTemplates(repository)
            }

            if (networkTemplates == null) {
                // Network timed out - fall back to stored templates
                when {
                    // emitAll keeps collecting the stored-templates flow, so this branch stays
                    // suspended for as long as that flow keeps emitting.
                    !cachedTemplates.isNullOrEmpty() -> {
                        collector.emitAll(repository.dataStore.getAllTemplates().map { ResultEvent(it) })
                    }
                    !cachedTemplates.isNullOrEmpty() -> { }
                    else -> {
                        collector.emit(ErrorEvent("Network timeout - no cached data available"))
                    }
                }
            } else {
                // The result is emitted before saving, so a slow save never delays it; a save
                // taking over 5s is cancelled and its null result ignored.
                collector.emit(ResultEvent(networkTemplates))
                withTimeoutOrNull(5000L) {
                    saveTemplates(repository, networkTemplates)
                }
            }
        } catch (e: Exception) {
            LogHolder.logger.tag("Template_Data")
            AdsHelper.logError()

            // Ultimate fallback to database
            try {
                // Reached for any exception above, including one thrown while saving after a
                // result was already emitted. A 5s timeout or empty table reports the original
                // error.
                val dbTemplates = withTimeoutOrNull(5000L) {
                    loadDbTemplates(repository)
                }
                if (dbTemplates != null && !dbTemplates.isEmpty()) {
                    collector.emit(ResultEvent(dbTemplates))
                } else {
                    collector.emit(ErrorEvent(e.localizedMessage ?: "Unknown error"))
                }
            } catch (dbError: Exception) {
                // When this read also throws, the original exception's message is not reported.
                collector.emit(ErrorEvent("Database and network both failed"))
            }
        }
    }

}
