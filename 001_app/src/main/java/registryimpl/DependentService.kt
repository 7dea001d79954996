package registryimpl

/** The component AppUtils' factory version 20 builds once its dependency is available. */
class DependentService
