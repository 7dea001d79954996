package components

/** Firebase's component factory. */
typealias ContainerFactory = com.google.firebase.components.ComponentFactory<Any?>
