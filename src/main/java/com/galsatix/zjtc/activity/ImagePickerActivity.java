/*
 * Picks an image for an H5 page. The caller's "type" extra selects the camera (10) or the gallery
 * (any other value, default 11). The returned bitmap is re-encoded as JPEG, wrapped as a base64
 * data URL in a JsEvent, and passed to the JS callback whose webview and callback ID JsHelper
 * holds. Those must be set in JsHelper before this activity starts, since it finishes after a
 * single result.
 */
package com.galsatix.zjtc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import com.galsatix.zjtc.bean.JsEvent;
import com.galsatix.zjtc.common.Constants;
import com.galsatix.zjtc.helper.JsHelper;
import com.galsatix.zjtc.util.JsonUtils;

import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * @Description H5选择图片：type 10 拍照，11 从相册选择；选中的图片以 data URL 回传给页面
 */
public class ImagePickerActivity extends Activity {

    /**
     * Kept from the launch intent so the callback event echoes the mode the page asked for.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 11);
        if (type == 10) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Constants.SELECT_CAMERA);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                    Constants.SELECT_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == RESULT_OK && data != null) {
                Bitmap bitmap;
                if (requestCode == Constants.SELECT_CAMERA) {
                    // Camera results carry only a thumbnail bitmap in the "data" extra.
                    bitmap = (Bitmap) data.getExtras().get("data");
                } else {
                    // Gallery results give a content URI; try-with-resources closes the stream
                    // once it is decoded.
                    try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Either source is re-encoded as JPEG at quality 80, matching the image/jpeg
                // prefix used below.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                JsEvent event = new JsEvent();
                event.setType(type);
                // NO_WRAP keeps the base64 text on one line, so the data URL has no line breaks.
                event.setData("data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
                // The callback argument is a one-element JSON array holding the serialized event.
                JSUtil.execCallback(JsHelper.getImagePickerWebview(), JsHelper.getImagePickerCallBackID(),
                        new JSONArray().put(JsonUtils.toJson(event)), JSUtil.OK, false);
            }
        } catch (Exception e) {
            // Any failure is only logged, such as missing extras or a stream that does not decode
            // to a bitmap, and the page then receives no callback.
            e.printStackTrace();
        }
        finish();
    }
}
