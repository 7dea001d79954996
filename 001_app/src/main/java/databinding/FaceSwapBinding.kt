/*
 * Holds the views of the face-swap screen, passed in already found, and exposes them both under
 * their raw ids and under role names that the screen's helpers use. The role names are getters,
 * not copies: each returns the same view object as its backing field, so a change made through one
 * name shows through every other. Several role names resolve to one view. For example,
 * firstPreviewImage, imageA and sourceImage all return ivSelectedFirstImage, and bottomLoadingView
 * and resultCard both return the shimmer binding.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import adlayouts.BannerLoadingBinding
import com.google.android.material.imageview.ShapeableImageView
import common.BannerShimmerBinding
import eightbitlab.com.blurview.BlurView

/**
 * The views of fragment_face_swap that the face-swap screen and its helpers use. The helpers name
 * some views by their role; those names are listed after the constructor.
 */
class FaceSwapBinding(
    val rootView: ConstraintLayout,
    val adBtnSwap: LinearLayout,
    val adaptiveBannerFrame: FrameLayout,
    val adaptiveBannershimmerLayout: BannerShimmerBinding,
    val bannerLoading: BannerLoadingBinding,
    val blurView2: BlurView,
    val btnSelectFirstImage: View,
    val btnSelectSecondImage: View,
    val btnStartSwap: AppCompatTextView,
    val btnSwapImage: AppCompatImageView,
    val frameLayoutBanner: FrameLayout,
    val icBack: AppCompatImageView,
    val ivSelectFirstImage: AppCompatImageView,
    val ivSelectSecondImage: AppCompatImageView,
    val ivSelectedFirstImage: ShapeableImageView,
    val ivSelectedSecondImage: ShapeableImageView,
    val templateImg: ImageView,
    val titleBar: View,
    val tvSelectFirstImageInfo: AppCompatTextView,
    val tvSelectSecondImageInfo: AppCompatTextView,
    val tvStartSwapping: TextView,
    val tvTabFirstImage: AppCompatTextView,
    val tvTabSecondImage: AppCompatTextView,
    val tvWachAnAd: TextView,
    val userImg: ImageView,
) : ViewBinding {
    /**
     * The root is the constructor's ConstraintLayout; nothing here checks that the other views sit
     * inside it.
     */
    override fun getRoot(): ConstraintLayout = rootView

    // Banners: the collapsible one at the top, the adaptive one at the bottom.
    val topBannerContainer: FrameLayout get() = frameLayoutBanner
    /**
     * The two banner slots use different placeholder types: a BannerLoadingBinding above and a
     * BannerShimmerBinding below.
     */
    val topLoadingView: BannerLoadingBinding get() = bannerLoading
    val bottomBannerContainer: FrameLayout get() = adaptiveBannerFrame
    val bottomLoadingView: BannerShimmerBinding get() = adaptiveBannershimmerLayout
    val resultCard: BannerShimmerBinding get() = adaptiveBannershimmerLayout

    // Buttons.
    val backButton: View get() = icBack
    /**
     * These role names map onto the photo-picker views, so a listener set through saveButton or
     * shareButton lands on btnSelectFirstImage or btnSelectSecondImage.
     */
    val saveButton: View get() = btnSelectFirstImage
    val shareButton: View get() = btnSelectSecondImage
    val generateButton: AppCompatTextView get() = btnStartSwap
    val actionButton: LinearLayout get() = adBtnSwap
    val helpButton: View get() = btnSwapImage

    /** The blur shown behind the photo chooser. */
    val loadingLayout: BlurView get() = blurView2

    // The first photo: its placeholder icon, tab label, hint, and the two views showing it.
    val firstPreviewPlaceholder: View get() = ivSelectFirstImage
    val firstPreviewLabel: View get() = tvTabFirstImage
    val firstPreviewHint: View get() = tvSelectFirstImageInfo
    val firstPreviewImage: ShapeableImageView get() = ivSelectedFirstImage
    /**
     * placeholderA to placeholderC repeat the three first-photo views above, in the same order;
     * imageB is the userImg view rather than the shapeable preview.
     */
    val placeholderA: View get() = ivSelectFirstImage
    val placeholderB: View get() = tvTabFirstImage
    val placeholderC: View get() = tvSelectFirstImageInfo
    val imageA: ShapeableImageView get() = ivSelectedFirstImage
    val imageB: ImageView get() = userImg
    val sourceImage: ShapeableImageView get() = ivSelectedFirstImage

    // The second photo, likewise.
    val secondPreviewPlaceholder: View get() = ivSelectSecondImage
    val secondPreviewLabel: View get() = tvTabSecondImage
    val secondPreviewHint: View get() = tvSelectSecondImageInfo
    val secondPreviewImage: ShapeableImageView get() = ivSelectedSecondImage
    /**
     * Mirrors the first-photo group: placeholderD to placeholderF are the second photo's
     * placeholder, label and hint, and imageD is templateImg.
     */
    val placeholderD: View get() = ivSelectSecondImage
    val placeholderE: View get() = tvTabSecondImage
    val placeholderF: View get() = tvSelectSecondImageInfo
    val imageC: ShapeableImageView get() = ivSelectedSecondImage
    val imageD: ImageView get() = templateImg
    val targetImage: ShapeableImageView get() = ivSelectedSecondImage
}
