package org.peltaren.ui.simulator.util;

import android.graphics.Matrix;
import android.graphics.PointF;

import org.peltaren.ui.measure.model.RoofLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads scale and translation out of a Matrix and maps points, lines and vertex lists through it.
 */
public final class MatrixUtils {
    private MatrixUtils() {
    }

    /** The matrix's scale along x (rotation taken out). */
    public static float getScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // For a scale s rotated by an angle a, MSCALE_X is s·cos a and MSKEW_Y is s·sin a, so
        // their hypotenuse is s. For example, scale 2 rotated 90° stores 0 and 2, which gives 2.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /** The scale the matrix would have after a further scale by the given factor. */
    public static float getScaleAfter(Matrix matrix, float scale) {
        // For example, a matrix scale of 2 and a factor of 1.5 give 3.
        return getScale(matrix) * scale;
    }

    public static float getResultingScale(Matrix matrix, float scale) {
        return getScaleAfter(matrix, scale);
    }

    public static float getTranslationX(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    public static PointF mapPoint(float x, float y, Matrix matrix) {
        float[] point = {x, y};
        // The array is mapped in place.
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    public static List<PointF> transformVertices(List<PointF> vertices, Matrix matrix) {
        // Returns new points. The given vertices are not changed.
        List<PointF> result = new ArrayList<>(vertices.size());
        for (PointF vertex : vertices) {
            result.add(mapPoint(vertex.x, vertex.y, matrix));
        }
        return result;
    }

    /** A copy of the side with its start and end mapped through the matrix. */
    public static RoofLine transformSide(Matrix matrix, RoofLine side) {
        // An end that is null stays as the copy constructor left it.
        RoofLine copy = new RoofLine(side);
        if (side.getStart() != null) {
            copy.setStart(mapPoint(side.getStart().x, side.getStart().y, matrix));
        }
        if (side.getEnd() != null) {
            copy.setEnd(mapPoint(side.getEnd().x, side.getEnd().y, matrix));
        }
        return copy;
    }
}
