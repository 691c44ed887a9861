/*
 * Shrinks an image file: it reads only the dimensions first, picks a power-of-two sample size,
 * decodes the reduced bitmap and writes it as a JPEG under a new time-stamped name.
 * getImageWithHeigh uses the same bounds-only decode to report the size without loading any
 * pixels.
 */
package com.evlalor.mgd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class ImageCompressUtils {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * 按采样率缩小到长边不超过 MAX_SIDE，再以 JPEG 质量 QUALITY 写入 outDir
     *
     * @return 压缩后图片的绝对路径
     */
    public static String simpleCompressImage(String srcPath, String outDir) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        // The factor doubles until the long side fits within MAX_SIDE times the factor. A
        // 4000×3000 image stops at 4, because 4000 > 2560 but not > 5120, so it decodes to
        // 1000×750, well under 1280. If the bounds could not be read, outWidth is -1 and the loop
        // does not run.
        while (Math.max(options.outWidth, options.outHeight) > MAX_SIDE * sampleSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("无法解析图片：" + srcPath);
        }
        File dir = new File(outDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录：" + outDir);
        }
        File outFile = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(outFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.flush();
        } finally {
            out.close();
            bitmap.recycle();
        }
        return outFile.getAbsolutePath();
    }

    //{宽, 高}，读取失败为 {0, 0}
    public static int[] getImageWithHeigh(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A failed read leaves -1 in the bounds, which is clamped to 0.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }
}
