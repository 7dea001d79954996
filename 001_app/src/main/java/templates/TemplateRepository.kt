package templates

/** The template cache DAO, under the name the select-all query uses. */
typealias TemplateRepository = storage.DataStore
