/*
 * Shows a native ad with a media view in a recycler row, registering asset views once and filling
 * them in bind. Most bound views are nullable, so each step uses safe calls and skips a view this
 * layout lacks.
 */
package ads.nativead

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import resources.ColorRes
import image.NativeAdIconLoader
import app.databinding.ExtendedNativeAdBinding

class ExtendedAdViewHolder(private val binding: ExtendedNativeAdBinding):RecyclerView.ViewHolder(binding.root) {
	private val adView: NativeAdView = binding.root

	init {
		adView.setMediaView(binding.nativeAdMedia)
		adView.setIconView(binding.nativeAdAppInfo?.nativeAdImage)
		adView.setHeadlineView(binding.nativeAdHeadline)
		adView.setBodyView(binding.nativeAdBody)
		adView.setCallToActionView(binding.nativeAdCallToAction)
	}

	fun bind(nativeAd: NativeAd) {
		binding.nativeAdHeadlinePlaceholder?.visibility = View.GONE
		binding.nativeAdBodyPlaceholder?.visibility = View.GONE

		binding.nativeAdHeadline?.visibility = View.VISIBLE
		binding.nativeAdBody?.visibility = View.VISIBLE

		// The media view is kept transparent, while the icon gets the same background color as in
		// the basic row.
		binding.nativeAdMedia.setBackgroundColor(ContextCompat.getColor(binding.root.context, android.R.color.transparent))

		binding.nativeAdAppInfo?.nativeAdImage?.setBackgroundColor(ContextCompat.getColor(binding.root.context, ColorRes.nativeAdImageBackground))

		// The icon is loaded only when the layout has an app-info block with an image view; a
		// false result hides it.
		binding.nativeAdAppInfo?.nativeAdImage?.let { imageView ->
			val isImageAvailable = NativeAdIconLoader.load(binding.root.context, imageView, nativeAd)
			imageView.visibility = if (isImageAvailable) View.VISIBLE else View.GONE
		}

		binding.nativeAdHeadline?.text = nativeAd.c()

		binding.nativeAdBody?.text = nativeAd.a()

		binding.nativeAdCallToAction?.text = nativeAd.b()

		adView.nativeAd = nativeAd
	}
}
