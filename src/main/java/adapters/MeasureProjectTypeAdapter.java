/*
 * Saves a whole measurement project as one JSON object and reads it back. Plain settings are
 * written directly, while roofs, layers and the report go through a private Gson that carries the
 * roof, layer and roof-mark adapters. Reading gathers roofs and layers into local lists and links
 * them only after the object ends, because the keys can come in any order. Each layer's polygon
 * indices are looked up in the final roof list, so the order in which roofs are written is what
 * ties a layer to its planes.
 */
package adapters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.peltaren.ui.measure.model.Layer;
import org.peltaren.ui.measure.model.MeasureProject;
import org.peltaren.ui.measure.model.MeasureSummary;
import org.peltaren.ui.measure.model.MeasureUnit;
import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.model.RoofType2;

/**
 * Writes a saved measurement: its settings, the flat list of roof planes, the layers (which name
 * their planes by position in that list) and the report summary. Reading puts each layer's planes
 * back from those positions; positions outside the list are dropped.
 */
public class MeasureProjectTypeAdapter extends TypeAdapter<MeasureProject> {
    private static final String VERSION = "version";
    private static final String SCALE = "scale";
    private static final String UNITS = "units";
    private static final String LINE_WIDTH = "line_width";
    private static final String RESOLUTION = "resolution";
    private static final String UPDATED = "updated_date";
    private static final String MAP_SHORTCUT = "is_map_shortcut";
    private static final String CURRENT_LAYER = "current_layer";
    private static final String ROOFS = "roofs";
    private static final String LAYERS = "layers";
    private static final String REPORT = "report";

    /**
     * One Gson is shared by every call. Roof goes through measure.gson.RoofTypeAdapter, while this
     * package's RoofTypeAdapter handles RoofType2 marks. With special floating point values
     * enabled, a NaN or infinite value is written instead of Gson throwing.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Roof.class, new measure.gson.RoofTypeAdapter())
            .registerTypeAdapter(Layer.class, new LayerTypeAdapter())
            .registerTypeAdapter(RoofType2.class, new RoofTypeAdapter())
            .enableComplexMapKeySerialization()
            .serializeSpecialFloatingPointValues()
            .create();

    @Override
    public void write(JsonWriter out, MeasureProject project) throws IOException {
        if (project == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name(VERSION).value(project.getVersion());
        out.name(SCALE).value(project.getScale());
        // Null units are written as 0 and read back through MeasureUnit.fromValue(0).
        out.name(UNITS).value(project.getUnits() != null ? project.getUnits().getValue() : 0);
        out.name(LINE_WIDTH).value(project.getLineWidth());
        out.name(RESOLUTION).value(project.getResolution());
        // The date is left out when unset and then keeps the new project's default on read;
        // otherwise it is stored as epoch milliseconds.
        if (project.getUpdatedDate() != null) {
            out.name(UPDATED).value(project.getUpdatedDate().getTimeInMillis());
        }
        out.name(MAP_SHORTCUT).value(project.isMapShortcut());
        out.name(CURRENT_LAYER).value(project.getCurrentLayer());
        out.name(ROOFS).beginArray();
        // Roofs are written in list order, and the layers' polygon values are positions in this
        // order, so the roof list and the layers' indices must agree when saving.
        for (Roof roof : project.getRoofs()) {
            gson.toJson(roof, Roof.class, out);
        }
        out.endArray();
        out.name(LAYERS).beginArray();
        // A null layer list still writes an empty array, so the key is always present.
        if (project.getLayers() != null) {
            for (Layer layer : project.getLayers()) {
                gson.toJson(layer, Layer.class, out);
            }
        }
        out.endArray();
        if (project.getReportData() != null) {
            out.name(REPORT);
            gson.toJson(project.getReportData(), MeasureSummary.class, out);
        }
        out.endObject();
    }

    @Override
    public MeasureProject read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        MeasureProject project = new MeasureProject();
        // Layers may come before roofs in the file, so both are gathered here and joined after
        // endObject.
        ArrayList<Layer> layers = new ArrayList<>();
        ArrayList<Roof> roofs = new ArrayList<>();
        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            // Null values are skipped, leaving the project's defaults in place.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                continue;
            }
            switch (name) {
                case VERSION:
                    project.setVersion(in.nextString());
                    break;
                case SCALE:
                    project.setScale((float) in.nextDouble());
                    break;
                case UNITS:
                    project.setUnits(MeasureUnit.fromValue(in.nextInt()));
                    break;
                case LINE_WIDTH:
                    project.setLineWidth((float) in.nextDouble());
                    break;
                case RESOLUTION:
                    project.setResolution(in.nextDouble());
                    break;
                case UPDATED:
                    Calendar date = Calendar.getInstance();
                    // The stored instant is restored into a Calendar that uses the device's
                    // default time zone.
                    date.setTimeInMillis(in.nextLong());
                    project.setUpdatedDate(date);
                    break;
                case MAP_SHORTCUT:
                    project.setMapShortcut(in.nextBoolean());
                    break;
                case CURRENT_LAYER:
                    project.setCurrentLayer(in.nextInt());
                    break;
                case ROOFS:
                    in.beginArray();
                    while (in.hasNext()) {
                        roofs.add(gson.fromJson(in, Roof.class));
                    }
                    in.endArray();
                    break;
                case LAYERS:
                    in.beginArray();
                    while (in.hasNext()) {
                        layers.add(gson.fromJson(in, Layer.class));
                    }
                    in.endArray();
                    break;
                case REPORT:
                    // A report is read whenever the key is present; without the key the report
                    // data keeps its default.
                    project.setReportData(gson.fromJson(in, MeasureSummary.class));
                    break;
                default:
                    in.skipValue();
            }
        }
        in.endObject();
        project.setRoofs(roofs);
        // For example, with 3 roofs and polygons [0, 2, 5], the layer gets roofs 0 and 2, and 5 is
        // dropped; null entries are dropped too. A roof listed by two layers is the same object in
        // both.
        for (Layer layer : layers) {
            ArrayList<Roof> layerRoofs = new ArrayList<>();
            for (Integer index : layer.getPolygons()) {
                if (index != null && index >= 0 && index < roofs.size()) {
                    layerRoofs.add(roofs.get(index));
                }
            }
            layer.setRoofs(layerRoofs);
        }
        project.setLayers(layers);
        return project;
    }
}
