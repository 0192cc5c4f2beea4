/*
 * Checks the image helper's sampling, photo masking, round cropping and JPEG shrinking against
 * bitmaps built in memory or written to the cache directory. Each test builds its own inputs, so
 * the tests share no state.
 */
package com.example.cvmaker

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.example.cvmaker.helper.ImageHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Random

class ImageHelperTest : RobolectricBase() {

    /**
     * Makes a solid ARGB_8888 bitmap, so any pixel read back has one known colour.
     */
    private fun filled(width: Int, height: Int, color: Int) =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    @Test
    fun sampleSizeIsTheLargestPowerOfTwoKeepingBothSidesAboveTheRequest() {
        // Only the bounds are set, as after a bounds-only decode. For 500x500, sample 4 gives
        // 1000x750 with both sides at least 500, while sample 8 would give 500x375, so 4 is
        // expected. Asking for the full size gives 1.
        val options = BitmapFactory.Options().apply { outWidth = 4000; outHeight = 3000 }
        assertEquals(4, ImageHelper.calculateInSampleSize(options, 500, 500))
        assertEquals(1, ImageHelper.calculateInSampleSize(options, 4000, 3000))
    }

    @Test
    fun sampledDecodingShrinksResourcesAndFiles() {
        val full = BitmapFactory.decodeResource(app.resources, R.drawable.no_avatar)
        // The resource decoded for 40x40 must come back at a quarter of its full width.
        assertEquals(full.width / 4, ImageHelper.decodeSampledBitmapFromResource(app.resources, R.drawable.no_avatar, 40, 40).width)

        val file = File(app.cacheDir, "photo.png")
        file.outputStream().use { filled(400, 300, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The 400x300 PNG asked for at 100x100 samples by 2 to 200x150, because sample 4 would
        // give a height of 75.
        val sampled = ImageHelper.decodeSampledBitmapFromResource(file.path, 100, 100)
        assertEquals(listOf(200, 150), listOf(sampled!!.width, sampled.height))
        // A path with no file yields null instead of throwing.
        assertNull(ImageHelper.decodeSampledBitmapFromResource(File(app.cacheDir, "missing.png").path, 100, 100))
    }

    @Test
    fun maskedPhotoShowsThePhotoInTheMaskOverTheFrame() {
        val framed = ImageHelper.getMaskedPhoto(app.resources, filled(50, 50, Color.RED), R.drawable.no_cv_preview, R.drawable.no_avatar)
        val frame = BitmapFactory.decodeResource(app.resources, R.drawable.no_cv_preview)
        val mask = BitmapFactory.decodeResource(app.resources, R.drawable.no_avatar)
        // The result takes the frame's size. The centre of the mask area shows the photo, and the
        // frame's corner pixels come through unchanged.
        assertEquals(listOf(frame.width, frame.height), listOf(framed.width, framed.height))
        assertEquals(Color.RED, framed.getPixel(mask.width / 2, mask.height / 2))
        assertEquals(frame.getPixel(1, 1), framed.getPixel(1, 1))
        assertEquals(frame.getPixel(frame.width - 1, frame.height - 1), framed.getPixel(frame.width - 1, frame.height - 1))
    }

    @Test
    fun croppedBitmapIsRoundWithClearCorners() {
        // A square in solid blue keeps its centre, while both corners fall outside the circle and
        // turn transparent. A null input gives null.
        val round = ImageHelper.getCroppedBitmap(filled(100, 100, Color.BLUE))!!
        assertEquals(Color.BLUE, round.getPixel(50, 50))
        assertEquals(Color.TRANSPARENT, round.getPixel(0, 0))
        assertEquals(Color.TRANSPARENT, round.getPixel(99, 99))
        assertNull(ImageHelper.getCroppedBitmap(null))
    }

    @Test
    fun shrinkHalvesUntilTheJpegFits() {
        // The seed fixes the noise for every run. The alpha is forced to opaque, and the noise
        // makes the JPEG too large for the limit at full size.
        val random = Random(1)
        val noise = Bitmap.createBitmap(IntArray(400 * 400) { random.nextInt() or 0xFF000000.toInt() }, 400, 400, Bitmap.Config.ARGB_8888)
        // Measures at quality 90, the same quality given to shrink, so the sizes compare.
        fun jpegSize(bitmap: Bitmap) = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.size()

        val limit = 20_000L
        val shrunk = ImageHelper.shrink(noise, 90, limit)
        assertTrue(shrunk.width < 400 && jpegSize(shrunk) <= limit)
        // A negative limit returns the very same bitmap instance, unshrunk.
        assertSame(noise, ImageHelper.shrink(noise, 90, -1))
    }
}
