/*
 * Robolectric tests for small library pieces: random providers, interpolation and easing, theme
 * colour helpers, cache-key signatures, event values, reading a feature request from a parcel,
 * swipe detection and breadcrumb logging. Each test builds its inputs directly against the
 * application from RuntimeEnvironment. The swipe helper drives a BaseTouchListener with a
 * synthetic down, ten moves and an up, and returns what fired.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.animation.TimeInterpolator;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;

import com.dallaza.minusone.R;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.ProductData;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import animation.Interpolation;
import app.analytics.FirebaseBreadcrumbLogger;
import app.colors.ColorUtils;
import app.core.BaseTouchListener;
import app.event.Event;
import app.featurerequest.FeatureRequestCreator;
import signature.AppVersionSignatures;
import signature.UiModeSignature;
import util.random.PerThreadRandom;
import util.random.RandomProvider;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void randomIsBoundedWithOneRandomPerThread() throws Exception {
        // 200 draws from each source make an out-of-range value likely to appear if a bound were
        // ignored.
        for (int i = 0; i < 200; i++) {
            assertTrue(RandomProvider.Companion.nextInt(7) < 7);
            assertTrue(RandomProvider.getDefault().nextInt(3) < 3);
        }
        // The default provider must be a PerThreadRandom, or the cast fails the test; repeated
        // calls on one thread give the same Random.
        PerThreadRandom provider = (PerThreadRandom) RandomProvider.getDefault();
        assertSame(provider.getRandom(), provider.getRandom());
        AtomicReference<Random> other = new AtomicReference<>();
        // A second thread must get a different Random instance, which shows the Random is held per
        // thread rather than shared.
        Thread thread = new Thread(() -> other.set(provider.getRandom()));
        thread.start();
        // join waits until the other thread has stored its Random before the comparison.
        thread.join();
        assertNotSame(provider.getRandom(), other.get());
    }

    @Test
    public void interpolationAndTheEaseCurves() {
        // lerp(0, 10, 0.25) = 0 + 10 × 0.25 = 2.5. lerpInt gives 3 for the same 2.5, so it does
        // not truncate.
        assertEquals(2.5f, Interpolation.lerp(0f, 10f, 0.25f), 1e-6f);
        assertEquals(3, Interpolation.lerpInt(0, 10, 0.25f));
        // t is mapped from [0.2, 0.6] onto [0, 100]. At t = 0.4, halfway, the result is 50; t =
        // 0.1 below the range clamps to 0 and t = 0.9 above it clamps to 100.
        assertEquals(50f, Interpolation.interpolateClamped(0f, 100f, 0.2f, 0.6f, 0.4f), 1e-3f);
        assertEquals(0f, Interpolation.interpolateClamped(0f, 100f, 0.2f, 0.6f, 0.1f), 0f);
        assertEquals(100f, Interpolation.interpolateClamped(0f, 100f, 0.2f, 0.6f, 0.9f), 0f);
        // Each of the three curves must start at 0 and end at 1, within 1e-3.
        for (TimeInterpolator curve : new TimeInterpolator[]{Interpolation.easeInterpolator, Interpolation.easeInInterpolator, Interpolation.easeOutInterpolator}) {
            assertEquals(0f, curve.getInterpolation(0f), 1e-3f);
            assertEquals(1f, curve.getInterpolation(1f), 1e-3f);
        }
        // At t = 0.25 ease-in has barely moved while ease-out is already far along, so the first
        // value is smaller.
        assertTrue(Interpolation.easeInInterpolator.getInterpolation(0.25f) < Interpolation.easeOutInterpolator.getInterpolation(0.25f));
    }

    @Test
    public void colorsResolveBlendAndCompose() {
        // Resolving colorPrimary from Theme_Settings must give the colorPrimary resource, boxed as
        // an Integer.
        Context themed = new ContextThemeWrapper(app, R.style.Theme_Settings);
        int primary = app.getColor(R.color.colorPrimary);
        assertEquals(Integer.valueOf(primary), ColorUtils.resolveThemeColor(themed, androidx.appcompat.R.attr.colorPrimary));
        // The plain platform Theme yields no appcompat colorPrimary here, so getColorOr falls back
        // to 0x123456.
        assertEquals(0x123456, ColorUtils.getColorOr(new ContextThemeWrapper(app, android.R.style.Theme), androidx.appcompat.R.attr.colorPrimary, 0x123456));
        // Blending black toward white by 0.4 gives each channel 255 × 0.4 = 102 = 0x66, and alpha
        // stays 0xFF.
        assertEquals(0xFF666666, ColorUtils.blend(0xFF000000, 0xFFFFFFFF, 0.4f));
        // White at alpha 0x80, about half, over opaque black gives each channel about 128 = 0x80,
        // and the result is opaque.
        assertEquals(0xFF808080, ColorUtils.composite(0xFF000000, 0x80FFFFFF));
        assertTrue(ColorUtils.isLight(0xFFFFFFFF));
        assertFalse(ColorUtils.isLight(0xFF000000));
        // Fully transparent 0 counts as not light.
        assertFalse(ColorUtils.isLight(0));
    }

    @Test
    public void cacheKeysFollowThePackageAndTheNightMode() {
        Configuration night = new Configuration(app.getResources().getConfiguration());
        // The copy keeps the rest of the app's configuration and changes only the UI mode, to
        // night with the normal type.
        night.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
        Context nightContext = app.createConfigurationContext(night);
        // The app-version signature must be the very same instance for both contexts of one
        // package. UiModeSignature values must be equal for the same mode and differ between day
        // and night.
        assertSame(AppVersionSignatures.get(app), AppVersionSignatures.get(nightContext));
        assertEquals(UiModeSignature.create(app), UiModeSignature.create(app));
        assertNotEquals(UiModeSignature.create(app), UiModeSignature.create(nightContext));
    }

    @Test
    public void eventsAreValues() {
        // Events compare by value: the same payload and priority are equal and share a hash code.
        // A different priority or added product data makes them unequal, and a null payload throws
        // NullPointerException.
        ProductData product = ProductData.withProductId(7);
        assertEquals(Event.ofDefault("payload"), Event.ofDefault("payload"));
        assertEquals(Event.ofDefault("payload").hashCode(), Event.ofDefault("payload").hashCode());
        assertNotEquals(Event.ofDefault("payload"), Event.ofHighest("payload"));
        assertEquals(Priority.HIGHEST, Event.ofHighest("payload").getPriority());
        assertEquals(product, Event.ofWithProduct("payload", product).getProductData());
        assertNotEquals(Event.ofDefault("payload"), Event.ofWithProduct("payload", product));
        assertThrows(NullPointerException.class, () -> Event.ofDefault(null));
    }

    @Test
    public void featureRequestIsReadBackSkippingUnknownFields() {
        // Writes a safe-parcel object by hand: field 1 holds the feature list and field 2 a
        // boolean, then comes an unknown field 9, then strings in fields 3 and 4. The creator must
        // skip field 9 and still read fields 3 and 4 after it.
        List<Feature> features = List.of(new Feature("maps", 3L));
        Parcel parcel = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeTypedList(parcel, 1, features, false);
        SafeParcelWriter.writeBoolean(parcel, 2, true);
        SafeParcelWriter.writeInt(parcel, 9, 42);
        SafeParcelWriter.writeString(parcel, 3, "caller", false);
        SafeParcelWriter.writeString(parcel, 4, "session", false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        // Rewinds so that the creator starts reading at the object header.
        parcel.setDataPosition(0);
        assertEquals(new ApiFeatureRequest(features, true, "caller", "session"), new FeatureRequestCreator().createFromParcel(parcel));
    }

    /**
     * Simulates a straight drag from (100, 300) by (dx, dy) over millis in ten equal moves, and
     * returns the names of the swipe callbacks that fired, in order.
     */
    private String swipe(float dx, float dy, long millis) {
        StringBuilder seen = new StringBuilder();
        BaseTouchListener listener = new BaseTouchListener(app) {
            @Override public void onSwipeLeft() { seen.append("left"); }
            @Override public void onSwipeRight() { seen.append("right"); }
            @Override public void onSwipeUp() { seen.append("up"); }
            @Override public void onSwipeDown() { seen.append("down"); }
        };
        long start = SystemClock.uptimeMillis();
        // Every event shares downTime start and only eventTime advances; the view argument is
        // null.
        listener.onTouch(null, MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100f, 300f, 0));
        for (int i = 1; i <= 10; i++) {
            listener.onTouch(null, MotionEvent.obtain(start, start + millis * i / 10, MotionEvent.ACTION_MOVE, 100f + dx * i / 10, 300f + dy * i / 10, 0));
        }
        listener.onTouch(null, MotionEvent.obtain(start, start + millis, MotionEvent.ACTION_UP, 100f + dx, 300f + dy, 0));
        return seen.toString();
    }

    @Test
    public void flingsBecomeSwipesOnlyWhenLongAndFast() {
        // 150 px right with 40 px of vertical drift in 100 ms counts only as right, so the larger
        // horizontal distance decides. 80 px in 50 ms is too short, and 150 px over ten seconds is
        // too slow, so neither fires anything.
        assertEquals("right", swipe(150f, 40f, 100L));
        assertEquals("left", swipe(-150f, 0f, 100L));
        assertEquals("up", swipe(10f, -200f, 100L));
        assertEquals("down", swipe(0f, 200f, 100L));
        // The leading "short" and "slow" strings are only the assertion failure messages.
        assertEquals("short", "", swipe(80f, 0f, 50L));
        assertEquals("slow", "", swipe(150f, 0f, 10_000L));
    }

    @Test
    public void breadcrumbsStartWithTheHandler() throws Exception {
        FirebaseBreadcrumbLogger logger = new FirebaseBreadcrumbLogger();
        List<String> crumbs = new ArrayList<>();
        Bundle params = new Bundle();
        params.putString("screen", "home");
        params.putInt("count", 2);
        // The event sent before any handler is registered is dropped and not buffered, so only the
        // screen_view crumb arrives.
        logger.onEvent("dropped", params);
        logger.registerBreadcrumbHandler(crumbs::add);
        logger.onEvent("screen_view", params);
        assertEquals(1, crumbs.size());
        // Each crumb is the four-character "$A$:" prefix followed by JSON with the event name and
        // its parameters; the int parameter stays a number.
        assertTrue(crumbs.get(0).startsWith("$A$:"));
        JSONObject json = new JSONObject(crumbs.get(0).substring(4));
        assertEquals("screen_view", json.getString("name"));
        assertEquals("home", json.getJSONObject("parameters").getString("screen"));
        assertEquals(2, json.getJSONObject("parameters").getInt("count"));
    }
}
