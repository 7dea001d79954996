package y0

/** A Room object that is handed its open database [g] (CallbackDispatcher kind 13). */
interface y_2 {
    var g: androidx.sqlite.db.SupportSQLiteDatabase?
}
