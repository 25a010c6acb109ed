/*
 * Draws a circular magnifier that shows a zoomed copy of the screen around a center point, taken
 * either from a bitmap or from a MagnifyingView that draws itself. applyTransform builds
 * bitmapMatrix from the screen matrix and center. While a dot is being dragged, it also reloads
 * points from pointsHolder and rebuilds four axis lines through the dot. onDraw clips the content
 * to the circle set up in onMeasure, then draws crosshair guides, colored red where MeasureUtils2
 * reports an aligned point. When not in full mode, the drag callbacks show, move and hide the
 * view, kept inside the parent's bounds, and a colored circle fades out on drag start or on a
 * cancelled drag end.
 */
package org.peltaren.ui.measure.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import app.measure.listener.DragListener
import app.measure.listener.PointsHolder
import app.measure.listener.ScreenTransformListener
import org.peltaren.core.R
import org.peltaren.ui.measure.model.RoofLine
import org.peltaren.ui.measure.utils.MeasureUtils2
import org.peltaren.ui.simulator.util.MatrixUtils

class MagnifierView
  @JvmOverloads
  constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
  ) : View(context, attrs, defStyleAttr, defStyleRes),
    ScreenTransformListener,
    DragListener {
    // Set only between onDragStart and onDragEnd. While set, onDraw draws four checked axis guides
    // instead of a plain crosshair.
    private var movingDot: PointF? = null
    private var colorCircleShown: Boolean = false
    private var bitmap: Bitmap? = null
    // Extra gap, in pixels, between the touch point and the magnifier's bottom-right corner.
    private var movingOffset = 0
    private val bitmapMatrix = Matrix()
    private val clipPath = Path()
    private val bitmapPaint = Paint()
    private val linePaint = Paint()
    private val colorCirclePaint = Paint()
    // The animator's own value is unused. The interpolator below sets the circle's alpha from the
    // elapsed fraction instead.
    private val colorCircleAnimator = ValueAnimator.ofFloat(COLOR_ALPHA.toFloat(), 0f)
    private var gridColor: Int = Color.WHITE
    private val axisLeft = RoofLine()
    private val axisRight = RoofLine()
    private val axisTop = RoofLine()
    private val axisBottom = RoofLine()
    // Snapshot of the holder's points with the moving dot removed. It is refilled on each
    // applyTransform during a drag.
    private val allPoints = ArrayList<PointF>()
    // Maps bitmap pixels back to original coordinates, keeping the smaller ratio. For example, an
    // original of 2000x1000 with a 500x500 bitmap gives min(4, 2) = 2.
    private var bitmapScale: Float = 1.0F
    // When true, the drag callbacks leave this view's visibility and position unchanged.
    private var fullModeUsing = true
    private val parentRect = Rect()
    private val magnifierRect = Rect()

    var pointsHolder: PointsHolder? = null

    var scale: Int = DEFAULT_SCALE
    var magnifyingView: MagnifyingView? = null

    init {
        setWillNotDraw(false)

        linePaint.strokeWidth = resources.getDimensionPixelSize(R.dimen.magnifier_stroke_width).toFloat()
        linePaint.color = Color.WHITE
        linePaint.style = Paint.Style.STROKE
        linePaint.isAntiAlias = true

        bitmapPaint.isAntiAlias = true
        bitmapPaint.isDither = true
        bitmapPaint.isFilterBitmap = true

        colorCirclePaint.style = Paint.Style.FILL
        colorCirclePaint.color = Color.RED
        colorCirclePaint.alpha = COLOR_ALPHA
        colorCircleAnimator.duration = 400L
        // The interpolator is used as a per-frame hook to fade the color circle.
        colorCircleAnimator.interpolator =
            TimeInterpolator { value: Float ->
                colorCirclePaint.alpha = (COLOR_ALPHA * (1f - value)).toInt()
                // Calling invalidate here redraws each animation frame with the new alpha.
                invalidate()
                // Returns the input unchanged, so the fade runs linearly over the 400 ms.
                value
            }
        colorCircleAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                colorCircleShown = true
                invalidate()
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                colorCircleShown = false
                invalidate()
            }
        })
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null || visibility != VISIBLE) {
            return
        }
        val startX = linePaint.strokeWidth
        val startY = linePaint.strokeWidth
        // The far edge is inset by 1.3 stroke widths, while the near edge is inset by only one.
        val endX = measuredWidth - linePaint.strokeWidth * 1.3F
        val endY = measuredHeight - linePaint.strokeWidth * 1.3F
        val middleX = measuredWidth / 2.0F
        val middleY = measuredHeight / 2.0F

        canvas.drawColor(Color.TRANSPARENT)

        // save and restore limit the clip and the concat to the content, so the guides and ring
        // are drawn unclipped and untransformed.
        canvas.save()

        canvas.clipPath(clipPath)

        if (bitmap != null) {
            canvas.drawBitmap(bitmap!!, bitmapMatrix, bitmapPaint)
        } else if (magnifyingView != null) {
            // The delegate draws in its own coordinates, and this matrix zooms and re-centers that
            // drawing.
            canvas.concat(bitmapMatrix)
            magnifyingView?.draw(canvas)
        }

        canvas.restore()

        if (movingDot != null) {
            // left (x=0..currentX, y=currentY)
            drawAxisGuide(canvas, axisLeft, startX, middleY, middleX, middleY, true, true)
            // right (x=currentX..endX, y=currentY)
            drawAxisGuide(canvas, axisRight, middleX, middleY, endX, middleY, true, false)
            // top (x=currentX, y=0..currentY)
            drawAxisGuide(canvas, axisTop, middleX, startY, middleX, middleY, false, true)
            // bottom (x=currentX, y=currentY..endY)
            drawAxisGuide(canvas, axisBottom, middleX, middleY, middleX, endY, false, false)
        } else {
            // vertical
            canvas.drawLine(middleX, startY, middleX, endY, linePaint)
            // horizontal
            canvas.drawLine(startX, middleY, endX, middleY, linePaint)
        }

        if (colorCircleShown) {
            // The radius is endX/2. For example, width 200 with stroke 4 gives endX = 194.8 and a
            // radius of 97.4.
            canvas.drawCircle(middleX, middleY, endX / 2, colorCirclePaint)
        }

        canvas.drawCircle(middleX, middleY, endX / 2, linePaint)
    }

    private fun drawAxisGuide(
        canvas: Canvas,
        axis: RoofLine,
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
        checkWidth: Boolean,
        checkFromStart: Boolean,
    ) {
        // With no other points, no guide can match, so every guide uses the grid color.
        var configSet = allPoints.isNotEmpty()
        if (configSet) {
            configSet =
                if (checkWidth) {
                    // Without a holder, the nearby radius falls back to 0.
                    MeasureUtils2.hasPointLeftOf(axis, checkFromStart, allPoints, movingDot, pointsHolder?.getNearbyRadiusForAxis() ?: 0.0F)
                } else {
                    MeasureUtils2.hasPointAbove(axis, checkFromStart, allPoints, movingDot, pointsHolder?.getNearbyRadiusForAxis() ?: 0.0F)
                }
        }
        if (configSet) {
            linePaint.color = Color.RED
        } else {
            linePaint.color = gridColor
        }

        canvas.drawLine(startX, startY, endX, endY, linePaint)

        // Restores the grid color so later lines and the ring are not left red.
        linePaint.color = gridColor
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
    ) {
        // Square view: the height follows the width spec.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        // For example, width 200 with stroke 4 gives size 192, so the clip circle has radius 96
        // around (100, 100).
        val size = measuredWidth.toFloat() - linePaint.strokeWidth * 2
        val x = measuredWidth / 2.0F
        val y = measuredHeight / 2.0F

        clipPath.reset()
        clipPath.addCircle(x, y, size / 2.0F, Path.Direction.CW)
        clipPath.close()

        // positionMagnifier relies on this size, so a measure pass must come before any drag
        // positioning.
        magnifierRect.set(0, 0, size.toInt(), size.toInt())

        val parent = getParent()
        if (parent is View) {
            // parentRect keeps its previous value when the parent is not a View.
            parentRect.set(0, 0, parent.measuredWidth, parent.measuredHeight)
        }
    }

    fun setBitmap(
        bitmap: Bitmap?,
        originalWidth: Int,
        originalHeight: Int,
    ) {
        // Always recycles the previously held bitmap.
        setBitmapWithScale(bitmap, originalWidth, originalHeight, true)
    }

    fun setBitmapWithScale(
        bitmap: Bitmap?,
        originalWidth: Int,
        originalHeight: Int,
        recycleOldBitmap: Boolean,
    ) {
        // Passing false leaves the old bitmap for the caller to manage.
        if (recycleOldBitmap) {
            this.bitmap?.recycle()
        }

        this.bitmap = bitmap
        bitmapScale =
            if (bitmap != null) {
                (originalWidth / bitmap.width.toFloat()).coerceAtMost(originalHeight / bitmap.height.toFloat())
            } else {
                1.0F
            }
        invalidate()
    }

    override fun applyTransform(
        matrix: Matrix,
        screenCenter: PointF,
        nearbySnapSize: Int,
        realCenter: Boolean,
    ) {
        // Invisible magnifiers skip the update, so bitmapMatrix stays as it was until a later call
        // while visible.
        if (visibility != VISIBLE) {
            return
        }
        bitmapMatrix.reset()

        // Order of steps: scale the bitmap to original coordinates, move screenCenter to the
        // origin, zoom, then move the origin to the view's center.
        if (bitmap != null) {
            bitmapMatrix.preScale(bitmapScale, bitmapScale)

            bitmapMatrix.postTranslate(
                -screenCenter.x,
                -screenCenter.y,
            )

            // The zoom is a sum, not a product. For example, scale 2 plus a matrix scale of 1.5
            // gives 3.5.
            val scale = scale + MatrixUtils.getScale(matrix)
            bitmapMatrix.postScale(scale, scale)

            bitmapMatrix.postTranslate(
                measuredWidth / 2.0F,
                measuredHeight / 2.0F,
            )
        } else if (magnifyingView != null) {
            // Zooms around screenCenter, then shifts screenCenter onto the middle of the view.
            bitmapMatrix.preScale(scale.toFloat(), scale.toFloat(), screenCenter.x, screenCenter.y)
            bitmapMatrix.postTranslate(measuredWidth / 2.0F - screenCenter.x, measuredHeight / 2.0F - screenCenter.y)
        }

        movingDot?.let {
            loadPoints()
            // PointF compares coordinates, so this removes the first point equal to the moving
            // dot, keeping the dot from matching itself.
            allPoints.remove(it)
            updateAxes()
        }

        invalidate()
    }

    private fun positionMagnifier(
        x: Float,
        y: Float,
    ) {
        // Places the bottom-right corner movingOffset pixels up and to the left of the touch. For
        // example, with size 192, offset 20 and touch x = 100, left is -112, which is then shifted
        // by 112 to 0.
        magnifierRect.offsetTo(
            (x - magnifierRect.width() - movingOffset).toInt(),
            (y - magnifierRect.height() - movingOffset).toInt(),
        )
        var offsetX = 0
        var offsetY = 0
        if (magnifierRect.left < parentRect.left) {
            offsetX = parentRect.left - magnifierRect.left
        } else if (magnifierRect.right > parentRect.right) {
            offsetX = parentRect.right - magnifierRect.right
        }
        if (magnifierRect.top < parentRect.top) {
            offsetY = parentRect.top - magnifierRect.top
        } else if (magnifierRect.bottom > parentRect.bottom) {
            offsetY = parentRect.bottom - magnifierRect.bottom
        }
        magnifierRect.offset(offsetX, offsetY)
        // Moves the view itself to the clamped corner.
        this@MagnifierView.x = magnifierRect.left.toFloat()
        this@MagnifierView.y = magnifierRect.top.toFloat()
    }

    override fun onDragStart(
        x: Float,
        y: Float,
        movingDot: PointF,
    ) {
        if (!fullModeUsing) {
            visibility = VISIBLE
            positionMagnifier(x, y)
        }
        // A green fade marks the start of a drag.
        colorCirclePaint.color = Color.GREEN
        colorCircleAnimator.start()
        this.movingDot = movingDot
    }

    override fun onDragMove(
        x: Float,
        y: Float,
        movingDot: PointF,
    ) {
        this.movingDot = movingDot
        if (!fullModeUsing) {
            positionMagnifier(x, y)
        }
    }

    override fun onDragEnd(needCancel: Boolean) {
        if (!fullModeUsing) {
            visibility = GONE
        }
        // Clearing the dot returns onDraw to the plain crosshair.
        this.movingDot = null
        // In non-full mode the view was just set to GONE, so startRedFlash returns without
        // flashing.
        if (needCancel) {
            startRedFlash()
        }
    }

    private fun loadPoints() {
        pointsHolder?.let {
            allPoints.clear()
            allPoints.addAll(it.getAllPoints())
        }
    }

    private fun updateAxes() {
        val md = movingDot ?: return
        axisLeft.setStart(PointF(0F, md.y))
        axisLeft.setEnd(PointF(md.x, md.y))
        axisRight.setStart(PointF(md.x, md.y))
        // The right and bottom axes end at twice the dot's coordinate. For example, a dot at x =
        // 150 gives a right axis from 150 to 300.
        axisRight.setEnd(PointF(md.x * 2f, md.y))
        axisTop.setStart(PointF(md.x, 0F))
        axisTop.setEnd(PointF(md.x, md.y))
        axisBottom.setStart(PointF(md.x, md.y))
        axisBottom.setEnd(PointF(md.x, md.y * 2f))
    }

    fun startRedFlash() {
        // Flashing a hidden view is skipped.
        if (visibility != VISIBLE) {
            return
        }

        colorCirclePaint.color = Color.RED
        colorCircleAnimator.start()
    }

    fun setFullModeUsing(value: Boolean) {
        fullModeUsing = value
        // Always hides the view. With full mode on, nothing in this class makes it visible again.
        visibility = GONE
        invalidate()
    }

    fun setGridColor(color: Int) {
        linePaint.color = color
        // The circle color set here is replaced by green or red on the next flash.
        colorCirclePaint.color = color
        gridColor = color
        invalidate()
    }

    fun setMovingOffset(movingOffset: Int) {
        this.movingOffset = movingOffset
    }

    // Lets a caller draw the magnified content directly when no bitmap is set.
    interface MagnifyingView {
        fun draw(canvas: Canvas?)
    }
    companion object {
        /**
         * Added to the screen matrix's scale on the bitmap path, and used alone as the zoom on the
         * delegate path.
         */
        private const val DEFAULT_SCALE = 2
        /**
         * Starting alpha of the flash circle, which fades to 0.
         */
        private const val COLOR_ALPHA = 120
    }
}
