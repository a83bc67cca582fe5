/*
 * Runs as a Robolectric test but serves as a walkthrough. It serves a feed file through LocalFeed,
 * binds the partner tab service, and prints every full-content card and then single content 0 as
 * rendered lines. The only check is that at least one card came back.
 */
package launcher;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import partnertab.PartnerTabBinder;
import testing.LocalFeed;

/**
 * The start: a launcher that binds the partner tab and prints its cards. The feed file is
 * -Dfeed=path (default: the sample in stubs/feed).
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherExample {
    @Test
    public void printsThePartnerTab() throws Exception {
        File feed = new File(System.getProperty("feed", "stubs/feed/feed.json"));
        // The server is never named, but it must stay open while the service fetches from it;
        // try-with-resources closes it at the end.
        try (LocalFeed ignored = new LocalFeed(feed)) {
            PartnerTabBinder.Listener partnerTab = LocalFeed.bind();
            PartnerTabBinder.ContentItem[] contents = LocalFeed.fullContents(partnerTab);
            System.out.println("Full contents from " + feed + ": " + contents.length + " card(s)");
            for (int i = 0; i < contents.length; i++) {
                System.out.println("Card " + i);
                LocalFeed.render(contents[i]).forEach(line -> System.out.println("  " + line));
            }
            System.out.println("Single content 0, once its images have loaded");
            LocalFeed.render(LocalFeed.singleContent(partnerTab, 0)).forEach(line -> System.out.println("  " + line));
            assertTrue(contents.length > 0);
        }
    }
}
