package transform

/** Google data-transport's payload transformer. */
typealias PayloadTransformer = com.google.android.datatransport.Transformer<Any?, Any?>
