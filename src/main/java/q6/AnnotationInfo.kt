/*
 * parseInfo reads one JSON file and lets Gson fill the nested Info, Section and Label classes by
 * property name. Properties missing from the JSON keep their defaults: empty text, an empty point
 * list or 0.
 */
package q6

import android.graphics.PointF
import com.google.gson.Gson
import java.io.File
import kotlin.jvm.JvmStatic

/**
 * The outlines kept with an annotated photo: a JSON file at the photo's save path that lists the
 * sections to draw (their points, kind, colour and label), read back by [BitmapAnnotator].
 */
object AnnotationInfo {

    class Label {
        var text: String = ""
    }

    class Section {
        var points: List<PointF?> = emptyList()
        var kind: Int = 0
        var color: Int = 0
        var label: Label? = null
    }

    class Info {
        var sections: List<Section?>? = null
    }

    /**
     * Null when there is no path, no file or the file is not such a list.
     */
    @JvmStatic
    fun parseInfo(path: String?): Info? {
        if (path.isNullOrEmpty()) return null
        val file = File(path)
        if (!file.isFile) return null
        // A read or parse error gives null, the same as a missing file.
        return try {
            Gson().fromJson(file.readText(), Info::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
