/*
 * Encodes text as a 400 by 400 QR code with ZXing and copies the module matrix into an ARGB
 * bitmap, black for set modules and white otherwise. An encoding error is logged and gives null.
 */
package com.selrinia.aprilIdiom.util.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selrinia.aprilIdiom.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {
    private static final int SIZE = 400;

    /** A black-on-white QR code of the text, or null when it cannot be encoded. */
    public static Bitmap Create2DCode(String text) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A one-module quiet zone, instead of ZXing's wider default, leaves more of the 400 pixels
        // to the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Row-major index, so pixel (x, y) sits at y * 400 + x, and (3, 2) is index
                    // 803.
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            LogUtils.e(e);
            return null;
        }
    }
}
