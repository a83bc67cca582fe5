/*
 * Binds PartnerTabProviderService through LocalFeed, as a launcher would, and checks the cards it
 * publishes from a locally served feed and remote config. The tests cover one card per category,
 * promo placement, the error cards, the refresh timeout, rebuilding single content from the cache,
 * visibility broadcasts and the intents behind card clicks. Each serve call starts a new server
 * with its own config and points the config fetch at it, so a later serve in a test changes what
 * the next refresh uses. Every server is closed after each test, and cards are compared as the
 * "id: text" lines of LocalFeed.render.
 */
package com.dallaza.minusone.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.NetworkDispatcher;
import com.dallaza.minusone.R;
import com.dallaza.minusone.activities.ArticleActivity;
import com.dallaza.minusone.activities.SettingsActivity;
import com.dallaza.minusone.models.CategoryModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.core.Preferences;
import partnertab.PartnerTabBinder;
import testing.LocalFeed;
import testing.ShadowFirebaseAnalytics;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseAnalytics.class)
public class PartnerTabProviderServiceTest {
    /**
     * The sample feed; its directory also holds the three images that feedFile copies.
     */
    private static final File SAMPLE = new File("stubs/feed/feed.json");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every server started by serve, so that stopServers closes them all even when an assertion
     * fails part way.
     */
    private final List<LocalFeed> feeds = new ArrayList<>();

    @After
    public void stopServers() {
        feeds.forEach(LocalFeed::close);
    }

    /**
     * config is flat key/value pairs for remote config. Constructing the LocalFeed fetches and
     * activates them before this returns.
     */
    private LocalFeed serve(File feed, String... config) throws Exception {
        LocalFeed local = new LocalFeed(feed, config);
        feeds.add(local);
        return local;
    }

    /**
     * Writes a custom feed into a new temporary directory beside copies of the sample's images, so
     * its JSON can name hero.png, thumb.png and logo.png under {{server}}.
     */
    private File feedFile(String json) throws Exception {
        File dir = Files.createTempDirectory("feed").toFile();
        for (String image : new String[]{"hero.png", "thumb.png", "logo.png"}) {
            Files.copy(new File(SAMPLE.getParentFile(), image).toPath(), new File(dir, image).toPath());
        }
        File file = new File(dir, "feed.json");
        Files.writeString(file.toPath(), json);
        return file;
    }

    /**
     * Installs a package under the content app's name with a launcher activity, so a launch intent
     * resolves to it; the footer call to action depends on this.
     */
    private void installContentApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = app.getString(R.string.content_delivery_app_package_name);
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /**
     * Counts live Volley NetworkDispatcher threads; starting a new request queue adds more, so an
     * unchanged count shows that refreshes reuse one queue.
     */
    private static long dispatcherThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(NetworkDispatcher.class::isInstance).count();
    }

    private static long count(List<String> lines, String prefix) {
        return lines.stream().filter(line -> line.startsWith(prefix)).count();
    }

    @Test
    public void fullContentsGiveOneCardPerCategory() throws Exception {
        serve(SAMPLE);
        PartnerTabBinder.Listener partnerTab = LocalFeed.bind();
        PartnerTabBinder.ContentItem[] contents = LocalFeed.fullContents(partnerTab);
        // The sample yields three cards in the order Top Stories, Opinion and Videos, the last of
        // which is cached as categories_2.
        assertEquals(3, contents.length);
        List<String> top = LocalFeed.render(contents[0]);
        assertEquals("partnertab_header_section_header_title_text: Top Stories", top.get(0));
        assertTrue(top.contains("hero_card_article_title_textview: Home side seals the series on the last ball"));
        // four articles: the hero and two thumbnails
        assertEquals(2, count(top, "thumbnail_card_title_text3"));
        List<String> videos = LocalFeed.render(contents[2]);
        assertTrue(videos.contains("hero_card_time_textview: 4:05"));
        assertTrue(videos.contains("thumbnail_card_time_textview: WATCH | 3:20"));
        assertTrue(videos.contains("thumbnail_card_title_text2: Press conference after the draw"));
        // Opinion renders only its header title and the View all button.
        assertEquals(List.of("partnertab_header_section_header_title_text: Opinion",
                "partnertab_header_section_header_view_all_button: View all"), LocalFeed.render(contents[1]));
        // Each category is cached in Preferences under categories_<index>, and the count is stored
        // under "categories".
        assertEquals("each category is cached", "Videos",
                Preferences.instance.getCategory("categories_2", CategoryModel.class).getCategoryName());
        assertEquals(3, Preferences.instance.getInt("categories", -1));

        // Read before the second refresh, so that the comparison counts only the threads that
        // refresh adds.
        long dispatchers = dispatcherThreads();
        installContentApp();
        contents = LocalFeed.fullContents(partnerTab);
        assertEquals("every refresh shares one request queue", dispatchers, dispatcherThreads());
        assertEquals(0, count(LocalFeed.render(contents[1]), "partnertab_footer_cta_header"));
        assertEquals("footer on the last category once the content app is installed", 1,
                count(LocalFeed.render(contents[2]), "partnertab_footer_cta_header"));
        // article_count_1 joins the first category's name and its article count with an
        // underscore: Top Stories with four articles gives "Top Stories_4".
        assertEquals("Top Stories_4", ShadowFirebaseAnalytics.last("partnertab_app_initiate").getString("article_count_1"));
    }

    @Test
    public void promoShowsAtTopOrEndOfTheFirstCategory() throws Exception {
        // Destination and image keys for the promo. A position of 0 puts the promo first in the
        // first card and 1 puts it last; other cards get none.
        String[] promo = {"promo_block_destination_url", "https://promo.example/offer", "promo_block_image_url", "https://promo.example/banner.png"};
        serve(SAMPLE, promo[0], promo[1], promo[2], promo[3], "promo_block_position", "0");
        PartnerTabBinder.Listener partnerTab = LocalFeed.bind();
        PartnerTabBinder.ContentItem[] contents = LocalFeed.fullContents(partnerTab);
        assertEquals("imageViewPromo: image 64x16", LocalFeed.render(contents[0]).get(0));
        assertEquals(0, count(LocalFeed.render(contents[1]), "imageViewPromo"));

        serve(SAMPLE, promo[0], promo[1], promo[2], promo[3], "promo_block_position", "1");
        List<String> end = LocalFeed.render(LocalFeed.fullContents(partnerTab)[0]);
        assertEquals("imageViewPromo: image 64x16", end.get(end.size() - 1));

        // Without promo_block_image_url no promo is shown, even though a destination is given.
        serve(SAMPLE, promo[0], promo[1], "promo_block_position", "1");
        assertEquals("no promo without an image", 0, count(LocalFeed.render(LocalFeed.fullContents(partnerTab)[0]), "imageViewPromo"));
    }

    @Test
    public void noNetworkGivesTheNetworkMissingCard() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a single card is published: the no-connection image and two
        // texts.
        shadowOf(manager).setActiveNetworkInfo(null);
        PartnerTabBinder.ContentItem[] contents = LocalFeed.fullContents(LocalFeed.bind());
        assertEquals(1, contents.length);
        assertEquals(List.of("network_error_image: image 48x48", "error_view_text1: No connection",
                "error_view_text2: Connect to the internet to see the news."), LocalFeed.render(contents[0]));
    }

    @Test
    public void feedErrorsGiveTheNetworkErrorCard() throws Exception {
        PartnerTabBinder.Listener partnerTab = LocalFeed.bind();
        // A feed file that does not exist, then one whose categories field is a string and not an
        // array; both give the generic error card.
        serve(new File("stubs/feed/no-such-feed.json"));
        assertTrue(LocalFeed.render(LocalFeed.fullContents(partnerTab)[0]).contains("error_view_text1: Something went wrong"));
        serve(feedFile("{\"categories\": \"none\"}"));
        assertTrue(LocalFeed.render(LocalFeed.fullContents(partnerTab)[0]).contains("error_view_text1: Something went wrong"));
    }

    @Test
    public void timeoutPublishesWhatIsReady() throws Exception {
        serve(SAMPLE);
        PartnerTabBinder.Listener partnerTab = LocalFeed.bind();
        assertEquals(3, LocalFeed.fullContents(partnerTab).length);
        // A bound socket that never accepts or answers, so a request sent to it gets no response.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            serve(SAMPLE, "base_api_url", "http://127.0.0.1:" + silent.getLocalPort());
            AtomicReference<PartnerTabBinder.ContentItem[]> published = new AtomicReference<>();
            partnerTab.onFullContentsRequested(published::set);
            // The looper clock is advanced instead of waited out. Nothing is published by 9000 ms,
            // and by 9800 ms in total the service publishes the three cards of the previous feed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
            assertNull(published.get());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            assertEquals("the cards of the last feed", 3, published.get().length);
        }
    }

    @Test
    public void singleContentIsRebuiltFromTheCacheWithItsImages() throws Exception {
        PartnerTabBinder.Listener partnerTab = LocalFeed.bind();
        // Before any full refresh, single content 0 is a header with only the View all button.
        assertEquals("no feed published yet: the empty header", List.of("partnertab_header_section_header_view_all_button: View all"),
                LocalFeed.render(LocalFeed.singleContent(partnerTab, 0)));

        // A one-article template: %d numbers the title and %s names the hero image. {{server}}
        // becomes the serving LocalFeed's URL, as the missing.png assertion shows.
        String article = "{\"title\": \"T%d\", \"source\": \"S\", \"link\": \"{{server}}/a\", \"imageUrl\": \"{{server}}/%s\", "
                + "\"thumbnailUrl\": \"{{server}}/thumb.png\", \"mediaType\": \"article\", \"time\": \"\", "
                + "\"feedImageUrlLight\": \"{{server}}/logo.png\", \"feedImageUrlDark\": \"{{server}}/logo.png\"}";
        // Article 1 names an image that is not served, and article 2 names hero.png.
        File feed = feedFile("{\"categories\": [{\"categoryName\": \"News\", \"categoryUrl\": \"{{server}}/news\", \"articles\": ["
                + String.format(article, 1, "missing.png") + ", " + String.format(article, 2, "hero.png") + "]}]}");
        // "{{none}}" is left as written, so this promo image URL cannot be fetched and ends up in
        // the failure log next to missing.png.
        LocalFeed local = serve(feed, "promo_block_destination_url", "https://promo.example/offer",
                "promo_block_image_url", "{{none}}/banner.png", "promo_block_position", "1");
        LocalFeed.fullContents(partnerTab);
        List<String> card = LocalFeed.render(LocalFeed.singleContent(partnerTab, 0));
        assertTrue(card.contains("hero_card_article_image: image 64x36"));
        assertTrue(card.contains("thumbnail_card_article_image: image 96x72"));
        assertTrue("the logo stands for the source text", card.contains("thumbnail_card_feed_image: image 48x16"));
        assertEquals(0, count(card, "thumbnail_card_feed_text"));
        assertEquals("imageViewPromo: image 64x16", card.get(card.size() - 1));
        // Image URLs that failed to download are collected in Preferences under
        // image_download_event.
        String failed = Preferences.instance.getString("image_download_event", "");
        assertTrue(failed.contains(local.server.url() + "/missing.png"));
        assertTrue(failed.contains("{{none}}/banner.png"));
    }

    @Test
    public void visibleContentAsksForAnUpdateAndIsLogged() {
        // new_user is copied into the visibility log checked below.
        Preferences.instance.putBoolean("new_user", true);
        PartnerTabBinder.Listener partnerTab = LocalFeed.bind();
        // Making card 1 visible broadcasts ACTION_UPDATE_CONTENT for index 1 and logs
        // partnertab_visibility with category_index, new_user and visible.
        partnerTab.onSingleContentVisibilityChanged(1, true, 0L);
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(PartnerTabBinder.ACTION_UPDATE_CONTENT, broadcast.getAction());
        assertEquals(1, broadcast.getIntExtra(PartnerTabBinder.EXTRA_CONTENT_INDEX, -1));
        Bundle log = ShadowFirebaseAnalytics.last("partnertab_visibility");
        assertEquals(1, log.getInt("category_index"));
        assertTrue(log.getBoolean("new_user"));
        assertTrue(log.getBoolean("visible"));
    }

    @Test
    public void refreshIsAskedForOnlyPastTheWindow() {
        PartnerTabBinder.Listener partnerTab = LocalFeed.bind();
        // A full refresh 29 minutes ago is inside the window, so showing the tab sends no
        // broadcast. At 31 minutes, below, it sends ACTION_REFRESH, so the window lies between the
        // two.
        Preferences.instance.putLong("last_full_refresh", System.currentTimeMillis() - Duration.ofMinutes(29).toMillis());
        partnerTab.onPartnerContentsVisibilityChanged(true, 0L);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        // The event for the whole tab logs visible as false and carries no category_index.
        partnerTab.onPartnerContentsVisibilityChanged(false, 0L);
        Bundle hidden = ShadowFirebaseAnalytics.last("partnertab_visibility");
        assertFalse(hidden.getBoolean("visible"));
        assertFalse(hidden.containsKey("category_index"));

        Preferences.instance.putLong("last_full_refresh", System.currentTimeMillis() - Duration.ofMinutes(31).toMillis());
        partnerTab.onPartnerContentsVisibilityChanged(true, 0L);
        assertEquals(PartnerTabBinder.ACTION_REFRESH, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    /**
     * Inflates the card's RemoteViews, clicks the view and returns the activity that was started.
     * performClick returns true only when a click listener ran, so the assertion checks that the
     * view is wired.
     */
    private Intent click(PartnerTabBinder.ContentItem item, int viewId) {
        View view = item.getRemoteViews().apply(app, new FrameLayout(app)).findViewById(viewId);
        assertTrue(view.performClick());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    @Test
    public void cardsOpenTheirArticlesSettingsAndTheContentApp() throws Exception {
        installContentApp();
        // twa for content clicks and an unrecognised value for View all, so that both fallbacks
        // can be checked below.
        serve(SAMPLE, "content_view_type", "twa", "view_all_view_type", "bogus");
        PartnerTabBinder.Listener partnerTab = LocalFeed.bind();
        PartnerTabBinder.ContentItem[] contents = LocalFeed.fullContents(partnerTab);
        String server = feeds.get(0).server.url();

        Intent hero = click(contents[0], R.id.partnertab_header_hero_card);
        assertEquals(ArticleActivity.class.getName(), hero.getComponent().getClassName());
        assertEquals(server + "/articles/series-win", hero.getStringExtra("article_url"));
        assertEquals("twa", hero.getStringExtra("view_type"));
        assertEquals("content_click", hero.getStringExtra("content_event_type"));
        assertEquals("hero", hero.getBundleExtra("bundle").getString("card_type"));

        Intent viewAll = click(contents[0], R.id.partnertab_header_section_header_view_all_button);
        assertEquals(server + "/top-stories?color_mode=0", viewAll.getStringExtra("article_url"));
        assertEquals("an unknown type falls back", "webview", viewAll.getStringExtra("view_type"));

        // The settings and launch buttons sit in the footer of the last card, which appears
        // because the content app is installed.
        Intent settings = click(contents[2], R.id.partnertab_footer_settings_layout);
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("settings", settings.getStringExtra("content_event_type"));
        // Starting SettingsActivity with the clicked intent checks that the screen opens and logs
        // a settings event carrying session_id.
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        assertNotNull(screen.findViewById(R.id.settings_darkmode_switch));
        assertTrue("the settings screen logs its opening", ShadowFirebaseAnalytics.last("settings").containsKey("session_id"));

        Intent launch = click(contents[2], R.id.partnertab_footer_launch_content_app_button);
        assertEquals(app.getString(R.string.content_delivery_app_package_name), launch.getComponent().getPackageName());
        assertEquals("firstPlace", launch.getStringExtra("app_launch"));

        // A new serve makes the next refresh use webview, which content clicks map to cct.
        serve(SAMPLE, "content_view_type", "webview");
        Intent thumbnail = click(LocalFeed.fullContents(partnerTab)[0], R.id.thumbnail_card_main_layout);
        assertEquals("content clicks take only twa or cct", "cct", thumbnail.getStringExtra("view_type"));
    }
}
