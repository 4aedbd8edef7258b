package com.telbevel.consumer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.mindorks.placeholderview.PlaceHolderView;
import com.telbevel.backend.BackendStub;
import com.telbevel.consumer.AppDriver;
import com.telbevel.consumer.R;
import com.telbevel.consumer.SplashActivity;
import com.telbevel.consumer.updateActivity.NewBaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/** Notifications and pushes, surveys, How it works and its FAQ, and the app upgrade prompt. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final BackendStub backend = AppDriver.backend();
    private final ObjectNode seed = backend.state().deepCopy();

    @After
    public void restoreTheServer() {
        System.clearProperty("latestAppVersion");
        synchronized (backend.state()) {
            backend.state().removeAll();
            backend.state().setAll(seed);
        }
    }

    /** The signed-in user's home screen, How it works closed. */
    private static AppDriver home(AppDriver driver) {
        return started(driver.signedIn());
    }

    /** The home screen after the start, How it works (first launch) closed. */
    private static AppDriver started(AppDriver driver) {
        driver.start(18.51, 73.85);
        driver.until(() -> driver.current() instanceof NewBaseActivity, 5000);
        return driver;
    }

    private static Fragment screen(AppDriver driver) {
        return driver.current() instanceof FragmentActivity ? ((FragmentActivity) driver.current())
                .getSupportFragmentManager().findFragmentById(R.id.container) : null;
    }

    private static boolean shows(AppDriver driver, Class<?> fragment) {
        return fragment.isInstance(screen(driver));
    }

    private JsonNode notification(String id) {
        for (JsonNode notification : backend.state().path("users").get(0).path("notifications")) {
            if (notification.path("notificationId").asText().equals(id)) {
                return notification;
            }
        }
        return null;
    }

    /** The seeded user's unread notifications on the server: all, or only those the list marks read itself. */
    private int unreadOnServer(boolean markedByTheList) {
        int unread = 0;
        for (JsonNode notification : backend.state().path("users").get(0).path("notifications")) {
            String type = notification.path("notificationType").asText();
            unread += notification.path("status").asText().equalsIgnoreCase("Unread") && !(markedByTheList
                    && type.matches("(NON_)?REDEMPTION_OF_COUPON_CONSUMER|DISCOUNT_PROGRAM_ADDITION_CONSUMER")) ? 1 : 0;
        }
        return unread;
    }

    /** Selects the list's rows from the top until the row with this text is laid out. */
    private static void showRow(AppDriver driver, android.widget.ListView list, String text) {
        for (int i = 0; i < list.getCount() && driver.find(text) == null; i++) {
            list.setSelection(i);
            driver.run(300);
        }
    }

    private static Map<String, String> data(String... pairs) {
        Map<String, String> data = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return data;
    }

    @Test
    public void theBellListsNotificationsMarksThemReadCallsAndRoutesATap() {
        AppDriver driver = home(new AppDriver());
        // the list counts down from the stored unread count: the badge shows it once the home has fetched it
        android.widget.TextView badge = driver.current().findViewById(R.id.notification_count_text_view);
        driver.until(() -> badge.getText().toString().equals(String.valueOf(unreadOnServer(false))), 10000);

        driver.tap("notification_ll");
        driver.until(() -> driver.texts().contains("Tell us how lunch at Saffron Table was and earn 20 Yumies."), 10000);
        assertTrue(shows(driver, NotificationFragment.class));
        String unread = " " + driver.current().getString(R.string.unread);

        // after a few seconds on the list, the unread ones are marked read on the server, but for the coupon and
        // discount ones, which wait for their own flow; the count shown is then what the server holds unread
        driver.until(() -> unreadOnServer(true) == 0 && driver.texts().contains(unreadOnServer(false) + unread), 10000);
        assertEquals(0, unreadOnServer(true));
        assertEquals("Unread", notification("XM_N8006").path("status").asText());
        int left = unreadOnServer(false);
        assertTrue(driver.texts().toString(), left > 0 && driver.texts().contains(left + unread));

        for (int i = 0; i < 5 && driver.find("Your coupon at Saffron Table was not used. Tell us why.") == null; i++) {
            driver.scroll();
        }
        driver.tap("Your coupon at Saffron Table was not used. Tell us why.");
        driver.until(() -> driver.find("I could not go") != null, 10000);
        driver.tap("I could not go");
        driver.until(() -> driver.texts().contains((left - 1) + unread), 10000);
        assertTrue(driver.texts().toString(), driver.texts().contains((left - 1) + unread));
        assertEquals("Read", notification("XM_N8006").path("status").asText());
        assertEquals("I could not go", backend.state().path("users").get(0).path("coupons").get(0)
                .path("reasonForNonRedemption").asText());

        // the reserved table's notification, its phone number a link, wherever the list stands
        android.widget.ListView list = (android.widget.ListView) driver.find("lv_notification");
        showRow(driver, list, "Your table at Dockside Dosa is reserved. To change it, call 5550107788.");
        driver.tapLink("5550107788");
        Intent call = driver.outside.get(driver.outside.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550107788", call.getDataString());

        // back up the list to the survey's notification
        showRow(driver, list, "Tell us how lunch at Saffron Table was and earn 20 Yumies.");
        driver.tap("Tell us how lunch at Saffron Table was and earn 20 Yumies.");
        driver.until(() -> shows(driver, BrandsSurveyFragment.class), 5000);
        assertTrue(shows(driver, BrandsSurveyFragment.class));
    }

    @Test
    public void theListTakesTapsAfterARatingAndCallsOnceAfterAReturn() {
        AppDriver driver = home(new AppDriver());
        driver.tap("notification_ll");
        String survey = "Tell us how lunch at Saffron Table was and earn 20 Yumies.";
        driver.until(() -> driver.texts().contains(survey), 10000);

        // an unread visit to rate opens its rating over the list; back on the list, the list still takes taps
        driver.tap("How was Dockside Dosa? Rate your visit and earn Yumies.");
        driver.until(() -> shows(driver, RateAndShareFragment.class), 5000);
        driver.back();
        assertTrue(shows(driver, NotificationFragment.class) && driver.find("lv_notification").isEnabled());

        // the list left for the survey and back: one tap on the reserved table's number makes one call
        driver.tap(survey);
        driver.until(() -> shows(driver, BrandsSurveyFragment.class), 5000);
        driver.back();
        driver.until(() -> driver.find("lv_notification") != null, 5000);
        showRow(driver, (android.widget.ListView) driver.find("lv_notification"),
                "Your table at Dockside Dosa is reserved. To change it, call 5550107788.");
        int before = driver.outside.size();
        driver.tapLink("5550107788");
        assertEquals(1, driver.outside.subList(before, driver.outside.size()).stream()
                .filter(intent -> Intent.ACTION_CALL.equals(intent.getAction())).count());
    }

    @Test
    public void theListKeepsTheCountOfThoseAwaitingAnAnswerAndMarksANewOneOnAReturn() {
        // unread only the coupon and discount notifications, which wait for their own flow
        for (String id : new String[] {"XM_N8001", "XM_N8002", "XM_N8004"}) {
            ((ObjectNode) notification(id)).put("status", "Read");
        }
        AppDriver driver = home(new AppDriver());
        android.widget.TextView badge = driver.current().findViewById(R.id.notification_count_text_view);
        driver.until(() -> badge.getText().toString().equals(String.valueOf(unreadOnServer(false))), 10000);
        driver.tap("notification_ll");
        String survey = "Tell us how lunch at Saffron Table was and earn 20 Yumies.";
        driver.until(() -> driver.texts().contains(survey), 10000);

        // past the list's few seconds, nothing is marked and the count shown stays the server's
        driver.run(5000);
        assertTrue(driver.texts().toString(), driver.texts().contains(unreadOnServer(false) + " "
                + driver.current().getString(R.string.unread)));

        // a new notification, the list left for the survey and back: the new one is marked read in its turn
        String id = backend.addNotification(backend.state().path("users").get(0).path("userId").asText(), "Meal shared");
        showRow(driver, (android.widget.ListView) driver.find("lv_notification"), survey);
        driver.tap(survey);
        driver.until(() -> shows(driver, BrandsSurveyFragment.class), 5000);
        driver.back();
        assertTrue(driver.until(() -> notification(id).path("status").asText().equals("Read"), 10000));
    }

    @Test
    public void aPushIsShownAndItsTapOpensItsScreen() {
        AppDriver driver = new AppDriver();
        // Firebase issues the token before the app asks the server to register it
        driver.push(data("token", "fcm-token-77"));
        home(driver);
        driver.until(() -> backend.state().path("users").get(0).path("pushTokens").path("GCM").asText()
                .equals("fcm-token-77"), 10000);
        assertEquals("fcm-token-77", backend.state().path("users").get(0).path("pushTokens").path("GCM").asText());

        driver.push(data("NT", "RATING_SURVEY_UNLOCKED", "message", "A survey is open for you", "srcId", "XM_S6001"));
        Notification posted = driver.notification();
        assertNotNull(posted);
        assertEquals("A survey is open for you", String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TEXT)));

        driver.tapNotification();
        driver.until(() -> shows(driver, BrandsSurveyFragment.class), 10000);
        assertTrue(shows(driver, BrandsSurveyFragment.class));
        assertEquals("push", driver.current().getIntent().getStringExtra("from"));
    }

    @Test
    public void pushRules() {
        AppDriver driver = home(new AppDriver());

        // no message: nothing is shown
        driver.push(data("NT", "NTF_OFFERS", "srcId", "XM_N8001"));
        assertNull(driver.notification());

        // a coupon not used, pushed for a place far from the user's, still shows; its tap opens the list and asks why
        driver.push(data("NT", "NON_REDEMPTION_OF_COUPON_CONSUMER", "message", "Tell us why", "srcId", "XM_CPN4001",
                "lat", "40.0", "lng", "-3.0", "rad", "500"));
        assertNotNull(driver.notification());
        driver.tapNotification();
        driver.until(() -> driver.find("I could not go") != null, 10000);
        assertTrue(shows(driver, NotificationFragment.class));
        assertNotNull(driver.find("I could not go"));
        driver.tap("I could not go");

        // a type the app does not know opens the home screen
        driver.push(data("NT", "SOMETHING_NEW", "message", "Hello"));
        driver.tapNotification();
        driver.until(() -> driver.current() instanceof NewBaseActivity, 10000);
        assertTrue(driver.current() instanceof NewBaseActivity);
    }

    @Test
    public void aSecondPushsTapOpensItsOwnScreen() {
        AppDriver driver = home(new AppDriver());
        driver.push(data("NT", "RATING_SURVEY_UNLOCKED", "message", "A survey is open for you", "srcId", "XM_S6001"));
        driver.push(data("NT", "NON_REDEMPTION_OF_COUPON_CONSUMER", "message", "Tell us why", "srcId", "XM_CPN4001",
                "lat", "40.0", "lng", "-3.0", "rad", "500"));
        driver.tapNotification();
        driver.until(() -> driver.find("I could not go") != null, 10000);
        assertTrue(shows(driver, NotificationFragment.class));
    }

    @Test
    public void surveysFromTheBottomBarTakeAnAnswer() {
        AppDriver driver = home(new AppDriver());
        int points = backend.state().path("users").get(0).path("userPoints").asInt();

        // the last items of the bottom bar lie past the screen's edge: a swipe along it brings them in
        driver.until(() -> driver.find("Cashback") != null, 10000);
        driver.find("bottom_bar_list_view").scrollBy(2000, 0);
        driver.run(300);
        driver.tap("Surveys");
        driver.until(() -> shows(driver, BrandsSurveyFragment.class)
                && screen(driver).getView().<PlaceHolderView>findViewById(R.id.survey_list).getAllViewResolvers().size() > 0, 10000);
        PlaceHolderView list = screen(driver).getView().findViewById(R.id.survey_list);
        driver.run(500);
        View card = list.getLayoutManager().findViewByPosition(0);
        // its picture opens full screen
        card.findViewById(R.id.imageView).performClick();
        driver.run(300);
        assertTrue(((FragmentActivity) driver.current()).getSupportFragmentManager()
                .findFragmentByTag("FullScreen") instanceof FullScreenDialogFragment);
        driver.back();
        ((RadioGroup) card.findViewById(R.id.choice_radio_group)).getChildAt(0).performClick();
        card.findViewById(R.id.btnSubmit).performClick();
        driver.until(() -> backend.state().path("surveyResponses").size() > 0, 10000);

        assertEquals(1, backend.state().path("surveyResponses").size());
        assertTrue(backend.state().path("users").get(0).path("userPoints").asInt() >= points);
    }

    /** The feed's survey card asking this question, scrolled into view. */
    private static View surveyCard(AppDriver driver, String question, int surveys) {
        PlaceHolderView feed = driver.current().findViewById(R.id.feedView);
        driver.until(() -> driver.cards().stream().filter(c -> c instanceof com.telbevel.consumer.feedTemplates.SurveyTemplate)
                .count() >= surveys, 20000);
        for (int i = 0; i < driver.cards().size(); i++) {
            if (driver.cards().get(i) instanceof com.telbevel.consumer.feedTemplates.SurveyTemplate) {
                feed.scrollToPosition(i);
                driver.run(300);
                View card = feed.getLayoutManager().findViewByPosition(i);
                if (card != null && ((android.widget.TextView) card.findViewById(R.id.tv_survey_question))
                        .getText().toString().contains(question)) {
                    return card;
                }
            }
        }
        throw new AssertionError("no survey card '" + question + "'");
    }

    private static void answer(View card, int option) {
        ((RadioGroup) card.findViewById(R.id.choice_radio_group)).getChildAt(option).performClick();
        card.findViewById(R.id.btnSubmit).performClick();
    }

    private JsonNode response(String surveyId) {
        for (JsonNode answer : backend.state().path("surveyResponses")) {
            if (answer.path("surveyId").asText().equals(surveyId)) {
                return answer;
            }
        }
        return null;
    }

    @Test
    public void aSampleSurveyAsksForAnAddressAndAFeedbackSurveyForANumber() {
        backend.state().withArray("surveyResponses").removeAll();
        // a user whose phone number the app does not know
        ((ObjectNode) backend.state().path("users").get(0).path("personalDetail")).remove("mobileNumber");
        AppDriver driver = home(new AppDriver());

        // the highest choice of a sample survey that ships something asks where to send it
        answer(surveyCard(driver, "Harbour Pickle", 4), 0);
        driver.run(300);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        driver.until(() -> shows(driver, AddYottoDeliveryFragment.class) && driver.find("btnEdit") != null, 10000);
        driver.tap("btnEdit");
        driver.until(() -> driver.current() instanceof NewBaseActivity && response("XM_S6004") != null, 10000);
        assertEquals("XM_A7001", response("XM_S6004").path("deliveryAddressId").asText());
        assertTrue(driver.texts().contains(driver.current().getString(R.string.survey_address_done_title)));
        driver.back();

        // a feedback survey asks for a phone number first
        answer(surveyCard(driver, "Dockside Dosa", 1), 0);
        driver.until(() -> driver.find("ed_contact_number") != null, 5000);
        driver.type("ed_contact_number", "5550109999");
        driver.tap("btn_submit");
        driver.until(() -> response("XM_S6005") != null, 10000);
        assertTrue(response("XM_S6005").path("priMobile").asText().endsWith("5550109999"));

        // a survey the server has closed meanwhile: the app says so
        ((ObjectNode) backend.state().path("surveys").get(0)).put("status", "CLOSED");
        answer(surveyCard(driver, "Saffron Table", 1), 0);
        driver.until(() -> driver.texts().contains(driver.current().getString(R.string.survey_closed_title)), 10000);
        assertTrue(driver.texts().contains(driver.current().getString(R.string.survey_closed_title)));
        assertNull(response("XM_S6001"));
    }

    @Test
    public void theFirstLaunchShowsHowItWorksAndItsFaqOnce() {
        AppDriver driver = new AppDriver().at(18.51, 73.85).launch(SplashActivity.class, 1000);
        driver.until(() -> shows(driver, HowItWorksFragment.class), 10000);
        assertTrue(shows(driver, HowItWorksFragment.class));

        driver.tap("btnFaqs");
        driver.until(() -> shows(driver, FaqFragment.class), 5000);
        String question = driver.current().getResources().getStringArray(R.array.faq_questions)[0];
        assertTrue(((android.widget.TextView) driver.find("tv_faq")).getText().toString().contains(question));

        driver.back();
        assertTrue(shows(driver, HowItWorksFragment.class));
        assertEquals(driver.current().getString(R.string.home_how_it_works),
                ((android.widget.TextView) driver.find("txtHeader")).getText().toString());
        driver.back();
        driver.until(() -> driver.current() instanceof NewBaseActivity, 5000);

        // the next launch goes straight to the home screen
        AppDriver again = new AppDriver().at(18.51, 73.85).launch(SplashActivity.class, 1000);
        again.until(() -> again.current() instanceof NewBaseActivity, 10000);
        again.run(2000);
        assertTrue(again.current() instanceof NewBaseActivity);
    }

    @Test
    public void aForcedUpgradeLeadsToTheStore() {
        System.setProperty("latestAppVersion", "90|y|Faster start");
        AppDriver driver = started(new AppDriver());
        driver.until(() -> driver.find("tv_upgrade") != null, 10000);

        assertTrue(driver.texts().contains("Faster start"));
        assertNull(driver.find("tv_later"));
        driver.tap("tv_upgrade");
        Intent store = driver.outside.get(driver.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=com.telbevel.consumer"));
    }

    @Test
    public void anOptionalUpgradeCanWaitAndAnOldVersionAsksNothing() {
        System.setProperty("latestAppVersion", "90|n");
        AppDriver driver = started(new AppDriver());
        driver.until(() -> driver.find("tv_later") != null, 10000);
        driver.tap("tv_later");
        assertNull(driver.find("tv_upgrade"));

        // once put off, the optional prompt stays away
        AppDriver again = new AppDriver().at(18.51, 73.85).launch(SplashActivity.class, 1000);
        assertFalse(again.until(() -> again.find("tv_upgrade") != null, 4000));

        System.setProperty("latestAppVersion", "83|y");
        AppDriver old = new AppDriver().at(18.51, 73.85).launch(SplashActivity.class, 1000);
        assertFalse(old.until(() -> old.find("tv_upgrade") != null, 4000));
    }
}
