/*
 * Signs in through the sign-in form, opens the Cashback tab and follows bills from brand choice
 * through the camera, upload and history. Both screen texts and what BackendStub records are
 * checked. BackendStub's state is shared with the app; edits to it, and the upload lookup, are
 * made inside synchronized on the state object. requests() is scanned for request lines to see
 * which calls were made and with what status. The camera test runs with native graphics and the
 * ReceiptCamera shadow, and decodes the posted photos back into bitmaps from the uploads the state
 * keeps. It ends by starting the upload service by hand to see how an unfinished photo is
 * recorded.
 */
package com.telbevel.consumer.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.telbevel.backend.BackendStub;
import com.telbevel.consumer.AppDriver;
import com.telbevel.consumer.ReceiptCamera;
import com.telbevel.consumer.TelbevelCamera.TelbevelCustomCameraActivity;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.updateActivity.NewBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

/** Cashback on bills: the landing page, picking brands up to the camera, the eligibility rule, bill history and detail. */
@RunWith(RobolectricTestRunner.class)
public class CashbackTest {
    /**
     * Shared with AppDriver, so state() and requests() show what the app's calls produced.
     */
    private final BackendStub backend = AppDriver.backend();

    /** Signs in from the home screen as a user does and opens the Cashback landing page from the bottom bar. */
    private AppDriver landing(String mobile) {
        // Unlike AccountTest.home, the driver is not marked signed in; each test types its mobile
        // with the fixed password Thali@55, so both seeded numbers used here need that password.
        AppDriver driver = new AppDriver().start(18.51, 73.85);
        assertTrue(driver.until(() -> driver.current() instanceof NewBaseActivity, 10000));
        driver.tap("rl_user_profile_img_btn").tap("Sign in").type("edMobile", mobile).type("edPassword", "Thali@55")
                .tap("btnSignIn");
        // The second wait needs NewBaseActivity back in front with a Cashback view findable, which
        // marks sign-in as done.
        assertTrue(driver.until(() -> driver.current() instanceof NewBaseActivity && driver.find("Cashback") != null, 10000));
        driver.tap("Cashback");
        // The landing page is recognised by the text of its upload row.
        assertTrue(driver.until(() -> driver.texts().contains("Upload Grocery Bills, Get Cashback"), 5000));
        return driver;
    }

    private boolean requested(String path) {
        // The arguments join a call with a status, as in getCashbackReceipts 200, so a hit shows
        // that call was answered with that status.
        return backend.requests().stream().anyMatch(request -> request.contains(path));
    }

    @Test
    public void historyListsTheBillsAndADetailShowsItsCashbackAndImage() {
        AppDriver driver = landing("5550101234");
        // the landing page: its rows, its info pager, and the bills fetched for the signed-in user
        assertTrue(driver.texts().contains("Cashback History"));
        assertTrue(driver.texts().contains("To be eligible, your Yumsum tier should be either Silver or Gold"));
        // The receipts are fetched when the landing page loads, before History is opened.
        assertTrue(driver.until(() -> requested("getCashbackReceipts 200"), 5000));

        driver.tap("Cashback History");
        assertTrue(driver.until(() -> driver.texts().containsAll(
                List.of("Spice market", "Rejected", "Tea and crisps", "In-Review", "M$ 150.0")), 5000));
        driver.scroll();
        // Weekly groceries is only checked after a scroll, so it lies below the first screenful of
        // the list.
        assertTrue(driver.until(() -> driver.texts().containsAll(List.of("Weekly groceries", "Cashback Completed")), 3000));
        driver.tap("Weekly groceries");
        assertTrue(driver.until(() -> driver.texts().containsAll(
                List.of("Cashback Details", "Harbour Mills Atta", "6.0%", "M$ 19.2")), 5000));
        driver.tap("Show bill");
        // The bill image is fetched from the backend over HTTP, so success shows as a GET with
        // status 200 in the request log.
        assertTrue(driver.until(() -> requested("GET /img/bill-8001.png 200"), 5000));

        // back on the home screen: the bill in review gets its cashback, and the push telling so opens its detail
        for (int i = 0; i < 5 && !(driver.current() instanceof NewBaseActivity); i++) {
            driver.back();
        }
        // The edit holds the state object's lock, like the other state edits in these tests, so it
        // does not interleave with anything else holding that lock.
        synchronized (backend.state()) {
            for (JsonNode bill : backend.state().path("cashbackReceipts")) {
                if (bill.path("receiptId").asText().equals("XM_CB8002")) {
                    ObjectNode paid = (ObjectNode) bill;
                    // The timestamp is written in UTC with the pattern dd-MM-yyyy'T'HH:mm:ssZ,
                    // where Z prints the offset as +0000.
                    paid.put("status", "Cashback Completed").put("cashbackAmount", 12.0).put("updatedDate", java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy'T'HH:mm:ssZ").withZone(java.time.ZoneOffset.UTC).format(java.time.Instant.now()));
                    // One detail row is added: 8.0 percent of an eligible 150.0 is 12.0, which
                    // matches discountGiven and the cashbackAmount set just above.
                    paid.withArray("cashbackDetails").addObject().put("brandName", "Amber Leaf Tea").put("discount", 8.0)
                            .put("eligibleAmount", 150.0).put("discountGiven", 12.0);
                }
            }
        }
        // srcId names the receipt edited above, so tapping the notification must open that bill's
        // detail with the new row in it.
        driver.push(Map.of("NT", "CASHBACK_RECEIPT_COMPLETED", "message", "Your cashback is paid", "srcId", "XM_CB8002"));
        driver.run(1000).tapNotification();
        assertTrue(driver.texts().toString(), driver.until(() -> driver.texts().containsAll(
                List.of("Images of the bill Tea and crisps", "Amber Leaf Tea", "8.0%")), 5000));
    }

    /**
     * Picking the Groceries category filters the brand grid so that Harbour Mills Atta stays and
     * Kokum Cola goes; Selected Brands then holds only the brand tapped.
     */
    @Test
    public void brandsPickedByCategoryLeadToTheBillCamera() {
        AppDriver driver = landing("5550101234");
        driver.tap("Upload Grocery Bills, Get Cashback");
        assertTrue(driver.until(() -> driver.texts().contains("Kokum Cola"), 5000));
        // Got It is tapped only when shown, so the test passes whether or not the tip appears.
        if (driver.find("Got It") != null) {
            driver.tap("Got It");
        }
        driver.tap("Groceries");
        assertTrue(driver.until(() -> driver.texts().contains("Harbour Mills Atta") && !driver.texts().contains("Kokum Cola"), 5000));
        driver.tap("Harbour Mills Atta").tap("Next");
        assertTrue(driver.until(() -> driver.texts().contains("Selected Brands"), 3000));
        assertTrue(driver.texts().contains("Harbour Mills Atta"));
        assertFalse(driver.texts().contains("Kokum Cola"));
        assertTrue(driver.find("Upload Bill") != null);
    }

    /** The picture the stand-in keeps for a bill's image, or null before it is posted. */
    private android.graphics.Bitmap uploaded(JsonNode image) {
        synchronized (backend.state()) {
            // The scheme and host are stripped from imgUrl, leaving the path that uploads is keyed
            // by; get gives null while nothing is stored under it.
            JsonNode file = backend.state().path("uploads").get(image.path("imgUrl").asText().replaceFirst("^http://[^/]+", ""));
            // Uploads are kept as base64 text; decodeByteArray returns null if the bytes are not
            // an image, which callers treat the same as not yet posted.
            byte[] bytes = file == null ? null : java.util.Base64.getDecoder().decode(file.asText());
            return bytes == null ? null : android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }

    /**
     * Shoots two photos and checks the bill and both images reach the backend. It then retakes
     * photo one twice: once through a completed update, and once with the app removed mid-upload.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ReceiptCamera.class)
    public void aBillShotOnTheCameraIsUploadedAndShowsInTheHistory() {
        AppDriver driver = landing("5550101234");
        // withArray returns the array, creating it if absent; before is then both the count to
        // wait past and the index of the new bill, which is appended.
        int before = backend.state().withArray("cashbackReceipts").size();
        driver.tap("Upload Grocery Bills, Get Cashback");
        assertTrue(driver.screenName() + driver.texts(), driver.until(() -> driver.texts().contains("Kokum Cola"), 5000));
        if (driver.find("Got It") != null) {
            driver.tap("Got It");
        }
        driver.tap("Kokum Cola").tap("Next");
        assertTrue(driver.until(() -> driver.find("Upload Bill") != null, 3000));
        driver.tap("Upload Bill");
        assertTrue(driver.until(() -> driver.texts().contains("Upload Instructions"), 3000));
        driver.tap("Ok");
        assertTrue(driver.screenName() + driver.texts(), driver.until(() -> driver.current() instanceof TelbevelCustomCameraActivity, 5000));
        // two photos of the bill: shoot, add a section, shoot again, finish
        driver.run(1000).tap("shutter");
        // After a shot the shutter disappears and button_AddSection or button_Finish appears,
        // which is how the waits tell that a shot is done.
        assertTrue(driver.until(() -> driver.find("button_AddSection") != null && driver.find("shutter") == null, 10000));
        driver.tap("button_AddSection").run(1000).tap("shutter");
        assertTrue(driver.until(() -> driver.find("button_Finish") != null && driver.find("shutter") == null, 10000));
        driver.tap("button_Finish");
        assertTrue(driver.until(() -> driver.texts().containsAll(List.of("Bill Submitted", "Image 1", "Image 2")), 10000));
        driver.tap("OK");

        // the stand-in keeps the bill as submitted for the brand, and each photo is posted under its policy's key
        assertTrue(driver.until(() -> backend.state().withArray("cashbackReceipts").size() > before, 5000));
        JsonNode bill = backend.state().withArray("cashbackReceipts").get(before);
        // brandNames is compared as JSON text, so it must hold exactly the one brand chosen.
        assertTrue(bill.toString(), bill.path("brandNames").toString().equals("[\"Kokum Cola\"]") && bill.path("imgUrls").size() == 2);
        assertTrue(driver.until(() -> uploaded(bill.path("imgUrls").get(0)) != null && uploaded(bill.path("imgUrls").get(1)) != null, 10000));
        assertTrue(uploaded(bill.path("imgUrls").get(1)).getHeight() == 800);
        // once the photos are up the screen goes on to the history, where the bill shows with the stand-in's status
        assertTrue(driver.until(() -> driver.texts().containsAll(List.of("List of Bills", "Submitted", "Spice market")), 10000));

        // a submitted bill can still be changed: retake its first photo and send it again
        JsonNode first = bill.path("imgUrls").get(0).deepCopy();
        driver.tap("Bill");
        assertTrue(driver.until(() -> driver.texts().contains("Image 1") && driver.find("iv_edit") != null, 5000));
        // picture supplies the retaken photo for iv_edit; the screen then marks it To be
        // Re-uploaded until btn_update sends it.
        driver.tap("iv_edit").picture();
        assertTrue(driver.until(() -> driver.texts().contains("To be Re-uploaded"), 3000));
        driver.tap("btn_update");
        // the stand-in gives the retaken photo a new key, and the new photo is posted under it
        assertTrue(driver.until(() -> requested("updateCashbackReceipt 200"), 5000));
        // The retaken image is expected as the last entry of imgUrls, keeping seqId 1 while its
        // entry differs from first.
        JsonNode retaken = bill.path("imgUrls").get(bill.path("imgUrls").size() - 1);
        assertTrue(retaken.toString(), retaken.path("seqId").asInt() == 1 && !retaken.equals(first));
        assertTrue(driver.until(() -> uploaded(retaken) != null && driver.texts().contains("Uploaded"), 10000));

        // the user swipes the app away while a retaken photo is still on its way (S3's stand-in held): Android tells
        // the running upload service, which records the unfinished photo as FAILED
        driver.tap("iv_edit").picture();
        assertTrue(driver.until(() -> driver.texts().contains("To be Re-uploaded"), 3000));
        // The click is made on the view directly, and the loop below idles the main looper itself
        // while it waits for the started service.
        driver.find("btn_update").performClick();
        android.content.Intent upload = null;
        // Idles the main looper and polls for a started service for up to 10 seconds of wall time,
        // stopping as soon as one is found.
        for (long end = System.currentTimeMillis() + 10000; upload == null && System.currentTimeMillis() < end; ) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            upload = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        synchronized (backend.state()) {
            // The service is created from the captured intent, handles it, and then gets
            // onTaskRemoved with a null intent.
            org.robolectric.Robolectric.buildIntentService(com.telbevel.consumer.service.UploadImageInS3Service.class, upload)
                    .create().handleIntent().get().onTaskRemoved(null);
            List<com.telbevel.consumer.beanhorecabrand.ImageDto> failed =
                    new com.telbevel.consumer.database.DatabaseHelper().getReceiptImageDao().queryForEq("status", "FAILED");
            assertTrue(failed.toString(), failed.size() == 1 && failed.get(0).getSeqId() == 1);
        }
    }

    /**
     * User 5550105678 is Bronze, so Next shows the tier message and Learn more opens the tier
     * screen. After back, 150 points are written straight into AppSharedPreference, below the 200
     * the second message names, and Next is tapped again.
     */
    @Test
    public void onlyNonBronzeUsersWith200YumiesGoOnToUpload() {
        AppDriver driver = landing("5550105678");
        driver.tap("Upload Grocery Bills, Get Cashback");
        assertTrue(driver.until(() -> driver.texts().contains("Kokum Cola"), 5000));
        if (driver.find("Got It") != null) {
            driver.tap("Got It");
        }
        driver.tap("Kokum Cola").tap("Next");
        assertTrue(driver.until(() -> driver.find("Your current tier is Bronze. Only Silver and Gold are eligible for cashback.") != null, 3000));
        driver.tap("Learn more");
        assertTrue(driver.until(() -> driver.find("tv_yumsum_tier") != null, 3000));

        driver.back();
        AppSharedPreference.getInstance(driver.current()).setUserPoints("150");
        assertTrue(driver.until(() -> driver.find("Next") != null, 3000));
        driver.tap("Next");
        assertTrue(driver.until(() -> driver.find("You need at least 200 Yumies to upload a bill for cashback.") != null, 3000));
    }
}
