/*
 * Small replacement for ZBar's Java API (net.sourceforge.zbar), without the native library: one
 * decoded code, its text and its type (ZBar's type numbers).
 */
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;

public class Symbol {

    public static final int NONE = 0;
    public static final int EAN8 = 8;
    public static final int UPCE = 9;
    public static final int UPCA = 12;
    public static final int EAN13 = 13;
    public static final int I25 = 25;
    public static final int CODABAR = 38;
    public static final int CODE39 = 39;
    public static final int PDF417 = 57;
    public static final int QRCODE = 64;
    public static final int CODE93 = 93;
    public static final int CODE128 = 128;

    private final int mType;
    private final String mData;

    /**
     * Holds only a type and text, while ZBar's Symbol also reports raw bytes, bounds, location
     * points and quality; this stub lacks those.
     */
    Symbol(int type, String data) {
        mType = type;
        mData = data;
    }

    public int getType() {
        return mType;
    }

    public String getData() {
        return mData;
    }

    static int typeOf(BarcodeFormat format) {
        switch (format) {
            case QR_CODE: return QRCODE;
            case EAN_8: return EAN8;
            case EAN_13: return EAN13;
            case UPC_A: return UPCA;
            case UPC_E: return UPCE;
            case ITF: return I25;
            case CODABAR: return CODABAR;
            case CODE_39: return CODE39;
            case CODE_93: return CODE93;
            case CODE_128: return CODE128;
            case PDF_417: return PDF417;
            default: return NONE;
        }
    }
}
