/*
 * Sets up the single activity that hosts navigation, forces dark mode and draws edge to edge,
 * padding the root view by the system-bar insets. It launches intent handling and connectivity
 * collection in their own coroutines. It then collects the startup state from the shared
 * StartupViewModel and, on Ready, navigates from the startup screen to the main or onboarding
 * screen depending on whether onboarding is completed.
 */
package com.brilaro.aifaceswap.ui

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import app.support.AppPreferences
import com.brilaro.aifaceswap.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import startup.StartupFragmentDirections
import startup.StartupUiState
import startup.StartupViewModel
import startup.lifecycleCollectorCoroutine

@AndroidEntryPoint(androidx.appcompat.app.AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject
    lateinit var appPreferences: AppPreferences

    internal val viewModel: StartupViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleIntent runs in its own coroutine, so it does not hold up the rest of onCreate and
        // runs alongside the state collection below.
        lifecycleScope.launch { viewModel.handleIntent(this@MainActivity) }
        // Keeps the ads' connectivity flag and ad preferences in step with the network.
        lifecycleScope.launch { lifecycleCollectorCoroutine() }
        // Night mode is set here regardless of the system setting, before the layout is inflated.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        enableEdgeToEdge()
        setContentView(R.layout.activity_main)
        // Edge-to-edge lets content draw under the system bars, so the root view is padded by
        // their insets; the insets are returned unconsumed so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        lifecycleScope.launch {
            // Collection lasts as long as lifecycleScope. Loading does nothing, and every Ready
            // emission triggers its own navigate call.
            viewModel.startupState.collect { state ->
                when(state) {
                    is StartupUiState.Ready -> {
                        val direction = if (state.isOnboardingCompleted) {
                            StartupFragmentDirections.actionStartupFragmentToMainFragment()
                        } else {
                            StartupFragmentDirections.actionStartupFragmentToOnboardingFragment()
                        }
                        // This relies on setContentView having already inflated activity_main,
                        // which holds nav_host_fragment.
                        findNavController(R.id.nav_host_fragment).navigate(direction)
                    }
                    is StartupUiState.Loading -> {  }
                }
            }
        }
    }
}
