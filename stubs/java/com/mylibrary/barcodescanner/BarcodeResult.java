// Stand-in for the app's com.mylibrary.barcodescanner library (not served here): a decoded
// barcode, wrapping zxing-android-embedded 4.3.0's com.journeyapps.barcodescanner.BarcodeResult.
package com.mylibrary.barcodescanner;

public class BarcodeResult {
    private final com.journeyapps.barcodescanner.BarcodeResult decoded;

    public BarcodeResult(com.journeyapps.barcodescanner.BarcodeResult decoded) {
        this.decoded = decoded;
    }

    /** The barcode's text content. */
    public String getText() {
        return decoded.getText();
    }
}
