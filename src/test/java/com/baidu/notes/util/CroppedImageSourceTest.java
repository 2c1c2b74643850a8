/*
 * Checks that CroppedImageSource shows ZXing only a sub-rectangle of a luminance frame. A barcode
 * is encoded, drawn into a black frame at an offset, cropped back out and decoded with the
 * pure-barcode hint. The text must come back unchanged for both a QR code and an EAN-13.
 */
package com.baidu.notes.util;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class CroppedImageSourceTest {

    @Test
    public void readsBarcodesCroppedOutOfACameraFrame() throws Exception {
        assertEquals("http://notes.example/book/42", scan(BarcodeFormat.QR_CODE, "http://notes.example/book/42", 120, 120));
        assertEquals("9787020002207", scan(BarcodeFormat.EAN_13, "9787020002207", 240, 90));
    }

    // The code sits at (30, 20) of a black luminance frame; only the crop shows it. Decoded as
    // ScanActivity.decodeFrame does, with ScanDecodeTask's hints.
    private static String scan(BarcodeFormat format, String text, int width, int height) throws Exception {
        // The loops use the matrix's own size, not the requested one. At the requested sizes the
        // code ends at x 150 or 270 and y 140 or 110, inside the 320 x 200 frame.
        BitMatrix code = new MultiFormatWriter().encode(text, format, width, height);
        int frameWidth = 320, frameHeight = 200, left = 30, top = 20;
        // A new byte array is all zeros, which is black; set modules become 0 and unset ones 255
        // (stored as the byte -1).
        byte[] frame = new byte[frameWidth * frameHeight];
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // The frame is row-major: for example, the code's top-left module lands at 20 *
                // 320 + 30 = 6430.
                frame[(top + y) * frameWidth + left + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        CroppedImageSource source = new CroppedImageSource(frame, frameWidth, frameHeight, left, top,
                code.getWidth(), code.getHeight());
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // PURE_BARCODE tells ZXing the image holds only the unrotated code; that holds only
        // because the crop leaves out the black frame around it.
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
    }
}
