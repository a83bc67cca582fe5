/*
 * Plays the launcher's side of the partner tab. Each instance serves a feed and remote config from
 * a ContentServer and points Firebase Remote Config at it. The static helpers bind the service,
 * request full or single content, and flatten a card into text lines. Results arrive through
 * callbacks, so await spins the main looper until a callback has stored one. Only one instance's
 * config endpoint is in effect at a time, because its URL goes into a single system property.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallaza.minusone.services.PartnerTabProviderService;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import partnertab.PartnerTabBinder;
import standin.ContentServer;

/**
 * The launcher's side for tests and the example: a content server on a feed file, remote config
 * pointed at it, and the calls that a launcher makes on the bound service.
 */
public final class LocalFeed implements Closeable {
    /**
     * Tests build the links they expect from its url().
     */
    public final ContentServer server;

    /**
     * Serves the feed and the remote config values: base_api_url at this server, then the given
     * key/value pairs.
     */
    public LocalFeed(File feed, String... config) throws Exception {
        server = new ContentServer(feed);
        // base_api_url is put first, so a pair with the same key replaces it, as the timeout test
        // does.
        JSONObject values = new JSONObject().put("base_api_url", server.url() + "/api");
        // Keys and values are read two at a time, and an odd number of strings throws on the last
        // key.
        for (int i = 0; i < config.length; i += 2) {
            values.put(config[i], config[i + 1]);
        }
        server.put("/remote_config", values.toString());
        // The config endpoint is named through a system property keyed by
        // FirebaseRemoteConfig.SERVER_PROPERTY, and close clears it again.
        System.setProperty(FirebaseRemoteConfig.SERVER_PROPERTY, server.url() + "/remote_config");
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setConfigSettingsAsync(RemoteConfigKt.remoteConfigSettings(settings -> {
            // A zero minimum fetch interval lets each new LocalFeed fetch again instead of reusing
            // values from an earlier one.
            settings.setMinimumFetchIntervalInSeconds(0L);
            return Unit.INSTANCE;
        }));
        // isComplete turns true on success or failure, so the constructor returns once the fetch
        // has settled either way, or after the ten-second cap.
        await(remoteConfig.fetchAndActivate()::isComplete);
    }

    @Override
    public void close() {
        System.clearProperty(FirebaseRemoteConfig.SERVER_PROPERTY);
        server.close();
    }

    /**
     * Runs the main looper until done, for at most ten seconds.
     */
    public static void await(BooleanSupplier done) {
        // 1000 rounds of idling plus a 10 ms sleep make the ten-second cap. On timeout it returns
        // without error, so fullContents and singleContent would return null.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives background threads time to post their results to the looper.
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked, so callers need not declare it.
                throw new IllegalStateException(e);
            }
        }
    }

    public static PartnerTabBinder.Listener bind() {
        // Creates the service through Robolectric, then takes the listener from the binder that
        // onBind returns, which is cast to PartnerTabBinder.Link.
        Intent intent = new Intent("partnertab.action.BIND");
        PartnerTabProviderService service = Robolectric.buildService(PartnerTabProviderService.class, intent).create().get();
        return ((PartnerTabBinder.Link) service.onBind(intent)).getListener();
    }

    public static PartnerTabBinder.ContentItem[] fullContents(PartnerTabBinder.Listener listener) {
        AtomicReference<PartnerTabBinder.ContentItem[]> contents = new AtomicReference<>();
        // The AtomicReference keeps the published array visible whichever thread the callback runs
        // on.
        listener.onFullContentsRequested(contents::set);
        await(() -> contents.get() != null);
        return contents.get();
    }

    public static PartnerTabBinder.ContentItem singleContent(PartnerTabBinder.Listener listener, int index) {
        AtomicReference<PartnerTabBinder.ContentItem> content = new AtomicReference<>();
        // Both bundles are passed empty and the partial flag is ignored; await stops as soon as
        // any item has arrived.
        listener.onSingleContentRequested(index, new Bundle(), new Bundle(), (item, partial) -> content.set(item));
        await(() -> content.get() != null);
        return content.get();
    }

    /**
     * The visible texts and images of a card, as the launcher shows it: "id: text" or
     * "id: image WxH".
     */
    public static List<String> render(PartnerTabBinder.ContentItem item) {
        Context context = RuntimeEnvironment.getApplication();
        List<String> lines = new ArrayList<>();
        describe(item.getRemoteViews().apply(context, new FrameLayout(context)), lines);
        return lines;
    }

    private static void describe(View view, List<String> lines) {
        // A view that is not visible is skipped together with all its children, as the launcher
        // would not show them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without an id prints with no "id: " prefix.
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
        // A TextView with empty text or an ImageView with no drawable adds nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add(name + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Drawable image = ((ImageView) view).getDrawable();
            lines.add(name + "image " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }
}
