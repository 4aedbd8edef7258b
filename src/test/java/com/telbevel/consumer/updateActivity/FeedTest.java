/*
 * Robolectric tests that start the signed-in app at a fixed position through AppDriver and wait
 * until the feed shows a card of each listed template class. Each test then clicks or touches a
 * card's views and checks the result in the backend stub's JSON state, in the intents collected in
 * driver.outside, in the latest dialog or in the latest toast. Every test builds its own driver
 * through home(). Values are read before an action, the test polls with driver.until until they
 * change, and then asserts the exact new value.
 */
package com.telbevel.consumer.updateActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.fasterxml.jackson.databind.JsonNode;
import com.telbevel.backend.BackendStub;
import com.telbevel.consumer.AppDriver;
import com.telbevel.consumer.R;
import com.telbevel.consumer.feedTemplates.CampaignFeedTemplate;
import com.telbevel.consumer.feedTemplates.ContentFulYoutubeVideoTemplate;
import com.telbevel.consumer.feedTemplates.ContentFullOnlyImageTemplate;
import com.telbevel.consumer.feedTemplates.NotificationTemplate;
import com.telbevel.consumer.feedTemplates.StaticFeedTemplate;
import com.telbevel.consumer.feedTemplates.SurveyTemplate;
import com.telbevel.consumer.feedTemplates.UserPreferenceFeedTemplate;
import com.telbevel.consumer.feedTemplates.YottoTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The home feed ("Yumline") of NewBaseActivity, for the seeded user inside a seeded area. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Read through state() at JSON paths such as likes, bids, surveyResponses and users[0]; tests
     * compare against values read before acting, not against fixed seeded numbers.
     */
    private final BackendStub backend = AppDriver.backend();

    /**
     * The eight classes home() waits for and the first test checks; a class that never appears
     * makes home() run its full 30 seconds.
     */
    private static final Class<?>[] CARD_TYPES = {NotificationTemplate.class, ContentFullOnlyImageTemplate.class,
            ContentFulYoutubeVideoTemplate.class, CampaignFeedTemplate.class, YottoTemplate.class, SurveyTemplate.class,
            UserPreferenceFeedTemplate.class, StaticFeedTemplate.class};

    /**
     * Card classes in card order with duplicates kept; callers only test membership, so repeats do
     * no harm.
     */
    private static List<Class<?>> types(AppDriver driver) {
        List<Class<?>> types = new ArrayList<>();
        for (Object card : driver.cards()) {
            types.add(card.getClass());
        }
        return types;
    }

    /** The home screen once the feed holds a card of every type (or 30 s have passed). */
    private AppDriver home() {
        AppDriver driver = new AppDriver().signedIn().start(18.51, 73.85);
        driver.until(() -> types(driver).containsAll(java.util.Arrays.asList(CARD_TYPES)), 30000);
        // The extra 500 ms lets the UI settle after the last awaited card arrives, before a test
        // acts on it.
        return driver.run(500);
    }

    /** The likes the server has recorded, over all cards. */
    private int likes() {
        // Sums every value under likes: {"a":2,"b":3} gives 5, and a missing likes node iterates
        // as empty and gives 0.
        int count = 0;
        for (JsonNode card : backend.state().path("likes")) {
            count += card.asInt();
        }
        return count;
    }

    @Test
    public void feedShowsTheServersCardsOfEveryType() {
        AppDriver driver = home();

        List<Class<?>> types = types(driver);
        for (Class<?> type : CARD_TYPES) {
            // The message lists all card classes found, so a failure shows what the feed held
            // instead.
            assertTrue(type.getSimpleName() + " in " + types, types.contains(type));
        }
    }

    @Test
    public void likeShareFullScreenAndRemoveActOnACard() {
        AppDriver driver = home();

        // Waits for any rise and then demands exactly one more, so a like counted twice fails.
        int likes = likes();
        driver.card(ContentFullOnlyImageTemplate.class).findViewById(R.id.likeRl).performClick();
        driver.until(() -> likes() > likes, 10000);
        assertEquals(likes + 1, likes());

        // The list size before the click lets the wait notice the new intent, which is then taken
        // from the end.
        int shared = driver.outside.size();
        driver.card(ContentFullOnlyImageTemplate.class).findViewById(R.id.imageViewShare).performClick();
        driver.until(() -> driver.outside.size() > shared, 10000);
        Intent share = driver.outside.get(driver.outside.size() - 1);
        // A share may arrive wrapped in an ACTION_CHOOSER with the real intent in EXTRA_INTENT, or
        // be sent directly; both forms are accepted.
        Intent sent = share.getAction().equals(Intent.ACTION_CHOOSER) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.telbevel.consumer.provider", image.getAuthority());
        // a campaign card's image is shared by ShareTask, through the same provider
        int campaigns = driver.outside.size();
        driver.card(CampaignFeedTemplate.class).findViewById(R.id.imageViewShare).performClick();
        driver.until(() -> driver.outside.size() > campaigns, 10000);
        // The campaign share is read as a chooser: the stream comes from the intent inside
        // EXTRA_INTENT.
        Uri campaign = driver.outside.get(driver.outside.size() - 1).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.telbevel.consumer.provider", campaign.getAuthority());

        // Tapping the image opens a dialog; after 500 ms it must be showing, and it is dismissed
        // so it does not stay over the feed for the next click.
        driver.card(ContentFullOnlyImageTemplate.class).findViewById(R.id.imageView).performClick();
        driver.run(500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        int before = driver.cards().size();
        // The card object is taken before removal, so the test also checks that this card, by
        // equals, is the one that went and not merely that the count fell.
        Object removed = driver.cards().get(indexOf(driver, ContentFullOnlyImageTemplate.class));
        driver.card(ContentFullOnlyImageTemplate.class).findViewById(R.id.rl_remove_feed).performClick();
        driver.run(1000);
        assertEquals(before - 1, driver.cards().size());
        assertFalse(driver.cards().contains(removed));
    }

    /**
     * First position whose card is an instance of template, subclasses included; -1 if none, which
     * would make the get in the caller throw.
     */
    private static int indexOf(AppDriver driver, Class<?> template) {
        List<Object> cards = driver.cards();
        for (int i = 0; i < cards.size(); i++) {
            if (template.isInstance(cards.get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void playingAYottoPlacesOneBidAndASecondPlayIsRefused() {
        AppDriver driver = home();
        // users[0] is the seeded user; its points and the bid count are taken before playing.
        int points = backend.state().path("users").get(0).path("userPoints").asInt();
        int bids = backend.state().path("bids").size();

        driver.card(YottoTemplate.class).findViewById(R.id.btnPlayNow).performClick();
        driver.until(() -> backend.state().path("bids").size() > bids, 10000);
        assertEquals(bids + 1, backend.state().path("bids").size());
        // Only checks that points fell, not by how much.
        assertTrue(backend.state().path("users").get(0).path("userPoints").asInt() < points);

        // A second play must leave the bid count at bids + 1 and show the already-played toast;
        // the text is read from the app's resources, so it follows the locale.
        driver.card(YottoTemplate.class).findViewById(R.id.btnPlayNow).performClick();
        driver.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals(bids + 1, backend.state().path("bids").size());
        assertEquals(driver.current().getString(R.string.already_played_bid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSurveyAnswerReachesTheServer() {
        AppDriver driver = home();

        View card = driver.card(SurveyTemplate.class);
        RadioGroup options = card.findViewById(R.id.choice_radio_group);
        // Any answer will do, so the first option in the group is taken.
        options.getChildAt(0).performClick();
        card.findViewById(R.id.btnSubmit).performClick();
        driver.until(() -> backend.state().path("surveyResponses").size() > 0, 10000);

        // Exactly one response: a submit that posts twice fails.
        assertEquals(1, backend.state().path("surveyResponses").size());
    }

    @Test
    public void aPreferenceChoiceReachesTheServer() {
        AppDriver driver = home();

        View image = driver.card(UserPreferenceFeedTemplate.class).findViewById(R.id.imageView);
        long now = SystemClock.uptimeMillis();
        // A tap at a quarter of the width and half the height: a 400×200 view gets (100, 100).
        // Coordinates are relative to the view, since the events go to it directly.
        float x = image.getWidth() / 4f;
        float y = image.getHeight() / 2f;
        // DOWN and UP 50 ms apart make a short tap, and the 500 ms run lets the confirmation
        // dialog appear before its positive button is clicked.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        driver.run(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        driver.until(() -> backend.state().path("users").get(0).path("preferences").size() > 0, 10000);

        JsonNode preferences = backend.state().path("users").get(0).path("preferences");
        assertEquals(1, preferences.size());
    }

    /** The seeded user's unread notifications on the server, as its badge count counts them. */
    private int unread() {
        // Counts while holding the state node's monitor, so it does not interleave with other code
        // that locks the same node.
        synchronized (backend.state()) {
            int count = 0;
            for (JsonNode notification : backend.state().path("users").get(0).path("notifications")) {
                // "Unread" matches in any case; a notification without status gives empty text and
                // is not counted.
                count += notification.path("status").asText().equalsIgnoreCase("Unread") ? 1 : 0;
            }
            return count;
        }
    }

    @Test
    public void theBadgePollShowsANewUnreadCount() {
        AppDriver driver = home();
        android.widget.TextView badge = driver.current().findViewById(R.id.notification_count_text_view);
        // the feed marks the notification card it shows last read and counts the badge down: the two agree first
        driver.until(() -> String.valueOf(unread()).equals(badge.getText().toString()), 30000);
        // Records each text the badge takes from here on; only afterTextChanged does anything.
        List<String> shown = new ArrayList<>();
        badge.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable text) {
                shown.add(text.toString());
            }
        });

        backend.addNotification("XM_5001", "A new note from the Quay");
        // Read right after adding: with 2 unread before, this is "3".
        String expected = String.valueOf(unread());
        // the new card may be marked read as soon as it shows, so the count the poll set is looked for among those shown
        driver.until(() -> shown.contains(expected), 30000);

        // The message lists every badge text seen, in order.
        assertTrue(expected + " in " + shown, shown.contains(expected));
    }
}
