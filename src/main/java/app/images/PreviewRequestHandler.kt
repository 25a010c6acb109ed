package app.images

import android.graphics.Bitmap
import android.net.Uri
import com.lordaria.utils.AndroidUtils
import com.squareup.picasso.Picasso
import com.squareup.picasso.Request
import com.squareup.picasso.RequestHandler
import kotlin.jvm.JvmStatic
import org.peltaren.core.model.CaptureRecord
import org.peltaren.core.network.ApiService2
import org.peltaren.ui.measure.model.MapTile
import org.peltaren.ui.measure.utils.nearmap.TileMath

class PreviewRequestHandler : RequestHandler() {

  companion object {
    private const val SCHEME = "roofing"
    private const val HOST = "measure.clearoof.preview"

    private const val KEY_SURVEY = "survey"
    private const val KEY_ZOOM = "zoom"
    private const val KEY_TILES_COUNT = "count"

    @JvmStatic
    fun urlForTiles(subTiles: List<MapTile>, survey: CaptureRecord): String {
      val builder = Uri.Builder()
          .scheme(SCHEME)
          .authority(HOST)

      builder.appendQueryParameter(KEY_SURVEY, survey.id)
      builder.appendQueryParameter(KEY_TILES_COUNT, subTiles.size.toString())
      for ((index, tile) in subTiles.withIndex()) {
        // zoom is the same for all tiles
        if (index == 0) {
          // Only the first tile's zoom is stored, so every tile is read back at that zoom. For
          // example, two tiles give the parameters survey, count=2, zoom, x0, y0, x1, y1.
          builder.appendQueryParameter(KEY_ZOOM, tile.zoom.toString())
        }
        builder.appendQueryParameter("x$index", tile.tileX.toString())
        builder.appendQueryParameter("y$index", tile.tileY.toString())
      }

      return builder.build().toString()
    }
  }

  override fun load(request: Request, networkPolicy: Int): Result? {
    val surveyId = request.uri.getQueryParameter(KEY_SURVEY)
    val zoom = request.uri.queryInt(KEY_ZOOM)

    val tiles = request.uri.tilesFrom(zoom)
    // A missing or zero count gives no tiles, and a missing survey id also ends the load with
    // null.
    if (tiles.isNotEmpty() && !surveyId.isNullOrEmpty()) {
      val picasso = Picasso.with(AndroidUtils.context())
      val result = TileMath.composeTiles(tiles) {
        loadTile(zoom, surveyId, picasso, it)
      }
      return Result(result, Picasso.LoadedFrom.NETWORK)
    } else {
      return null
    }
  }

  override fun canHandleRequest(data: Request): Boolean {
    // Only for request uris with the special "roofing" scheme and the preview host.
    return SCHEME == data.uri.scheme && HOST == data.uri.host
  }

  private fun Uri.tilesFrom(zoom: Int): ArrayList<MapTile> {
    val count = queryInt(KEY_TILES_COUNT)
    return ArrayList<MapTile>().apply {
      for (index in 0 until count) {
        val x = queryInt("x$index")
        val y = queryInt("y$index")
        add(MapTile.create(x, y, zoom))
      }
    }
  }

  private fun Uri.queryInt(key: String): Int {
    return try {
      // Missing or non-numeric values read as 0, so a lost coordinate quietly becomes tile 0.
      getQueryParameter(key)?.toInt() ?: 0
    } catch (ignored: Exception) {
      0
    }
  }

  private fun loadTile(zoom: Int, surveyId: String?, picasso: Picasso, tile: MapTile): Bitmap? {
    val tileUrl = ApiService2.getTileUrl(zoom, tile.tileX, tile.tileY, surveyId)

    return try {
      // get() blocks until the tile arrives, and a failed tile is handed to composeTiles as null.
      picasso.load(tileUrl).get()
    } catch (ignored: Exception) {
      null
    }
  }
}
