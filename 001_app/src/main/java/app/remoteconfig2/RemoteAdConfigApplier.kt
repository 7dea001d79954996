/*
 * Turns one JSON string of remote settings into values on AdHelper's shared fields, then tells the
 * caller it is done. The JSON is parsed once into an AdRemoteModel. Each field is copied into
 * AdHelper with a fixed default when the model is null or the field is missing, so every call
 * rewrites the whole set. Booleans, server urls and ports, capping seconds and colour strings are
 * written in that order. Only after all of them are set does the callback run on the main
 * dispatcher, so code reacting to it sees the new values.
 */
package app.remoteconfig2

import app.ads3.AdHelper
import app.json.JsonConverter
import com.brilaro.aifaceswap.advert.AdRemoteModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds the JSON and the completion callback for a single apply; the callback gets true whenever
 * the assignments finish, since this class has no path that passes false.
 */
class RemoteAdConfigApplier(
    private val json: String,
    private val onConfigApplied: (Boolean) -> Unit
) {
    suspend fun applyRemoteConfig() {

        // A null result from the parse, through the nullable cast, leaves remoteConfig null, and
        // then each assignment below takes its right-hand default instead of a remote value.
        val remoteConfig = JsonConverter().fromJson(AdRemoteModel::class.java, json) as AdRemoteModel?

        AdHelper.interSplashEnabled = remoteConfig?.val_inter_splash_l ?: true
        // Defaults differ per flag, some true and some false, so a payload carrying only
        // val_show_splash_open_app true changes that flag and leaves interSplashEnabled at true
        // and appOpenSplashEnabled at false.
        AdHelper.showSplashOpenApp = remoteConfig?.val_show_splash_open_app ?: false
        AdHelper.appOpenSplashEnabled = remoteConfig?.val_app_open_splash_l ?: false
        AdHelper.nativeSplashEnabled = remoteConfig?.val_native_splash_l ?: true
        AdHelper.nativeLanguageEnabled = remoteConfig?.val_native_language_l ?: true
        AdHelper.nativeHomeEnabled = remoteConfig?.val_native_home_l ?: true
        AdHelper.adaptiveBannerHomeEnabled = remoteConfig?.val_adaptive_banner_home_l ?: false
        AdHelper.bannerIntroEnabled = remoteConfig?.val_banner_intro_l ?: true
        AdHelper.interFeatureEnabled = remoteConfig?.val_inter_feature_l ?: true
        AdHelper.nativeIntroFullscreenEnabled = remoteConfig?.val_native_intro_fullscreen ?: true
        // Read but not applied
        remoteConfig?.val_inter_language_l
        AdHelper.nativeProcessingEnabled = remoteConfig?.val_native_processing_l ?: true
        AdHelper.nativeSubTemplateEnabled = remoteConfig?.val_native_sub_template_l ?: true
        AdHelper.interStartSwapEnabled = remoteConfig?.val_inter_start_swap_l ?: true
        AdHelper.showFaceSwapInter = remoteConfig?.val_show_face_swap_inter_l ?: true
        AdHelper.rewardedStartSwapEnabled = remoteConfig?.val_rewarded_start_swap_l ?: false
        AdHelper.nativeDownloadEnabled = remoteConfig?.val_native_download_l ?: true
        AdHelper.interDownloadEnabled = remoteConfig?.val_inter_download_l ?: false
        AdHelper.interImageSwapEnabled = remoteConfig?.val_inter_image_swap_l ?: true
        AdHelper.showImageSwapInter = remoteConfig?.val_show_image_swap_inter_l ?: true
        AdHelper.rewardedImageSwapEnabled = remoteConfig?.val_rewarded_image_swap_l ?: false
        AdHelper.nativeChooseImageEnabled = remoteConfig?.val_native_choose_image_l ?: true
        AdHelper.nativeAgeChangerFilterEnabled = remoteConfig?.val_native_age_changer_filter_l ?: true
        AdHelper.interAfterProcessingEnabled = remoteConfig?.val_inter_after_processing_l ?: true
        AdHelper.adaptiveBannerGalberioEnabled = remoteConfig?.val_adaptive_banner_galberio_l ?: false
        // Read again but not applied
        remoteConfig?.val_adaptive_banner_galberio_l
        AdHelper.nativeTemplateEnabled = remoteConfig?.val_native_template_l ?: true
        AdHelper.interExitEnabled = remoteConfig?.val_inter_exit_l ?: true
        AdHelper.appOpenRemoteEnabled = remoteConfig?.val_app_open_l ?: true
        AdHelper.isAdRefreshEnabled = remoteConfig?.does_show_get_started_button ?: true
        AdHelper.showMediaAdAtSplash = remoteConfig?.does_show_media_ad_at_splash ?: true
        AdHelper.collapsableBannerGalberioEnabled = remoteConfig?.val_collapsable_banner_galberio_l ?: true
        AdHelper.showCollapsableGalberio = remoteConfig?.val_show_collapsable_galberio ?: true
        AdHelper.showMediaFullAdAtSplash = remoteConfig?.does_show_media_full_ad_at_splash ?: true
        AdHelper.nativeLoaded = remoteConfig?.val_premium_lifetime_inapp ?: false
        AdHelper.splashLoaded = remoteConfig?.val_new_premium_screen ?: false

        // Server urls and ports fall back to an empty string when no remote value is present.
        AdHelper.imageSwapServerPort = remoteConfig?.val_image_swap_port ?: ""
        AdHelper.imageSwapServerUrl = remoteConfig?.val_image_swap_url ?: ""
        AdHelper.faceSwapServerUrl = remoteConfig?.val_face_swap_url ?: ""
        AdHelper.faceSwapServerPort = remoteConfig?.val_face_swap_port ?: ""
        AdHelper.templateServerUrl = remoteConfig?.val_show_template_url ?: ""
        AdHelper.templateServerPort = remoteConfig?.val_show_template_port ?: ""
        AdHelper.ageChangerServerUrl = remoteConfig?.val_age_changer_url ?: ""
        AdHelper.ageChangerServerPort= remoteConfig?.val_age_changer_port ?: ""
        AdHelper.genderChangerServerUrl = remoteConfig?.val_gender_changer_url ?: ""
        AdHelper.genderChangerServerPort = remoteConfig?.val_gender_changer_port ?: ""

        // Each capping field falls back to 60 except splashCappingSeconds, which falls back to 30;
        // with an empty payload the four values come out 60, 60, 60 and 30.
        AdHelper.bannerRefreshSeconds = remoteConfig?.valMainNativeAdFailCapping ?: 60
        AdHelper.interstitialCappingSeconds = remoteConfig?.valLanguageNativeAdFailCapping ?: 60
        AdHelper.appOpenCappingSeconds = remoteConfig?.valFeatureInterAdFailCapping ?: 60
        AdHelper.splashCappingSeconds = remoteConfig?.valAllNativeAdLoadedCapping ?: 30
        // Read but not applied
        remoteConfig?.update_template_in_hours

        // Colour settings are kept as strings and nothing here checks their format, so whatever
        // text the remote value holds is stored as it is.
        AdHelper.homeNativeColor = remoteConfig?.val_home_native_color ?: "#1AFFD0"
        AdHelper.splashNativeButtonColor = remoteConfig?.val_splash_native_color ?: "#1AFFD0"
        AdHelper.languageNativeColor = remoteConfig?.val_language_native_color ?: "#1AFFD0"

        AdHelper.languageNativeBackgroundColor = remoteConfig?.val_native_language_background_color ?: "#000000"
        AdHelper.languageNativeStrokeColor = remoteConfig?.val_native_language_border_color ?: "#1AFFD0"
        // Stroke widths are the only integers among the style settings, and each defaults to 1.
        AdHelper.languageNativeStrokeWidth = remoteConfig?.val_native_language_border_width ?: 1
        AdHelper.mainNativeBackgroundColor = remoteConfig?.val_native_home_background_color ?: "#000000"
        AdHelper.mainNativeStrokeColor = remoteConfig?.val_native_home_border_color ?: "#1AFFD0"
        AdHelper.mainNativeStrokeWidth = remoteConfig?.val_native_home_border_width ?: 1
        AdHelper.insideNativeBackgroundColor = remoteConfig?.val_native_inside_background_color ?: "#000000"
        AdHelper.insideNativeStrokeColor = remoteConfig?.val_native_inside_border_color ?: "#1AFFD0"
        AdHelper.insideNativeStrokeWidth = remoteConfig?.val_native_inside_border_width ?: 1
        AdHelper.insideNativeColor = remoteConfig?.val_inside_native_color ?: "#1AFFD0"

        // Switching to the main dispatcher is the last step, so the callback runs on the main
        // thread whatever dispatcher applyRemoteConfig was called from, while the assignments
        // above run on the caller's dispatcher.
        withContext(Dispatchers.Main) {
            onConfigApplied(true)
        }
    }

    /**
     * execute accepts a callback returning any value and wraps it in a Unit lambda, so callers can
     * pass functions whose results are discarded.
     */
    companion object {
        /** Applies the remote config JSON, then reports to the callback. */
        suspend fun execute(json: String, onConfigApplied: (Boolean) -> Any?) =
            RemoteAdConfigApplier(json) { onConfigApplied(it) }.applyRemoteConfig()
    }
}
