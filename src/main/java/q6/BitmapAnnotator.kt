/*
 * Draws labelled outlines onto a photo. annotateBitmap decodes the image as a mutable bitmap and
 * reads shape sections from the save path through AnnotationInfo. It turns each section's points
 * into a Path with buildPath and strokes it in the section's colour. It then writes the label at
 * the top-right corner of the shape's bounds. One stroke paint and one text paint are reused, with
 * only their colour changed per section.
 */
package q6

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathEffect
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import kotlin.jvm.JvmStatic

object BitmapAnnotator {

    private fun createStrokePaint(lineWidth: Float, pathEffect: PathEffect): Paint {
        val linePaint = Paint()
        linePaint.strokeWidth = lineWidth
        linePaint.isAntiAlias = true
        linePaint.isDither = true
        linePaint.style = Paint.Style.STROKE
        linePaint.pathEffect = pathEffect

        return linePaint
    }

    private fun createTextPaint(textSize: Float, typeface: Typeface?): TextPaint {
        val textPaint = TextPaint()
        textPaint.textSize = textSize
        textPaint.typeface = typeface
        textPaint.isAntiAlias = true

        return textPaint
    }

    @JvmStatic
    fun annotateBitmap(originalFilePath: String?, saveFilePath: String?, lineWidth: Float, pathEffect: PathEffect, textSize: Float, typeface: Typeface?): Bitmap? {
        val sections = AnnotationInfo.parseInfo(saveFilePath)
        val options = BitmapFactory.Options()
        // Canvas needs a mutable bitmap; an immutable one makes the Canvas constructor throw.
        options.inMutable = true
        // A file that cannot be decoded gives null.
        val b = BitmapFactory.decodeFile(originalFilePath, options) ?: return null
        val c = Canvas(b)
        val linePaint = createStrokePaint(lineWidth, pathEffect)
        val textPaint = createTextPaint(textSize, typeface)

        // With no sections, the decoded image is returned unannotated.
        if (sections?.sections != null) {
            val bounds = RectF()

            for (polygon in sections.sections!!) {
                val path = buildPath(polygon!!.points, polygon.kind)

                linePaint.color = polygon.color
                c.drawPath(path, linePaint)

                path.computeBounds(bounds, true)

                textPaint.color = polygon.color
                c.drawText(polygon.label!!.text, bounds.right, bounds.top, textPaint)
            }
        }

        return b
    }

    // Kind 0 draws a polyline; kinds 3 and 4 draw an oval or a rectangle spanning the first and the current point.
    @SuppressLint("SwitchIntDef")
    fun buildPath(polygonPoints: Iterable<PointF?>, kind: Int): Path {
        val path = Path()
        var prevPf: PointF? = null
        for (pf in polygonPoints) {
            // The first point only starts a polyline; for shapes it is kept as the fixed corner,
            // since prevPf is never updated again.
            if(prevPf == null) {
                if(kind == 0) {
                    path.moveTo(pf!!.x, pf.y)
                }
                prevPf = pf
                continue
            }

            when (kind) {
                0 -> {
                    path.lineTo(pf!!.x, pf.y)
                    // Starting a fresh contour at each point keeps the final close() from joining
                    // the last point back to the first.
                    path.moveTo(pf.x, pf.y)
                }
                4 -> {
                    // Each later point replaces the shape, so only the last one counts: points
                    // (0,0), (5,5), (10,4) give a rectangle from (0,0) to (10,4).
                    path.reset()
                    path.addRect(prevPf.x, prevPf.y, pf!!.x, pf.y, Path.Direction.CW)
                    path.close()
                }
                3 -> {
                    path.reset()
                    path.addOval(prevPf.x, prevPf.y, pf!!.x, pf.y, Path.Direction.CW)
                    path.close()
                }
            }
        }
        path.close()

        return path
    }
}
