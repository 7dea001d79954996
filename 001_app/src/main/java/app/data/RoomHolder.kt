package app.data

/** The template cache DAO, under the name the category query and insert use. */
typealias RoomHolder = storage.DataStore
