/*
 * Serves a partner tab host through a binder: the host asks for all contents or for one item, and
 * the service answers with RemoteViews cards built from a category feed. A full request saves the
 * host's callback, fetches categories, and publishes one card per category through
 * publishCategories. publishCategories also stores each category and the category count in
 * preferences, so a later single-item request can rebuild its card without a new fetch. Both
 * request paths race a 9800 ms timer against the real work; the timer publishes whatever is ready
 * and is cancelled once the feed result or the image loads arrive. Every tap target is a
 * PendingIntent that carries analytics extras and takes its request code from one shared counter.
 */
package com.dallaza.minusone.services

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.dallaza.minusone.R
import com.dallaza.minusone.activities.ArticleActivity
import com.dallaza.minusone.activities.SettingsActivity
import com.dallaza.minusone.base.MPApplication
import com.dallaza.minusone.models.ArticleModel
import com.dallaza.minusone.models.CategoryBaseItemModel
import com.dallaza.minusone.models.CategoryModel
import app.category.CategoryFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import partnertab.PartnerTabBinder
import app.core.Analytics
import util.ImageLoader
import util.ImageRequest
import app.core.Logger
import util.NetworkUtils
import app.core.PackageUtils
import app.core.Preferences
import app.core.RemoteConfigManager
import util.ReviewPrompt
import app.core.ThemeManager
import app.core.UrlBuilder
import java.util.Calendar
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

/**
 * Host callbacks arrive through `binder`; the full-contents path keeps its state in `contents`,
 * `fullContentsApi` and `contentJob`, while the single-item path reads what publishCategories
 * stored in preferences.
 */
class PartnerTabProviderService :
    LifecycleService(),
    PartnerTabBinder.Listener {
    /**
     * Set by each full-contents request and read later by the feed, error and missing-network
     * paths; while it is null those paths build their views but publish nothing.
     */
    private var fullContentsApi: PartnerTabBinder.FullContentsApi? = null
    /**
     * Timeout job of the latest full-contents request; it is cancelled on feed success or failure
     * so the timer cannot publish after the real result.
     */
    private var contentJob: Job? = null
    private val binder: PartnerTabBinder = PartnerTabBinder(this)
    /**
     * Limit on thumbnail cards under the hero card: with 2, the articles at indices 1 and 2 become
     * thumbnails and any further articles are not shown.
     */
    private val maxCards: Int = 2
    /**
     * Cards that were last published or are about to be; it starts empty, so a timeout before any
     * feed result publishes an empty array.
     */
    private var contents: Array<PartnerTabBinder.ContentItem> = arrayOf()

    /**
     * A getter, so each read creates a new listener that forwards the parsed JSON to
     * onFeedResponse.
     */
    private val responseListener: Response.Listener<JSONObject>
        get() = Response.Listener { response: JSONObject -> onFeedResponse(response) }

    /**
     * Reacts to one category card becoming visible by sending a visibility broadcast for that
     * index and logging a "partnertab_visibility" event; any exception is logged rather than
     * thrown back to the host.
     */
    override fun onSingleContentVisibilityChanged(categoryIndex: Int, visible: Boolean, timestamp: Long) {
        Logger.instance.logDebug(
            TAG,
            "onSingleContentVisibilityChanged() - categoryIndex=$categoryIndex, visible=$visible, timestamp=$timestamp"
        )
        // Only a change to visible does any work; hiding a card is neither broadcast nor logged
        // here.
        if (visible) {
            try {
                Logger.instance.logDebug(TAG, "Content at index $categoryIndex is visible, send update broadcast")
                // The broadcast is skipped when offline, but the visibility event below is still
                // logged.
                if (NetworkUtils.isConnected(MPApplication.appContext)) {
                    // Small delay before triggering update
                    Thread.sleep(250L)
                    sendBroadcast(PartnerTabBinder.visibilityBroadcast(categoryIndex, Bundle()))
                }

                logVisibility(
                    newUser = Preferences.instance.getBoolean("new_user"),
                    categoryIndex = categoryIndex,
                    visible = true
                )
            } catch (ex: Exception) {
                Logger.instance.logError(TAG, "Error updating content - categoryIndex=$categoryIndex", ex)
            }
        }
    }

    /**
     * Rebuilds one category card from the category stored in preferences and delivers it once its
     * images load, or after the failsafe delay if they never do.
     */
    override fun onSingleContentRequested(contentIndex: Int, extras: Bundle, options: Bundle, singleContentAPI: PartnerTabBinder.SingleContentApi) {
        Logger.instance.logDebug(TAG, "onSingleContentRequested() - contentIndex=$contentIndex, content size=${contents.size}")
        try {
            // Holds -1 when no feed has been published yet; zero or -1 takes the else branch,
            // which delivers the empty hero layout.
            val numcategories = Preferences.instance.getInt("categories", -1)
            // Fallback card: the hero header layout with nothing filled in.
            var content = PartnerTabBinder.ContentItem(
                RemoteViews(packageName, R.layout.layout_partnertab_1_hero_header),
                Bundle()
            )

            if (numcategories > 0) {
                // Reads the entry that publishCategories wrote under "categories_<index>".
                val category = Preferences.instance.getCategory("categories_$contentIndex", CategoryModel::class.java)
                if (category != null) {
                    // buildCategoryCard fills this list with the hero image, each thumbnail image
                    // and feed logo, and, on index 0, the promo image.
                    val requests = ArrayList<ImageRequest>()
                    content = PartnerTabBinder.ContentItem(
                        buildCategoryCard(category, contentIndex, numcategories, requests),
                        Bundle()
                    )
                    // deliver the content even if the images never finish loading
                    val failSafe = lifecycleScope.launch(Dispatchers.Default) {
                        // If the timer fires first, the image callback can still run later and
                        // deliver the same card object again, this time with its images loaded.
                        delay(9800L)
                        Logger.instance.logDebug(TAG, "failsafe - calling singleContentAPI.updateContent")
                        singleContentAPI.updateContent(content, false)
                    }
                    // The callback cancels the failsafe and delivers the card; cancelling a timer
                    // that has already fired does nothing.
                    ImageLoader.load(requests) {
                        updateContentAfterImages(failSafe, singleContentAPI, content)
                    }
                }
            } else {
                // Also reached when the stored count is 0.
                singleContentAPI.updateContent(content, false)
            }
        } catch (ex: Exception) {
            Logger.instance.logError(TAG, "Error updating content - contentIndex=$contentIndex", ex)
        }
    }

    /**
     * Entry point for a full refresh: starts the 9800 ms timeout, then fetches categories whose
     * result lands in publishCategories on success or showNetworkError on failure.
     */
    override fun onFullContentsRequested(fullContentsAPI: PartnerTabBinder.FullContentsApi) {
        // Session check and review prompt run on every full refresh, before the wake-up event is
        // logged.
        Analytics.instance.checkSession()
        ReviewPrompt.checkPrompt()
        Logger.instance.logDebug(TAG, "onFullContentsRequested() - refreshing content")
        // Kept so the feed, error and missing-network paths can publish to the host after this
        // method returns.
        this.fullContentsApi = fullContentsAPI
        val isNewUser = Preferences.instance.isNewUser()
        logAppWakeUp(isNewUser)
        if (NetworkUtils.isConnected(MPApplication.appContext)) {
            Logger.instance.logInfo(TAG, "Network connected")
            // publish whatever is ready if the feed takes too long
            contentJob = lifecycleScope.launch {
                // Publishes `contents` as it stands at that moment, which may be the empty initial
                // array or the cards or error view from an earlier result.
                delay(9800L)
                Logger.instance.logInfo(TAG, "Timeout occurred before views could be completed")
                fullContentsAPI.updateFullContents(contents)
            }

            val fetcher = CategoryFetcher()
            // Success goes to onFeedResponse and failure to onFeedError, through the two listener
            // getters.
            fetcher.fetchCategories(responseListener, responseErrorListener)
        } else {
            Logger.instance.logInfo(TAG, "No network connection detected")
            // No timer is started on this path, so the missing-network view is the only result
            // published.
            showNetworkMissing()
        }
    }

    /**
     * Whole-tab visibility: on becoming visible it may request a refresh broadcast; in either
     * direction it logs the event.
     */
    override fun onPartnerContentsVisibilityChanged(visible: Boolean, timestamp: Long) {
        Logger.instance.logDebug(TAG, "onPartnerContentsVisibilityChanged() - visible=$visible, timestamp=$timestamp")
        if (visible) {
            // ReviewPrompt decides whether enough time has passed for a refresh; otherwise the
            // visible tab keeps its current content.
            if (ReviewPrompt.shouldRefresh()) {
                sendBroadcast(PartnerTabBinder.refreshBroadcast())
            } else {
                Logger.instance.logDebug(TAG, "Feed is visible but refresh not until past window")
            }
        }
        // Logged for both visible and hidden, unlike the single-card callback, and without a
        // category index.
        logVisibility(
            newUser = Preferences.instance.getBoolean("new_user"),
            categoryIndex = null,
            visible = visible
        )
    }

    /**
     * Each bind starts a new analytics session and checks onboarding before the binder handles the
     * intent.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        Logger.instance.logDebug(TAG, "onBind()")
        Analytics.instance.startNewSession()
        Analytics.instance.checkOnboardingSuccess()
        return binder.bind(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        Logger.instance.logDebug(TAG, "onStartCommand() startId=$startId")
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.instance.logDebug(TAG, "onDestroy()")
    }

    /**
     * Builds one category's RemoteViews: a hero card from the first article, up to maxCards
     * thumbnail cards, a footer on the last category, and a promo block on category 0. Each image
     * view starts with a placeholder drawable and gets a matching ImageRequest that is appended to
     * `requests` for the caller to load.
     */
    @Suppress("LongMethod")
    private fun buildCategoryCard(
        category: CategoryModel,
        categoryIndex: Int,
        numcategories: Int,
        requests: ArrayList<ImageRequest>
    ): RemoteViews {
        // Read once and applied to every thumbnail, video icon and footer view built below; in
        // light mode the layouts keep their own colors.
        val isDark = ThemeManager.instance.isDarkMode()
        val rv = RemoteViews(packageName, R.layout.layout_partnertab_1_hero_header)
        rv.setTextViewText(
            R.id.partnertab_header_section_header_title_text,
            category.categoryName
        )
        rv.setContentDescription(
            R.id.partnertab_header_section_header_title_text,
            category.categoryName
        )
        rv.setContentDescription(
            R.id.partnertab_header_layout,
            category.categoryName
        )
        rv.setContentDescription(
            R.id.partnertab_header_section_header_layout,
            category.categoryName
        )

        // The view-all bundle carries only the session info, category index and name, with no card
        // fields.
        val viewAllBundle = createCategoryBundle(
            categoryIndex = categoryIndex,
            categoryType = category.categoryName
        )
        // Only this link is built with colorMode, so only view-all URLs get the color_mode
        // parameter; its view type falls back to "webview" rather than "cct".
        val viewAllPendingIntent = createArticlePendingIntent(
            articleUrl = category.categoryUrl,
            sectionTitle = category.categoryName,
            bundle = viewAllBundle,
            contentEventType = "view_all_click",
            viewType = validateViewAllType("webview"),
            colorMode = true
        )

        rv.setOnClickPendingIntent(
            R.id.partnertab_header_section_header_view_all_button,
            viewAllPendingIntent
        )
        rv.setContentDescription(
            R.id.partnertab_header_section_header_view_all_button,
            "view all ${category.categoryName}"
        )

        // Gathers the image requests for this card; they are copied into `requests` only at the
        // end.
        var requestItems = emptyArray<ImageRequest>()
        val articles = category.articles

        // With no articles the else branch hides the header layout instead of filling the hero
        // card.
        if (articles.isNotEmpty()) {
            val firstArticle = articles.first()
            rv.setTextViewText(
                R.id.hero_card_article_title_textview,
                firstArticle.title
            )
            rv.setTextViewText(
                R.id.hero_card_feed_title_textview,
                firstArticle.source
            )
            // Placeholder shown until the image loader replaces it from the ImageRequest below.
            rv.setImageViewResource(
                R.id.hero_card_article_image,
                R.drawable.placeholder_card_image_background
            )
            rv.setContentDescription(
                R.id.hero_card_article_image,
                category.categoryName
            )
            // widgetId is the category index, tying the loaded image to this category's card.
            requestItems += ImageRequest(
                url = firstArticle.imageUrl,
                remoteViews = rv,
                viewId = R.id.hero_card_article_image,
                widgetId = categoryIndex
            )

            // The hero card is always card_index 1; thumbnails continue from 2.
            val heroCardBundle = createCardBundle(
                article = firstArticle,
                category = category,
                categoryIndex = categoryIndex,
                cardIndex = 1,
                cardType = "hero"
            )
            val heroCardPendingIntent = createArticlePendingIntent(
                articleUrl = firstArticle.link,
                sectionTitle = category.categoryName,
                bundle = heroCardBundle,
                contentEventType = "content_click",
                viewType = validateContentViewType("cct"),
                colorMode = false
            )

            rv.setOnClickPendingIntent(
                R.id.partnertab_header_hero_card,
                heroCardPendingIntent
            )
            // The time badge and overlay are made visible only for video; other media types keep
            // the layout's default visibility.
            if (firstArticle.mediaType == "video") {
                rv.setViewVisibility(
                    R.id.hero_card_time_layout,
                    View.VISIBLE
                )
                rv.setViewVisibility(
                    R.id.hero_card_article_overlay,
                    View.VISIBLE
                )
                rv.setTextViewText(
                    R.id.hero_card_time_textview,
                    firstArticle.time
                )
            }
            // Example: with 5 articles, i runs 1 to 4 but only i = 1 and 2 pass the check, so
            // articles 1 and 2 become thumbnails.
            for (i in 1 until articles.size) {
                if (i <= maxCards) {
                    Logger.instance.logDebug(TAG, "Is dark theme active? $isDark")
                    // The thumbnail gets rounded bottom corners when it is the last one shown:
                    // with 2 articles, i = 1 is rounded; with 5, only i = 2 is.
                    val shouldRound = i == maxCards || i == articles.size - 1
                    val item = if (shouldRound) {
                        RemoteViews(packageName, R.layout.layout_thumbnail_card_rounded_bottom_corners)
                    } else {
                        RemoteViews(packageName, R.layout.layout_thumbnail_card)
                    }
                    if (isDark) {
                        // The rounded card sets a drawable background so its corners stay rounded,
                        // while the plain card just gets a solid color.
                        if (shouldRound) {
                            item.setInt(
                                R.id.thumbnail_card_main_layout,
                                "setBackgroundResource",
                                R.drawable.rounded_corners_bottom_cards_dark
                            )
                        } else {
                            item.setInt(
                                R.id.thumbnail_card_main_layout,
                                "setBackgroundColor",
                                ContextCompat.getColor(
                                    applicationContext,
                                    R.color.card_background_dark
                                )
                            )
                        }
                        item.setInt(
                            R.id.thumbnail_card_title_text2,
                            "setTextColor",
                            ContextCompat.getColor(
                                applicationContext,
                                R.color.partnertab_thumbnail_card_title_text_dark
                            )
                        )
                        item.setInt(
                            R.id.thumbnail_card_title_text3,
                            "setTextColor",
                            ContextCompat.getColor(
                                applicationContext,
                                R.color.partnertab_thumbnail_card_title_text_dark
                            )
                        )
                        item.setInt(
                            R.id.partnertab_thumbnail_divider,
                            "setBackgroundColor",
                            ContextCompat.getColor(
                                applicationContext,
                                R.color.partnertab_thumbnail_card_divider_dark
                            )
                        )
                        item.setInt(
                            R.id.thumbnail_card_feed_text,
                            "setTextColor",
                            ContextCompat.getColor(
                                applicationContext,
                                R.color.partnertab_thumbnail_card_feed_text_dark
                            )
                        )
                    }
                    val article = articles[i]
                    item.setTextViewText(
                        R.id.thumbnail_card_title_text2,
                        article.title
                    )
                    item.setTextViewText(
                        R.id.thumbnail_card_title_text3,
                        article.title
                    )
                    item.setTextViewText(
                        R.id.thumbnail_card_feed_text,
                        article.source
                    )
                    item.setContentDescription(
                        R.id.thumbnail_card_feed_image,
                        article.source
                    )
                    item.setImageViewResource(
                        R.id.thumbnail_card_article_image,
                        R.drawable.placeholder_card_image_background
                    )
                    // Two requests per thumbnail: the article image, then the feed logo, which
                    // also names the source text view next to it.
                    requestItems += ImageRequest(
                        url = article.thumbnailUrl,
                        remoteViews = item,
                        viewId = R.id.thumbnail_card_article_image,
                        widgetId = categoryIndex
                    )
                    requestItems += ImageRequest(
                        remoteViews = item,
                        widgetId = categoryIndex,
                        viewId = R.id.thumbnail_card_feed_image,
                        textViewId = R.id.thumbnail_card_feed_text,
                        url = ThemeManager.instance.feedImageUrl(article)
                    )

                    // cardIndex is i + 1, so the two thumbnails are cards 2 and 3.
                    val thumbnailCardBundle = createCardBundle(
                        article = article,
                        category = category,
                        categoryIndex = categoryIndex,
                        cardIndex = i + 1,
                        cardType = "thumbnail"
                    )
                    val thumbnailCardPendingIntent = createArticlePendingIntent(
                        articleUrl = article.link,
                        sectionTitle = category.categoryName,
                        bundle = thumbnailCardBundle,
                        contentEventType = "content_click",
                        viewType = validateContentViewType("cct"),
                        colorMode = false
                    )

                    item.setOnClickPendingIntent(
                        R.id.thumbnail_card_main_layout,
                        thumbnailCardPendingIntent
                    )
                    // Video cards switch from title_text3 to title_text2 and show the play badge
                    // with the watch text.
                    if (article.mediaType == "video") {
                        item.setViewVisibility(
                            R.id.thumbnail_card_title_text2,
                            View.VISIBLE
                        )
                        item.setViewVisibility(
                            R.id.thumbnail_card_title_text3,
                            View.GONE
                        )
                        item.setViewVisibility(
                            R.id.thumbnail_card_play_layout,
                            View.VISIBLE
                        )
                        // The text is the uppercased watch string, followed by " | " and the time
                        // when the time is not empty; with an empty time it is the watch string
                        // alone.
                        val watchString = getString(R.string.partnertab_thumbnail_metadata_watch).uppercase()
                        val watchText = StringBuilder().apply {
                            append(watchString)
                            val timePart = if (article.time.isEmpty()) "" else {
                                " | ${article.time}"
                            }
                            append(timePart)
                        }.toString()

                        item.setTextViewText(
                            R.id.thumbnail_card_time_textview,
                            watchText
                        )
                        if (isDark) {
                            item.setInt(
                                R.id.thumbnail_card_play_image,
                                "setBackgroundResource",
                                R.drawable.partnertab_video_icon_dark
                            )
                            item.setInt(
                                R.id.thumbnail_card_time_textview,
                                "setTextColor",
                                ContextCompat.getColor(
                                    applicationContext,
                                    R.color.partnertab_thumbnail_card_time_text_dark
                                )
                            )
                        }
                    }
                    // Thumbnails are appended to the header layout in article order; the footer
                    // and an end-position promo come after them.
                    rv.addView(R.id.partnertab_header_layout, item)
                }
            }
        } else {
            rv.setViewVisibility(
                R.id.partnertab_header_layout,
                View.GONE
            )
        }
        val contentAppPackageName = getString(R.string.content_delivery_app_package_name)
        // footer only on the last category, and only when the content app is installed
        if (categoryIndex == numcategories - 1 && PackageUtils.instance.isInstalled(contentAppPackageName)) {
            val footer = RemoteViews(packageName, R.layout.layout_partnertab_footer)
            if (isDark) {
                footer.setInt(
                    R.id.partnertab_footer_cta,
                    "setBackgroundResource",
                    R.drawable.rounded_corners_cards_dark
                )
                footer.setInt(
                    R.id.partnertab_footer_cta_header,
                    "setTextColor",
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.partnertab_cta_header_text_dark
                    )
                )
                footer.setInt(
                    R.id.partnertab_cta_body_text,
                    "setTextColor",
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.partnertab_cta_header_text_dark
                    )
                )
            }
            // The launch button opens the content app's launch intent with the source extras set
            // in createLaunchPendingIntent.
            footer.setOnClickPendingIntent(
                R.id.partnertab_footer_launch_content_app_button,
                createLaunchPendingIntent(contentAppPackageName)
            )
            // The settings bundle holds only the session info.
            val settingsBundle = createBaseBundle()
            val settingsPendingIntent = createSettingsPendingIntent(
                bundle = settingsBundle,
                contentEventType = "settings"
            )
            footer.setOnClickPendingIntent(
                R.id.partnertab_footer_settings_layout,
                settingsPendingIntent
            )
            rv.addView(R.id.partnertab_header_layout, footer)
        }

        // show promo
        if (categoryIndex == 0) {
            // The promo block appears only on category 0 and is configured entirely by the three
            // remote config values read here.
            val promoBlockUrl = RemoteConfigManager.instance.getString("promo_block_destination_url")
            val promoBlockImageUrl = RemoteConfigManager.instance.getString("promo_block_image_url")
            val promoBlockPosition = RemoteConfigManager.instance.getLong("promo_block_position")
            Logger.instance.logDebug(TAG, "Loading promo block position=$promoBlockPosition url=$promoBlockUrl imageUrl=$promoBlockImageUrl")
            // Both URLs must be non-empty; otherwise no promo view or image request is created.
            if (promoBlockUrl.isNotEmpty() && promoBlockImageUrl.isNotEmpty()) {
                // Position 0 uses the top layout; every other position uses the standard promo
                // layout.
                val promoLayoutId = if (promoBlockPosition == PROMO_POSITION_TOP) {
                    R.layout.layout_promo_block_top
                } else {
                    R.layout.layout_promo_block
                }
                val promoBlockContent = RemoteViews(packageName, promoLayoutId)
                promoBlockContent.setImageViewResource(
                    R.id.imageViewPromo,
                    R.drawable.placeholder_card_image_background_short
                )
                // cardIndex follows the article count rather than the shown cards: with 4 articles
                // the promo is card 5.
                val promoBlockBundle = createPromoBundle(
                    destinationUrl = promoBlockUrl,
                    categoryType = category.categoryName,
                    categoryIndex = categoryIndex,
                    cardIndex = articles.size + 1
                )
                val promoBlockPendingIntent = createArticlePendingIntent(
                    articleUrl = promoBlockUrl,
                    sectionTitle = "promo",
                    bundle = promoBlockBundle,
                    contentEventType = "promo_click",
                    viewType = validateContentViewType("cct"),
                    colorMode = false
                )
                promoBlockContent.setOnClickPendingIntent(
                    R.id.imageViewPromo,
                    promoBlockPendingIntent
                )
                promoBlockContent.setContentDescription(
                    R.id.imageViewPromo,
                    getString(R.string.promotion_link)
                )
                // The short placeholder is passed so the loader can fall back to the same drawable
                // set above.
                requestItems += ImageRequest(
                    url = promoBlockImageUrl,
                    remoteViews = promoBlockContent,
                    viewId = R.id.imageViewPromo,
                    widgetId = categoryIndex,
                    placeholderId = R.drawable.placeholder_card_image_background_short
                )

                // Only positions 1 and 0 attach the block: the end position appends it inside the
                // header layout after the footer, and the top position puts it in its own
                // container.
                if (promoBlockPosition == PROMO_POSITION_END) {
                    // end position
                    rv.addView(R.id.partnertab_header_layout, promoBlockContent)
                } else if (promoBlockPosition == PROMO_POSITION_TOP) {
                    // top position
                    rv.addView(R.id.partnertab_top_promo_block, promoBlockContent)
                }
            }
        }
        // Appended only after the whole card is built, so the caller sees every request for this
        // card at once.
        requests.addAll(requestItems)
        return rv
    }

    /**
     * Replaces all cards with one network-error card, publishes it, and cancels the timeout so
     * that timer cannot publish afterwards.
     */
    private fun showNetworkError() {
        contents = arrayOf(
            PartnerTabBinder.ContentItem(
                RemoteViews(packageName, R.layout.missing_network).apply {
                    setImageViewResource(R.id.network_error_image, R.drawable.error_graphic)
                    setTextViewText(R.id.error_view_text1, getText(R.string.network_error_line1))
                    setTextViewText(R.id.error_view_text2, getText(R.string.network_error_line2))
                },
                Bundle()
            )
        )
        fullContentsApi?.updateFullContents(contents)
        contentJob?.cancel()
    }

    /**
     * Same layout as the error view but with the missing-network text; no timer is cancelled
     * because the offline path in onFullContentsRequested never starts one.
     */
    private fun showNetworkMissing() {
        contents = arrayOf(
            PartnerTabBinder.ContentItem(
                RemoteViews(packageName, R.layout.missing_network).apply {
                    setImageViewResource(R.id.network_error_image, R.drawable.error_graphic)
                    setTextViewText(R.id.error_view_text1, getText(R.string.network_missing_line1))
                    setTextViewText(R.id.error_view_text2, getText(R.string.network_missing_line2))
                },
                Bundle()
            )
        )
        fullContentsApi?.updateFullContents(contents)
    }

    /**
     * Accepts only "twa" or "cct" from remote config; any other value, including an empty one,
     * logs a warning and returns defaultType.
     */
    private fun validateContentViewType(defaultType: String): String {
        val type = RemoteConfigManager.instance.getString("content_view_type")
        return if (type == "twa" || type == "cct") {
            type
        } else {
            Logger.instance.logWarning(TAG, "Invalid Content view type '$type'. Defaulting to '$defaultType'")
            defaultType
        }
    }

    /**
     * Accepts "webview", "cct" or "twa"; any other value logs a warning and returns defaultType.
     */
    private fun validateViewAllType(defaultType: String): String {
        val type = RemoteConfigManager.instance.getString("view_all_view_type")
        return when (type) {
            "webview" -> type
            "cct" -> type
            "twa" -> type
            else -> {
                Logger.instance.logWarning(TAG, "Invalid ViewAll view type '$type'. Defaulting to '$defaultType'")
                defaultType
            }
        }
    }

    /**
     * Any fetch failure, whatever its cause, shows the same network-error card.
     */
    private fun onFeedError(error: VolleyError) {
        Logger.instance.logDebug(TAG, "Error: ${error.localizedMessage}")
        showNetworkError()
    }

    /**
     * The parameter shadows the service's own packageName, so the launch intent targets the given
     * app.
     */
    private fun createLaunchPendingIntent(packageName: String): PendingIntent {
        // When the package has no launch intent, an empty Intent is used so a PendingIntent can
        // still be built.
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName) ?: Intent()
        // Each request code is one more than the last, counted from the time in milliseconds cut
        // to an Int, so no two PendingIntents share a slot and overwrite each other's extras
        // under FLAG_UPDATE_CURRENT.
        val requestCode = nextRequestCode.incrementAndGet()
        launchIntent.putExtra("app_launch", "firstPlace")
        launchIntent.putExtra("source", "minusone")
        return PendingIntent.getActivity(this, requestCode, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Builds the PendingIntent that opens ArticleActivity with the URL, analytics bundle, event
     * type, view type and section title as extras.
     */
    private fun createArticlePendingIntent(
        articleUrl: String,
        sectionTitle: String,
        bundle: Bundle,
        contentEventType: String,
        viewType: String,
        colorMode: Boolean
    ): PendingIntent {
        val articleIntent = Intent(applicationContext, ArticleActivity::class.java)
        val updatedArticleUrl = if (colorMode) {
            // A null theme mode falls back to LIGHT, so the color_mode parameter is always added
            // when colorMode is true.
            val themeMode = ThemeManager.instance.themeMode() ?: ThemeManager.ThemeMode.LIGHT
            UrlBuilder.instance.build(articleUrl, "color_mode", themeMode.colorModeValue.toString())
        } else {
            articleUrl
        }
        articleIntent.putExtra("article_url", updatedArticleUrl)
        articleIntent.putExtra("bundle", bundle)
        articleIntent.putExtra("content_event_type", contentEventType)
        articleIntent.putExtra("view_type", viewType)
        articleIntent.putExtra("section_title", sectionTitle)
        // Restricts the intent to this app's own package.
        articleIntent.setPackage(applicationContext.packageName)
        val requestCode = nextRequestCode.incrementAndGet()
        return PendingIntent.getActivity(this, requestCode, articleIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Opens SettingsActivity with the analytics bundle and event type as extras.
     */
    private fun createSettingsPendingIntent(bundle: Bundle, contentEventType: String): PendingIntent {
        val settingsIntent = Intent(applicationContext, SettingsActivity::class.java)
        settingsIntent.putExtra("bundle", bundle)
        settingsIntent.putExtra("content_event_type", contentEventType)
        val requestCode = nextRequestCode.incrementAndGet()
        return PendingIntent.getActivity(this, requestCode, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Logs "app_wake_up" with the session info and the new-user flag; it is called once per full
     * refresh.
     */
    private fun logAppWakeUp(newUser: Boolean) {
        val params = Analytics.instance.withSessionInfo(Bundle())
        params.putBoolean("new_user", newUser)
        Analytics.instance.logEvent("app_wake_up", params)
    }

    /**
     * category_index is added only when one is given, so whole-tab events carry no index.
     */
    private fun logVisibility(newUser: Boolean, categoryIndex: Int?, visible: Boolean) {
        val params = Analytics.instance.withSessionInfo(Bundle())
        params.putBoolean("new_user", newUser)
        if (categoryIndex != null) params.putInt("category_index", categoryIndex)
        params.putBoolean("visible", visible)
        Analytics.instance.logEvent("partnertab_visibility", params)
    }

    /**
     * Image-load callback for a single card: cancels the failsafe timer, then delivers the card
     * with its loaded images.
     */
    private fun updateContentAfterImages(
        timerJob: Job,
        singleContentAPI: PartnerTabBinder.SingleContentApi,
        content: PartnerTabBinder.ContentItem
    ) {
        timerJob.cancel()
        Logger.instance.logDebug(TAG, "images loaded - calling updatedContent")
        singleContentAPI.updateContent(content, false)
    }

    /**
     * Turns a parsed feed into one card per category, stores each category and the count for
     * single-item requests, logs the article counts, then cancels the timeout and publishes all
     * cards.
     */
    @Suppress("UNCHECKED_CAST")
    private fun publishCategories(categories: List<CategoryModel>) {
        // Every slot starts null and is filled by the loop below before the array is published.
        contents = arrayOfNulls<PartnerTabBinder.ContentItem>(categories.size) as Array<PartnerTabBinder.ContentItem>

        val params = Analytics.instance.withSessionInfo(Bundle())
        params.putInt("category_amount", categories.size)
        // The stored count gives the range of valid indices for single requests and decides which
        // index gets the footer.
        Preferences.instance.putInt("categories", categories.size)
        // Runs before the loop, so entries for the new indices are written after the removal.
        clearCategoryCache()
        for (i in categories.indices) {
            val category = categories[i]
            // Example: a first category named Sports with 4 articles gives key "article_count_1"
            // the value "Sports_4".
            params.putString("article_count_${i + 1}", "${category.categoryName}_${category.articles.size}")
            // A fresh list is passed because buildCategoryCard needs one; the requests it collects
            // are discarded afterwards.
            val rv = buildCategoryCard(category, i, categories.size, ArrayList())
            Preferences.instance.putCategory("categories_$i", category)
            contents[i] = PartnerTabBinder.ContentItem(rv, Bundle())
        }
        Analytics.instance.logEvent("partnertab_app_initiate", params)
        Logger.instance.logDebug(TAG, "Completed creating RemoteViews for fullContents")
        // Cancelled before publishing so the timer cannot later publish the same array a second
        // time.
        contentJob?.cancel()
        fullContentsApi?.updateFullContents(contents)
        Logger.instance.logDebug(TAG, "Completed updating fullContentsAPI")
    }

    /**
     * Analytics extras attached to a hero or thumbnail tap; only the last 100 characters of the
     * link are kept.
     */
    private fun createCardBundle(
        article: ArticleModel,
        category: CategoryModel,
        categoryIndex: Int,
        cardIndex: Int,
        cardType: String
    ): Bundle {
        val extras = Analytics.instance.withSessionInfo(Bundle())
        extras.putString("card_type", cardType)
        extras.putInt("card_index", cardIndex)
        extras.putInt("category_index", categoryIndex)
        extras.putString("category_type", category.categoryName)
        extras.putString("media_type", article.mediaType)
        extras.putString("source", article.source)
        // Example: a 130-character link keeps characters 30 to 129; links of 100 characters or
        // fewer are kept whole.
        val truncated = if (article.link.length <= 100) {
            article.link
        } else {
            article.link.substring(article.link.length - 100)
        }
        extras.putString("content_url", truncated)
        return extras
    }

    /**
     * Same fields as a card bundle, but with fixed promo values for the type, media and source,
     * and the same 100-character cut on the destination URL.
     */
    private fun createPromoBundle(
        destinationUrl: String,
        categoryType: String,
        categoryIndex: Int,
        cardIndex: Int
    ): Bundle {
        val extras = Analytics.instance.withSessionInfo(Bundle())
        extras.putString("card_type", "promo")
        extras.putInt("card_index", cardIndex)
        extras.putInt("category_index", categoryIndex)
        extras.putString("category_type", categoryType)
        extras.putString("media_type", "promo_banner")
        extras.putString("source", "remote_config")
        val truncated = if (destinationUrl.length <= 100) {
            destinationUrl
        } else {
            destinationUrl.substring(destinationUrl.length - 100)
        }
        extras.putString("content_url", truncated)
        return extras
    }

    private fun createBaseBundle(): Bundle {
        return Analytics.instance.withSessionInfo(Bundle())
    }

    private fun createCategoryBundle(categoryIndex: Int, categoryType: String): Bundle {
        val extras = Analytics.instance.withSessionInfo(Bundle())
        extras.putInt("category_index", categoryIndex)
        extras.putString("category_type", categoryType)
        return extras
    }

    /**
     * Removes the stored category entries under keys "categories_1" through "categories_5".
     */
    private fun clearCategoryCache() {
        for (i in 1 until 6) {
            Preferences.instance.remove("categories_$i")
        }
    }

    /**
     * A getter, so each read creates a new error listener that forwards to onFeedError.
     */
    private val responseErrorListener: Response.ErrorListener
        get() = Response.ErrorListener { error: VolleyError -> onFeedError(error) }

    /**
     * Parses the JSON with Gson into the category model and publishes it; an exception thrown
     * while parsing or while building the cards shows the network-error card.
     */
    private fun onFeedResponse(response: JSONObject) {
        Logger.instance.logDebug(TAG, "Response: $response")
        try {
            val entryModel: CategoryBaseItemModel = Gson().fromJson(response.toString(), CategoryBaseItemModel::class.java)
            val categories = entryModel.categories
            Logger.instance.logDebug(TAG, "Categories: ${categories.size}")
            publishCategories(categories)
        } catch (ex: Exception) {
            Logger.instance.logError(TAG, "Exception occurred parsing API feed", ex)
            showNetworkError()
            contentJob?.cancel()
        }
    }

    companion object {
        private const val TAG = "PartnerTabProviderService"
        /**
         * One counter for all PendingIntents built by this class; being atomic, concurrent callers
         * each get a distinct code.
         */
        private val nextRequestCode = AtomicInteger(Calendar.getInstance().getTimeInMillis().toInt())
        /**
         * Compared against the "promo_block_position" remote config value, which is read as a
         * Long.
         */
        private const val PROMO_POSITION_TOP = 0L
        private const val PROMO_POSITION_END = 1L
    }
}
