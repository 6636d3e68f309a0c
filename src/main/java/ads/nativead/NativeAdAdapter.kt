/*
 * Base recycler adapter that mixes caller items with native ad rows at slots chosen by an AdPlacer
 * configured from remote values. It runs at most one ad request at a time, keeps only the latest
 * ad, and rebinds every recorded ad row when a new one arrives. Subclasses create and bind their
 * own item rows and delegate ad rows here.
 */
package ads.nativead

import advertising.AdProvider
import ads.log.Logger
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import app.databinding.BasicNativeAdBinding
import app.databinding.ExtendedNativeAdBinding

abstract class NativeAdAdapter(private val context: Context, private val nativeAdConfiguration: NativeAdConfiguration
):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	private var nativeAd: NativeAd? = null
	private val placer: AdPlacer = AdPlacer()
	private val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)
	/**
	 * Ad positions seen by getItemViewType; onAdLoaded refreshes each of them.
	 */
	private val adPositions: ArrayList<Int> = ArrayList()
	private var loading: Boolean = false
	private var lastRequestTime: Long = 0
	private val items: ArrayList<Any> = ArrayList()
	
	/**
	 * Converts an adapter position into an index in items through the placer, given the current
	 * item count.
	 */
	fun getItem(position: Int): Any {
		return items[placer.wrapIndex(position, items.size)]
	}
	
	override fun getItemCount(): Int {
		// Rows are the items plus however many ad slots the placer fits among them.
		return items.size + placer.adCount(items.size)
	}

	override fun getItemViewType(position: Int): Int {
		return if (placer.isAdPosition(position) && placer.hasAds(position)) {
			if (!adPositions.contains(position)) {
				adPositions.add(position)
			}
			// Position 0 always gets the basic layout, even under an extended configuration.
			if (position > 0 && nativeAdConfiguration.nativeAdType == NativeAdType.EXTENDED) {
				EXTENDED_AD
			} else {
				BASIC_AD
			}
		} else {
			DESCRIBED_ITEM
		}
	}
	
	fun loadAd() {
		if (!consentInformation.canRequestAds()) {
			Logger.verbose("We cannot load/refresh native ad because the user is not given consent.")
			return
		}
		if (items.size == 0) {
			Logger.verbose("Do not refresh native ad, if no items present.")
			return
		}

		if (loading) {
			Logger.verbose("Do not refresh native ad, while a request is already in progress.")
			return
		}

		// At most one request per 30 seconds: with the last request at 100000 ms, a call at 120000
		// ms is skipped since 20000 < 30000.
		if (System.currentTimeMillis() - lastRequestTime < 30000) {
			Logger.verbose("Tried to load native ad too soon after the last request.")
			return
		}
		
		// Stamped before the request, so a failed load still counts toward the 30-second wait.
		lastRequestTime = System.currentTimeMillis()
		
		Logger.verbose("Loading native ad, ${items.size} items.")

		AdProvider.createAdLoaderBuilder(context, nativeAdConfiguration.adUnit).forNativeAd { nativeAd: NativeAd ->
			onAdLoaded(this, nativeAd)
		}.withAdListener(object : AdListener() {
			override fun onAdFailedToLoad(adError: LoadAdError) {
				setLoading(this@NativeAdAdapter, false)
			}

			override fun n() {
				setLoading(this@NativeAdAdapter, false)
			}
		}).withNativeAdOptions(NativeAdOptions.Builder().g(false).build()).build().apply {
			// Set before loadAd so a second call during the request returns early; the listener
			// callbacks clear it.
			loading = true
			AdRequest.Builder().build().let { loadAd(it) }
		}
	}

	override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
		when (viewHolder.itemViewType) {
			// Ad rows bound before any ad has loaded keep their layout's placeholders until
			// onAdLoaded notifies them.
			BASIC_AD -> nativeAd?.let { (viewHolder as BasicAdViewHolder).bind(it) }
			EXTENDED_AD -> nativeAd?.let { viewHolder as ExtendedAdViewHolder }?.bind(this.nativeAd!!)
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when (viewType) {
			// Every other view type, DESCRIBED_ITEM included, yields a basic ad holder here, so
			// subclasses must handle item rows before delegating.
			EXTENDED_AD -> ExtendedNativeAdBinding.inflate(LayoutInflater.from(context), parent, false).let(::ExtendedAdViewHolder)
			else -> BasicNativeAdBinding.inflate(LayoutInflater.from(context), parent, false).let(::BasicAdViewHolder)
		}
	}
	
	fun submitItems(items: List<Any>) {
		this.items.clear()
		this.items.addAll(items)
		
		this.notifyDataSetChanged()
		
		// A new list can allow a first load, still subject to every check in loadAd.
		loadAd()
	}

	init {
		placer.apply {
			initialIndex = AdProvider.getConfigValue(context, "NATIVE_AD_LIST_INITIAL_INDEX")
			setAmountOfAds(AdProvider.getConfigValue(context, "NATIVE_AD_LIST_AMOUNT_OF_ADS"))
			setDataBetweenAds(
				when (nativeAdConfiguration.nativeAdType) {
					// Extended ads use their own spacing, read from a separate config key.
					NativeAdType.BASIC -> AdProvider.getConfigValue(context, "NATIVE_AD_LIST_DATA_BETWEEN_ADS")
					else -> AdProvider.getConfigValue(context, "NATIVE_AD_EXTENDED_LIST_DATA_BETWEEN_ADS")
				}
			)
		}
	}

	protected companion object {
		// View types: list data, basic ad, extended ad
		const val DESCRIBED_ITEM = 1
		const val BASIC_AD = 2
		const val EXTENDED_AD = 3

		private fun setLoading(adapter: NativeAdAdapter, loading: Boolean) {
			adapter.loading = loading
		}

		private fun onAdLoaded(adapter: NativeAdAdapter, nativeAd: NativeAd) {
			// The ad it replaces is released first.
			adapter.nativeAd?.destroy()
			adapter.nativeAd = nativeAd
			adapter.adPositions.forEach(adapter::notifyItemChanged)
		}
	}
}
