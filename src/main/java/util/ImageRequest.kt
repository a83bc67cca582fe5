package util

import android.widget.RemoteViews

/**
 * An image to load into viewId of remoteViews. textViewId is the source text view that a loaded
 * feed logo stands for; placeholderId is shown when the image fails.
 */
class ImageRequest(
    val url: String,
    val remoteViews: RemoteViews,
    val viewId: Int,
    val widgetId: Int,
    val textViewId: Int? = null,
    val placeholderId: Int? = null
)
