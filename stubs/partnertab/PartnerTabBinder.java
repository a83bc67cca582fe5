/*
 * Stand-in for the launcher SDK's partner-tab binder. The launcher is a host program and is not
 * rebuilt: bind() hands a launcher the service's Listener through a Binder, the APIs carry the
 * contents back to it, and the broadcasts are the Intents that the launcher would receive.
 */
package partnertab;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;

public final class PartnerTabBinder {
    public static final String ACTION_UPDATE_CONTENT = "partnertab.action.UPDATE_CONTENT";
    public static final String ACTION_REFRESH = "partnertab.action.REFRESH";
    public static final String EXTRA_CONTENT_INDEX = "content_index";
    private final Listener listener;

    public PartnerTabBinder(Listener listener) {
        this.listener = listener;
    }

    public IBinder bind(Intent intent) {
        return new Link(listener);
    }

    /**
     * Asks the launcher to request new content for one index.
     */
    public static Intent visibilityBroadcast(int contentIndex, Bundle extras) {
        return new Intent(ACTION_UPDATE_CONTENT).putExtra(EXTRA_CONTENT_INDEX, contentIndex).putExtras(extras);
    }

    /**
     * Asks the launcher to request full contents again.
     */
    public static Intent refreshBroadcast() {
        return new Intent(ACTION_REFRESH);
    }

    public static final class Link extends Binder {
        private final Listener listener;

        Link(Listener listener) {
            this.listener = listener;
        }

        public Listener getListener() {
            return listener;
        }
    }

    public interface Listener {
        void onFullContentsRequested(FullContentsApi fullContentsApi);

        void onSingleContentRequested(int contentIndex, Bundle extras, Bundle options, SingleContentApi singleContentApi);

        void onSingleContentVisibilityChanged(int contentIndex, boolean visible, long timestamp);

        void onPartnerContentsVisibilityChanged(boolean visible, long timestamp);
    }

    public interface FullContentsApi {
        void updateFullContents(ContentItem[] contents);
    }

    public interface SingleContentApi {
        void updateContent(ContentItem content, boolean partial);
    }

    /**
     * A card for the launcher; its extras are the launcher's business, unused here.
     */
    public static final class ContentItem {
        private final RemoteViews remoteViews;

        public ContentItem(RemoteViews remoteViews, Bundle extras) {
            this.remoteViews = remoteViews;
        }

        public RemoteViews getRemoteViews() {
            return remoteViews;
        }
    }
}
