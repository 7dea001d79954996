package H0

/** An open SQLite database (androidx.sqlite). */
typealias a_2 = androidx.sqlite.db.SupportSQLiteDatabase
