package viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.android.gms.ads.MobileAds
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** The splash screen's timing, and the ads SDK start before any splash ad loads. */
@HiltViewModel
class SplashViewModel @Inject constructor(@ApplicationContext private val context: Context) : ViewModel() {
    /** How long the splash progress runs, in ms. */
    val splashDuration = 3000L

    /** How many steps the progress bar moves in. */
    val progressSteps = 100L

    /** Starts the Google Mobile Ads SDK, so the splash ads can load. */
    suspend fun preloadSplashAd() = MobileAds.initialize(context) {}
}
