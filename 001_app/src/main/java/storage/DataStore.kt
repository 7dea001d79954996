package storage

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.imageprocessing.CallbackDispatcher
import app.ui.callbacks.DispatchCallback
import com.brilaro.aifaceswap.ui.home.model.Template
import com.brilaro.aifaceswap.ui.home.model.TemplateCategory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.Flow

/**
 * The DAO over template_json, written out by hand the way Room generates one. The statements
 * themselves are the query and insert cases of DispatchCallback (kinds 10, 11) and
 * CallbackDispatcher (kind 11).
 */
class DataStore(val database: RoomDatabase) {

    /** Templates to and from the JSON kept in the templates column. */
    val converters = TemplateConverters()

    /** The same converters, under the name the select-all query reads. */
    val parser: TemplateConverters get() = converters

    val insertAdapter = TemplateInsertAdapter(converters)

    /** The stored category named [category], or null. Blocking; runs off the main thread. */
    @Suppress("UNCHECKED_CAST")
    fun queryTemplateJson(category: String): TemplateCategory? =
        performBlocking(database, true, false, DispatchCallback(10, category, this) as (SQLiteConnection) -> TemplateCategory?)

    /** Every stored category, emitted again whenever template_json changes. */
    @Suppress("UNCHECKED_CAST")
    fun getAllTemplates(): Flow<List<TemplateCategory>> =
        createFlow(database, false, arrayOf("template_json"), CallbackDispatcher(this, 11) as (SQLiteConnection) -> List<TemplateCategory>)

    /** Every stored category. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadTemplates(): List<TemplateCategory> =
        performSuspending(database, true, false, CallbackDispatcher(this, 11) as (SQLiteConnection) -> List<TemplateCategory>)

    /** Stores [categories], replacing those with the same name. */
    suspend fun insertTemplates(categories: List<TemplateCategory>) {
        performSuspending(database, false, true, DispatchCallback(11, this, categories))
    }
}

/** Converts the templates column. */
class TemplateConverters {
    private val gson = Gson()

    fun jsonToList(json: String): List<Template> =
        gson.fromJson(json, object : TypeToken<List<Template>>() {}.type) ?: emptyList()

    /** The same as [jsonToList]. */
    fun parse(json: String): List<Template> = jsonToList(json)

    fun listToJson(templates: List<Template>): String = gson.toJson(templates)
}

/** Binds one category to the insert statement of template_json. */
class TemplateInsertAdapter(private val converters: TemplateConverters) {
    fun bind(statement: SQLiteStatement, entity: TemplateCategory) {
        statement.bindText(1, entity.category)
        statement.bindText(2, converters.listToJson(entity.templates))
    }
}
