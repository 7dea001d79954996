/*
 * Shows an exit confirmation screen that turns ads off while it is visible and turns them back on
 * when its view is destroyed. Confirming closes the app, while declining or pressing back returns
 * to the previous screen. Four cards navigate to other screens through navigation actions.
 */
package com.brilaro.aifaceswap.ui.exit

import ads.util.AdUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.databinding.FragmentExitBinding
import screen.ScreenState
import dagger.hilt.android.AndroidEntryPoint
import app.support.setOnClick

@AndroidEntryPoint(androidx.fragment.app.Fragment::class)
class ExitFragment : Hilt_ExitFragment() {
    /**
     * Assigned in onCreateView, so reading it before then throws.
     */
    private lateinit var binding : FragmentExitBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentExitBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        ScreenState.currentScreen = "exit"
        // Stays false until onDestroyView runs, not merely until onStop.
        AdUtils.adsEnabled = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ScreenState.currentScreen = "exit"
        AdUtils.adsEnabled = true
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            backBtn.setOnClick {
                it.findNavController().navigateUp()
            }
            // finishAffinity closes this activity and the ones below it in the task; if the
            // fragment is detached, activity is null and nothing happens.
            yesBtn.setOnClick { activity?.finishAffinity() }
            // Same as the back button: pops back to the previous destination.
            noBtn.setOnClick { it.findNavController().navigateUp() }
            galbeRioCard.setOnClick { it.findNavController().navigate(R.id.action_exitFragment_to_galbeRioFragment) }
            dalriRoCard.setOnClick { it.findNavController().navigate(R.id.action_exitFragment_to_dalriRoFragment) }
            ixbeNoCard.setOnClick { it.findNavController().navigate(R.id.action_exitFragment_to_ixbeNoFragment) }
            drasaTroCard.setOnClick { it.findNavController().navigate(R.id.action_exitFragment_to_drasaTroFragment) }
        }

    }
}
