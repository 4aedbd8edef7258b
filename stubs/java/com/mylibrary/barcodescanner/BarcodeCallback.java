// Stand-in for the app's com.mylibrary.barcodescanner library (not served here): callback of
// DecoratedBarcodeView, fed by zxing-android-embedded 4.3.0's decoder.
package com.mylibrary.barcodescanner;

import com.google.zxing.ResultPoint;

import java.util.List;

public interface BarcodeCallback {
    /** Called on the main thread with each decoded barcode. */
    void barcodeResult(BarcodeResult result);

    /** Called with the points where a barcode may be, while none is decoded yet. */
    void possibleResultPoints(List<ResultPoint> resultPoints);
}
