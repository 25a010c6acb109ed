package org.peltaren.phone.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.IntDef
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import app.images.MeasureRequestHandler
import java.io.File
import kotlin.annotation.AnnotationRetention.SOURCE
import org.peltaren.phone.R

/**
 * ImageView that loads its source asynchronously via [Picasso].
 */
class PicassoImageView : ImageView {

    /** The path of the file, measure id, or url. */
    var source: String? = null
        set(value) {
            // Each assignment triggers a load; when both source and sourceType change, the first
            // load may use the stale other value.
            field = value
            load()
        }

    /** @see SOURCE_FILE - @see SOURCE_URL - @see SOURCE_MEASURE */
    @SourceMarker
    var sourceType: Int = 0
        set(value) {
            field = value
            load()
        }

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):
            super(context, attrs, defStyleAttr) {
        readAttributes(attrs)
    }

    /**
     * Checks whether the image was already measured.
     * @see onMeasure
     * @return True if the view was already measured, false otherwise
     */
    private fun isMeasured(): Boolean {
        // Before the first layout pass both are 0, so loads are deferred until onMeasure.
        return measuredWidth > 0 && measuredHeight > 0
    }

    /**
     * Builds an image request.
     * @see source
     * @see sourceType
     * @see Picasso
     * @return A [RequestCreator] depending on the set [sourceType].
     */
    private fun buildRequest(): RequestCreator? {
        val src = source
        if (src.isNullOrEmpty()) {
            // Clears any previous image so a recycled view does not show stale content.
            Picasso.with(context).cancelRequest(this)
            setImageBitmap(null)
            return null
        }

        return when (sourceType) {
            SOURCE_FILE -> Picasso.with(context).load(File(src))
            SOURCE_URL -> Picasso.with(context).load(src)
            SOURCE_MEASURE -> Picasso.with(context).load(MeasureRequestHandler.makeMeasureUri(src))
            else -> null
        }
    }

    /**
     * Reads the given attributes from the layout: [R.styleable.PicassoImageView]
     * and assigns them as needed.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs, R.styleable.PicassoImageView)
            if (a.hasValue(R.styleable.PicassoImageView_android_src)) {
                // Setting these properties here calls load, which returns early because the view
                // is not measured yet.
                source = a.getString(R.styleable.PicassoImageView_android_src)
            }
            if (a.hasValue(R.styleable.PicassoImageView_sourceType)) {
                sourceType = a.getInt(R.styleable.PicassoImageView_sourceType, 0)
            }
            a.recycle()
        }
        load()
    }

    /**
     * Loads the image for the configured [source] with [sourceType].
     */
    private fun load() {
        // Resizing needs the real width; without it the request would be resized to 0 wide.
        if (!isMeasured()) return
        // Load and resize by ImageView width, according to ratio.
        buildRequest()?.let {
            // Ignore the height parameter to obtain a resized height according to ratio.
            it.resize(measuredWidth, 0)
            it.into(this)
        }
    }

    /**
     * @see ImageView.onMeasure
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Called on every measure pass, so the same request may be issued repeatedly; Picasso
        // replaces the previous request for this target.
        load()
    }

    companion object {
        /** Constant that identifies the source is a file in disk. */
        const val SOURCE_FILE: Int = 0
        /** Constant that identifies the source is loaded by Picasso as given. */
        const val SOURCE_URL: Int = 1
        /** Constant that identifies the source is a measure, loaded through [MeasureRequestHandler]. */
        const val SOURCE_MEASURE: Int = 2

        @Retention(SOURCE)
        @IntDef(value = [SOURCE_FILE, SOURCE_URL, SOURCE_MEASURE])
        annotation class SourceMarker
    }
}
