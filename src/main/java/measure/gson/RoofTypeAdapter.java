/*
 * Reads and writes Roof values as JSON by handing the work to a private Gson instance that knows
 * about RoofLine and RoofType2. After parsing, read repairs the roof before returning it. write
 * emits the delegate's JSON text verbatim and logs any failure instead of throwing.
 */
package measure.gson;

import com.lordaria.utils.ErrorLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.model.RoofLine;
import org.peltaren.ui.measure.model.RoofType2;

import adapters.RoofLineTypeAdapter;

public class RoofTypeAdapter
extends TypeAdapter<Roof>
{
    /**
     * Built once when the class loads and shared by every instance; Gson instances can be used
     * from several threads, and this builder lets NaN and infinite doubles be written instead of
     * rejected.
     */
    private static final Gson gson;

    static
    {
        final GsonBuilder builder = new GsonBuilder();
        builder.serializeSpecialFloatingPointValues();
        builder.registerTypeAdapter(RoofLine.class, new RoofLineTypeAdapter());
        // Fully qualified because the simple name RoofTypeAdapter refers to this class.
        builder.registerTypeAdapter(RoofType2.class, new adapters.RoofTypeAdapter());
        gson = builder.create();
    }

    @Override
    public Roof read(final JsonReader in)
    throws IOException
    {
        final Roof roof = (Roof) RoofTypeAdapter.gson.fromJson(in, Roof.class);
        if (roof != null)
        {
            // Baseline repair runs before the child loop, and a null baseline is left untouched; a
            // JSON null input yields null and skips both steps.
            if (roof.getBaseline() != null && !roof.getBaseline().isComplete())
                roof.updateBaseline();

            // Link each child back to its parent roof.
            if (roof.getChildren() != null)
            {
                // Only the returned roof's own children are visited; deeper descendants are not
                // relinked here.
                for (final Roof child : roof.getChildren())
                    child.setParent(roof);
            }
        }
        return roof;
    }

    @Override
    public void write(final JsonWriter out, final Roof value)
    throws IOException
    {
        try
        {
            // The nested Gson turns the roof into a string, and jsonValue inserts that text raw
            // without escaping it again.
            out.jsonValue(RoofTypeAdapter.gson.toJson(value));
        }
        catch (final Exception e)
        {
            ErrorLogger.log(e);
        }
    }
}
