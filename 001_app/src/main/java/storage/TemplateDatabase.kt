/*
 * Defines the template cache's Room database. The open delegate creates, drops and opens the
 * single template_json table, the invalidation tracker watches that table, and dataStore lazily
 * builds the DAO over this database. Changes the tracker sees are what make
 * DataStore.getAllTemplates emit again.
 */
package storage

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegateMarker
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * The template cache: one table, template_json (category, templates as JSON). Written out by hand
 * the way Room's generated database class is.
 */
class TemplateDatabase : RoomDatabase() {

    /** The DAO over template_json. */
    val dataStore: DataStore by lazy { DataStore(this) }

    override fun createOpenDelegate(): RoomOpenDelegateMarker =
        object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
            // Category is the primary key, so the table keeps one row per category. The identity
            // hash is then recorded for Room to check on later opens.
            override fun createAllTables(connection: SQLiteConnection) {
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `template_json` (`category` TEXT NOT NULL, " +
                        "`templates` TEXT NOT NULL, PRIMARY KEY(`category`))"
                )
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                // Only the data table is dropped; room_master_table is left in place.
                connection.execSQL("DROP TABLE IF EXISTS `template_json`")
            }

            override fun onCreate(connection: SQLiteConnection) {}

            override fun onOpen(connection: SQLiteConnection) {
                // Hands the tracker its connection when the database opens; without this, changes
                // to template_json would not reach the flow's observers.
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {}

            override fun onPostMigrate(connection: SQLiteConnection) {}

            override fun onValidateSchema(connection: SQLiteConnection): ValidationResult =
                ValidationResult(true, null)
        }

    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, "template_json")

    override fun clearAllTables() {
        performClear(false, "template_json")
    }

    private companion object {
        const val IDENTITY_HASH = "4b1f0c52a6a7e3d1a8c2f0e97d6b5a31"
    }
}
