package startup

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.brilaro.aifaceswap.R

/** The start screen's directions: main is the home screen, onboarding the language screen. */
class StartupFragmentDirections private constructor() {
    companion object {
        fun actionStartupFragmentToMainFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_startupFragment_to_mainFragment)

        fun actionStartupFragmentToOnboardingFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_startupFragment_to_onboardingFragment)
    }
}
