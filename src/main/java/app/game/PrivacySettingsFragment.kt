/*
 * Builds the privacy settings screen from an XML preference resource. The personalized-ads item is
 * kept only for non-premium users whose consent status is REQUIRED or OBTAINED, and a click on it
 * opens the consent manager's privacy options form; otherwise the item is removed. While resumed,
 * the fragment listens for shared-preference changes and recreates the activity when the theme
 * color key changes. Its menu is cleared while resumed.
 */
package app.game

import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.ads.ConsentManager
import app.ads.GameViewModel
import com.fennelio.android.sudoku.R
import com.google.android.ump.ConsentInformation
import org.koin.android.ext.android.get
import org.koin.androidx.scope.ScopeActivity

class PrivacySettingsFragment : PreferenceFragmentCompat(), MenuProvider,
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Both managers are resolved lazily from the activity's Koin scope; the host must be a
     * ScopeActivity.
     */
    private val consentManager: ConsentManager by lazy {
        (requireActivity() as ScopeActivity).get<ConsentManager>()
    }
    private val premiumViewModel: GameViewModel by lazy {
        (requireActivity() as ScopeActivity).get<GameViewModel>()
    }

    override fun onMenuItemSelected(menuItem: MenuItem) = false

    override fun onPrepareMenu(menu: Menu) {}

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menu.clear()
    }

    override fun onMenuClosed(menu: Menu) {}

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.privacy_preferences)

        // l'option n'apparaît que sans premium et si le consentement est requis (2) ou obtenu (3)
        val premium = premiumViewModel.isPremium
        val preference = findPreference<Preference>("pref_key_personalized_ads")
        // A null consentInformation gives a null status, which is not in the list, so the item is
        // removed.
        if (!premium &&
            consentManager.consentInformation?.consentStatus in
                listOf(ConsentInformation.ConsentStatus.REQUIRED, ConsentInformation.ConsentStatus.OBTAINED)) {
            preference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                consentManager.showPrivacyOptionsForm(requireActivity())
                // Returning true marks the click as handled.
                true
            }
        } else {
            // Supprimer le paramètre
            if (preference != null) {
                preferenceScreen.removePreference(preference)
            }
        }
    }

    override fun onPause() {
        val prefs = preferenceManager.sharedPreferences
        // Unregistering here pairs with registering in onResume, so changes are observed only
        // while the fragment is resumed.
        prefs?.unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val prefs = preferenceManager.sharedPreferences
        prefs?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        if (key == "pref_key_theme_color") {
            // Recreating the activity applies the new theme; every other key is ignored.
            activity?.recreate()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().apply {
            addMenuProvider(this@PrivacySettingsFragment, viewLifecycleOwner, Lifecycle.State.RESUMED)
        }
    }
}
