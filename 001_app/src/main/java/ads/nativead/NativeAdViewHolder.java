/*
 * Binds a loaded native ad's assets into views and attaches the ad view to its host. A holder
 * built from a NativeAdLoader supplies both the NativeAdView and the host container. bindNativeAd
 * registers the holder's views as asset views, then fills or hides each asset depending on whether
 * the ad supplies it. It then calls setNativeAd and swaps the ad view into the container. The
 * stored callback runs afterward, so callers learn that binding finished even when the loader has
 * no ad view.
 */
package ads.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import databinding.ShimmerSmallBinding;

import kotlin.jvm.functions.Function0;

/**
 * Fields are typed loosely because the three constructors store unrelated view types. bindNativeAd
 * casts container to NativeAdLoader and callback to Function0, so it needs a holder built by the first
 * constructor.
 */
public final class NativeAdViewHolder {
	/**
	 * Holds a NativeAdLoader or a ConstraintLayout depending on the constructor; bindNativeAd
	 * reads nativeAdView and container from it.
	 */
	public final Object container;
	public final Object callback;
	public final View iconView;
	public final View headlineView;
	public final View bodyView;
	public final Object callToActionView;
	public final View mediaView;
	public final Object advertiserView;
	public final Object priceView;
	public final Object starRatingView;
	public final Object storeView;

	/**
	 * The Function0 values given for the advertiser, price, star-rating and store slots are stored
	 * but never read by bindNativeAd.
	 */
	public NativeAdViewHolder(NativeAdLoader container, Function0 callback, ImageView iconView, TextView headlineView, TextView bodyView, Button callToActionView, MediaView mediaView, Function0 advertiserView, Function0 priceView, Function0 starRatingView, Function0 storeView
	) {
		this.container = container;
		this.callback = callback;
		this.iconView = iconView;
		this.headlineView = headlineView;
		this.bodyView = bodyView;
		this.callToActionView = callToActionView;
		this.mediaView = mediaView;
		this.advertiserView = advertiserView;
		this.priceView = priceView;
		this.starRatingView = starRatingView;
		this.storeView = storeView;
	}

	/**
	 * Arguments are assigned by field name, not position, so for example the ShapeableImageView
	 * lands in callback and the RecyclerView in iconView.
	 */
	public NativeAdViewHolder(ConstraintLayout container, TextView headlineView, ShapeableImageView callback, View advertiserView, View priceView, MaterialTextView starRatingView, MaterialTextView storeView, RecyclerView iconView, MaterialTextView bodyView, MaterialTextView callToActionView, ViewPager2 mediaView
	) {
		this.container = container;
		this.headlineView = headlineView;
		this.callback = callback;
		this.advertiserView = advertiserView;
		this.priceView = priceView;
		this.starRatingView = starRatingView;
		this.storeView = storeView;
		this.iconView = iconView;
		this.bodyView = bodyView;
		this.callToActionView = callToActionView;
		this.mediaView = mediaView;
	}

	public NativeAdViewHolder(ConstraintLayout container, AppCompatImageView callback, AppCompatTextView advertiserView, MaterialCardView priceView, FrameLayout starRatingView, ImageView iconView, ImageFilterView storeView, MaterialCardView headlineView, MaterialCardView bodyView, ShimmerSmallBinding callToActionView, View mediaView
	) {
		this.container = container;
		this.callback = callback;
		this.advertiserView = advertiserView;
		this.priceView = priceView;
		this.starRatingView = starRatingView;
		this.iconView = iconView;
		this.storeView = storeView;
		this.headlineView = headlineView;
		this.bodyView = bodyView;
		this.callToActionView = callToActionView;
		this.mediaView = mediaView;
	}

	public void bindNativeAd(NativeAd ad) {
		// A null ad returns before the callback, so callers get no completion signal in that case.
		if (ad == null) return;
		NativeAdLoader loader = (NativeAdLoader) this.container;
		com.google.android.gms.ads.nativead.NativeAdView adView = loader.nativeAdView;
		// Without an ad view every binding step is skipped, but the callback below still runs.
		if (adView != null) {
			// Each cast throws ClassCastException unless the holder's view matches; the first
			// constructor's parameter types guarantee that headline, body and call-to-action
			// match.
			adView.setHeadlineView((TextView) headlineView);
			adView.setBodyView((TextView) this.bodyView);
			adView.setCallToActionView((Button) this.callToActionView);
			// Advertiser and star-rating views are unregistered here, so no view from this holder
			// is bound to those assets.
			adView.setAdvertiserView(null);
			adView.setStarRatingView(null);
			ImageView iconView = (ImageView) this.iconView;
			if (iconView != null) {
				// 0 is View.VISIBLE; the icon is shown up front and hidden again below if the ad
				// has no icon.
				iconView.setVisibility(0);
				adView.setIconView((View) iconView);
			}
			MediaView mediaView = (MediaView) this.mediaView;
			if (mediaView != null) {
				mediaView.setVisibility(View.VISIBLE);
				adView.setMediaView(mediaView);
			}

			// Missing text assets are made INVISIBLE, which keeps their layout space; present ones
			// are shown and filled.
			if (ad.getHeadline() == null) {
				View headline = adView.getHeadlineView();
				TextView tv = headline instanceof TextView ? (TextView) headline : null;
				if (tv != null) {
					tv.setVisibility(View.INVISIBLE);
				}
			} else {
				View headline = adView.getHeadlineView();
				TextView tv = headline instanceof TextView ? (TextView) headline : null;
				if (tv != null) {
					tv.setVisibility(View.VISIBLE);
				}
				View headline2 = adView.getHeadlineView();
				TextView tv2 = headline2 instanceof TextView ? (TextView) headline2 : null;
				if (tv2 != null) {
					tv2.setText(ad.getHeadline());
				}
			}

			if (ad.getBody() == null) {
				View body = adView.getBodyView();
				if (body != null) {
					body.setVisibility(View.INVISIBLE);
				}
			} else {
				View body = adView.getBodyView();
				if (body != null) {
					body.setVisibility(View.VISIBLE);
				}
				View body2 = adView.getBodyView();
				TextView tv3 = body2 instanceof TextView ? (TextView) body2 : null;
				if (tv3 != null) {
					tv3.setText(ad.getBody());
				}
			}

			if (ad.getCallToAction() == null) {
				View cta = adView.getCallToActionView();
				if (cta != null) {
					cta.setVisibility(View.INVISIBLE);
				}
			} else {
				View cta = adView.getCallToActionView();
				if (cta != null) {
					cta.setVisibility(View.VISIBLE);
				}
				View cta2 = adView.getCallToActionView();
				// Text is set only when the view is an AppCompatButton; a plain Button becomes
				// visible but keeps its previous text.
				androidx.appcompat.widget.AppCompatButton btn = cta2 instanceof androidx.appcompat.widget.AppCompatButton ? (androidx.appcompat.widget.AppCompatButton) cta2 : null;
				if (btn != null) {
					btn.setText(ad.getCallToAction());
				}
			}

			if (ad.getIcon() == null) {
				View icon = adView.getIconView();
				if (icon != null) {
					// Unlike the other assets, a missing icon uses GONE, so the icon's space
					// collapses.
					icon.setVisibility(android.view.View.GONE);
				}
			} else {
				View iconView2 = adView.getIconView();
				ImageView iv = iconView2 instanceof ImageView ? (ImageView) iconView2 : null;
				if (iv != null) {
					NativeAd.Image img = ad.getIcon();
					iv.setImageDrawable(img != null ? img.getDrawable() : null);
				}
				View icon2 = adView.getIconView();
				if (icon2 != null) {
					icon2.setVisibility(View.VISIBLE);
				}
			}

			if (ad.getAdvertiser() == null) {
				View advertiser = adView.getAdvertiserView();
				if (advertiser != null) {
					advertiser.setVisibility(android.view.View.INVISIBLE);
				}
			} else {
				View advertiser = adView.getAdvertiserView();
				if (advertiser != null) {
					advertiser.setVisibility(android.view.View.VISIBLE);
				}
				View advertiser2 = adView.getAdvertiserView();
				TextView tv4 = advertiser2 instanceof TextView ? (TextView) advertiser2 : null;
				if (tv4 != null) {
					tv4.setText(ad.getAdvertiser());
				}
			}

			if (ad.getStarRating() == null) {
				View stars = adView.getStarRatingView();
				if (stars != null) {
					stars.setVisibility(android.view.View.INVISIBLE);
				}
			} else {
				View stars = adView.getStarRatingView();
				if (stars != null) {
					stars.setVisibility(android.view.View.VISIBLE);
				}
				View stars2 = adView.getStarRatingView();
				RatingBar rb = stars2 instanceof RatingBar ? (RatingBar) stars2 : null;
				if (rb != null) {
					Double r = ad.getStarRating();
					// The Double rating is narrowed to float for RatingBar, e.g. 4.5 becomes 4.5F.
					float star = r != null ? (float) r.doubleValue() : 0.0F;
					rb.setRating(star);
				}
			}

			// Uses the holder's MediaView rather than re-reading it from the ad view; it was
			// already made visible above, so only the content is set when present.
			if (ad.getMediaContent() == null) {
				if (mediaView != null) {
					mediaView.setVisibility(android.view.View.INVISIBLE);
				}
			} else if (mediaView != null) {
				mediaView.setMediaContent(ad.getMediaContent());
			}

			// Runs only after all asset views above are registered and filled.
			adView.setNativeAd(ad);
			ViewGroup container = loader.container;
			if (container != null) {
				// Clearing first leaves the container holding only the ad view after addView.
				container.removeAllViews();
			}
			if (container != null) {
				container.addView((View) adView);
			}
		}

		((Function0) callback).invoke();
	}

}
