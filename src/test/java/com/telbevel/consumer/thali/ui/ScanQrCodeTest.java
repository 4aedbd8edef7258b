/*
 * Opens the bottom bar's scanner for the signed-in user and feeds it QR contents. It then checks
 * what each kind leads to: a message on screen, a new bid in the backend stub's state, an outgoing
 * browser intent, or a cleared referrer. scanner and scanAgain open the scanner and wait for it,
 * and shows polls for a text for up to ten seconds.
 */
package com.telbevel.consumer.thali.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.telbevel.backend.BackendStub;
import com.telbevel.consumer.AppDriver;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.SplashActivity;
import com.telbevel.consumer.helper.AppSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bottom bar's QR scanner, shown codes as the camera would show them, for the seeded user. */
@RunWith(RobolectricTestRunner.class)
public class ScanQrCodeTest {
    /**
     * Base of the codes the scanner is shown; tests append yck_code and yck_cmp_id, or only
     * yck_cmp_id.
     */
    private static final String QR = "http://telbevel.example/qr?";
    private final BackendStub backend = AppDriver.backend();

    /** The scanner, opened from the bottom bar by the signed-in user. */
    private static AppDriver scanner() {
        AppDriver driver = new AppDriver().signedIn().start(18.51, 73.85);
        return scanAgain(driver);
    }

    private static AppDriver scanAgain(AppDriver driver) {
        driver.tap("Scan");
        // Fails the test unless the scanner activity is in front within five seconds, so each
        // later qr call reaches the scanner.
        assertTrue(driver.until(() -> driver.current() instanceof ScanQrCodeBaseActivity, 5000));
        return driver;
    }

    private static boolean shows(AppDriver driver, String text) {
        return driver.until(() -> driver.find(text) != null, 10000);
    }

    @Test
    public void aThaliPacksCodeEntersTheUserInTheThaliYottosDraw() {
        AppDriver driver = scanner();
        driver.qr(QR + "yck_code=YOTTO_TY880011&yck_cmp_id=XM_QC301");
        assertTrue(shows(driver, "You are in the draw for Thali55 Lunch for a Month."));
        // The bid just made is the last in the stub's bids array; the code YOTTO_TY880011 is
        // stored as play code TY880011, without its prefix.
        JsonNode bid = backend.state().path("bids").get(backend.state().path("bids").size() - 1);
        assertEquals("XM_Y5201", bid.path("yottoId").asText());
        assertEquals("TY880011", bid.path("playCode").asText());
        assertEquals("XM_5001", bid.path("userId").asText());
    }

    @Test
    public void eachKindOfCodeLeadsWhereItsKindSaysAndBadCodesAreRefused() {
        AppDriver driver = scanner();
        // The expected messages come from the app's own string resources, read through the current
        // activity, so the test follows their wording.
        String fresh = driver.current().getString(R.string.fresh_thali_msz);
        String expired = driver.current().getString(R.string.expired_thali_msz);

        driver.qr(QR + "yck_code=THALI_B7701&yck_cmp_id=XM_QC301");
        assertTrue(shows(driver, fresh));
        driver.tap("tv_ok_fresh");
        // After each dialog is closed, the scanner is opened again from the bottom bar before the
        // next code.
        scanAgain(driver).qr(QR + "yck_code=THALI_B7702&yck_cmp_id=XM_QC301");
        assertTrue(shows(driver, expired));
        driver.tap("tv_ok_expire");

        // refused codes: a product's, and a Thali pack's Yotto code that was used; the scanner then goes on
        scanAgain(driver).qr(QR + "yck_code=THALI_B0000&yck_cmp_id=XM_QC301");
        assertTrue(shows(driver, "Sorry, this is not a valid QR code."));
        driver.tap("OK");
        driver.qr(QR + "yck_code=YOTTO_TY880007&yck_cmp_id=XM_QC301");
        assertTrue(shows(driver, "This QR code has already been used."));
        driver.tap("OK");

        // a brand campaign alone opens its page; plain text is offered to copy; any other link goes to the browser
        driver.qr(QR + "yck_cmp_id=XM_QC301");
        assertTrue(shows(driver, "QR code scanned successfully"));
        driver.tap("btn_ok");
        driver.qr("TABLE 12");
        assertTrue(shows(driver, "TABLE 12"));
        driver.tap("Cancel");
        driver.qr("http://amber-chai.example/menu");
        // Polls until an intent has gone outside the app, then checks that the last one views
        // exactly the scanned link.
        assertTrue(driver.until(() -> !driver.outside.isEmpty(), 5000));
        Intent browser = driver.outside.get(driver.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://amber-chai.example/menu", browser.getDataString());
    }

    @Test
    public void aFreshnessCodeThatBroughtTheUserToTheAppIsCheckedOnStart() {
        // The app is launched only after the referrer values are stored, so the splash screen
        // finds them on start.
        AppDriver driver = new AppDriver().signedIn().at(18.51, 73.85);
        // the install came from a Thali pack's QR code, kept as the install referrer
        AppSharedPreference preference = AppSharedPreference.getInstance(RuntimeEnvironment.getApplication());
        preference.setReferrerQRCode("THALI_B7701");
        preference.setReferrerCampaignId("XM_QC301");
        driver.launch(SplashActivity.class, 2000);
        // Home may come up first; in that case one back press is made before waiting up to fifteen
        // seconds for the scanner with the freshness message.
        if (driver.until(() -> driver.current() instanceof HomeActivity, 10000)) {
            driver.back();
        }
        assertTrue(driver.until(() -> driver.current() instanceof ScanQrCodeBaseActivity
                && driver.find(driver.current().getString(R.string.fresh_thali_msz)) != null, 15000));
        // Once the referred code has been checked, the stored referrer code must be gone.
        assertNull(preference.getReferrerQRCode());
    }
}
