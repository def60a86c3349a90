/*
 * Small replacement for ZBar's Java API (net.sourceforge.zbar), without the native library:
 * finds a code in the grey plane of an Image with zxing core (the picture is read as luminance,
 * width x height bytes).
 */
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class ImageScanner {

    private final MultiFormatReader mReader = new MultiFormatReader();
    private SymbolSet mResults = new SymbolSet();

    /** Accepted for compatibility; zxing needs no density settings. */
    public void setConfig(int symbology, int config, int value) {
    }

    /** Returns the number of codes found (0 or 1). */
    public int scanImage(Image image) {
        mResults = new SymbolSet();
        byte[] data = image.getData();
        int width = image.getWidth();
        int height = image.getHeight();
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return 0;
        }
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            mResults.add(new Symbol(Symbol.typeOf(result.getBarcodeFormat()), result.getText()));
        } catch (Exception e) {
            // NotFoundException and the like: no code in this frame.
            return 0;
        } finally {
            mReader.reset();
        }
        return mResults.size();
    }

    public SymbolSet getResults() {
        return mResults;
    }
}
