/*
 * Bitmap utilities for photos. They decode a resource or file downsampled toward a requested size,
 * mask a photo into a frame drawable, cut a circle from a bitmap, and halve a bitmap until its
 * JPEG encoding fits a byte limit. Both decoders read the bounds first and pass them to
 * calculateInSampleSize before the real decode. getMaskedPhoto may recycle the bitmap it receives.
 */
package com.example.cvmaker.helper

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect

import java.io.ByteArrayOutputStream

object ImageHelper {


    /**
     * Returns a power-of-two divisor. For a 4000x3000 image asked for 500x500, the halves are
     * 2000x1500, and the loop goes 1, 2, 4. It stops there because 1500/4 = 375 is not above 500,
     * so the result is 4 and the image decodes at 1000x750.
     */
    fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {

            val halfHeight = height / 2
            val halfWidth = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize > reqHeight
                && halfWidth / inSampleSize > reqWidth
            ) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    fun decodeSampledBitmapFromResource(
        res: Resources,
        resId: Int,
        reqWidth: Int,
        reqHeight: Int
    ): Bitmap {

        // First decode with inJustDecodeBounds=true to check dimensions
        return BitmapFactory.Options().run {
            inJustDecodeBounds = true
            // With inJustDecodeBounds set, this call only fills outWidth and outHeight, and its
            // return value is ignored.
            BitmapFactory.decodeResource(res, resId, this)

            // Calculate inSampleSize
            inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)

            // Decode bitmap with inSampleSize set
            inJustDecodeBounds = false

            // The same options object carries the computed inSampleSize, so the result is shrunk
            // by a whole factor and is not exactly reqWidth x reqHeight.
            BitmapFactory.decodeResource(res, resId, this)
        }
    }


    fun decodeSampledBitmapFromResource(
        filePath: String,
        reqWidth: Int,
        reqHeight: Int
    ): Bitmap? {

        // First decode with inJustDecodeBounds=true to check dimensions
        return BitmapFactory.Options().run {
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, this)

            // Calculate inSampleSize
            inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)

            // Decode bitmap with inSampleSize set
            inJustDecodeBounds = false

            // Same two-pass decode as the resource variant, but reading from a file path; a missing,
            // unreadable or non-image file gives null.
            BitmapFactory.decodeFile(filePath, this)
        }
    }

    fun getMaskedPhoto(res: Resources, bitmap: Bitmap, backgroundResId: Int, maskResId: Int): Bitmap {
        val paint = Paint()
        val source = bitmap.let { bmp ->
            if (!bmp.isMutable) {
                // An immutable input is copied to a mutable ARGB_8888 bitmap and then recycled, so
                // the caller's bitmap is unusable after this call.
                val tmp = bmp.copy(Bitmap.Config.ARGB_8888, true)
                bmp.recycle()
                tmp
            } else bmp
        }
        source.setHasAlpha(true)

        // Mask
        val mask = BitmapFactory.decodeResource(res, maskResId)
        // The photo is stretched without filtering to the mask's exact size, so both line up pixel
        // for pixel when drawn at 0,0.
        val result = Bitmap.createScaledBitmap(source, mask.width, mask.height, false)

        val mCanvas = Canvas(result)
        // DST_IN keeps the photo only where the mask is opaque and scales its alpha by the mask's
        // alpha.
        paint.xfermode =
            PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        mCanvas.drawBitmap(mask, 0f, 0f, paint)
        mask.recycle()
        // Frame

        var frame = BitmapFactory.decodeResource(res, backgroundResId)
        // A Canvas needs a mutable bitmap, so a decoded frame that is immutable is copied first.
        frame = if (!frame.isMutable) frame.copy(Bitmap.Config.ARGB_8888, true) else frame
        frame.setHasAlpha(true)
        val mCanvas2 = Canvas(frame)
        // SRC_ATOP paints the masked photo only over the frame's non-transparent pixels and keeps
        // the frame's alpha; a frame larger than the mask gets the photo at its top-left.
        paint.xfermode =
            PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
        mCanvas2.drawBitmap(result, 0f, 0f, paint)
        result.recycle()
        return frame
    }

    fun getCroppedBitmap(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return null

        val output = Bitmap.createBitmap(
            bitmap.width, bitmap
                .height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)

        val color = -0xbdbdbe
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)


        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = color

        // The radius comes from the width only, so a 200x300 bitmap gets a circle centred at
        // (100,150) with radius 100, and its top and bottom 50 rows are cut away.
        canvas.drawCircle(
            (bitmap.width / 2).toFloat(), (bitmap.height / 2).toFloat(),
            (bitmap.width / 2).toFloat(), paint
        )

        // SRC_IN copies bitmap pixels only where the circle was drawn, so the paint colour decides
        // coverage and never reaches the output.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return output
    }

    /**
     * Returns a bitmap, not the encoded bytes. A maxSize of -1 skips shrinking, and jpgCompression
     * applies only to the first measurement because later passes use quality 90.
     */
    fun shrink(src: Bitmap, jpgCompression: Int, maxSize: Long): Bitmap {
        var src = src
        val stream = ByteArrayOutputStream()

        src.compress(Bitmap.CompressFormat.JPEG, jpgCompression, stream)
        while (maxSize != -1L && stream.size() > maxSize) {
            // Each pass halves both sides, for example 2000x1000 becomes 1000x500, and then
            // re-encodes to check the size again.
            val width = (src.width * 0.5f).toInt()
            val height = (src.height * 0.5f).toInt()
            stream.reset()
            src = Bitmap.createScaledBitmap(src, width, height, false)
            src.compress(Bitmap.CompressFormat.JPEG, 90, stream)
        }
        return src
    }
}
