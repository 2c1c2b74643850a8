/*
 * Run-length codec storing each run as a count byte (1 to 255) followed by the value byte.
 * rleEncode returns the number of bytes written and rleDecode returns the number of bytes
 * expanded. Callers size both output buffers: up to 2 * size for encoding, and the sum of the
 * counts for decoding.
 */
package com.baidu.notes.util;

/**
 * simple rle codec
 *
 */
public final class RleCodec {

    /**
     * 压缩RLE编码
     * 每段写成两个字节：重复次数和字节值，一段最多255个。
     */
    public static int rleEncode(byte[] output, byte[] data, int size) {
        // data[0] is read at once, so size must be at least 1. Traced for {5,5,7} with size 3,
        // this writes {2,5,1,7} and returns 4.
        int preVal = data[0];
        int currVal = data[0];
        int currLen = 0;
        int writeSize = 0;
        int index = 1;
        while (size > 0) {
            if (currVal != preVal) {
                output[writeSize++] = (byte) currLen;
                output[writeSize++] = (byte) preVal;
                currLen = 1;
            } else {
                currLen++;
                // Long runs are split: 300 equal bytes become (255,v) followed by (45,v).
                if (currLen > 0xff) {
                    output[writeSize++] = (byte) 0xff;
                    output[writeSize++] = (byte) currVal;
                    currLen = 1;
                }
            }

            preVal = currVal;
            if (size > 2) {
                currVal = data[index++];
            } else {
                // On the last two passes index stops advancing, so no byte past size is read.
                currVal = data[index];
            }
            size--;
        }

        output[writeSize++] = (byte) currLen;
        output[writeSize++] = (byte) preVal;
        return writeSize;
    }

    /**
     * 解码RLE编码
     */
    public static int rleDecode(byte[] output, byte[] data, int size) {
        int index = 0;
        int findex = 0;
        int width = 0;
        while (size > 0) {
            // Reads the count as unsigned 0..255; a count of 0 writes nothing. size is the encoded
            // length and is consumed two bytes per run, so {2,5,1,7} decodes to 5,5,7 and returns
            // 3.
            int col = (data[index++] + 0x100) % 0x100;
            byte val = data[index++];
            width += col;

            while (col-- > 0) {
                output[findex++] = val;
            }

            size = size - 2;
        }
        return width;
    }

}
