/*
 * Applies the light or dark settings theme, logs the optional launch event, and shows
 * SettingsFragment on first creation. Clicks come back through the two listener interfaces. Links
 * open in an external viewer through ACTION_VIEW. A theme change recreates the activity so that
 * onCreate sets the new theme. Licence screens replace the container and are added to the back
 * stack, so Back returns to the previous screen.
 */
package com.dallaza.minusone.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.core.Analytics
import app.core.ThemeManager
import com.dallaza.minusone.R
import settings.LicenseDetailFragment
import settings.LicenseListFragment
import settings.SettingsFragment

/**
 * Hosts the settings and the licence screens; opened from the partner tab's footer.
 */
class SettingsActivity :
    AppCompatActivity(),
    SettingsFragment.SettingsListener,
    LicenseListFragment.OnLicenseClickedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme has to run before super.onCreate and setContentView, or the inflated layout
        // keeps the old theme.
        setTheme(if (ThemeManager.instance.isDarkMode) R.style.Theme_Settings_Dark else R.style.Theme_Settings)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // After recreation the fragment manager restores the shown fragment and back stack, and
        // replacing here would reset them.
        if (savedInstanceState == null) {
            intent.getStringExtra("content_event_type")?.let {
                Analytics.instance.logEvent(it, intent.getBundleExtra("bundle") ?: Bundle())
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.settings_fragment_container, SettingsFragment.companion.newInstance())
                .commit()
        }
    }

    override fun onTermsClicked() = openUrl(R.string.settings_tos_url)

    override fun onPrivacyClicked() = openUrl(R.string.settings_privacy_url)

    override fun onDoNotSellClicked() = openUrl(R.string.settings_do_not_sell_url)

    override fun onThemeChanged() = recreate()

    override fun onOpenSourceLicensesClicked() = show(LicenseListFragment())

    override fun onLicenseClicked(license: LicenseListFragment.License) =
        show(LicenseDetailFragment.companion.newInstance(license))

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.settings_fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun openUrl(urlId: Int) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(urlId))))
}
