package registry

/** The component AppUtils' factory version 21 builds; [mode] is the value it passes (0). */
class ServiceImpl(@JvmField val mode: Int)
