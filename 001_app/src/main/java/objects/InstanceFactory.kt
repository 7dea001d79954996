package objects

/** Gson's object constructor. */
typealias InstanceFactory = com.google.gson.internal.ObjectConstructor<Any>
