package app.measure.label

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A roof label contains both a text and a [RectF] bound, followed by any attached type icons.
 */
class RoofLabel(val text: String, val rotation: Int, val roofBounds: RectF, private val drawBackground: Boolean) : LabelRenderer {

    private var textWidth = 0f

    var distance = 0.0
    val bounds = RectF()
    private val icons = ArrayList<Drawable>()

    /**
     * Bounds must come from measure() and then layoutIcons(); draw() only reads them and never
     * lays anything out.
     */
    override fun draw(canvas: Canvas, drawingSettings: DrawingSettings) {

        canvas.save()
        canvas.translate(bounds.left, bounds.top)
        // Rotation is in degrees around the label's own centre, since the canvas origin is already
        // at the top-left of the bounds.
        canvas.rotate(rotation.toFloat(), bounds.width() / 2, bounds.height() / 2)

        if (drawBackground) {
            // Corner radius equals the text height, so the background reads as a pill; it extends
            // two paddings sideways and one vertically past the bounds.
            canvas.drawRoundRect(-2 * drawingSettings.padding(), -drawingSettings.padding(), bounds.width() + 2 * drawingSettings.padding(), bounds.height() + drawingSettings.padding(), bounds.height(), bounds.height(), drawingSettings.backgroundPaint())
        }
        // The baseline sits at the bottom of the bounds, so descenders may draw below them.
        canvas.drawText(text, 0, text.length, 0f, bounds.height(), drawingSettings.textPaint())
        if (!icons.isEmpty()) {
            // Icons start one padding after the measured text width, not at bounds.right, which
            // layoutIcons has already widened.
            canvas.translate(textWidth + drawingSettings.padding(), 0f)
            for (drawable in icons) {
                drawable.draw(canvas)
                canvas.translate(drawable.bounds.width() + drawingSettings.padding(), 0f)
            }
        }
        canvas.restore()
    }

    fun layoutIcons(typeIcons: Collection<Drawable>) {

        // Call after measure(); before that the height is zero and every icon gets zero size.
        val height = bounds.height().toInt()
        for (drawable in typeIcons) {

            // Scale the icon to the label height, keeping its aspect ratio
            val width = (height.toFloat() / drawable.intrinsicHeight * drawable.intrinsicWidth).toInt()

            drawable.setBounds(0, 0, width, height)

            icons.add(drawable)
            // Only the right edge grows, so text stays centred on the measure point while icons
            // extend rightward.
            bounds.right += width
        }
    }

    fun measure(x: Float, y: Float, textBounds: Rect, drawingSettings: DrawingSettings) {

        textBounds.setEmpty()

        val textPaint = drawingSettings.textPaint()

        //Find out the width that the text should take up
        textPaint.getTextBounds(text, 0, text.length, textBounds)

        //Set the initial bounds using the ideal measure width
        bounds.set(0f, 0f, textBounds.width().toFloat(), textBounds.height().toFloat())
        // Centres the text box on (x, y).
        bounds.offsetTo(x - bounds.centerX(), y - bounds.centerY())
        textWidth = textBounds.width().toFloat()

    }

    override fun toString(): String {
        return "{$text;}"
    }
}
