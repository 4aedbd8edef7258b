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
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.SplashActivity;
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
    private final BackendStub backend = AppDriver.backend();

    private AppDriver home() {
        AppDriver driver = new AppDriver().signedIn().at(18.51, 73.85).launch(SplashActivity.class, 3000);
        if (driver.current() instanceof HomeActivity) {
            driver.back();
        }
        return driver.run(3000);
    }

    /** The likes the server has recorded, over all cards. */
    private int likes() {
        int count = 0;
        for (JsonNode card : backend.state().path("likes")) {
            count += card.asInt();
        }
        return count;
    }

    @Test
    public void feedShowsTheServersCardsOfEveryType() {
        AppDriver driver = home();

        List<Class<?>> types = new ArrayList<>();
        for (Object card : driver.cards()) {
            types.add(card.getClass());
        }
        for (Class<?> type : new Class<?>[] {NotificationTemplate.class, ContentFullOnlyImageTemplate.class,
                ContentFulYoutubeVideoTemplate.class, CampaignFeedTemplate.class, YottoTemplate.class,
                SurveyTemplate.class, UserPreferenceFeedTemplate.class, StaticFeedTemplate.class}) {
            assertTrue(type.getSimpleName() + " in " + types, types.contains(type));
        }
    }

    @Test
    public void likeShareFullScreenAndRemoveActOnACard() {
        AppDriver driver = home();

        int likes = likes();
        driver.card(ContentFullOnlyImageTemplate.class).findViewById(R.id.likeRl).performClick();
        driver.run(1000);
        assertEquals(likes + 1, likes());

        driver.card(ContentFullOnlyImageTemplate.class).findViewById(R.id.imageViewShare).performClick();
        driver.run(1000);
        Intent share = driver.outside.get(driver.outside.size() - 1);
        Intent sent = share.getAction().equals(Intent.ACTION_CHOOSER) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.telbevel.consumer.provider", image.getAuthority());

        driver.card(ContentFullOnlyImageTemplate.class).findViewById(R.id.imageView).performClick();
        driver.run(500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        int before = driver.cards().size();
        Object removed = driver.cards().get(indexOf(driver, ContentFullOnlyImageTemplate.class));
        driver.card(ContentFullOnlyImageTemplate.class).findViewById(R.id.rl_remove_feed).performClick();
        driver.run(1000);
        assertEquals(before - 1, driver.cards().size());
        assertFalse(driver.cards().contains(removed));
    }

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
        int points = backend.state().path("users").get(0).path("userPoints").asInt();

        driver.card(YottoTemplate.class).findViewById(R.id.btnPlayNow).performClick();
        driver.run(1500);
        JsonNode bids = backend.state().path("bids");
        assertEquals(1, bids.size());
        assertTrue(backend.state().path("users").get(0).path("userPoints").asInt() < points);

        driver.card(YottoTemplate.class).findViewById(R.id.btnPlayNow).performClick();
        driver.run(1500);
        assertEquals(1, backend.state().path("bids").size());
        assertEquals(driver.current().getString(R.string.already_played_bid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSurveyAnswerReachesTheServer() {
        AppDriver driver = home();

        View card = driver.card(SurveyTemplate.class);
        RadioGroup options = card.findViewById(R.id.choice_radio_group);
        options.getChildAt(0).performClick();
        card.findViewById(R.id.btnSubmit).performClick();
        driver.run(1500);

        assertEquals(1, backend.state().path("surveyResponses").size());
    }

    @Test
    public void aPreferenceChoiceReachesTheServer() {
        AppDriver driver = home();

        View image = driver.card(UserPreferenceFeedTemplate.class).findViewById(R.id.imageView);
        long now = SystemClock.uptimeMillis();
        float x = image.getWidth() / 4f;
        float y = image.getHeight() / 2f;
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        driver.run(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        driver.run(1500);

        JsonNode preferences = backend.state().path("users").get(0).path("preferences");
        assertEquals(1, preferences.size());
    }

    @Test
    public void theBadgePollShowsANewUnreadCount() {
        AppDriver driver = home();
        String before = driver.current().<android.widget.TextView>findViewById(R.id.notification_count_text_view).getText().toString();

        backend.addNotification("XM_5001", "A new note from the Quay");
        driver.run(16000);

        String after = driver.current().<android.widget.TextView>findViewById(R.id.notification_count_text_view).getText().toString();
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), after);
    }
}
