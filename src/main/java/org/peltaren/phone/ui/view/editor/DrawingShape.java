/*
 * Holds one mark drawn over the photo as a Path in image coordinates. The Path is built by
 * beginShape, then updateShape for each move, then finishShape at release. For free-hand each
 * point extends the path; for circle and rectangle each point rebuilds it from startPoint.
 * drawWithMatrix maps rawPath into drawnPath with the caller's matrix and strokes it in the
 * shape's own color, so drawnPath keeps the geometry of the last draw, which the editor reads for
 * hit bounds.
 */
package org.peltaren.phone.ui.view.editor;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

@SuppressLint("SwitchIntDef")
public class DrawingShape {

    /**
     * Anchor corner for circle and rectangle. beginShape replaces it with the caller's PointF
     * object rather than copying its coordinates.
     */
    PointF startPoint = new PointF();
    protected Path rawPath;
    /**
     * Output of the last drawWithMatrix call; before the first draw it is empty, so bounds
     * computed from it are empty too.
     */
    protected Path drawnPath = new Path();
    private int type;
    private int color;

    public DrawingShape(int type, int color) {
        this.type = type;
        this.color = color;
        rawPath = new Path();
    }

    /**
     * Same result as drawWithMatrix; kept as a separate entry point used when rendering the saved
     * bitmap.
     */
    public void draw(Canvas canvas, Paint paint, Matrix baseMatrix) {
        drawWithMatrix(canvas, paint, baseMatrix);
    }

    public int getType() {
        return type;
    }

    public void drawWithMatrix(Canvas canvas, Paint paint, Matrix baseMatrix) {
        if (baseMatrix == null) {
            // With no matrix drawnPath is a plain copy of rawPath; it stays a separate Path so a
            // later transform into drawnPath leaves rawPath untouched.
            drawnPath.set(rawPath);
        } else {
            rawPath.transform(baseMatrix, drawnPath);
        }
        paint.setColor(color);
        canvas.drawPath(drawnPath, paint);
    }

    /**
     * For free-hand the release point starts a new contour that is closed at once; circle and
     * rectangle get one last rebuild spanning startPoint to the release point. Types not listed
     * leave the path as it is.
     */
    protected void finishShape(PointF pointF) {
        switch (type) {
            case Instrument.FREE_HAND:
                rawPath.moveTo(pointF.x, pointF.y);
                rawPath.close();
                break;

            case Instrument.SHAPE_CIRCLE:
                // use closed circle
                rawPath.reset();
                // The four coordinates are the bounding box, e.g. start (10,20) and point (110,70)
                // give an oval inside a 100x50 box.
                rawPath.addOval(startPoint.x, startPoint.y, pointF.x, pointF.y, Path.Direction.CW);
                rawPath.close();
                break;

            case Instrument.SHAPE_RECTANGLE:
                // use rectangle
                rawPath.reset();
                rawPath.addRect(startPoint.x, startPoint.y, pointF.x, pointF.y, Path.Direction.CW);
                rawPath.close();
                break;
        }
    }

    /**
     * Free-hand appends one segment per call; the two closed shapes are reset first, so only the
     * latest drag extent survives, e.g. a rectangle always spans from startPoint to the newest
     * finger position.
     */
    protected void updateShape(PointF pointF) {
        switch (type) {
            case Instrument.FREE_HAND:
                // use common line
                rawPath.lineTo(pointF.x, pointF.y);
                break;

            case Instrument.SHAPE_CIRCLE:
                // use simple circle
                rawPath.reset();
                rawPath.addOval(startPoint.x, startPoint.y, pointF.x, pointF.y, Path.Direction.CW);
                rawPath.close();
                break;

            case Instrument.SHAPE_RECTANGLE:
                // use rectangle
                rawPath.reset();
                rawPath.addRect(startPoint.x, startPoint.y, pointF.x, pointF.y, Path.Direction.CW);
                rawPath.close();
                break;
        }
    }

    /**
     * Must be called before updateShape and finishShape, because the closed shapes measure from
     * startPoint.
     */
    protected void beginShape(PointF localPoint) {
        this.startPoint = localPoint;

        switch (type) {
            case Instrument.FREE_HAND:
                rawPath.moveTo(localPoint.x, localPoint.y);
                break;

            case Instrument.SHAPE_CIRCLE:
                break;

            case Instrument.SHAPE_RECTANGLE:
                break;
        }
    }

    /**
     * Takes effect on the next draw, since drawWithMatrix sets the paint color each time.
     */
    protected void setColor(int color) {
        this.color = color;
    }
}
