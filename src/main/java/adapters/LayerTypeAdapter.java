/*
 * Turns a Layer into a JSON object and back with Gson's streaming reader and writer. write emits
 * the settings, a missing type as 0, and the polygon indices as a JSON array. read starts from a
 * new Layer and sets only the keys it finds, in any order, so keys that are absent or null keep
 * the Layer defaults. The layer's roofs are not written here; MeasureProjectTypeAdapter rebuilds
 * them from the indices once the project's roof list has been read.
 */
package adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import org.peltaren.ui.measure.model.Layer;
import org.peltaren.ui.measure.model.LayerType;

/**
 * Writes a layer's settings and the positions of its planes in the project's roof list; the
 * planes themselves are in that list (the project adapter puts them back into the layer).
 */
public class LayerTypeAdapter extends TypeAdapter<Layer> {
    private static final String DRAW_ORDER = "draw_order";
    private static final String HIDDEN = "hidden";
    private static final String TITLE = "title";
    private static final String TYPE = "type";
    private static final String OPACITY = "opacity";
    private static final String POLYGONS = "polygons";

    @Override
    public void write(JsonWriter out, Layer layer) throws IOException {
        if (layer == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name(DRAW_ORDER).value(layer.getDrawOrder());
        out.name(HIDDEN).value(layer.isHidden());
        out.name(TITLE).value(layer.getTitle());
        // A null type is written as 0, and read passes that 0 to LayerType.fromValue like any
        // other number.
        out.name(TYPE).value(layer.getType() != null ? layer.getType().getValue() : 0);
        out.name(OPACITY).value(layer.getOpacity());
        out.name(POLYGONS).beginArray();
        // The polygon list must not be null; an empty list writes [].
        for (Integer index : layer.getPolygons()) {
            out.value(index);
        }
        out.endArray();
        out.endObject();
    }

    @Override
    public Layer read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        Layer layer = new Layer();
        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            // A null value is consumed and skipped, so the field keeps its default instead of
            // nextInt or nextString failing on it.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                continue;
            }
            switch (name) {
                case DRAW_ORDER:
                    layer.setDrawOrder(in.nextInt());
                    break;
                case HIDDEN:
                    layer.setHidden(in.nextBoolean());
                    break;
                case TITLE:
                    layer.setTitle(in.nextString());
                    break;
                case TYPE:
                    layer.setType(LayerType.fromValue(in.nextInt()));
                    break;
                case OPACITY:
                    layer.setOpacity((float) in.nextDouble());
                    break;
                case POLYGONS:
                    // Indices are kept exactly as read, even when out of range; the project
                    // adapter drops those when it links roofs.
                    ArrayList<Integer> polygons = new ArrayList<>();
                    in.beginArray();
                    while (in.hasNext()) {
                        polygons.add(in.nextInt());
                    }
                    in.endArray();
                    layer.setPolygons(polygons);
                    break;
                default:
                    // Unknown keys are skipped with their whole value, nested or not, so files
                    // with extra fields still load.
                    in.skipValue();
            }
        }
        in.endObject();
        return layer;
    }
}
