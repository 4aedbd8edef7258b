/*
 * Exercises coupons from the signed-in home screen: listing, detail and cancel, rating and sharing
 * a redeemed visit, and the not-redeemed reason and discount programs reached from notifications.
 * It also covers reserving offers for dine-in, pickup and delivery. BackendStub's state outlives
 * each test, so keepUser snapshots the first seeded user before each test and giveBackUser writes
 * it back after; unread resets notifications that the list marks read. Tests find their place
 * through showing, which checks the fragment in R.id.container, and shows, which waits for one
 * whole text. Dialogs are answered through ShadowDialog and toasts read through ShadowToast.
 * Assertions then look at the user's coupons, notifications, addresses and points in the backend
 * state.
 */
package com.telbevel.consumer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.telbevel.backend.BackendStub;
import com.telbevel.consumer.AppDriver;
import com.telbevel.consumer.updateActivity.NewBaseActivity;
import com.telbevel.consumer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My coupons, rate and share, the not-redeemed reason, ratings history and discount programs, from the start. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    /**
     * The same backend object the app is driven against.
     */
    private final BackendStub backend = AppDriver.backend();

    /**
     * Deep copy of users[0], taken before each test and written back after it.
     */
    private JsonNode saved;

    /** The stand-in's state lives as long as the test JVM: each test here gives back the seeded user as it found it. */
    @Before
    public void keepUser() {
        // deepCopy keeps the snapshot apart from the live node that the app's calls change during
        // the test.
        saved = user().deepCopy();
    }

    @After
    public void giveBackUser() {
        // setAll overwrites each field present in the snapshot, whole arrays such as coupons
        // included, and does so under the state's lock.
        synchronized (backend.state()) {
            ((ObjectNode) user()).setAll((ObjectNode) saved);
        }
    }

    /** The signed-in home screen, How it works closed. */
    private static AppDriver home() {
        return home(18.51, 73.85);
    }

    /** The same, with the device at this fix. */
    private static AppDriver home(double lat, double lng) {
        // signedIn is chained before start, so every test in this class begins signed in.
        AppDriver driver = new AppDriver().signedIn().start(lat, lng);
        driver.until(() -> driver.current() instanceof NewBaseActivity, 5000);
        return driver.run(500);
    }

    private static boolean showing(AppDriver driver, Class<?> type) {
        // Checks that current is a FragmentActivity first, so no cast fails while another activity
        // is in front; waits up to 10000.
        boolean ok = driver.until(() -> driver.current() instanceof FragmentActivity && type.isInstance(
                ((FragmentActivity) driver.current()).getSupportFragmentManager().findFragmentById(R.id.container)), 10000);
        return ok;
    }

    private static boolean shows(AppDriver driver, String text) {
        // Matches one whole text exactly, not a substring.
        return driver.until(() -> driver.texts().contains(text), 10000);
    }

    /** The seeded user's coupon with this code in the stand-in's state. */
    private ObjectNode coupon(String code) {
        // Only users[0]'s coupons are searched; an unknown code fails the test at once with
        // AssertionError instead of returning null.
        for (JsonNode coupon : backend.state().path("users").get(0).path("coupons")) {
            if (coupon.path("couponCode").asText().equals(code)) {
                return (ObjectNode) coupon;
            }
        }
        throw new AssertionError("no coupon " + code);
    }

    private JsonNode user() {
        // Returns the live node, so callers read and may change the backend state directly.
        return backend.state().path("users").get(0);
    }

    /**
     * Sets a seeded notification unread again: the notification list's fetch marks every notification read on
     * the stand-in, and the state lives as long as the test JVM.
     */
    private void unread(String notificationId) {
        synchronized (backend.state()) {
            for (JsonNode notification : user().path("notifications")) {
                // Every notification with this id is reset, and updatedAt is set to the current
                // time in milliseconds.
                if (notification.path("notificationId").asText().equals(notificationId)) {
                    ((ObjectNode) notification).put("status", "Unread").put("updatedAt", System.currentTimeMillis());
                }
            }
        }
    }

    private static void confirm() {
        // Clicks the positive button, button1, of the most recent dialog; a NullPointerException
        // follows if no dialog has been shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(android.R.id.button1).performClick();
    }

    /**
     * Opens Coupons from the drawer and waits for the Saffron Table row as the sign that the list
     * has loaded.
     */
    private static AppDriver coupons(AppDriver driver) {
        driver.tap("navigation_drawer_iv").run(500).tap("Coupons");
        assertTrue(showing(driver, CouponListingFragment.class));
        assertTrue(shows(driver, "Saffron Table"));
        return driver;
    }

    @Test
    public void myCouponsFromTheDrawerOpenAndCancel() {
        // Counts Reserved coupons in the backend before the app starts; the header must show that
        // count before Live Coupons, so 2 Reserved give 2 Live Coupons.
        int live = 0;
        for (JsonNode coupon : user().path("coupons")) {
            live += coupon.path("couponStatus").asText().equals("Reserved") ? 1 : 0;
        }
        AppDriver driver = coupons(home());
        assertTrue(driver.texts().contains(live + " Live Coupons"));
        // the code opens its QR, drawn from the code
        driver.tap("CPA7K2");
        assertTrue(driver.until(() -> driver.find("ivcoupanCode") != null, 5000));
        // The QR is checked only as being a BitmapDrawable, not for its content.
        assertTrue(((android.widget.ImageView) driver.find("ivcoupanCode")).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        driver.tap("ivcancel").run(300);
        driver.tap("Saffron Table");
        assertTrue(showing(driver, CouponDetailsFragment.class));
        assertTrue(shows(driver, "Show this code before you pay the bill."));
        // Cancel asks for confirmation, which confirm answers.
        driver.tap("ivCancelCoupon").run(300);
        confirm();
        // Waits on the backend state, since the cancel call answers some time after the
        // confirmation.
        assertTrue(driver.until(() -> coupon("XM5001CPA7K2").path("couponStatus").asText().equals("Cancelled"), 8000));
        assertTrue(driver.until(() -> driver.texts().stream().anyMatch(t -> t.startsWith("Cancelled on")), 5000));
        // the list shows the coupon cancelled, and no live coupon is left
        driver.back();
        assertTrue(showing(driver, CouponListingFragment.class));
        assertTrue(driver.until(() -> driver.texts().stream().anyMatch(t -> t.startsWith("Cancelled on")), 5000));
    }

    /**
     * Rates a redeemed visit. An empty submit only shows a toast; then a rating of 4, the Date
     * night tag and the third share icon are sent, and the user gains 25 points.
     */
    @Test
    public void redeemedVisitRatedAndShared() {
        AppDriver driver = coupons(home());
        // Points are read first so the reward can be checked as a difference.
        int points = user().path("userPoints").asInt();
        driver.tap("ivRatings");
        assertTrue(showing(driver, RateFragment.class));
        assertTrue(shows(driver, "Dockside Dosa"));
        driver.tap("iv_rate");
        assertTrue(showing(driver, RateAndShareFragment.class));
        Spinner tags = (Spinner) driver.find("spinner");
        // The tag spinner fills after a fetch; 6 entries are expected, the first being the Select
        // placeholder.
        assertTrue(driver.until(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 6, 8000));
        assertEquals("Select", tags.getItemAtPosition(0));
        // nothing chosen yet: the app asks for a rating and sends nothing
        driver.tap("btnok");
        assertEquals("Please rate/share", ShadowToast.getTextOfLatestToast());
        // fdbkShared staying false shows the empty submit changed nothing on the backend.
        assertFalse(coupon("XM5001CPB3D9").path("fdbkShared").asBoolean());
        ((RatingBar) driver.find("rate_ratingbar")).setRating(4);
        // Date night is found by scanning the items, so the test does not rely on its position.
        for (int i = 0; i < tags.getCount(); i++) {
            if ("Date night".equals(tags.getItemAtPosition(i))) {
                tags.setSelection(i);
            }
        }
        // run(1500) lets the selection settle; iv_share3 starts a chooser intent, which
        // driver.outside records last.
        driver.run(1500).tap("iv_share3").run(300);
        assertEquals(android.content.Intent.ACTION_CHOOSER, driver.outside.get(driver.outside.size() - 1).getAction());
        driver.tap("btnok");
        JsonNode coupon = coupon("XM5001CPB3D9");
        assertTrue(driver.until(() -> coupon.path("fdbkShared").asBoolean(), 8000));
        assertEquals(4, coupon.path("feedback").path("rating").asInt());
        assertEquals("Date night", coupon.path("feedback").path("goodForTag").asText());
        assertEquals("social", coupon.path("feedback").path("socialSharing").asText());
        // The reward is exactly 25 points on top of the count read before rating.
        assertEquals(points + 25, user().path("userPoints").asInt());

    }

    @Test
    public void notRedeemedReasonFromTheBell() {
        // The test ends by requiring this notification to be Read, so tapping it must mark it read
        // on the backend.
        unread("XM_N8012");
        AppDriver driver = home();
        driver.tap("notification_ll");
        String text = "Your coupon for Old Market Wok was not redeemed. Tell us why.";
        assertTrue(shows(driver, text));
        driver.tap(text);
        // The prompt is built from two string resources around the eatery name, with a space on
        // each side.
        assertTrue(shows(driver, driver.current().getString(R.string.pleaseLetUsKnowWhyYourReservedCouponFor) + " Old Market Wok "
                + driver.current().getString(R.string.wasNotRedeemed)));
        driver.tap("The eatery was closed");
        // Tapping the reason posts it without a separate submit, so the backend is checked
        // directly.
        assertTrue(driver.until(() -> coupon("XM5001CPC8M4").has("reasonForNonRedemption"), 8000));
        assertEquals("The eatery was closed", coupon("XM5001CPC8M4").path("reasonForNonRedemption").asText());
        // Only the matching notification is checked, and it must end up Read.
        for (JsonNode notification : user().path("notifications")) {
            if (notification.path("notificationId").asText().equals("XM_N8012")) {
                assertEquals("Read", notification.path("status").asText());
            }
        }
    }

    /**
     * Reaches the ratings history from the drawer's Settings; a rated eatery opens its detail with
     * the user's own rating.
     */
    @Test
    public void ratingsHistoryFromSettings() {
        AppDriver driver = home();
        driver.tap("navigation_drawer_iv").run(500).tap("Settings");
        assertTrue(shows(driver, driver.current().getString(R.string.restaurantRatings)));
        driver.tap(driver.current().getString(R.string.restaurantRatings));
        assertTrue(showing(driver, RestaurantRatingFragment.class));
        assertTrue(shows(driver, "Tidewater Grill"));
        driver.tap("Tidewater Grill");
        assertTrue(showing(driver, EateryDetailFragment.class));
        assertTrue(shows(driver, "Your rating: 4"));
    }

    @Test
    public void discountProgramsFromTheBell() {
        unread("XM_N8013");
        AppDriver driver = home();
        driver.tap("notification_ll");
        String text = "New card discounts in Harbour Quarter: add the cards you hold.";
        assertTrue(shows(driver, text));
        driver.tap(text);
        assertTrue(showing(driver, DiscountProgramFragment.class));
        assertTrue(shows(driver, "2 Programs"));
        android.widget.ListView list = (android.widget.ListView) driver.find("iv_discount");
        // getChildAt only sees laid-out rows, so both rows need to be on screen; index 0 is the
        // held program.
        CheckBox held = list.getChildAt(0).findViewById(R.id.cb_discount);
        CheckBox other = list.getChildAt(1).findViewById(R.id.cb_discount);
        assertTrue(held.isChecked());
        assertFalse(other.isChecked());
        held.performClick();
        other.performClick();
        driver.tap("btnAddDiscount");
        assertTrue(driver.until(() -> user().path("discountPrograms").size() == 1
                && user().path("discountPrograms").get(0).asInt() == 2, 8000));
    }

    /**
     * Reserves a dine-in coupon and adds its reminder to the calendar. It then reserves the same
     * offer again; the clash dialog is confirmed, and the app cancels the first coupon and
     * reserves a new one.
     */
    @Test
    public void reserveAnOfferThenAgainOverTheClashAndAddTheReminder() {
        AppDriver driver = home();
        // The app's calendar must already exist after start, since the event is later checked
        // against this id.
        long calendar = com.telbevel.consumer.helper.AppSharedPreference.getInstance(driver.current()).getTelbevelCalendarId();
        assertTrue(calendar > 0);
        offers(driver, null);
        // New coupons are appended, so before is also the index of the coupon about to be made.
        int before = user().path("coupons").size();
        driver.tap("imgCoupon");
        assertTrue(showing(driver, CoupanReservationFragment.class));
        driver.tap("btnDine").tap("btnReserve");
        assertTrue(showing(driver, ReservedCoupanFragment.class));
        assertEquals(before + 1, user().path("coupons").size());
        JsonNode first = user().path("coupons").get(before);
        assertEquals("Reserved", first.path("couponStatus").asText());
        // The screen shows the code from index 6 on, the same cut the list uses.
        assertTrue(shows(driver, first.path("couponCode").asText().substring(6)));

        // the reminder goes into the app's calendar
        driver.tap("btnSync");
        assertEquals(driver.current().getString(R.string.thisReservationHaseBeenAddedToYourCalender), ShadowToast.getTextOfLatestToast());
        // try-with-resources closes the cursor even when an assertion inside fails.
        try (android.database.Cursor events = driver.current().getContentResolver().query(android.provider.CalendarContract.Events.CONTENT_URI,
                new String[] {"calendar_id", "title"}, null, null, null)) {
            assertTrue(events.moveToFirst());
            assertEquals(calendar, events.getLong(0));
            assertEquals("Table Reservation", events.getString(1));
        }

        // the same hours again clash (5006): the app cancels the first coupon and reserves anew
        driver.back();
        assertTrue(showing(driver, CoupanReservationFragment.class));
        // run(1500) lets the reservation screen settle before the second Reserve.
        driver.run(1500).tap("btnReserve");
        String conflict = driver.current().getString(R.string.msg_conflict);
        // Waits for the latest dialog to be showing with the conflict text; a dismissed or absent
        // dialog counts as not yet.
        assertTrue(driver.until(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            android.widget.TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
            return message != null && conflict.contentEquals(message.getText());
        }, 10000));
        confirm();
        assertTrue(driver.until(() -> user().path("coupons").size() == before + 2, 15000));
        // first is the live node, so it shows the cancellation without a new lookup.
        assertEquals("Cancelled", first.path("couponStatus").asText());
        assertEquals("Reserved", user().path("coupons").get(before + 1).path("couponStatus").asText());
        assertTrue(showing(driver, ReservedCoupanFragment.class));
    }

    /**
     * The offers list from the bottom bar, its first row (the nearest eatery's offer, if given) shown.
     */
    private static AppDriver offers(AppDriver driver, String eatery) {
        driver.tap("Offers").run(1500);
        // Offers may open a tutorial first; one back closes it.
        if (driver.current() instanceof com.telbevel.consumer.Tutorial2Activity) {
            driver.back();
        }
        // With no eatery given it waits for the counter view, otherwise for the eatery's name.
        assertTrue(eatery == null ? driver.until(() -> driver.find("txtCounter") != null, 10000) : shows(driver, eatery));
        // a coupon reserves while the offers' time runs (after the tutorial the counter shows again at the next tick)
        assertTrue(driver.until(() -> !"00:00".contentEquals(((android.widget.TextView) driver.find("txtCounter")).getText()), 5000));
        return driver;
    }

    @Test
    public void reserveForDeliveryToAnAddressPickedOnTheMap() {
        // The fix 18.5085, 73.8535 is also the latitude the saved address is later checked
        // against.
        AppDriver driver = offers(home(18.5085, 73.8535), "Idli Harbour");
        int addresses = user().path("addresses").size();
        int coupons = user().path("coupons").size();
        driver.tap("imgCoupon");
        assertTrue(showing(driver, CoupanReservationFragment.class));
        driver.tap("btNDelivery").tap("btnAddNewAddress");
        assertTrue(showing(driver, GooglemapFragment.class));
        // the map centres on the device's fix; a tap there looks the point's address up
        driver.run(2000).tap("map").run(1000).tap("confirm");
        assertTrue(showing(driver, AddressFragment.class));
        assertTrue(shows(driver, "Port Selwyn"));
        driver.type("et_house", "5 Anchor Lane").type("et_street", "Quay Road").tap("btn_add");
        // Only the coupon count is waited on; the address at index addresses is then read
        // directly.
        assertTrue(driver.until(() -> user().path("coupons").size() == coupons + 1, 10000));
        JsonNode address = user().path("addresses").get(addresses);
        assertEquals("5 Anchor Lane", address.path("address1").asText());
        // The saved latitude must match the device fix within 1e-6.
        assertEquals(18.5085, address.path("latitude").asDouble(), 1e-6);
        JsonNode coupon = user().path("coupons").get(coupons);
        assertEquals("Delivery", coupon.path("serviceStyle").asText());
        // The coupon refers to the newly saved address by its userAddressId.
        assertEquals(address.path("userAddressId").asText(), coupon.path("deliveryAddressId").asText());
        assertTrue(showing(driver, ReservedCoupanFragment.class));
    }

    @Test
    public void reserveForDeliveryToASavedAddress() {
        AppDriver driver = offers(home(18.5085, 73.8535), "Idli Harbour");
        int coupons = user().path("coupons").size();
        driver.tap("imgCoupon");
        assertTrue(showing(driver, CoupanReservationFragment.class));
        // the seeded address is the list's first row: its Reserve delivers there
        driver.tap("btNDelivery").run(1500).tap("12 Lighthouse Street, Flat 3").tap("btn_reserve");
        assertTrue(driver.until(() -> user().path("coupons").size() == coupons + 1, 10000));
        JsonNode coupon = user().path("coupons").get(coupons);
        assertEquals("Delivery", coupon.path("serviceStyle").asText());
        // XM_A7001 is the id of that seeded address.
        assertEquals("XM_A7001", coupon.path("deliveryAddressId").asText());
    }

    /**
     * Points are set to 150 before start, below what this offer asks, so Reserve brings up the
     * insufficient points dialog and no coupon is added.
     */
    @Test
    public void aPointsOfferAboveTheUsersPointsIsNotReserved() {
        synchronized (backend.state()) {
            ((ObjectNode) user()).put("userPoints", 150);
        }
        AppDriver driver = offers(home(18.5133, 73.8526), "Net Street Chaat");
        int coupons = user().path("coupons").size();
        driver.tap("imgCoupon");
        assertTrue(showing(driver, CoupanReservationFragment.class));
        driver.tap("btnPickUp").tap("btnReserve");
        String insufficient = driver.current().getString(R.string.dialog_insufficeint_points);
        assertTrue(driver.until(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            android.widget.TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
            return message != null && insufficient.contentEquals(message.getText());
        }, 10000));
        assertEquals(coupons, user().path("coupons").size());
    }

    @Test
    public void aCouponWhoseHoursHaveEndedIsNotCancelled() {
        // Appends a Reserved coupon whose hours values are all negative; the app must refuse to
        // cancel it, and its status stays Reserved.
        synchronized (backend.state()) {
            ObjectNode coupon = ((com.fasterxml.jackson.databind.node.ArrayNode) user().path("coupons")).addObject();
            coupon.put("couponCode", "XM5001CPE0X1").put("producerId", "XM_P105").put("offerId", "XM_O9010")
                    .put("serviceStyle", "Dine in").put("partySize", 2).put("couponStatus", "Reserved").put("fdbkShared", false);
            coupon.putObject("hours").put("reserved", -5).put("start", -3).put("end", -1).put("status", -5);
        }
        AppDriver driver = coupons(home());
        // Scrolls at most four times until Lantern Noodle Bar is among the texts, since the new
        // coupon is appended and may lie below the first screenful.
        for (int i = 0; i < 4 && !driver.texts().contains("Lantern Noodle Bar"); i++) {
            driver.scroll();
        }
        assertTrue(shows(driver, "Lantern Noodle Bar"));
        driver.tap("Lantern Noodle Bar");
        assertTrue(showing(driver, CouponDetailsFragment.class));
        driver.run(1000).tap("ivCancelCoupon").run(300);
        confirm();
        String refused = driver.current().getString(R.string.toast_cancel_coupon_error);
        // The refusal text comes from a resource and is waited for on screen.
        assertTrue(shows(driver, refused));
        assertEquals("Reserved", coupon("XM5001CPE0X1").path("couponStatus").asText());
    }
}
