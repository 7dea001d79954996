package registry

/**
 * A component that AppUtils' factory version 21 requires from the component container before it
 * builds a [ServiceImpl]. The library it belongs to is not identified.
 */
class BaseService
