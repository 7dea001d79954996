package h5

/**
 * The default colour-scheme builder a Custom Tabs builder holds (EditorHolder kind 9). No colour is
 * ever set on it, so it adds nothing to the intent. [kind] is the selector of the merged class.
 */
class a_2(@JvmField val kind: Int)
