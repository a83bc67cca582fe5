/*
 * Reads the URL, title and view type from the launching intent and logs the optional analytics
 * event. Only "webview" keeps the activity open, loading the page in its own WebView. "twa" falls
 * back to a custom tab when Chrome is not compatible, and any other or missing type goes straight
 * to a custom tab. Both of those cases then finish.
 */
package com.dallaza.minusone.activities

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.core.Analytics
import app.core.BrowserLauncher
import com.dallaza.minusone.R

/**
 * Opens a partner-tab card's URL in the view type that the card asks for.
 */
class ArticleActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing URL becomes an empty string, which is still loaded or launched.
        val url = intent.getStringExtra("article_url") ?: ""
        title = intent.getStringExtra("section_title")
        // Skipped on recreation, so a rotation does not log the event a second time.
        if (savedInstanceState == null) {
            intent.getStringExtra("content_event_type")?.let {
                Analytics.instance.logEvent(it, intent.getBundleExtra("bundle") ?: Bundle())
            }
        }
        val toolbarColor = ContextCompat.getColor(this, R.color.colorPrimary)
        val launcher = BrowserLauncher.instance
        when (intent.getStringExtra("view_type")) {
            "webview" -> {
                setContentView(R.layout.activity_article)
                val webView = findViewById<WebView>(R.id.article_webview)!!
                webView.webViewClient = WebViewClient()
                webView.loadUrl(url)
            }
            "twa" -> {
                if (launcher.isChromeCompatible(this)) {
                    launcher.launchTwa(this, url, toolbarColor)
                } else {
                    launcher.launchCustomTab(this, url, toolbarColor)
                }
                finish()
            }
            else -> {
                launcher.launchCustomTab(this, url, toolbarColor)
                finish()
            }
        }
    }
}
