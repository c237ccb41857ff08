/*
 * Launches the system camera as soon as it is created and waits for the result. It decodes a
 * barcode from the returned bitmap with ZXing, then opens WebViewActivity on the scan-charge page
 * with the decoded text as the "code" parameter. The activity has no view of its own, and
 * onActivityResult finishes it whether decoding succeeded, failed or the capture was cancelled.
 */
package com.galsatix.zjtc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.galsatix.zjtc.activity.base.WebViewActivity;
import com.galsatix.zjtc.common.Constants;
import com.galsatix.zjtc.util.T;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 扫一扫：拍下二维码并识别，识别出的编码带到扫码充电页面
 */
public class CaptureActivity extends Activity {

    /**
     * Passed with the camera intent; onActivityResult does not compare it, because this activity
     * starts only one request.
     */
    private static final int REQUEST_CODE_SCAN = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or a result without extras skips decoding and goes straight to
        // finish().
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            try {
                JSONObject requestParamObject = new JSONObject();
                // Without an output URI, the camera's "data" extra is a small thumbnail bitmap.
                // When no code is found there, NotFoundException lands in the catch and shows a
                // toast.
                requestParamObject.put("code", decode((Bitmap) data.getExtras().get("data")));
                Intent webViewIntent = new Intent(this, WebViewActivity.class);
                webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.SCAN_CHARGE_INPUT);
                webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestParamObject.toString());
                // These flags make WebViewActivity prefix the page path with its H5 base and turn
                // the JSON into a query, e.g. {"code":"X"} becomes ?code=X.
                webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
                startActivity(webViewIntent);
            } catch (NotFoundException | JSONException e) {
                T.showShort(getApplicationContext(), "未识别到二维码");
            }
        }
        // Finishing on every path means the user is never left on a blank activity.
        finish();
    }

    /**
     * Copies the bitmap's ARGB pixels row by row (stride = width) into one array and converts them
     * to luminance. It binarizes them with HybridBinarizer and lets MultiFormatReader try every
     * format it supports. Throws NotFoundException when nothing decodes.
     */
    private String decode(Bitmap bitmap) throws NotFoundException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels)))).getText();
    }
}
