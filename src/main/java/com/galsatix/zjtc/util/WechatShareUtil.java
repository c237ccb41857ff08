/*
 * Encodes a bitmap as PNG bytes for a share thumbnail, optionally recycling the bitmap afterwards.
 */
package com.galsatix.zjtc.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * @Description 微信分享缩略图处理
 */
public class WechatShareUtil {

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 is ignored by the encoder.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens only after compression, and the caller must not draw the bitmap
            // once it is recycled.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
