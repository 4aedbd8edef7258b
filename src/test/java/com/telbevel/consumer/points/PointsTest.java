/*
 * Checks the points history, Yumsum tier, invite, notification preference, delivery address and
 * feedback screens of the app through AppDriver, against BackendStub's state. keepState snapshots
 * the whole state before each test, then resets bids, surveyResponses, receipts,
 * notificationChoices and the first user's points and addresses to the values in seed.json.
 * restoreState puts the snapshot back afterwards, so what these tests change does not leak into
 * other tests. bid writes a Yotto bid straight into the state, so a later opening of the points
 * screen has a new transaction to fetch. rows turns the list adapter's items into "type producer
 * points balance" strings, and assertBalancesRunBack checks each balance against the next older
 * row.
 */
package com.telbevel.consumer.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.telbevel.backend.BackendStub;
import com.telbevel.consumer.AppDriver;
import com.telbevel.consumer.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Points, Yumsum tier, invite and earn, notification preferences, delivery addresses and feedback, for the seeded user. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    /**
     * The backend the app talks to; its state is read and changed directly by these tests.
     */
    private final BackendStub backend = AppDriver.backend();
    /**
     * Snapshot of the whole state taken in keepState and written back in restoreState.
     */
    private ObjectNode seeded;

    /** The stand-in lives as long as the JVM: each test gives back the state it found. */
    @Before
    public void keepState() throws java.io.IOException {
        // The seed file is read fresh from the resources next to BackendStub on each run.
        ObjectNode seed = (ObjectNode) new com.fasterxml.jackson.databind.ObjectMapper()
                .readTree(BackendStub.class.getResourceAsStream("seed.json"));
        synchronized (backend.state()) {
            // The copy is taken before the resets, so restoreState also undoes them.
            seeded = backend.state().deepCopy();
            // what other tests did to the points, bids, answers and receipts is undone for these
            for (String key : new String[] {"bids", "surveyResponses", "receipts", "notificationChoices"}) {
                // Each listed field is replaced whole by its seed value.
                backend.state().set(key, seed.get(key));
            }
            // The first user in the state is assumed to match the first user in the seed.
            user().put("userPoints", seed.path("users").get(0).path("userPoints").asInt());
            user().set("addresses", seed.path("users").get(0).path("addresses"));
        }
    }

    @After
    public void restoreState() {
        synchronized (backend.state()) {
            // Clearing every field before setAll also drops any field a test added.
            backend.state().removeAll();
            backend.state().setAll(seeded);
        }
    }

    /** The home screen of the signed-in seeded user, once the user's details came. */
    private AppDriver home() {
        AppDriver driver = new AppDriver().signedIn().start(18.51, 73.85);
        // Waits up to 15000 ms for any logged request naming getUserDetails, after which the
        // user's details have been asked for.
        assertTrue(driver.until(() -> backend.requests().stream().anyMatch(r -> r.contains("getUserDetails")), 15000));
        // A further 500 ms lets the screen show those details.
        return driver.run(500);
    }

    private AppDriver settings() {
        AppDriver driver = home().tap("navigation_drawer_iv").tap("Settings");
        // The Yumies row marks the Settings list as loaded.
        assertTrue(driver.until(() -> driver.find("yumies_rl") != null, 10000));
        return driver;
    }

    private ObjectNode user() {
        // The user that keepState resets and that bid charges.
        return (ObjectNode) backend.state().path("users").get(0);
    }

    /** Brings the Settings row with this position into view. */
    private static void settingsRow(AppDriver driver, int position) {
        android.widget.ListView list = driver.current().findViewById(com.telbevel.consumer.R.id.listSetting);
        // A ListView only creates views for rows in view, so the row is selected first and given
        // 300 ms to lay out before it can be tapped.
        list.setSelection(position);
        driver.run(300);
    }

    private static boolean shows(AppDriver driver, String text) {
        // Matches any shown text that contains the fragment, not only a whole text.
        return driver.texts().stream().anyMatch(t -> t.contains(text));
    }

    /** Taps the link over this text, as a touch on it would. */
    private static void link(AppDriver driver, String text) {
        // The first shown text containing the fragment is used, and its view is found by that
        // whole text.
        for (String shown : driver.texts()) {
            if (shown.contains(text)) {
                android.widget.TextView view = (android.widget.TextView) driver.find(shown);
                android.text.Spanned spanned = (android.text.Spanned) view.getText();
                // The span range covers only the fragment; for "click here" it runs from its index
                // over 10 characters.
                int start = shown.indexOf(text);
                // The first ClickableSpan in that range is clicked on its view, as a touch on the
                // link would trigger it.
                spanned.getSpans(start, start + text.length(), android.text.style.ClickableSpan.class)[0].onClick(view);
                driver.run(500);
                return;
            }
        }
        // The message lists every shown text, so a failure shows what was on screen.
        throw new AssertionError("no link over '" + text + "' in " + driver.texts());
    }

    /** The seeded user's bid of 100 Yumies on the Copper Thali Set, as the stand-in keeps a bid. */
    private void bid(String placedAt) {
        synchronized (backend.state()) {
            // Points are lowered together with the bid; from the seeded balance this gives 400, so
            // the seed holds 500.
            user().put("userPoints", user().path("userPoints").asInt() - 100);
            // The bid is appended to the bids list with the Yotto, user, points and time.
            backend.state().withArray("bids").addObject().put("yottoId", "XM_Y5101").put("userId", "XM_5001")
                    .put("points", 100).put("placedAt", placedAt);
        }
    }

    private static String now() {
        // Day-month-year with a literal T, in UTC, so the Z pattern letter prints the offset as
        // +0000.
        return java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy'T'HH:mm:ssZ")
                .withZone(java.time.ZoneOffset.UTC).format(java.time.Instant.now());
    }

    /** Each row's balance is the one after it plus the row's points. */
    private static void assertBalancesRunBack(java.util.List<String> rows) {
        // Stops at the second last row, because the oldest row has no older row to check against.
        for (int i = 0; i + 1 < rows.size(); i++) {
            // Producer names contain spaces, so the balance and points are read from the last two
            // tokens.
            String[] row = rows.get(i).split(" ");
            String[] older = rows.get(i + 1).split(" ");
            // For "Yotto Bid Copper Thali Set -100 400", 400 minus -100 gives 500, which must be
            // the balance of the next older row.
            assertEquals(rows.toString(), Integer.parseInt(row[row.length - 1]) - Integer.parseInt(row[row.length - 2]),
                    Integer.parseInt(older[older.length - 1]));
        }
    }

    /** The point transactions the list holds, as "type producer points balance", newest first. */
    private static java.util.List<String> rows(AppDriver driver) {
        android.widget.ListView list = driver.current().findViewById(com.telbevel.consumer.R.id.listPointsDetails);
        java.util.List<String> rows = new java.util.ArrayList<>();
        // With no adapter yet the result is an empty list, so callers can poll until rows arrive.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            com.telbevel.consumer.beanuserpointdetail.PointTransactionDetail row =
                    (com.telbevel.consumer.beanuserpointdetail.PointTransactionDetail) list.getAdapter().getItem(i);
            rows.add(row.getTransactionType() + " " + row.getProducerName() + " " + row.getPoints() + " " + row.getBalancePoints());
        }
        return rows;
    }

    @Test
    public void pointsFromSettingsThenYumiesAndInvite() {
        // The bid is placed before the screen opens, so it is the newest transaction.
        bid(now());
        AppDriver driver = settings().tap("yumies_rl");
        // newest first, each with the balance after it
        assertTrue(String.valueOf(driver.texts()), driver.until(() -> driver.find("Copper Thali Set") != null, 10000));
        java.util.List<String> rows = rows(driver);
        assertEquals("Yotto Bid Copper Thali Set -100 400", rows.get(0));
        // Each prefix ends with a space after the points, so type, producer and points are checked
        // while the balance is left free.
        for (String row : new String[] {"Uploaded Receipt Dockside Dosa 10 ", "Uploaded Receipt Saffron Table 20 ",
                "Bonus Harbour Quarter festival 25 ", "Bonus Welcome bonus 100 "}) {
            assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith(row)));
        }
        assertBalancesRunBack(rows);
        // These must be whole shown texts: the bid's points, the new balance and both point kinds.
        assertTrue(driver.texts().containsAll(java.util.List.of("-100", "400", "Personal", "Group")));

        driver.tap("btn_tell_me");
        assertTrue(driver.until(() -> driver.find("What are Yumies?") != null && driver.find("400") != null, 5000));
        // Scrolls far enough to bring the referral link into view.
        driver.current().findViewById(com.telbevel.consumer.R.id.recycler_view).scrollBy(0, 2000);
        link(driver.run(300), "click here");
        assertTrue(driver.until(() -> driver.find("Share your referral code ASHA5001") != null, 5000));
        assertTrue(driver.until(() -> driver.find("Friends earn 50 Yumies when they sign up.") != null, 5000));
        driver.tap("Invite by SMS");
        // The last intent the app sent outside itself is the SMS invite.
        android.content.Intent sms = driver.outside.get(driver.outside.size() - 1);
        assertEquals("sms:", String.valueOf(sms.getData()));
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("ASHA5001"));
    }

    @Test
    public void bonusNotificationOpensPointsThenOnlyNewTransactionsAreFetched() {
        AppDriver driver = home().tap("notification_ll");
        // the list holds more notifications than the screen shows
        for (int i = 0; i < 4 && !driver.until(() -> driver.find("You received 25 bonus Yumies.") != null, 3000); i++) {
            driver.scroll();
        }
        assertTrue(driver.find("You received 25 bonus Yumies.") != null);
        driver.tap("You received 25 bonus Yumies.");
        assertTrue(driver.until(() -> rows(driver).size() > 0, 10000));
        // Count and newest row of the first opening, compared with the second.
        int shown = rows(driver).size();
        String newest = rows(driver).get(0);
        assertBalancesRunBack(rows(driver));
        driver.back();
        // a later opening asks for what came after the last one and shows it over the rows kept
        bid(now());
        driver.tap("You received 25 bonus Yumies.");
        // Exactly one more row shows that only the new transaction was added on top of the kept
        // rows.
        assertTrue(driver.until(() -> rows(driver).size() == shown + 1, 10000));
        assertEquals("Yotto Bid Copper Thali Set -100 400", rows(driver).get(0));
        assertEquals(newest, rows(driver).get(1));
        // The header shows the balance after the bid, 500 minus 100.
        assertEquals("400", ((android.widget.TextView) driver.find("txtPersonalPointsVal")).getText().toString());
    }

    @Test
    public void yumsumTierFromTheDrawer() {
        AppDriver driver = home().tap("navigation_drawer_iv").tap("EARN YUMSUMS");
        // Tier and score come from the backend, so both are awaited.
        assertTrue(driver.until(() -> driver.find("Tier : Foodie") != null && driver.find("Score : 42") != null, 10000));
        // one answer open at a time; the tiers' answer lists the benefits of each tier
        assertTrue(driver.find("Bronze Tier Benefits") == null);
        driver.tap("What is Yumsum?");
        assertTrue(driver.texts().stream().anyMatch(t -> t.startsWith("Yumsum is your score")));
        driver.tap("What are the benefits of each tier?");
        // Opening the second answer closed the first.
        assertTrue(driver.texts().stream().noneMatch(t -> t.startsWith("Yumsum is your score")));
        assertTrue(driver.texts().stream().anyMatch(t -> t.contains("Silver Tier Benefits:")));
    }

    @Test
    public void notificationPreferencesSavedWhenLeft() {
        AppDriver driver = settings();
        // Row 6 is brought into view so the Push notification row exists to tap.
        settingsRow(driver, 6);
        driver.tap("Push notification");
        assertTrue(driver.until(() -> driver.find("Offers near you") != null, 10000));
        android.widget.ListView list = driver.current().findViewById(com.telbevel.consumer.R.id.list_notification_preferences);
        // The fifth preference starts OFF, as the reset seed choices give it.
        assertEquals("OFF", ((android.widget.TextView) list.getChildAt(4).findViewById(com.telbevel.consumer.R.id.toggle)).getText());
        // Switches the third preference, which the backend names Yotto results.
        list.getChildAt(2).findViewById(com.telbevel.consumer.R.id.toggle).performClick();
        driver.back();
        // The default of true keeps a missing value from passing; the choice is only saved once
        // the screen is left.
        assertTrue(driver.until(() -> !backend.state().path("notificationChoices").path("XM_5001").path("Yotto results").asBoolean(true), 5000));
        // A preference that was not touched stays on.
        assertTrue(backend.state().path("notificationChoices").path("XM_5001").path("Coupon reminders").asBoolean());

        settingsRow(driver, 6);
        driver.tap("Push notification");
        assertTrue(driver.until(() -> driver.find("Offers near you") != null, 10000));
        android.widget.ListView again = driver.current().findViewById(com.telbevel.consumer.R.id.list_notification_preferences);
        // Reopened, the list shows the saved choice.
        assertEquals("OFF", ((android.widget.TextView) again.getChildAt(2).findViewById(com.telbevel.consumer.R.id.toggle)).getText());
    }

    @Test
    public void deliveryAddressUpdatedAndDeleted() {
        AppDriver driver = settings();
        settingsRow(driver, 3);
        driver.tap("Delivery addresses");
        // Waits for both the edit link and the seeded address line.
        assertTrue(driver.until(() -> driver.find("Edit") != null && shows(driver, "12 Lighthouse Street"), 10000));
        driver.tap("Edit");
        assertTrue(driver.until(() -> driver.find("btn_update") != null, 5000));
        // The house field is replaced with the new street number.
        driver.type("et_house", "14 Lighthouse Street").tap("btn_update");
        assertTrue(driver.until(() -> driver.find("Confirm") != null, 10000));
        driver.tap("Confirm");
        // The edit reaches the backend as the first address's address1.
        assertTrue(driver.until(() -> "14 Lighthouse Street".equals(user().path("addresses").get(0).path("address1").asText()), 10000));
        assertTrue(driver.until(() -> shows(driver, "14 Lighthouse Street"), 10000));
        driver.tap("Edit");
        assertTrue(driver.until(() -> driver.find("btn_delete") != null, 5000));
        // The delete button asks first; Delete confirms it.
        driver.tap("btn_delete").tap("Delete");
        assertTrue(driver.until(() -> user().path("addresses").size() == 0, 10000));
        // The list no longer shows any Lighthouse Street address.
        assertTrue(driver.until(() -> !shows(driver, "Lighthouse Street"), 5000));
    }

    @Test
    public void feedbackFromTheDrawer() {
        // signed in through the screens, which keep the user's country and number for the form
        AppDriver driver = new AppDriver().start(18.51, 73.85);
        assertTrue(driver.until(() -> driver.find("rl_user_profile_img_btn") != null, 10000));
        // Signing in through the screens stores the user's country and number for the feedback
        // form.
        driver.tap("rl_user_profile_img_btn").tap("Sign in").type("edMobile", "5550101234").type("edPassword", "Thali@55").tap("btnSignIn");
        // the form takes the email that the user's details store
        com.telbevel.consumer.helper.AppSharedPreference preference =
                com.telbevel.consumer.helper.AppSharedPreference.getInstance(driver.current());
        // The form reads the email from preferences, so this waits until it is stored.
        assertTrue(driver.until(() -> preference.getUserEmail() != null && !preference.getUserEmail().isEmpty(), 15000));
        driver.run(1000).tap("navigation_drawer_iv").tap("Feedback");
        assertTrue(driver.until(() -> driver.find("btn_submit") != null, 10000));
        // The country code comes from the signed-in user's number.
        assertEquals("+808", ((android.widget.EditText) driver.find("et_code")).getText().toString());
        // The next feedback entry will be appended at this index.
        int before = backend.state().path("feedback").size();
        // five sent within the last half hour: the next waits
        preference.setFeedbackCount(5);
        // Five sent, the last 10 minutes ago, which is within the half hour, so the send is
        // refused with a toast.
        preference.setFeedbackTime(System.currentTimeMillis() - 10 * 60000);
        driver.type("et_feedback", "More vegetarian thalis, please.").tap("btn_submit");
        assertEquals(driver.current().getString(com.telbevel.consumer.R.string.toast_feedback_unsuccess),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The refused send stores nothing.
        assertEquals(before, backend.state().path("feedback").size());
        // 31 minutes ago is outside the half hour, so the same count now allows a send.
        preference.setFeedbackTime(System.currentTimeMillis() - 31 * 60000);
        // The typed text is still in the field, so only the submit is repeated.
        driver.run(1000).tap("btn_submit");
        assertTrue(String.valueOf(driver.texts()), driver.until(() -> backend.state().path("feedback").size() > before, 10000));
        // The new entry sits at the index the list's old size gave.
        com.fasterxml.jackson.databind.JsonNode sent = backend.state().path("feedback").get(before);
        assertEquals("XM_5001", sent.path("userId").asText());
        // Checked with startsWith, so the stored text may carry more after what was typed.
        assertTrue(sent.path("feedback").asText().startsWith("More vegetarian thalis, please."));
        // sent from the home screen's drawer: the form closes with its screen
        assertTrue(driver.until(() -> !(driver.current() instanceof HomeActivity), 5000));
        // The accepted send raised the count from 5 to 6.
        assertEquals(6, preference.getFeedbackCount());
    }

    @Test
    public void guestFeedbackGivesItsNumberFirst() {
        AppDriver driver = new AppDriver().start(18.51, 73.85);
        assertTrue(driver.until(() -> driver.find("navigation_drawer_iv") != null, 10000));
        // 2000 ms lets the guest home screen settle before the drawer opens.
        driver.run(2000).tap("navigation_drawer_iv").tap("Feedback");
        assertTrue(driver.until(() -> driver.find("btn_submit") != null, 10000));
        // The phone field opens a dialog whose send button is awaited.
        driver.tap("et_phone_number");
        assertTrue(driver.until(() -> driver.find("btnSend") != null, 5000));
        // the screen starts with the country of the device's geocoder; cleared, the number needs its country's code
        assertTrue(driver.texts().containsAll(java.util.List.of("Marovia", "+808")));
        // Typing an empty string clears the country, so the send is refused for lack of a country
        // code.
        driver.type("edCountryName", "").type("edMobile", "5550109876").tap("btnSend");
        assertEquals(driver.current().getString(com.telbevel.consumer.R.string.pleaseenteryourcountrycode),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // the country picked from the field's suggestions gives it
        driver.type("edCountryName", "Marovia");
        android.widget.AutoCompleteTextView country = (android.widget.AutoCompleteTextView) driver.find("edCountryName");
        // Calls the field's listener for position 0, as picking the first suggestion would; the
        // views are null and the id is 0.
        country.getOnItemClickListener().onItemClick(null, null, 0, 0);
        driver.run(1200).tap("btnSend");
        // The dialog closing shows the number was accepted.
        assertTrue(driver.until(() -> driver.find("btnSend") == null, 5000));
        assertTrue(driver.texts().containsAll(java.util.List.of("+808", "5550109876")));
        int before = backend.state().path("feedback").size();
        // The guest form needs an email address as well as the feedback text.
        driver.type("et_feedback", "Open on Sundays?").type("et_email_address", "guest@mail.example").tap("btn_submit");
        assertTrue(String.valueOf(driver.texts()), driver.until(() -> backend.state().path("feedback").size() > before, 10000));
        com.fasterxml.jackson.databind.JsonNode sent = backend.state().path("feedback").get(before);
        // A guest's feedback carries no textual user id.
        assertTrue(String.valueOf(sent), !sent.path("userId").isTextual());
        // The phone is stored as the country code and the number with two spaces between them.
        assertEquals("+808  5550109876", sent.path("phone").asText());
    }
}
