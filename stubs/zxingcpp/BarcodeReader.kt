// Stand-in for zxing-cpp's Android BarcodeReader: it decodes a camera frame's luminance with the
// ZXing core library, limited to the formats in its options.
package zxingcpp

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import unnamed.ImageFrame

class BarcodeReader(val options: Options) {
  enum class Format { QR_CODE }

  class Options(val formats: Set<Format>)

  class Result(val text: String)

  /** The codes found in the frame: none, or the one that ZXing decodes. */
  fun read(image: ImageFrame): List<Result> {
    val source = PlanarYUVLuminanceSource(image.luminance, image.width, image.height, 0, 0, image.width, image.height, false)
    val hints = mapOf(DecodeHintType.POSSIBLE_FORMATS to options.formats.map { BarcodeFormat.valueOf(it.name) })
    return try {
      listOf(Result(MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), hints).text))
    } catch (e: ReaderException) {
      emptyList()
    }
  }
}
