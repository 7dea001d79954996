package support

/** Marker type that AppUtils implements; callers use no member of it. */
interface Hook
