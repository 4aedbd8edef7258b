package com.telbevel.consumer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.telbevel.backend.BackendStub;
import com.telbevel.consumer.AppDriver;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.ReceiptCamera;
import com.telbevel.consumer.R;
import com.telbevel.consumer.feedTemplates.NotificationTemplate;
import com.telbevel.consumer.updateActivity.tagdiners.ContactTagActivity;
import com.telbevel.consumer.updateActivity.NewBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Base64;

/**
 * Meal receipts (jobs 23-25): upload a receipt shot with the camera and cropped by the native scanner, its history
 * with re-upload, and tagging the fellow diners of a validated receipt, for the seeded user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ReceiptCamera.class)
public class ReceiptUploadTest {
    private final BackendStub backend = AppDriver.backend();
    /** The server's date of today (its dates are UTC). */
    private static final java.time.format.DateTimeFormatter TODAY =
            java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy").withZone(java.time.ZoneOffset.UTC);

    /** The home screen of the signed-in seeded user. */
    private AppDriver home() {
        AppDriver driver = new AppDriver().signedIn().start(18.51, 73.85);
        assertTrue(driver.until(() -> driver.current() instanceof NewBaseActivity, 10000));
        return driver.run(500);
    }

    private static void waitFor(AppDriver driver, String idOrText) {
        assertTrue("no " + idOrText + " on " + driver.screenName() + ": " + driver.texts(),
                driver.until(() -> driver.find(idOrText) != null, 15000));
    }

    /** Shoots the receipt through the camera screens, crops it, and waits for its picture on the upload screen. */
    private static void shoot(AppDriver driver) {
        waitFor(driver, "btn_ok");
        driver.tap("btn_ok");
        waitFor(driver, "captureImage");
        driver.tap("captureImage");
        assertTrue(driver.until(() -> driver.find("polygonView") != null, 15000));
        driver.tap("scanButton");
    }

    /** On the upload screen: the eatery found by the query, the amount, then submit. */
    private static void describe(AppDriver driver, String query, String eateryRow, String amount) {
        driver.tap("ed_restaurent");
        waitFor(driver, "btn_ok");
        driver.tap("btn_ok");
        driver.type("edSearchAutoComplete", query);
        waitFor(driver, eateryRow);
        driver.tap(eateryRow);
        assertTrue(driver.until(() -> driver.current() instanceof ReceiptUploadActivity, 10000));
        driver.type("ed_amount", amount);
        driver.tap("btn_submit");
    }

    private ObjectNode receipt(String receiptId) {
        for (JsonNode receipt : backend.state().path("receipts")) {
            if (receipt.path("receiptId").asText().equals(receiptId)) {
                return (ObjectNode) receipt;
            }
        }
        return null;
    }

    private JsonNode lastReceipt() {
        ArrayNode receipts = backend.state().withArray("receipts");
        return receipts.get(receipts.size() - 1);
    }

    /** The image posted to S3 for the receipt's latest policy, or null. */
    private Bitmap uploaded(JsonNode receipt) {
        synchronized (backend.state()) {
            JsonNode images = receipt.path("images");
            JsonNode file = backend.state().path("uploads").get("/" + images.get(images.size() - 1).asText());
            if (file == null) {
                return null;
            }
            byte[] bytes = Base64.getDecoder().decode(file.asText());
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }

    /** The bottom bar's Receipts: with live coupons it opens the upload hub first (where an upload returns), whose
     *  upload button goes on. */
    private static void receipts(AppDriver driver) {
        if (driver.find("btn_upload_normal") == null) {
            driver.tap("Receipts");
        }
        driver.until(() -> driver.current() instanceof ReceiptUploadActivity || driver.find("btn_upload_normal") != null, 10000);
        if (!(driver.current() instanceof ReceiptUploadActivity)) {
            driver.tap("btn_upload_normal");
        }
    }

    @Test
    public void uploadsAReceiptShotWithTheCameraAndCroppedToTheSlip() {
        AppDriver driver = home();
        int before = backend.state().withArray("receipts").size();
        receipts(driver);
        assertTrue(driver.until(() -> driver.current() instanceof ReceiptUploadActivity, 10000));
        driver.tap("btn_from_camera");
        shoot(driver);
        assertTrue(driver.until(() -> driver.find("iv_receipt") != null, 15000));
        describe(driver, "Dock", "Dockside Dosa, 17 Net Makers Lane, Harbour Quarter, Port Selwyn", "460");

        assertTrue(driver.until(() -> backend.state().withArray("receipts").size() > before
                && uploaded(lastReceipt()) != null, 20000));
        JsonNode receipt = lastReceipt();
        assertEquals("XM_P102", receipt.path("producer").path("producerId").asText());
        assertEquals(460.0, receipt.path("amountSpent").asDouble(), 0.001);
        assertEquals("Pending Approval", receipt.path("receiptValidationStatus").asText());
        // the scanner found the white slip on the dark table and the crop kept just the slip (300x600 in the shot),
        // which comes out white at its middle, not the table's brown
        Bitmap image = uploaded(receipt);
        assertTrue(image.getWidth() + "x" + image.getHeight(), image.getHeight() > image.getWidth() * 3 / 2);
        int middle = image.getPixel(image.getWidth() / 2, image.getHeight() * 3 / 4);
        assertTrue(Integer.toHexString(middle), (middle & 0xff) > 200 && ((middle >> 16) & 0xff) > 200);
        assertTrue(driver.until(() -> !(driver.current() instanceof ReceiptUploadActivity), 10000));
    }

    @Test
    public void aPictureWhoseProcessingTimedOutCanBeRetaken() {
        AppDriver driver = home();
        receipts(driver);
        driver.tap("btn_from_camera");
        waitFor(driver, "btn_ok");
        driver.tap("btn_ok");
        waitFor(driver, "captureImage");
        // a shot (clicked with the screen held, so its processed picture is still on its way) whose 12 s timer
        // fires first and cancels the processing, as it does
        driver.find("captureImage").performClick();
        androidx.fragment.app.Fragment camera = ((androidx.fragment.app.FragmentActivity) driver.current())
                .getSupportFragmentManager().findFragmentById(R.id.contentLayout);
        ((android.os.AsyncTask<?, ?, ?>) org.robolectric.util.ReflectionHelpers.getField(camera, "captureImageAsyncTask")).cancel(true);
        driver.run(500);
        assertTrue(driver.find("polygonView") == null);
        // a new shot is processed: the crop screen opens
        driver.tap("captureImage");
        assertTrue(driver.until(() -> driver.find("polygonView") != null, 15000));
    }

    @Test
    public void historyShowsTheServersStatusesAndTakesANewPictureOfAnUnreadableReceipt() {
        AppDriver driver = home();
        receipts(driver);
        assertTrue(driver.until(() -> driver.current() instanceof ReceiptUploadActivity, 10000));
        driver.tap("btn_history");
        assertTrue(driver.until(() -> driver.current() instanceof HomeActivity && driver.find("Old Market Wok") != null, 15000));
        // the list holds the server's receipts with their statuses
        android.widget.ListView list = driver.current().findViewById(R.id.list_upload_history);
        java.util.Map<String, String> statuses = new java.util.HashMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            com.telbevel.consumer.beanuploadhistory.Receipt row =
                    (com.telbevel.consumer.beanuploadhistory.Receipt) list.getAdapter().getItem(i);
            statuses.put(row.getReceiptId(), row.getReceiptValidationStatus());
        }
        assertEquals("Validated", statuses.get("XM_R3001"));
        assertEquals("Rejected", statuses.get("XM_R3004"));
        assertEquals("Pending Approval", statuses.get("XM_R3003"));
        // the unreadable receipt (ocrStatus WR) asks for a new picture: camera, crop, re-upload
        driver.tap("Old Market Wok");
        assertTrue(driver.until(() -> driver.current() instanceof com.telbevel.consumer.cameracapture.CameraActivity, 10000));
        shoot(driver);
        ObjectNode receipt = receipt("XM_R3003");
        assertTrue(driver.until(() -> receipt.path("images").size() > 0 && uploaded(receipt) != null, 20000));
        assertFalse(receipt.has("ocrStatus"));
        assertTrue(driver.current() instanceof HomeActivity);
    }

    @Test
    public void tagsFellowDinersFromTheContactsOnAValidatedReceipt() {
        AppDriver driver = home();
        ObjectNode receipt = receipt("XM_R3001");
        // the feed's card of the validated receipt XM_R3001 has the "tag your fellow diners" row
        tagRow(driver).performClick();
        assertTrue(driver.until(() -> driver.current() instanceof ContactTagActivity && driver.find("Meera Pillai") != null, 15000));
        // the device's contacts, by name, with their numbers in the user's country's form
        assertNotNull(driver.find("Arjun Rao"));
        assertNotNull(driver.texts().toString(), driver.find("+808555014277"));
        driver.tap("Meera Pillai");
        driver.tap("btn_select");
        waitFor(driver, "btn_done");
        driver.tap("btn_done");
        assertTrue(driver.until(() -> receipt.path("fellowDinersTagged").asBoolean(), 15000));
        assertEquals(1, receipt.path("taggedUsers").size());
        assertEquals("Meera Pillai", receipt.path("taggedUsers").get(0).path("name").asText());
        // her whole number, shown as "+808555014277": the app sends it as it keeps numbers, "<ISD code> <number>",
        // with the ISD code taken from the user's number
        assertEquals(receipt.path("taggedUsers").get(0).toString(),
                "+808 555014277", receipt.path("taggedUsers").get(0).path("primaryMobile").asText());
        driver.tap("OK");
        assertTrue(driver.until(() -> driver.current() instanceof NewBaseActivity, 10000));
        // once tagged, the row does not open the contacts again
        tagRow(driver).performClick();
        driver.run(500);
        assertEquals("Already tagged fellow diners", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof NewBaseActivity);
    }

    /** The "tag your fellow diners" row of the feed's card of the validated receipt XM_R3001. */
    private static View tagRow(AppDriver driver) {
        com.mindorks.placeholderview.PlaceHolderView feed = driver.current().findViewById(R.id.feedView);
        driver.until(() -> driver.cards().stream().anyMatch(card -> card instanceof NotificationTemplate
                && "XM_R3001".equals(sourceOf(card))), 10000);
        for (int i = 0; i < driver.cards().size(); i++) {
            Object template = driver.cards().get(i);
            if (template instanceof NotificationTemplate && "XM_R3001".equals(sourceOf(template))) {
                feed.scrollToPosition(i);
                driver.run(300);
                return feed.getLayoutManager().findViewByPosition(i).findViewById(R.id.tagDinerRL);
            }
        }
        throw new AssertionError("no card of XM_R3001");
    }

    private static String sourceOf(Object template) {
        try {
            java.lang.reflect.Field field = NotificationTemplate.class.getDeclaredField("mNotification");
            field.setAccessible(true);
            return ((com.telbevel.consumer.beannotification.Notification) field.get(template)).getNotificationSourceId();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void rewardsTheFirstReceiptAtAnEateryAndLimitsReceiptsADay() {
        AppDriver driver = home();
        // the first receipt at an eatery is rewarded (6011): the thank-you screen, whose opt-out the server keeps
        receipts(driver);
        driver.tap("btn_from_camera");
        shoot(driver);
        assertTrue(driver.until(() -> driver.find("iv_receipt") != null, 15000));
        describe(driver, "Amber", "Amberfield Chaat House, 31 Grain Street, Amberfield Centre, Amberfield", "520");
        waitFor(driver, "btn_skip");
        assertEquals("XM_P201", lastReceipt().path("producer").path("producerId").asText());
        driver.tap("Don't show me these thank-you pictures");
        JsonNode user = backend.state().path("users").get(0);
        assertTrue(driver.until(() -> user.path("personalDetail").path("gratificationOptOut").asBoolean(), 15000));
        driver.tap("OK");
        assertTrue(driver.until(() -> !(driver.current() instanceof ReceiptUploadActivity), 10000));

        // today's receipts of the user reach the daily limit: "Limit Reached", and no receipt
        ArrayNode receipts = backend.state().withArray("receipts");
        synchronized (backend.state()) {
            int today = 0;
            for (JsonNode receipt : receipts) {
                today += receipt.path("userId").asText().equals("XM_5001")
                        && receipt.path("uploadTime").asText().startsWith(TODAY.format(java.time.Instant.now())) ? 1 : 0;
            }
            for (int i = today; i < backend.state().path("configuration").path("DAILY_MEAL_RECEIPT_LIMIT").asInt(); i++) {
                ObjectNode receipt = receipts.addObject().put("receiptId", "XM_RL" + i).put("userId", "XM_5001")
                        .put("receiptValidationStatus", "Pending Approval");
                receipt.put("uploadTime", TODAY.format(java.time.Instant.now()) + "T00:00:01+0000");
                receipt.put("offerStartTime", receipt.path("uploadTime").asText());
                receipt.putObject("producer").put("producerId", "XM_P101").put("producerName", "Saffron Table");
            }
        }
        int before = receipts.size();
        try {
            receipts(driver);
            driver.tap("btn_from_camera");
            shoot(driver);
            assertTrue(driver.until(() -> driver.find("iv_receipt") != null, 15000));
            describe(driver, "Dock", "Dockside Dosa, 17 Net Makers Lane, Harbour Quarter, Port Selwyn", "300");
            waitFor(driver, "Limit Reached");
            assertEquals(before, receipts.size());
            driver.tap("OK");
            assertTrue(driver.until(() -> !(driver.current() instanceof ReceiptUploadActivity), 10000));
        } finally {
            synchronized (backend.state()) {
                for (int i = receipts.size() - 1; i >= 0; i--) {
                    if (receipts.get(i).path("receiptId").asText().startsWith("XM_RL")) {
                        receipts.remove(i);
                    }
                }
            }
        }
    }

    @Test
    public void aReceiptWhoseImageS3RefusesIsDeletedOnTheServerAfterThreeTries() {
        AppDriver driver = home();
        // S3 refuses a POST whose policy has expired: the server now hands out policies that expired an hour ago
        backend.state().put("receiptPolicyHours", -1);
        try {
            int before = backend.state().withArray("receipts").size();
            receipts(driver);
            driver.tap("btn_from_camera");
            shoot(driver);
            assertTrue(driver.until(() -> driver.find("iv_receipt") != null, 15000));
            describe(driver, "Dock", "Dockside Dosa, 17 Net Makers Lane, Harbour Quarter, Port Selwyn", "180");
            assertTrue(driver.until(() -> backend.state().withArray("receipts").size() > before, 15000));
            String receiptId = lastReceipt().path("receiptId").asText();
            // three posts refused, then ReceiptDeleteWork asks the server to drop the receipt
            assertTrue(driver.until(() -> receipt(receiptId) == null, 40000));
            JsonNode deleted = backend.state().withArray("deletedReceipts").get(backend.state().withArray("deletedReceipts").size() - 1);
            assertEquals(receiptId, deleted.path("receiptId").asText());
            assertTrue(deleted.path("reason").asText(), deleted.path("reason").asText().contains("403"));
            long posts = backend.requests().stream().filter(r -> r.startsWith("POST / ")).count();
            assertTrue(String.valueOf(posts), posts >= 3);
        } finally {
            backend.state().put("receiptPolicyHours", 1);
        }
    }

    @Test
    public void aSearchedPlaceThatIsNotAnEateryIsReportedAsFeedback() {
        AppDriver driver = home();
        int before = backend.state().withArray("feedback").size();
        // a saved location west of Greenwich, away from the device: the search is biased around it
        com.telbevel.consumer.helper.AppSharedPreference.getInstance(driver.current()).setLatitude("51.5072");
        com.telbevel.consumer.helper.AppSharedPreference.getInstance(driver.current()).setLongitude("-0.1276");
        receipts(driver);
        driver.tap("ed_restaurent");
        waitFor(driver, "btn_ok");
        driver.tap("btn_ok");
        // no eatery is called "Harbour", but Places knows the area: Google's details say it is not an eatery
        driver.type("edSearchAutoComplete", "Harbour");
        assertTrue(driver.until(() -> driver.texts().stream().anyMatch(text -> text.startsWith("Harbour Quarter")), 15000));
        String bias = java.net.URLDecoder.decode(backend.requests().stream().filter(r -> r.contains("input=Harbour")).reduce((a, b) -> b).get(),
                java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(bias, bias.contains("rectangle:51.50") && bias.contains(",-0.1"));
        driver.tap(driver.texts().stream().filter(text -> text.startsWith("Harbour Quarter")).findFirst().get());
        waitFor(driver, "Selected Google Place");
        driver.tap("Report");
        assertTrue(driver.until(() -> backend.state().withArray("feedback").size() > before, 15000));
        String feedback = backend.state().withArray("feedback").get(before).path("feedback").asText();
        assertTrue(feedback, feedback.contains("Selected Place : Harbour Quarter") && feedback.contains("#placetaggingissue#"));
        assertTrue(driver.current() instanceof com.telbevel.consumer.eaterySearchUi.SearchEateryLocationActivity);
    }
}
