/*
 * Hosts the game's fragments and sets up app-wide services on launch. onCreate applies the stored
 * theme before super.onCreate and resolves night mode. It registers the lazily built managers as
 * lifecycle observers and records theme and night mode as analytics user properties. It then loads
 * remote-config defaults from XML, starts a config fetch, inflates the layout and adds
 * StartFragment on a fresh start. onResume and onPause pair up to attach the back-stack listener
 * and flip the paused flag that gates fragment navigation from the options menu, which also
 * toggles night mode, opens outside pages and shows a version dialog.
 */
package com.fennelio.android.sudoku

import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBindings
import app.ads.AdManager
import app.ads.ConsentManager
import app.ads.GameViewModel
import app.ads.GamesManager
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.game.ComponentGetter
import com.applovin.impl.I3_2
import com.facebook.ads.c_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import configstore.ConfigContainer
import configstore.FetchHandler
import continuations.SimpleContinuation
import databinding.LayoutBinding
import executors.DirectExecutor
import game.BackStackListener
import game.StartFragment
import app.game.PremiumFragment
import app.game.PrivacySettingsFragment
import app.game.SolvedGameFragment
import navigation.Navigator
import nightmode.NightModeHelper
import org.json.JSONException
import org.json.JSONObject
import org.koin.androidx.scope.ScopeActivity
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import preference.PreferenceManager
import remoteconfig.RemoteConfigUpdater
import java.io.IOException

class MainActivity : ScopeActivity(0) {
    
    companion object {
        
        /**
         * Mode 0 is night on and 1 is off; onCreate resolves a stored 2 into one of these.
         */
        const val NIGHT_MODE_ON = 0
        
        /**
         * Shared by all instances; set when the class loads and on each user interaction, using
         * elapsedRealtime so wall-clock changes don't move it.
         */
        @JvmField
        var lastInteractionTime = SystemClock.elapsedRealtime()
    }
    
    /**
     * Assigned in onCreate only after both required child views are found; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: LayoutBinding
    
    /**
     * Holds the resolved mode; a stored 2 becomes 0 or 1 from the system setting, and other stored
     * values pass through as they are.
     */
    var nightMode = 0
    
    /**
     * Each lazy is built on first access under a lock. The index passed to ComponentGetter
     * selects the dependency.
     */
    val lazyAnalytics: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, ComponentGetter(this, 0))
    val lazyRemoteConfig: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, ComponentGetter(this, 1))
    val lazyConsentManager: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, ComponentGetter(this, 2))

    val lazyAdManager: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, ComponentGetter(this, 3))

    val lazyGameViewModel: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, ComponentGetter(this, 4))

    val lazyGamesManager: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, ComponentGetter(this, 5))

    
    /**
     * The first call builds the analytics instance through its lazy; later calls reuse it.
     */
    fun getAnalytics(): FirebaseAnalytics =
        lazyAnalytics.value as FirebaseAnalytics
    
    public override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        val directExecutor =
            DirectExecutor.INSTANCE
        val defaultPrefsName =
            PreferenceManager.getDefaultSharedPreferencesName(this)
        // The flag lives in its own preferences file named after the key, apart from the default
        // preferences it guards.
        val prefKey =
            "_has_set_default_values"
        val prefs =
            getSharedPreferences(prefKey, MODE_PRIVATE)
        // Runs until the flag has been written once; apply() saves it asynchronously.
        if (!prefs.getBoolean(prefKey, false)) {
            // Writes the preference defaults into the default shared preferences once.
            val preferenceManager = PreferenceManager(this)
            preferenceManager.sharedPreferencesName = defaultPrefsName
            preferenceManager.sharedPreferencesMode = MODE_PRIVATE
            preferenceManager.sharedPreferences = null
            preferenceManager.inflateFromResource(this, R.xml.privacy_preferences, null)
            prefs.edit()
                .putBoolean(prefKey, true)
                .apply()
        }
        val pref =
            getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(this),
                MODE_PRIVATE
            )
        // Stored as a string; a missing key gives "0", and a non-numeric value makes toInt throw
        // NumberFormatException.
        val color =
            pref.getString(
                "pref_key_theme_color",
                "0"
            )!!.toInt()
        var themeName =
            "green"
        // Only 0, 1 and 2 change the theme; any other number keeps the manifest theme and reports
        // "green". Worked example: "1" sets AppTheme_Purple and reports "blue".
        when (color) {
            0 -> {
                setTheme(R.style.AppTheme_Green)
                c_2.b()
            }
            1 -> {
                setTheme(R.style.AppTheme_Purple)
                c_2.b()
                themeName = "blue"
            }
            2 -> {
                setTheme(R.style.AppTheme_Red)
                c_2.b()
                themeName = "red"
            }
        }
        // setTheme is called before super.onCreate so the theme is in place before any view is
        // created.
        super.onCreate(savedInstanceState)
        val applicationContext =
            applicationContext
        var mode =
            applicationContext.getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(applicationContext),
                MODE_PRIVATE
            ).getInt("night_mode", App.defaultNightMode)
        // Mode 2 follows the system setting.
        if (mode == 2) {
            // Worked example: a stored 2 while the system is in dark mode makes the night bits
            // equal UI_MODE_NIGHT_YES, so mode becomes 0 (night on); otherwise it becomes 1.
            val systemNight =
                (applicationContext.resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            c_2.b()
            mode =
                if (systemNight) 0 else 1
        }
        nightMode = mode
        // When applyNightMode returns true the activity is recreated, but the rest of this
        // onCreate still runs on this instance.
        if (NightModeHelper.applyNightMode(this.applicationContext, nightMode)) {
            recreate()
        }
        // Reading each value builds its component, and observing the lifecycle lets it follow this
        // activity's states.
        lifecycle.addObserver(lazyGameViewModel.value as GameViewModel)
        lifecycle.addObserver(lazyConsentManager.value as ConsentManager)
        lifecycle.addObserver(lazyAdManager.value as AdManager)
        lifecycle.addObserver(lazyGamesManager.value as GamesManager)

        getAnalytics().setUserProperty(
            "theme",
            themeName
        )
        // Reports "1" when night is on.
        getAnalytics().setUserProperty(
            "night_mode",
            (if (nightMode == NIGHT_MODE_ON) "1"
            else "0")
        )
        val remoteConfig =
            lazyRemoteConfig.value as FirebaseRemoteConfig
        val context = remoteConfig.context
        // Filled from the XML; a key that appears twice keeps its last value.
        val defaults = HashMap<String, String>()
        // Reads the remote config defaults from their XML resource.
        try {
            val resources: Resources? = context.resources
            if (resources == null) {
                Log.e(
                    "FirebaseRemoteConfig",
                    "Could not find the resources of the current context while trying to set defaults from an XML."
                )
            } else {
                val xml: XmlPullParser =
                    resources.getXml(R.xml.remote_config_defaults)
                var eventType = xml.eventType
                var tagName: String? = null
                var key: String? = null
                var value: String? = null
                // A start tag records the tag name, text inside key or value is kept, and the end
                // of an entry stores the pair. Worked example:
                // <entry><key>k</key><value>v</value></entry> ends with defaults["k"] = "v".
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = xml.name
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.name == "entry") {
                            if (key != null && value != null) {
                                defaults[key] = value
                            } else {
                                Log.w(
                                    "FirebaseRemoteConfig",
                                    "An entry in the defaults XML has an invalid key and/or value tag."
                                )
                            }
                            // Reset after every entry so the next entry can't reuse a key or value
                            // from this one, and a missing tag is reported.
                            key = null
                            value = null
                        }
                        // Cleared on every end tag so text after a closing tag is not taken as a
                        // key or value.
                        tagName = null
                    } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                        when (tagName) {
                            "key" -> key = xml.text
                            "value" -> value = xml.text
                            else -> Log.w(
                                "FirebaseRemoteConfig",
                                "Encountered an unexpected tag while parsing the defaults XML."
                            )
                        }
                    }
                    eventType = xml.next()
                }
            }
        } catch (e: XmlPullParserException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        } catch (e: IOException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        }
        // An empty map still builds a container; a JSONException leaves it null and skips caching
        // the defaults.
        val container = try {
            val builder = ConfigContainer.newBuilder()
            builder.configsJson = JSONObject(defaults)
            builder.build()
        } catch (e: JSONException) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
            null
        }
        if (container != null) {
            remoteConfig.defaultConfigsCache
                .put(container)
                .onSuccessTask(
                    directExecutor,
                    SimpleContinuation(14)
                )
        }
        val fetchConfig =
            lazyRemoteConfig.value as FirebaseRemoteConfig
        val fetchHandler = fetchConfig.fetchHandler
        val metadataClient = fetchHandler.metadataClient
        // Falls back to the handler's default interval when none has been stored.
        val minimumFetchInterval =
            metadataClient.sharedPreferences.getLong(
                "minimum_fetch_interval_in_seconds",
                FetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS
            )
        // A copy, so adding the fetch-type header leaves the handler's own header map unchanged.
        val headers = HashMap(fetchHandler.customHttpHeaders)
        headers["X-Firebase-RC-Fetch-Type"] = "BASE/1"
        // Reads the cached fetched configs, runs the fetch step on the handler's executor with the
        // interval and headers, then a continuation on the completing thread, then
        // RemoteConfigUpdater on the config's executor; each onSuccessTask step runs only after
        // the previous one succeeds.
        fetchHandler.fetchedConfigsCache
            .get()
            .continueWithTask(
                fetchHandler.executor,
                I3_2(fetchHandler, minimumFetchInterval, headers)
            )
            .onSuccessTask(
                directExecutor,
                SimpleContinuation(15)
            )
            .onSuccessTask(
                fetchConfig.executor,
                RemoteConfigUpdater(fetchConfig)
            )
        
        val view =
            layoutInflater.inflate(
                R.layout.activity_main,
                null,
                false
            )
        // Names the view to report if lookup fails: the container first, then the toolbar once the
        // container is found.
        var missingId = R.id.container
        val container1 =
            ViewBindings.findChildViewById<CoordinatorLayout>(view, R.id.container)
        if (container1 != null) {
            // The inflated root must be a LinearLayout, or this cast throws.
            val root = view as LinearLayout
            val toolbar =
                ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
            if (toolbar != null) {
                binding =
                    LayoutBinding(
                        root,
                        container1,
                        root,
                        toolbar
                    )
                setContentView(
                    root
                )
                setSupportActionBar(
                    binding.toolbar
                )
                // Back presses, including the Up arrow routed from onOptionsItemSelected, reach
                // BackPressedCallback.
                onBackPressedDispatcher.addCallback(
                    this,
                    BackPressedCallback(this)
                )
                // On recreation the fragment manager restores its fragments, so StartFragment is
                // added only on a fresh start to avoid a second copy.
                if (savedInstanceState ==
                    null
                ) {
                    supportFragmentManager
                        .beginTransaction()
                        .setReorderingAllowed(
                            true
                        )
                        .add(
                            R.id.container,
                            StartFragment(),
                            null
                        )
                        .commit()
                }
                return
            }
            missingId = R.id.toolbar
        }
        // Reached when either required view is missing; the message names the missing ID's
        // resource.
        val resourceName =
            view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    
    override fun onResume() {
        super.onResume()
        // Cleared here so menu navigation works from now until onPause.
        paused = false
        supportFragmentManager.also {
            it.addOnBackStackChangedListener(
                backStackListener
            )
        }
        // Refreshed on resume because back-stack changes while paused weren't observed.
        updateTitle()
        getAnalytics().logEvent(
            FirebaseAnalytics.Event
                .APP_OPEN,
            null
        )
    }
    
    override fun onPause() {
        supportFragmentManager.removeOnBackStackChangedListener(
            backStackListener
        )
        // Set before super.onPause, so menu navigation requests are ignored from this point on.
        paused = true
        super.onPause()
    }
    
    /**
     * SolvedGameFragment, PremiumFragment and PrivacySettingsFragment show the Up arrow; any other
     * fragment, or an empty container, shows the app name without it. Nothing happens when there
     * is no action bar.
     */
    fun updateTitle() {
        if (supportActionBar == null)
            return
        when (supportFragmentManager
            .findFragmentById(
                R.id.container
            )
        ) {
            is SolvedGameFragment -> {
                setTitle(
                    R.string.app_name
                )
                supportActionBar!!
                    .setDisplayHomeAsUpEnabled(
                        true
                    )
            }
            is PremiumFragment -> {
                setTitle(
                    R.string.label_action_premium
                )
                supportActionBar!!
                    .setDisplayHomeAsUpEnabled(
                        true
                    )
            }
            is PrivacySettingsFragment -> {
                setTitle(
                    R.string.title_activity_ad_consent
                )
                supportActionBar!!
                    .setDisplayHomeAsUpEnabled(
                        true
                    )
            }
            else -> {
                setTitle(
                    R.string.app_name
                )
                supportActionBar!!
                    .setDisplayHomeAsUpEnabled(
                        false
                    )
            }
        }
    }

    override fun onCreateOptionsMenu(
        menu: Menu
    ): Boolean {
        menuInflater.inflate(
            R.menu.menu_main,
            menu
        )
        // findItem returns null when the menu has no such item, which leaves the title as
        // inflated.
        val item =
            menu.findItem(
                R.id.action_night_mode)
        if (null != item) {
            // Worked example: nightMode 0 (night on) shows the switch_on title.
            if (nightMode == NIGHT_MODE_ON)
                item.setTitle(
                    R.string.action_night_mode_switch_on
                )
            else
                item.setTitle(
                    R.string.action_night_mode_switch_off
                )
        }
        return true
    }

    override fun onUserInteraction() {
        lastInteractionTime =
            SystemClock
                .elapsedRealtime()
    }

    override fun onOptionsItemSelected(
        item: MenuItem
    ): Boolean {
        var handled = true
        when (item.itemId) {
            R.id.action_night_mode -> {
                // Toggles the mode: 0 becomes 1 and any other value becomes 0.
                nightMode =
                    if (nightMode == NIGHT_MODE_ON) {
                        1
                    } else {
                        0
                    }
                NightModeHelper.applyNightMode(
                    applicationContext,
                    nightMode
                )
            }
            R.id.action_premium -> {
                val f = PremiumFragment()
                // Skipped while paused, so no fragment transaction starts between onPause and
                // onResume.
                if (!paused) {
                    Navigator.showFragment(
                        this, f,
                        "PremiumFragment"
                    )
                }
            }
            R.id.action_settings -> {
                val f = PrivacySettingsFragment()
                if (!paused) {
                    Navigator.showFragment(
                        this, f,
                        "SettingsFragment"
                    )
                }
            }
            R.id.action_goto_product -> {
                getAnalytics().logEvent(
                    "about_fennelio_com",
                    null
                )
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "https://www.game-studio.example"
                        )
                    )
                )
            }
            R.id.action_view_on_google_play -> {
                getAnalytics().logEvent(
                    "about_view_on_google_play",
                    null
                )
                Navigator.openStorePage(
                    this,
                    "com.example.sudoku"
                )
            }
            R.id.action_more_games -> {
                getAnalytics().logEvent(
                    "about_games_by_fennelio",
                    null
                )
                // NEW_DOCUMENT with MULTIPLE_TASK opens the page in a new task each time, and
                // NO_HISTORY drops it from that task once the user leaves.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "https://play" +
                            ".google" +
                            ".com" +
                            "/store" +
                            "/apps" +
                            "/dev?" +
                            "id=YOUR_DEVELOPER_ID"
                        )
                    ).addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    )
                )
            }
            R.id.action_version_info -> {
                getAnalytics().logEvent(
                    "about_version_info",
                    null
                )
                val builder = AlertDialog.Builder(
                    this
                )
                // Inflated without a parent, then shown as the dialog's content once its version
                // text is set.
                val view = layoutInflater.inflate(
                    R.layout.version_info_dialog_view,
                    null
                )
                view.findViewById<TextView>(
                    R.id.version
                ).text =
                    "2.10.7"
                builder.setView(view)
                builder.create().show()
            }
            R.id.action_privacy_policy -> {
                getAnalytics().logEvent(
                    "about_privacy_policy",
                    null
                )
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            getString(
                                R.string.url_privacy_policy
                            )
                        )
                    )
                )
            }
            // Routes the Up arrow through the back dispatcher, so it acts the same as a back
            // press.
            android.R.id.home -> {
                onBackPressedDispatcher
                    .onBackPressed()
            }
            else -> {
                // Any other item goes to the superclass, and its result is returned.
                handled = super.onOptionsItemSelected(
                    item
                )
            }
        }
        return handled
    }

    /**
     * Starts true, so menu navigation is ignored until the first onResume.
     */
    var paused = true
    
    /**
     * Attached in onResume and detached in onPause, so it only observes while the activity is
     * resumed.
     */
    val backStackListener =
        BackStackListener(this)
}
