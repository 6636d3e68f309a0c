/*
 * Shows one loaded native ad in a recycler row: the constructor registers the row's asset views
 * with the NativeAdView once, and bind fills them and then hands the ad over.
 */
package ads.nativead

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import resources.ColorRes
import image.NativeAdIconLoader
import app.databinding.BasicNativeAdBinding

class BasicAdViewHolder(private val binding: BasicNativeAdBinding):RecyclerView.ViewHolder(binding.root) {
	private val adView: NativeAdView = binding.root

	init {
		adView.setIconView(binding.nativeAdImage)
		adView.setHeadlineView(binding.nativeAdHeadline)
		adView.setBodyView(binding.nativeAdBody)
		adView.setCallToActionView(binding.nativeAdCallToAction)
	}

	fun bind(nativeAd: NativeAd) {
		// Placeholders shown before an ad arrives are swapped for the real headline and body
		// views.
		binding.nativeAdHeadlinePlaceholder.visibility = View.GONE
		binding.nativeAdBodyPlaceholder.visibility = View.GONE
		binding.nativeAdHeadline.visibility = View.VISIBLE
		binding.nativeAdBody.visibility = View.VISIBLE

		binding.nativeAdImage.setBackgroundColor(ContextCompat.getColor(binding.root.context, ColorRes.nativeAdImageBackground))
		// The icon view is hidden when the loader returns false, so a missing image leaves no
		// empty tinted box.
		binding.nativeAdImage.visibility = if (NativeAdIconLoader.load(binding.root.context, binding.nativeAdImage, nativeAd)) View.VISIBLE else View.GONE

		binding.nativeAdHeadline.text = nativeAd.c()
		binding.nativeAdBody.text = nativeAd.a()
		binding.nativeAdCallToAction.text = nativeAd.b()

		// Assigned last, once every registered view has its content.
		adView.nativeAd = nativeAd
	}
}
