// Stand-in for the app's com.mylibrary.barcodescanner library (not served here): the camera
// barcode scanner view, which is zxing-android-embedded 4.3.0's DecoratedBarcodeView (preview,
// viewfinder, status text, torch, pause/resume) taking this package's BarcodeCallback.
package com.mylibrary.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.ResultPoint;

import java.util.List;

public class DecoratedBarcodeView extends com.journeyapps.barcodescanner.DecoratedBarcodeView {

    public DecoratedBarcodeView(Context context) {
        super(context);
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Decodes barcodes until stopped, reporting each one to callback. */
    public void decodeContinuous(BarcodeCallback callback) {
        decodeContinuous(adapt(callback));
    }

    private static com.journeyapps.barcodescanner.BarcodeCallback adapt(final BarcodeCallback callback) {
        return new com.journeyapps.barcodescanner.BarcodeCallback() {
            @Override
            public void barcodeResult(com.journeyapps.barcodescanner.BarcodeResult result) {
                callback.barcodeResult(new BarcodeResult(result));
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
                callback.possibleResultPoints(resultPoints);
            }
        };
    }
}
