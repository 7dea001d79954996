package state

/** The request steps under this package's names; see [events.Resource]. */
typealias LoadingEvent = events.LoadingEvent
typealias ResultEvent = events.ResultEvent
typealias ErrorEvent = events.ErrorEvent
