/*
 * Exposes a rectangular window of a row-major, one-byte-per-pixel luminance buffer to ZXing as a
 * LuminanceSource. The constructor keeps the source array by reference and copies nothing. getRow
 * and getMatrix copy bytes out on demand, starting from (top + y) * dataWidth + left, and
 * renderBitmap draws the same window as an opaque grey bitmap. Because the array is shared, later
 * changes to it show up in later reads.
 */
package com.baidu.notes.util;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * This class does cropping of an image source dynamically.
 * 实现图片的动态裁剪
 *
 */
public final class CroppedImageSource extends LuminanceSource {

    /**
     * The full source frame, at least dataWidth * dataHeight bytes.
     */
    private final byte[] data;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    public CroppedImageSource(byte[] source, int sourceWidth, int sourceHeight,
            int crop_left, int crop_top, int crop_width, int crop_height) {
        super(crop_width, crop_height);

        // Only the right and bottom edges are checked: a 640x480 source with crop_left 100 allows
        // crop_width up to 540.
        if (crop_left + crop_width > sourceWidth || crop_top + crop_height > sourceHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }

        this.data = source;
        this.dataWidth = sourceWidth;
        this.dataHeight = sourceHeight;
        this.left = crop_left;
        this.top = crop_top;
    }

    /**
     * 获取一行像素数据
     */
    @Override
    public final byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }

        int width = getWidth();
        // The caller's row array is reused when it is long enough; only its first width bytes are
        // overwritten.
        if (row == null || row.length < width) {
            row = new byte[width];
        }

        // For top 50, left 100, dataWidth 640 and y 2, the copy starts at 52 * 640 + 100 = 33380.
        int offset = (y + this.top) * this.dataWidth + this.left;
        System.arraycopy(this.data, offset, row, 0, width);
        return row;
    }

    /**
     * 获取裁剪区域的像素数组数据
     */
    @Override
    public final byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();

        // If the caller asks for the entire underlying image, return the data itself without copying.
        if (width == this.dataWidth && height == this.dataHeight) {
            // This returns the shared backing array, so callers must not modify it.
            return this.data;
        }

        int area = width * height;
        byte[] matrix = new byte[area];
        int inputOffset = this.top * this.dataWidth + this.left;
        int rowResult = 0;
        // If width changed, need to do multiple copies.
        if (width != this.dataWidth) {
            byte[] yuv = this.data;
            int pixel = 0;
            while (pixel < height) {
                System.arraycopy(yuv, inputOffset, matrix, rowResult, width);
                pixel += 1;
                rowResult += width;
                inputOffset += this.dataWidth;
            }
        } else {
            // With full-width rows the crop is one contiguous span, so a single copy is enough.
            System.arraycopy(this.data, inputOffset, matrix, 0, area);
        }
        return matrix;
    }

    /**
     * 得到图片Bitmap
     */
    public final Bitmap renderBitmap() {
        int width = getWidth();
        int height = getHeight();

        // Convert the cropped area to an opaque greyscale bitmap.

        int area = width * height;
        int[] pixels = new int[area];

        int inputOffset = this.top * this.dataWidth + this.left;
        byte[] yuv = this.data;
        int y = 0;
        while (y < height) {
            int pixel = y * width;
            for (int i = 0; i < width; i++) {
                byte gray = yuv[inputOffset + i];
                // & 0xFF turns the signed byte into 0..255. Multiplying by 65793 (0x010101)
                // repeats it into red, green and blue: gray 0x80 becomes 0xFF808080.
                int argb = 0xFF000000 | (((gray & 0xFF) * 65793));
                pixels[pixel + i] = argb;
            }
            inputOffset += this.dataWidth;
            y++;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
