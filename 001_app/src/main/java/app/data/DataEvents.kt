package app.data

/** The request steps under this package's names; see [events.Resource]. */
typealias DataEvent = events.Resource
typealias LoadingEvent = events.LoadingEvent
typealias ResultEvent = events.ResultEvent
typealias ErrorEvent = events.ErrorEvent
typealias IdleEvent = events.IdleEvent
