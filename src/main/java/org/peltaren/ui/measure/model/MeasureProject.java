/*
 * Holds one roof measurement project: scale, units, the layers and roofs drawn, report data,
 * resolution, line width, version and a map flag. Roofs live in a flat list and are also grouped
 * into layers, each layer holding its roofs plus their indexes in that flat list. assignLayers
 * rebuilds the flat list from layers, while createInitialLayer goes the other way for version "0"
 * projects when loadFromImage reads the source image. A resolution of -1 means unset and makes
 * both areAllRoofsComplete and isEmptyProject treat the project as not measured.
 */
package org.peltaren.ui.measure.model;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.text.TextUtils;

import org.peltaren.core.util.ImageUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MeasureProject {
    /**
     * Version strings; isOlderThan compares them as decimals, so "0" < "1" < "1.3" < "1.4" <
     * "1.5".
     */
    public static final String VERSION_ZERO = "0";
    public static final String VERSION_ONE = "1";
    public static final String VERSION_1_3 = "1.3";
    public static final String VERSION_1_4 = "1.4";
    public static final String VERSION_1_5 = "1.5";
    public static final String CURRENT_VERSION = VERSION_1_5;
    /**
     * Stays 0 until setScale is called.
     */
    private float scale;
    private MeasureUnit units;
    private ArrayList<Layer> layers;
    /**
     * -1 means no layer selected; createInitialLayer sets 0.
     */
    private int currentLayer;
    private ArrayList<Roof> roofs;
    private MeasureSummary reportData;
    private float lineWidth;
    /**
     * -1 is the default value
     */
    private double resolution;
    private Calendar updatedDate;
    private String version;
    private boolean mapShortcut;

    public MeasureProject() {
        this.currentLayer = -1;
        layers = new ArrayList<>();
        roofs = new ArrayList<>();
        this.reportData = new MeasureSummary();
        this.lineWidth = 1;
        // -1 is the unset marker tested by areAllRoofsComplete and isEmptyProject.
        this.resolution = -1;
        // Version "0" is what makes loadFromImage build the initial layer.
        this.version = VERSION_ZERO;
    }

    public MeasureProject(String version) {
        this();
        // Any version other than "0" makes loadFromImage skip building the initial layer.
        this.version = version;
    }

    /**
     * The canvas is the image doubled and clamped to the maximum bitmap size, and dx, dy center
     * the image on it; with a 3000x1000 image and a max of 4096, width is 4096, height 2000, dx =
     * 2048 - 1500 = 548 and dy = 1000 - 500 = 500.
     */
    private void createInitialLayer(BitmapFactory.Options options) {
        final int maxSize = ImageUtils.maxBitmapSize;
        final int width = Math.min(options.outWidth * 2, maxSize);
        final int height = Math.min(options.outHeight * 2, maxSize);
        final int dx = width / 2 - options.outWidth / 2;
        final int dy = height / 2 - options.outHeight / 2;
        final Layer l = new Layer();
        for (int i = 0; i < roofs.size(); i++) {
            Roof r = roofs.get(i);
            normalizeRoof(r);
            // Children are normalized too but only top-level roofs go into the layer.
            for (Roof ch : r.getChildren()) {
                normalizeRoof(ch);
            }
            l.getRoofs().add(r);
            // Each roof's index in the flat roofs list; here they run 0 to n-1.
            l.getRoofIndexes().add(i);
        }
        // Shifts every roof by the centering offset so the drawing stays over the image once it
        // sits in the middle of the larger canvas.
        for (Roof r : roofs) {
            r.translate(dx, dy);
        }
        layers.add(l);
        this.currentLayer = 0;
    }

    // Keeps only the vertices that the roof does not touch
    private void normalizeRoof(Roof roof) {
        List<PointF> vv = roof.getVertices();
        roof.clearVertices();
        for (PointF pt : vv) {
            if (!roof.touchesPoint(pt)) {
                roof.addVertex(pt);
            }
        }
    }

    public void setUnits(MeasureUnit units) {
        this.units = units;
    }

    public void setUpdatedDate(Calendar updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void loadFromImage(String path) {
        // Null or empty paths do nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // read image bounds
        BitmapFactory.Options options = ImageUtils.readImageBounds(path);

        // Only projects still at version "0" get the initial layer.
        if (VERSION_ZERO.equals(version)) {
            createInitialLayer(options);
        }
    }

    /**
     * Needs resolution set and at least one roof; a lone roof must also be pitched and closed. The
     * loop stops at the first roof whose status is one of the five incomplete ones, while
     * POLYGON_NOT_COMPLETED and FULL pass, so roofs with FULL and PITCH_EMPTY give false.
     */
    public boolean areAllRoofsComplete() {
        if (resolution == -1) {
            return false;
        }

        // && binds tighter than ||, so the pitch check applies only when there is exactly one
        // roof.
        if (roofs.isEmpty() || roofs.size() == 1 && !roofs.get(0).isPitchedAndClosed()) {
            return false;
        }

        boolean result = true;
        for (Roof roof : roofs) {
            RoofStatus rs = roof.getStatus();
            // A status missing from the cases leaves result unchanged; a null status throws
            // NullPointerException.
            switch (rs) {
                case LABELS_EMPTY:
                case PITCH_AND_LABELS_EMPTY:
                case PITCH_EMPTY:
                case POLYGONS_EMPTY:
                case LINES_NOT_VERIFIED:
                    result = false;
                    break;
                case POLYGON_NOT_COMPLETED:
                case FULL:
                    break;
            }

            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * The flat roofs list is rebuilt by concatenating layers in order and each layer's indexes are
     * reset to match; layers with 2 and 3 roofs get [0, 1] and [2, 3, 4]. The given list is kept,
     * not copied, and currentLayer is untouched.
     */
    public void assignLayers(ArrayList<Layer> layers) {
        roofs = new ArrayList<>();
        this.layers = (layers);

        int k = 0;
        Layer l;
        for (int i = 0; i < layers.size(); i++) {
            l = layers.get(i);

            ArrayList<Integer> assignments = new ArrayList<>();
            for (Roof r : l.getRoofs()) {
                this.roofs.add(r);
                assignments.add(k);
                k++;
            }

            l.setRoofIndexes(assignments);
        }
    }

    // region Getters
    public int getCurrentLayer() {
        return currentLayer;
    }

    public List<Layer> getLayers() {
        return layers;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public ArrayList<Roof> getRoofs() {
        return roofs;
    }

    public MeasureSummary getReportData() {
        return reportData;
    }

    public double getResolution() {
        return resolution;
    }

    public float getScale() {
        return scale;
    }

    public MeasureUnit getUnits() {
        return units;
    }

    public Calendar getUpdatedDate() {
        return updatedDate;
    }

    public String getVersion() {
        return version;
    }
    // endregion

    // region check methods

    /**
     * @return true if the resolution is not set and there are no roofs
     */
    public boolean isEmptyProject() {
        // Both conditions must hold, so a project with roofs but no resolution is not empty.
        return resolution == -1 && (roofs == null || roofs.isEmpty());
    }

    public boolean isMapShortcut() {
        return mapShortcut;
    }

    /**
     * Versions are parsed as doubles: an unparsable otherVersion makes the result true, while an
     * unparsable own version against a parsable one gives false. "1.3" vs "1.5" is true, "1.5" vs
     * "1.5" false. A null on either side throws NullPointerException, which is not caught.
     */
    public boolean isOlderThan(String otherVersion) {
        Double v1 = null;
        Double v2 = null;

        try {
            v1 = Double.valueOf(this.version);
        } catch (NumberFormatException ignored) {
        }

        try {
            v2 = Double.valueOf(otherVersion);
        } catch (NumberFormatException ignored) {
        }

        // && binds tighter than ||.
        return v2 == null || v1 != null && v1 < v2;
    }
    // endregion

    // region Setters
    public void setCurrentLayer(int currentLayer) {
        this.currentLayer = currentLayer;
    }

    public void setLayers(ArrayList<Layer> layers) {
        // Unlike assignLayers, this does not rebuild the roofs list or layer indexes.
        this.layers = layers;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setMapShortcut(boolean mapShortcut) {
        this.mapShortcut = mapShortcut;
    }

    public void setRoofs(List<Roof> roofs) {
        // An ArrayList argument is kept and shared with the caller; other list types are copied.
        this.roofs = roofs instanceof ArrayList ? (ArrayList<Roof>) roofs : new ArrayList<>(roofs);
    }

    public void setReportData(MeasureSummary reportData) {
        this.reportData = reportData;
    }

    public void setResolution(double resolution) {
        this.resolution = resolution;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
    // endregion
}
