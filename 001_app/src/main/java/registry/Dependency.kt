package registry

/**
 * A component that AppUtils' factory version 20 requires from the component container before it
 * builds a [registryimpl.DependentService]. The library it belongs to is not identified.
 */
class Dependency
