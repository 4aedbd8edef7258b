/*
 * Drives the signed-in app through the Thali55 screens against the backend stub. It asserts both
 * on the shown text and on the stub's JSON state, which the tests also read and edit directly.
 * thali55 reaches the home screen once the credits show, and openMenu, row and touch pick an
 * address and a day tab. user, order and address look nodes up in the state, and seedOrder adds
 * orders before the app starts. Every edit to the state is made while holding the state's monitor.
 */
package com.telbevel.consumer.thali55;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.telbevel.backend.BackendStub;
import com.telbevel.consumer.AppDriver;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.thali55.ui.AddMoneyInWalletActivity;
import com.telbevel.consumer.thali55.ui.OrderPaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** Thali55 in a Thali55 zone, for the seeded user: ordering, delivery addresses, order history, credits. */
@RunWith(RobolectricTestRunner.class)
public class Thali55Test {
    private final BackendStub backend = AppDriver.backend();

    /**
     * Tabs and seeded delivery dates are counted in this zone, so today and tomorrow match the
     * area's calendar whatever the test machine's zone.
     */
    private static final ZoneId AREA_TIME = ZoneId.of("Asia/Kolkata");

    /** The Thali55 home screen, reached through the bottom bar, once it shows the user's credits. */
    private AppDriver thali55() {
        AppDriver driver = new AppDriver().signedIn().start(18.51, 73.85);
        // the bottom bar has the Thali55 item once the area is known, the credits once the user's details came
        assertTrue(driver.until(() -> driver.find("Thali55") != null
                && backend.requests().stream().anyMatch(r -> r.contains("getUserDetails")), 15000));
        // Formatting in Locale.ROOT with two decimals keeps a point as the decimal sign, e.g.
        // 110.0 is looked for as "110.00".
        String credits = String.format(Locale.ROOT, "%.2f", user().path("thali55Credits").asDouble());
        driver.run(500).tap("Thali55");
        assertTrue(driver.until(() -> driver.find(credits) != null, 5000));
        return driver;
    }

    /** Orders opened on the pick-up point or address with this first line, for the tab of this day. */
    private void openMenu(AppDriver driver, String address, int day) {
        driver.tap("tv_order");
        // Waits for the row whose text starts with the given first line, then clicks it through
        // its clickable ancestor.
        assertTrue(driver.until(() -> row(driver, address) != null, 10000));
        touch(row(driver, address));
        // a saved address builds the day tabs at once, in the click: they are tapped once a frame has laid them out
        driver.run(500);
        // Day 0 is the tab labelled Today; any other day is the date that many days on in the
        // area's zone, as a two-digit day and short month name in the default locale.
        String tab = day == 0 ? "Today" : LocalDate.now(AREA_TIME).plusDays(day).format(DateTimeFormatter.ofPattern("dd MMM", Locale.getDefault()));
        assertTrue(driver.until(() -> driver.find(tab) != null, 10000));
        driver.tap(tab);
    }

    /** The shown text view whose text starts with this, e.g. an address row. */
    private static View row(AppDriver driver, String start) {
        // Returns the view of the first shown text that starts with the prefix, or null when none
        // does, which callers poll on.
        for (String text : driver.texts()) {
            if (text.startsWith(start)) {
                // The lookup uses the matched text with each newline turned into a space.
                return driver.find(text.replace('\n', ' '));
            }
        }
        return null;
    }

    private static void touch(View view) {
        // The text view may not take clicks itself, so the click goes to the nearest clickable
        // ancestor, such as the row holding it.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private ObjectNode user() {
        // The seeded user is the first entry of the stub's users array; its credits and addresses
        // are read through this node.
        return (ObjectNode) backend.state().path("users").get(0);
    }

    private JsonNode order(String orderId) {
        // Scans the stub's orders by id and gives null when none matches.
        for (JsonNode order : backend.state().path("thali55").path("orders")) {
            if (order.path("orderId").asText().equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    private JsonNode address(String rpId) {
        // Matches on rpId among the user's addresses; the result is null once an address is
        // deleted, which the address test polls for.
        for (JsonNode address : user().path("addresses")) {
            if (address.path("rpId").asText().equals(rpId)) {
                return address;
            }
        }
        return null;
    }

    private long creditPages() {
        // Counts every credit-transaction request so far, so a rise of one shows that exactly one
        // more page was asked for.
        return backend.requests().stream().filter(r -> r.contains("getThali55CreditTxn")).count();
    }

    /** A confirmed order of one thali, paid with credits, for the day this many days from today. */
    private String seedOrder(String orderId, int day) {
        synchronized (backend.state()) {
            // Jackson's with and withArray create the thali55 object and its orders array when
            // they are absent, so seeding works on an empty state.
            ObjectNode order = backend.state().with("thali55").withArray("orders").addObject();
            // A confirmed, paid wallet order of one thali at 55, with delivery 20 and tax 3.75, so
            // the bill is 55 + 20 + 3.75 = 78.75, the amount the history shows and a cancel
            // refunds.
            order.put("userId", "XM_5001").put("orderId", orderId).put("status", "CF").put("txnStatus", "PY")
                    .put("paymentMode", "WALLET").put("deliveryAddressId", "XM_A7001").put("deliveryAddress", "12 Lighthouse Street")
                    .put("deliveryDate", LocalDate.now(AREA_TIME).plusDays(day).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")))
                    .put("mealShift", "LUNCH").put("deliveryCharges", 20.0).put("tax", 3.75).put("billAmount", 78.75);
            order.putArray("skuDtos").addObject().put("skuId", "XM_SKU551").put("name", "Harbour Veg Thali").put("cnt", 1).put("price", 55);
        }
        return orderId;
    }

    @Test
    public void ordersAThaliPaidWithCredits() {
        AppDriver driver = thali55();
        // Read once the screen shows the credits, as the baseline the 78.75 bill is taken from.
        double credits = user().path("thali55Credits").asDouble();
        openMenu(driver, "Quay Point Offices", 1);
        assertNotNull(address("XM_RP301"));
        assertTrue(driver.until(() -> driver.find("Harbour Veg Thali") != null, 10000));
        driver.tap("+").tap("Next order summary");
        assertTrue(driver.until(() -> driver.find("78.75") != null, 10000));
        assertTrue(driver.texts().contains("Quay Point Offices, 5 Quay Road, Harbour Quarter, Next to the ferry gate, Port Selwyn, 41101"));
        driver.tap("btn_order_now");
        assertTrue(driver.until(() -> driver.find("Paid / Wallet") != null, 10000));
        // The wallet must drop by exactly the bill, within a thousandth.
        assertEquals(credits - 78.75, user().path("thali55Credits").asDouble(), 0.001);
        // The newest order is the last in the stub's array, the one just placed.
        JsonNode placed = backend.state().path("thali55").path("orders").get(backend.state().path("thali55").path("orders").size() - 1);
        assertEquals("CF", placed.path("status").asText());
        assertTrue(driver.texts().contains(placed.path("orderId").asText()));
    }

    @Test
    public void addsUpdatesAndDeletesAThali55Address() {
        AppDriver driver = thali55();
        driver.tap("tv_order");
        // "can't find my address" asks for feedback; back from there the list is shown again
        assertTrue(driver.until(() -> driver.find("Can't find my address") != null, 10000));
        driver.tap("Can't find my address");
        assertTrue(driver.until(() -> driver.find("Feedback") != null && driver.find("Choose a delivery address") == null, 5000));
        driver.back();
        assertTrue(driver.until(() -> row(driver, "Lighthouse Residency") != null, 10000));
        touch(row(driver, "Lighthouse Residency"));
        // the list of addresses closes as the form opens
        assertTrue(driver.until(() -> driver.find("et_house") != null && driver.find("Choose a delivery address") == null, 5000));
        // The trailing comma in the house field is dropped on save: "Flat 7," is stored as
        // address1 "Flat 7", and address2 joins the place's name and street.
        driver.type("et_user_name", "Asha Verin").type("et_house", "Flat 7,").tap("btn_add");
        assertTrue(driver.until(() -> address("XM_RP302") != null, 5000));
        assertEquals("Flat 7", address("XM_RP302").path("address1").asText());
        assertEquals("Lighthouse Residency, 14 Lighthouse Street", address("XM_RP302").path("address2").asText());

        // the saved address comes back on the list, to be updated
        assertTrue(driver.until(() -> driver.find("Update") != null, 5000));
        // The form counts as open once its delete button shows and the list of addresses is gone;
        // the later update and the delete go the same way.
        driver.tap("Update");
        assertTrue(driver.until(() -> driver.find("btn_delete") != null && driver.find("Choose a delivery address") == null, 5000));
        driver.type("et_house", "Flat 9").tap("btn_add");
        assertTrue(driver.until(() -> "Flat 9".equals(address("XM_RP302").path("address1").asText()), 5000));

        assertTrue(driver.until(() -> driver.find("Update") != null, 5000));
        driver.tap("Update");
        assertTrue(driver.until(() -> driver.find("btn_delete") != null && driver.find("Choose a delivery address") == null, 5000));
        driver.tap("btn_delete").tap("Delete");
        assertTrue(driver.until(() -> address("XM_RP302") == null, 5000));
    }

    @Test
    public void orderHistoryOpensAnOrderThatIsCancelledForItsCredits() {
        // Seeded before the app starts, one day ahead, so it lies in the future and may still be
        // cancelled.
        String orderId = seedOrder("XM_T559001", 1);
        AppDriver driver = thali55();
        double credits = user().path("thali55Credits").asDouble();
        driver.tap("tv_order_history");
        assertTrue(driver.until(() -> driver.find(orderId) != null, 10000));
        driver.tap(orderId);
        assertTrue(driver.until(() -> driver.current() instanceof OrderPaymentActivity, 5000));
        assertTrue(driver.texts().contains("Confirmed"));
        assertTrue(driver.texts().contains("78.75"));
        driver.tap("tv_delete_order").tap("Yes");
        assertTrue(driver.until(() -> driver.current() instanceof HomeActivity, 5000));
        // Both the order's status and its payment status must change, and the 78.75 bill must come
        // back to the credits.
        assertEquals("CC", order(orderId).path("status").asText());
        assertEquals("RF", order(orderId).path("txnStatus").asText());
        assertEquals(credits + 78.75, user().path("thali55Credits").asDouble(), 0.001);
        assertTrue(driver.until(() -> driver.find("Cancelled") != null, 10000));
    }

    @Test
    public void anOrderWithItsPaymentModeInLowerCaseStillOpensFromTheHistory() {
        String orderId = seedOrder("XM_T559004", 1);
        synchronized (backend.state()) {
            ((ObjectNode) order(orderId)).put("paymentMode", "wallet");
        }
        AppDriver driver = thali55();
        driver.tap("tv_order_history");
        assertTrue(driver.until(() -> driver.find(orderId) != null, 10000));
        driver.tap(orderId);
        assertTrue(driver.until(() -> driver.current() instanceof OrderPaymentActivity, 5000));
    }

    @Test
    public void creditsShowTheBalanceAndTransactionsPageByPageAndATopUpIsNotPaid() {
        AppDriver driver = thali55();
        double credits = user().path("thali55Credits").asDouble();
        driver.tap("txt_user_credits");
        assertTrue(driver.until(() -> driver.current() instanceof AddMoneyInWalletActivity, 5000));
        assertTrue(driver.until(() -> driver.find("Credits added") != null, 10000));
        assertTrue(driver.texts().contains(String.format(Locale.ROOT, "Balance: M$ %.2f", credits)));
        // the list's end asks for the page after its last transaction: the oldest ones come last
        long pages = creditPages();
        // Scrolls at most 30 times and stops once a new credit page is requested; the assertion
        // below then needs exactly one more request.
        for (int i = 0; i < 30 && creditPages() == pages; i++) {
            driver.scroll();
        }
        assertEquals(pages + 1, creditPages());
        // Keeps scrolling until a 500.00 transaction from the newly loaded page shows.
        assertTrue(driver.until(() -> driver.scroll().find("500.00") != null, 5000));
        driver.type("et_amount", "500").tap("btn_add_money");
        // Checked at once after the tap, without polling, and the balance must stay as it was.
        assertTrue(driver.find("Online payment is not available, so no money was added and nothing was charged.") != null);
        assertEquals(credits, user().path("thali55Credits").asDouble(), 0.001);
    }

    @Test
    public void menuIsNotServedOnHolidaysSoldOutAfterTheCutOffAndLimitedByCredits() {
        synchronized (backend.state()) {
            // 110 credits pay for exactly two 55 thalis before tax, and a lunch cut-off of 00:00
            // puts today's lunch past its cut-off.
            user().put("thali55Credits", 110.0);
            ((ObjectNode) backend.state().path("thali55").path("orderCutoff")).put("LUNCH", "00:00");
        }
        // The finally puts the cut-off back to 10:30 even when an assertion fails; the credits set
        // above are not restored.
        try {
            AppDriver driver = thali55();
            // today's lunch is closed: its menu comes sold out, without the count buttons
            openMenu(driver, "Quay Point Offices", 0);
            assertTrue(driver.until(() -> driver.find("iv_sold") != null, 10000));
            // Sold out means today's thali has no + button at all.
            assertNull(driver.find("+"));

            // the seeded holiday, three days on
            String holiday = LocalDate.now(AREA_TIME).plusDays(3).format(DateTimeFormatter.ofPattern("dd MMM", Locale.getDefault()));
            driver.tap(holiday);
            assertTrue(driver.until(() -> driver.find("Thali55 isn't serving lunch " + holiday + ".") != null, 10000));

            // two thalis cost all 110 credits, but with the tax the order costs more
            driver.tap(LocalDate.now(AREA_TIME).plusDays(1).format(DateTimeFormatter.ofPattern("dd MMM", Locale.getDefault())));
            assertTrue(driver.until(() -> driver.find("+") != null, 10000));
            driver.tap("+").tap("+").tap("Next order summary");
            // Two thalis make 110, and the summary total of 115.50 is 5.50 more than the 110
            // credits.
            assertTrue(driver.until(() -> driver.find("115.50") != null, 10000));
            int orders = backend.state().path("thali55").path("orders").size();
            driver.tap("btn_order_now");
            assertTrue(driver.until(() -> driver.find("You don't have enough Thali55 credits for this order.") != null, 5000));
            // The refused order adds nothing to the stub's orders and leaves the credits at 110.
            assertEquals(orders, backend.state().path("thali55").path("orders").size());
            assertEquals(110.0, user().path("thali55Credits").asDouble(), 0.001);

            // a third thali is more than the credits: the count stays, and the wallet is offered
            driver.tap("OK").back();
            assertTrue(driver.until(() -> driver.find("btn_order_now") == null, 5000));
            // A third thali would cost 165 before tax, over the 110 credits, so the message must
            // already show when checked right after the tap.
            driver.tap("+");
            assertTrue(driver.find("You don't have enough Thali55 credits for this order.") != null);
            driver.tap("Add money");
            assertTrue(driver.until(() -> driver.current() instanceof AddMoneyInWalletActivity, 5000));
        } finally {
            synchronized (backend.state()) {
                ((ObjectNode) backend.state().path("thali55").path("orderCutoff")).put("LUNCH", "10:30");
            }
        }
    }

    @Test
    public void aPastOrderIsNotCancelledAndTheConfirmationOpensItsOrder() {
        // Tomorrow's order is the one the confirmation points at; yesterday's must refuse to be
        // cancelled.
        String next = seedOrder("XM_T559003", 1);
        String past = seedOrder("XM_T559002", -1);
        synchronized (backend.state()) {
            // The notification's source id is the next order's id, the order a tap on it must
            // open.
            ObjectNode notification = user().withArray("notifications").addObject();
            notification.put("notificationId", "XM_N9901").put("status", "Unread").put("notificationType", "THALI55_APP_CONFIRMATION")
                    .put("notificationSourceId", next).put("notificationTemplateContent", "Your Thali55 order is confirmed.")
                    .put("creationTime", "17-12-2026T04:00:00+0000").put("updatedAt", System.currentTimeMillis());
            notification.putObject("notificationPattern").put("ylMessage", "Your Thali55 order is confirmed.");
        }
        AppDriver driver = thali55();
        double credits = user().path("thali55Credits").asDouble();
        driver.tap("tv_order_history");
        assertTrue(driver.until(() -> driver.find(past) != null, 10000));
        // the newest order first: yesterday's
        driver.tap("Cancel order").tap("Yes");
        // String.valueOf turns a missing toast into "null", so the comparison simply fails until
        // the toast appears.
        assertTrue(driver.until(() -> "This order can no longer be cancelled.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertEquals("CF", order(past).path("status").asText());
        // The credits stay as they were, since the refused cancel refunds nothing.
        assertEquals(credits, user().path("thali55Credits").asDouble(), 0.001);

        // the confirmation notification opens its order
        driver.back().back().tap("notification_ll");
        assertTrue(driver.until(() -> driver.find("Your Thali55 order is confirmed.") != null, 10000));
        driver.tap("Your Thali55 order is confirmed.");
        assertTrue(driver.until(() -> driver.current() instanceof OrderPaymentActivity, 10000));
        assertTrue(driver.texts().contains(next));
        driver.back();

        // a tap on its push opens the order history
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("Select", 1034).putExtra("srcId", next).putExtra("CouponId", next)
                .putExtra("from", "push").putExtra("notificationType", "THALI55_APP_CONFIRMATION"));
        // The order history must show with the next order listed.
        assertTrue(driver.until(() -> driver.find("Your orders") != null && driver.find(next) != null, 10000));
    }
}
