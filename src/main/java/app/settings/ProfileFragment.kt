/*
 * Hosts the settings screen. It inflates a view binding, shows a remove-ads button only when the
 * user is not ad-free, and embeds a SettingsFragment in the settings container. The binding exists
 * only between onCreateView and onDestroyView. Tapping the button logs the click and opens the
 * remove-ads screen.
 */
package app.settings

import L2.jS.ImjRUHmmiOlwG
import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.SettingsFragmentBinding
import res.IdResources
import utils.AdConsentUtils
import util.IntentFactory

@AndroidEntryPoint(Fragment::class)
class ProfileFragment: Hilt_ProfileFragment() {
  /**
   * Non-null accessor for _binding; the !! throws if it is read before onCreateView or after
   * onDestroyView, so use it only from view callbacks.
   */
  private val binding: SettingsFragmentBinding get() = _binding!!
  private var _binding: SettingsFragmentBinding? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = SettingsFragmentBinding.inflate(inflater, container, false).also { _binding = it }.root

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.openButton!!.apply {
      // Visibility is decided on each view creation, so a change in ad-free status shows only when
      // the view is rebuilt.
      visibility = if (!AdConsentUtils.isAdFree(requireContext())) View.VISIBLE else View.GONE
      setOnClickListener { onOpenClick(it) }
    }
    // Runs on every view creation, so the settings container is refilled with a new
    // SettingsFragment each time; it is this fragment's child, so it goes with this view.
    childFragmentManager.beginTransaction().replace(IdResources.settings_container, SettingsFragment()).commit()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Cleared so the fragment keeps no reference to the destroyed view hierarchy while the
    // fragment itself lives on.
    _binding = null
  }

  private fun onOpenClick(view: View) {
    AnalyticsTracker.logButtonClick(ImjRUHmmiOlwG.FfkOfrPy)
    startActivity(IntentFactory.createRemoveAdsIntent(requireContext()))
  }

  companion object {
    fun newInstance(): ProfileFragment = ProfileFragment()
  }
}
