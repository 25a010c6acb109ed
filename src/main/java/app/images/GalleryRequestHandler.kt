package app.images

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import com.lordaria.utils.AndroidUtils
import com.squareup.picasso.Picasso
import com.squareup.picasso.Request
import com.squareup.picasso.RequestHandler
import kotlin.jvm.JvmStatic
import org.peltaren.util.CloudFileLoader

class GalleryRequestHandler : RequestHandler() {

  companion object {
    private const val SCHEME = "roofing"
    private const val HOST = "gallery.image.preview"

    @JvmStatic
    fun urlForPhotoId(photoId: Long): String {
      val builder = Uri.Builder()
          .scheme(SCHEME)
          .authority(HOST)
          .path(photoId.toString())
          .build()
      return builder.toString()
    }
  }

  override fun load(request: Request, networkPolicy: Int): Result? {
    val path = request.uri.path ?: return null

    // The built path carries a leading slash, so "/42" becomes "42"; without this, toLongOrNull
    // would return null.
    val photoPath = if (path.startsWith("/")) {
      path.substring(1)
    } else {
      path
    }

    // A non-numeric or empty path ends the load with null instead of throwing.
    val photoId: Long = photoPath.toLongOrNull() ?: return null
    val imageUri: Uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoId)

    val bitmap = CloudFileLoader.loadImage(imageUri, AndroidUtils.context(), request.targetHeight)
    return bitmap?.let { Result(it, Picasso.LoadedFrom.NETWORK) }
  }

  override fun canHandleRequest(data: Request): Boolean {
    // Only for request uris with the special "roofing" scheme and the gallery host.
    return SCHEME == data.uri.scheme && HOST == data.uri.host
  }
}
