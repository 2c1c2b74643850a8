/*
 * Loads, transforms, saves and locates images; every method is static and no state is shared.
 * loadScaledBitmap reads the EXIF rotation through readExifDegree and decodes only the bounds
 * first. It then picks an inSampleSize with computeSampleSize, decodes at that reduced size and
 * passes the result to rotateBitmap. saveBitmap compresses a bitmap to a file, toRoundBitmap masks
 * one with a rounded rectangle, and getImagePath turns a file or content Uri into a filesystem
 * path through MediaStore. getAppImageDir and getCameraDir build directory paths on external
 * storage when it is mounted, fall back to the data directory otherwise, and create the
 * directories.
 */
package com.baidu.notes.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public final class BitmapUtil {

    /**
     * Returns null for a null path or a missing file. w and h are target sizes in pixels, and a
     * value of zero or less leaves that side unconstrained.
     */
    public static Bitmap loadScaledBitmap(String path, int w, int h) {
        Bitmap bitmap = null;

        if (path == null) {
            return bitmap;
        }

        File file = new File(path);
        if (!file.exists()) {
            return bitmap;
        }

        // degree is 0, 90, 180 or 270.
        int degree = readExifDegree(path);
        Log.d("ImageUtil", "degree:" + degree);

        Matrix matrix = new Matrix();
        matrix.setRotate(degree);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int bmpW = options.outWidth;
        int bmpH = options.outHeight;

        int sampleSize = 1;
        // The modulo arithmetic folds any degree into 0..359, so negative values also match. A
        // quarter turn swaps the sides: a 4000x3000 file tagged 90 becomes bmpW 3000 and bmpH
        // 4000.
        boolean flipSize = (degree % 360 + 360) % 360 == 90 || (degree % 360 + 360) % 360 == 270;
        if (flipSize) {
            bmpW = options.outHeight;
            bmpH = options.outWidth;
        }
        // height before scaling, used for the sample size below
        int srcH = bmpH;

        // Width-only target, keeping the aspect ratio: for bmpW 3000, bmpH 4000 and w 750, rate is
        // 0.25, sampleSize is 4 and the sizes become 750x1000.
        if (w > 0 && h <= 0) {
            float rate = w * 1.0f / bmpW;
            sampleSize = computeSampleSize(bmpW, w);
            bmpW *= rate;
            bmpH *= rate;
        } else if (w > 0 && h > 0) {
            float rateW = w * 1.0f / bmpW;
            float rateH = h * 1.0f / bmpH;
            // The smaller ratio wins, so the result fits inside w by h: 3000x4000 into 600x600
            // gives rateW 0.2 and rateH 0.15, so the sizes become 450x600.
            if (rateW > rateH) {
                matrix.setScale(rateH, rateH);
                bmpW *= rateH;
                bmpH *= rateH;
            } else {
                matrix.setScale(rateW, rateW);
                bmpW *= rateW;
                bmpH *= rateW;
            }
        } else if (w <= 0 && h > 0) {
            float rate = h * 1.0f / bmpH;
            bmpW *= rate;
            bmpH *= rate;
        }

        // When h is set, the height-based sample size is combined by taking the larger value. For
        // 4000 high into 600, computeSampleSize gives 8, so the decode comes out at one eighth of
        // the original size.
        sampleSize = Math.max(sampleSize, h > 0 ? computeSampleSize(srcH, h) : 1);
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;

        options.outWidth = bmpW;
        options.outHeight = bmpH;

        // Decodes at 1/inSampleSize resolution. If decoding fails this is null, and rotateBitmap
        // passes null straight through.
        bitmap = BitmapFactory.decodeFile(path, options);

        // Any non-zero EXIF rotation is applied, including 180, so the bitmap comes back
        // upright.
        if (degree != 0) {
            // Passing true recycles the intermediate decode once a separate rotated copy exists.
            bitmap = rotateBitmap(bitmap, degree, true);
        }

        return bitmap;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees. Only the three pure rotation values are
     * recognised, so normal, missing and mirrored orientations give 0. An empty path or an
     * IOException while reading also gives 0.
     */
    private static int readExifDegree(String filePath) {
        int degree = 0;
        if (!TextUtils.isEmpty(filePath)) {
            try {
                ExifInterface exifInterface = new ExifInterface(filePath);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return degree;
    }

    /**
     * 计算图片缩放的inSampleSize值
     * @param size 实际的大小
     * @param targetSize 指定缩放大小
     */
    private static int computeSampleSize(int size, int targetSize) {
        // Takes ceil(size / targetSize) and caps it at 128. Up to 8 it rounds up to a power of
        // two, above 8 to a multiple of 8. For example, 3000/750 gives 4, 4000/600 gives 7 then 8,
        // and 5000/400 gives 13 then 16. A non-positive argument gives 1.
        int sampleSize = 1;

        int scale = 1;
        if (targetSize > 0 && size > 0) {
            if (size % targetSize == 0) {
                scale = size / targetSize;
            } else {
                scale = (size / targetSize) + 1;
            }
            scale = scale > 128 ? 128 : scale;

            if (scale <= 8) {
                while (sampleSize < scale) {
                    sampleSize <<= 1;
                }
            } else {
                sampleSize = (scale + 7) / 8 * 8;
            }
        }

        return sampleSize;
    }

    /**
     * 保存bitmap到path文件中
     */
    public static Bitmap decodeFile(String path) {
        // Full-size decode with no sampling and no EXIF rotation; null if BitmapFactory cannot
        // decode the file.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 圆角图片：color 的圆角矩形作遮罩，radius 为宽的一半时为圆形
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, int radius, int color) {
        // The output is ARGB_8888 at the input's size, so the corners outside the shape can stay
        // transparent. The input bitmap is left untouched.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(output);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        android.graphics.RectF rect = new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was drawn, scaled by its
        // alpha. Of color, only the alpha channel therefore affects the result.
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        // Defaults to JPEG.
        return saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    /**
     * 保存bitmap到path文件中
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        // False for a null or recycled bitmap, an empty path, or any IO, runtime or out-of-memory
        // error. Otherwise it is the result of compress.
        boolean isOk = false;
        try {
            if (bitmap != null && !bitmap.isRecycled() && !TextUtils.isEmpty(path)) {
                File file = new File(path);
                File pf = file.getParentFile();
                // For a path without a parent, getParentFile is null; the resulting
                // NullPointerException is caught as a RuntimeException and the method returns
                // false.
                if (!pf.exists()) {
                    pf.mkdirs();
                }
                // An existing file is replaced rather than appended to.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();

                FileOutputStream fos = new FileOutputStream(file);
                // Quality 80 applies to lossy formats; a null format falls back to JPEG.
                boolean compressed = bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : format, 80, fos);

                fos.flush();
                fos.close();
                isOk = compressed;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException re) {
            re.printStackTrace();
        } catch (OutOfMemoryError oome) {
            oome.printStackTrace();
        }

        return isOk;
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree, boolean recycle) {
        Bitmap rtnBitmap = null;

        // A null bitmap or a zero degree returns the input object unchanged.
        if (bitmap != null && degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            rtnBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can hand back the source itself, so the source is recycled only when a
            // distinct copy was made.
            if (recycle && rtnBitmap != bitmap) {
                bitmap.recycle();
            }
        } else {
            rtnBitmap = bitmap;
        }

        return rtnBitmap;
    }

    public static final String getImagePath(Context context, Uri mUri) {
        String strUri = null;
        if (mUri == null) {
            return null;
        }

        // file Uris carry the path directly.
        if ("file".equals(mUri.getScheme())) {
            strUri = mUri.getPath();
            return strUri;
        }

        String[] proj = { MediaStore.Images.Media.DATA };

        try {
            Cursor cursor = null;
            String imageId = mUri.getPath();
            if (imageId.startsWith("content://")) {
                imageId = imageId.substring(imageId.indexOf("content://"));
            }
            // A path with a colon, such as "/document/image:42", is reduced to the text after the
            // first colon ("42"). That text is then looked up as a MediaStore image _ID in
            // external storage.
            if (imageId.contains(":")) {
                imageId = imageId.substring(imageId.indexOf(":") + 1, imageId.length());
                String[] columns = { MediaStore.Images.Media.DATA };
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = { imageId };
                cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columns, selection, selectionArgs, null);
                int imgPath = cursor.getColumnIndex(columns[0]);
                if (cursor.moveToFirst()) {
                    strUri = cursor.getString(imgPath);
                }
                cursor.close();
            } else {
                // Other content Uris are queried directly for the DATA column; a null cursor gives
                // null.
                cursor = MediaStore.Images.Media.query(context.getContentResolver(), mUri, proj, null, null);
                if (cursor == null) {
                    return null;
                }
                cursor.moveToNext();
                if (cursor.getCount() != 0) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    strUri = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            return strUri;

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Any IllegalArgumentException or other RuntimeException, such as a null cursor in the ID
        // branch, ends up here as null.
        return null;
    }

    /**
     * The returned path ends with "/", so callers can append a file name. The mkdirs result is not
     * checked, so the directory may still be absent.
     */
    public static String getAppImageDir(Context context) {
        String dir = null;
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/"
                    + context.getPackageName() + "/img/";
        } else {
            dir = Environment.getDataDirectory().getPath() + "/data/" + context.getPackageName() + "/img/";
        }

        File f = new File(dir);
        if (!f.isDirectory()) {
            f.mkdirs();
        }

        return dir;
    }

    /**
     * Uses DCIM/Camera on mounted external storage, otherwise Camera under the data directory; the
     * directories are created as in getAppImageDir.
     */
    public static String getCameraDir() {
        String dir = null;
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
        } else {
            dir = Environment.getDataDirectory().getPath() + "/Camera/";
        }
        File f = new File(dir);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
        return dir;
    }

}
