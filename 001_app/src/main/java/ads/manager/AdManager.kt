package ads.manager

/** The ads module's manager slot in AdUtils; nothing is held in it. */
class AdManager
