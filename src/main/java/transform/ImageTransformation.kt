package transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/** Rounds the corners of an artwork bitmap by [radius] pixels. */
class ImageTransformation(private val radius: Int) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID)
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }

    override fun equals(other: Any?) = other is ImageTransformation && other.radius == radius

    override fun hashCode() = ID.contentHashCode() * 31 + radius

    private companion object {
        val ID = "transform.ImageTransformation".toByteArray()
    }
}
