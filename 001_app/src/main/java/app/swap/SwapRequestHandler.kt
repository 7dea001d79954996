package app.swap

import com.brilaro.aifaceswap.ui.subTemplate.SubTemplateFragment

/** The sub-template screen the photo sheet's swap runs for. */
class SwapRequestHandler(val fragment: SubTemplateFragment)
