// Stands in for lib_zxing's camera QR scanner (a device): decodes the QR image file named by the setting yx.qr and returns result_type 1 + result_string, or result_type 2.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = decode(System.getProperty("yx.qr"));
        Bundle extras = new Bundle();
        extras.putInt("result_type", text != null ? 1 : 2);
        extras.putString("result_string", text != null ? text : "");
        setResult(RESULT_OK, new Intent().putExtras(extras));
        // Finishes at once. The library's activity instead stays on the camera until a code is
        // read or the user leaves.
        finish();
    }

    private static String decode(String path) {
        if (path == null || path.isEmpty()) return null;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
