package com.telbevel.consumer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * The device's camera for the start command and the tests: Robolectric's camera, whose shots are a JPEG of a
 * meal receipt (a white slip with its lines of text, lying on a dark table) instead of no bytes.
 */
@Implements(Camera.class)
public class ReceiptCamera extends ShadowCamera {
    /** Where the slip lies in the 600x800 picture: left, top, right, bottom. */
    public static final int[] SLIP = {150, 100, 450, 700};

    @RealObject
    private Camera camera;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(receipt(), camera);
        }
    }

    /** The lens focuses on the slip at once, as a device's camera reports back. */
    @Implementation
    protected void autoFocus(Camera.AutoFocusCallback callback) {
        super.autoFocus(callback);
        invokeAutoFocusCallback(true, camera);
    }

    /** The receipt picture, as JPEG bytes. */
    public static byte[] receipt() {
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(60, 45, 35));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(SLIP[0], SLIP[1], SLIP[2], SLIP[3], paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(22);
        String[] lines = {"QUAYSIDE GRILL", "17-12-2026 20:14", "Fish thali   2 x 240", "Kokum cooler 2 x 60", "TOTAL        600.00"};
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], SLIP[0] + 20, SLIP[1] + 60 + i * 50, paint);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
