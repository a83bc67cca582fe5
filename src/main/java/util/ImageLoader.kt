/*
 * Starts one Glide bitmap load per request into widget RemoteViews and joins them with a shared
 * countdown, so the caller's done runs once after the last load settles. Each load carries a
 * UiModeSignature, so cached bitmaps for day and night mode are kept apart. On success the bitmap
 * is set, and when a text view is given the image is shown in its place. On failure the
 * placeholder is set if there is one, and the URL is reported to Analytics.
 */
package util

import android.graphics.Bitmap
import android.view.View
import app.core.Analytics
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dallaza.minusone.base.MPApplication
import signature.UiModeSignature

object ImageLoader {
    /**
     * Loads every request's image into its RemoteViews; done is called once every request has
     * finished, loaded or failed.
     */
    fun load(requests: List<ImageRequest>, done: () -> Unit) {
        var left = requests.size
        // With no requests no listener would ever fire, so done is called here directly.
        if (left == 0) {
            done()
            return
        }
        val context = MPApplication.appContext
        for (request in requests) {
            Glide.with(context).asBitmap().load(request.url)
                .signature(UiModeSignature.create(context))
                .listener(object : RequestListener<Bitmap> {
                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any?,
                        target: Target<Bitmap>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean = finish {
                        request.remoteViews.setImageViewBitmap(request.viewId, resource)
                        request.textViewId?.let {
                            request.remoteViews.setViewVisibility(request.viewId, View.VISIBLE)
                            request.remoteViews.setViewVisibility(it, View.GONE)
                        }
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean = finish {
                        request.placeholderId?.let { request.remoteViews.setImageViewResource(request.viewId, it) }
                        Analytics.instance.addImageUrl(request.url)
                    }

                    private fun finish(update: () -> Unit): Boolean {
                        // The lock makes each view update and its decrement one step, so only one
                        // call sees left reach 0 even if callbacks arrive on different threads.
                        // With 3 requests, left goes 3, 2, 1, 0, and the third callback to finish
                        // calls done.
                        val last = synchronized(this@ImageLoader) {
                            update()
                            --left == 0
                        }
                        if (last) done()
                        // Returning false lets Glide go on to notify the target as usual.
                        return false
                    }
                })
                .submit()
        }
    }
}
