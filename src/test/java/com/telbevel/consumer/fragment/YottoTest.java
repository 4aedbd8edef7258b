/*
 * Drives the app's Yotto screen through AppDriver and checks both what the screens show and what
 * BackendStub's state records. The win and bids helpers read winner entries and stored bids
 * straight from that state. Tests that add or remove Yottos change the shared state while holding
 * the lock on backend.state(), and put it back in a finally block so later tests see the seeded
 * list. The claim test plays the Facebook share dialog's part: it finishes the share activity with
 * a protocol result, and the app then completes the claim.
 */
package com.telbevel.consumer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookActivity;
import com.facebook.internal.NativeProtocol;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.telbevel.backend.BackendStub;
import com.telbevel.consumer.AppDriver;
import com.telbevel.consumer.R;
import com.telbevel.consumer.constant.AppNetworkConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Yotto screen of the bottom bar: the Yottos, a won Yotto's claim and the winners, for the seeded user. */
@RunWith(RobolectricTestRunner.class)
public class YottoTest {
    /**
     * The backend the app talks to; tests read and change its state directly.
     */
    private final BackendStub backend = AppDriver.backend();

    /** The bottom bar's Yotto screen, signed in, once it shows its first Yotto. */
    private static AppDriver yottos(String first) {
        // Signed in before starting, at the same position the other tests use.
        AppDriver driver = new AppDriver().signedIn().start(18.51, 73.85);
        driver.tap("Yotto");
        // The list comes from the backend, so this waits up to 10000 ms for the named Yotto rather
        // than checking once.
        assertTrue(driver.until(() -> driver.find(first) != null, 10000));
        return driver;
    }

    /** The seeded user's draw in the Yotto, or null. */
    private JsonNode win(String yottoId) {
        // Every winner of every Yotto is visited, and the first entry whose Yotto id and user id
        // both match is returned.
        for (JsonNode yotto : backend.state().path("yottos")) {
            for (JsonNode winner : yotto.path("winners")) {
                if (yotto.path("yottoId").asText().equals(yottoId) && winner.path("userId").asText().equals("XM_5001")) {
                    return winner;
                }
            }
        }
        return null;
    }

    @Test
    public void aWonYottoIsClaimedToTheChosenAddressAfterTheFacebookShareAndListedAmongTheWinners() {
        AppDriver driver = yottos("Copper Thali Set");
        // the Spice Box's bidding has ended and drawn the seeded user, its only bidder
        driver.tap("iv_arrowRight").tap("iv_arrowRight");
        // Two arrow taps moved from the first Yotto to the third, whose claim button is tapped
        // here.
        driver.tap("btn_claimBid");
        driver.tap("OK");
        // The edit button appears only once the claim flow reaches its address step.
        assertTrue(driver.until(() -> driver.find("btnEdit") != null, 5000));
        driver.tap("btnEdit");
        driver.tap("go_to_facebook");
        assertTrue(driver.until(() -> driver.current() instanceof FacebookActivity, 5000));
        // Before the share result comes back the backend has not marked the claim, which shows
        // that the claim waits for the share.
        assertTrue(!win("XM_Y5103").path("yottoClaimed").asBoolean());

        // the user posts the share in Facebook's dialog
        Activity share = driver.current();
        // The bundle holds what the share dialog returns to the app after a post.
        Bundle posted = new Bundle();
        posted.putString("post_id", "10001_20002");
        // createProtocolResultIntent builds the reply from the share activity's own request
        // intent, and RESULT_OK marks the share as posted.
        share.setResult(Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent(share.getIntent(), posted, null));
        // Finishing delivers the result to the app's waiting activity, which then sends the claim.
        share.finish();
        assertTrue(driver.until(() -> win("XM_Y5103").path("yottoClaimed").asBoolean(), 10000));
        // The claim stores the address picked after btnEdit as the delivery address.
        assertEquals("XM_A7001", win("XM_Y5103").path("deliveryAddressId").asText());

        // "Thank you!" leads back to the Yottos, where the claimed one offers no claim
        assertTrue(driver.until(() -> driver.find("btn_yotto_dialog_ok") != null, 5000));
        driver.tap("btn_yotto_dialog_ok");
        assertTrue(driver.until(() -> driver.find("Copper Thali Set") != null, 10000));
        // The list was loaded again, so the same two taps are needed to reach the claimed Yotto.
        driver.tap("iv_arrowRight").tap("iv_arrowRight");
        assertNull(driver.find("btn_claimBid"));

        // Winners now include the seeded user's draw, listed with the Yotto's name.
        driver.tap("tv_yotto_winners");
        assertTrue(driver.until(() -> driver.find("Asha Verin") != null, 10000));
        assertNotNull(driver.find("Spice Box Hamper"));
    }

    /** A Yotto open for bids, first in the list and kept off the home feed, made from a seeded one. */
    private ObjectNode addYotto(String yottoId, String name, int cost) {
        // Takes the same lock the other tests hold on backend.state() while changing it.
        synchronized (backend.state()) {
            // A deep copy of the second seeded Yotto, so the added one takes every other field
            // from seed data and the seeded entry is left as it was.
            ObjectNode yotto = ((ObjectNode) backend.state().path("yottos").get(1).deepCopy()).put("yottoId", yottoId)
                    .put("name", name).put("yummiesToBid", cost).put("showOnYumLine", false);
            // bidStart below zero and bidEnd above zero leave it open for bids; a later test
            // closes it by setting bidEnd to -1.
            yotto.putObject("hours").put("bidStart", -1000).put("bidEnd", 1000).put("yottoEnd", 2000);
            // Insertion at index 0 puts the most recently added Yotto first; two calls give the
            // order Brass Tiffin, then Brass Lunch Box.
            backend.state().withArray("yottos").insert(0, yotto);
            // The returned node is the one held in the list, so changing it later changes the
            // backend's copy.
            return yotto;
        }
    }

    private int bids(String yottoId) {
        int count = 0;
        for (JsonNode bid : backend.state().path("bids")) {
            count += bid.path("yottoId").asText().equals(yottoId) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aPlayTakesTheYottosPointsAndAYottoThatClosedMeanwhileRefusesThePlay() {
        ObjectNode closing = addYotto("XM_Y5902", "Brass Lunch Box", 20);
        // Added second, so it is listed first and is the Yotto the screen opens on.
        addYotto("XM_Y5901", "Brass Tiffin", 30);
        try {
            AppDriver driver = yottos("Brass Tiffin");
            android.widget.TextView points = driver.current().findViewById(R.id.txtPersonalPointsVal);
            // The balance before the play, so the cost can be checked against it.
            int before = Integer.parseInt(points.getText().toString());

            driver.tap("btnPlayNow_enable");
            assertTrue(driver.until(() -> bids("XM_Y5901") == 1, 10000));
            // The play costs the Yotto's yummiesToBid, 30, so the shown balance drops by exactly
            // 30.
            assertEquals(String.valueOf(before - 30), points.getText().toString());

            // the Brass Lunch Box's bidding ends while the screen shows it open
            synchronized (backend.state()) {
                ((ObjectNode) closing.path("hours")).put("bidEnd", -1);
            }
            // One arrow tap moves to Brass Lunch Box, whose bidding the backend has already
            // closed.
            driver.tap("iv_arrowRight").tap("btnPlayNow_enable");
            assertTrue(driver.until(() -> AppNetworkConstant.YOTTO_CODE_7001.equals(ShadowToast.getTextOfLatestToast()), 10000));
            // The refused play stores no bid and leaves the balance where the first play left it.
            assertEquals(0, bids("XM_Y5902"));
            assertEquals(String.valueOf(before - 30), points.getText().toString());
        } finally {
            synchronized (backend.state()) {
                ArrayNode yottos = backend.state().withArray("yottos");
                // The two added Yottos sit at indexes 0 and 1, so removing index 0 twice takes
                // both off.
                yottos.remove(0);
                yottos.remove(0);
            }
        }
    }

    @Test
    public void signingInFromAYottoWhenNoYottoIsLeftShowsThatThereAreNone() {
        // A deep copy of the seeded list, used to restore it in the finally block.
        ArrayNode seeded = backend.state().withArray("yottos").deepCopy();
        try {
            // Started signed out, and given 3000 ms for the home screen to settle.
            AppDriver driver = new AppDriver().start(18.51, 73.85).run(3000);
            driver.tap("Yotto");
            assertTrue(driver.until(() -> driver.find("Copper Thali Set") != null, 10000));
            // As a guest, the play leads into sign-in.
            driver.tap("btnPlayNow_enable");
            // every Yotto ends while the user signs in
            synchronized (backend.state()) {
                // Empties the list while sign-in is under way, so the screen that follows finds no
                // Yotto.
                backend.state().withArray("yottos").removeAll();
            }
            // Sign-in may open on a screen without the mobile field; this tap reaches that field.
            if (driver.find("edMobile") == null) {
                driver.tap("btnSignIn");
            }
            driver.type("edMobile", "5550101234").type("edPassword", "Thali@55").tap("btnSignIn").run(1500);
            // After sign-in the Yotto screen reloads from the now empty list and shows its empty
            // view.
            assertTrue(driver.until(() -> driver.find("tv_No_yotto") != null, 10000));
            assertNull(driver.find("Copper Thali Set"));
        } finally {
            synchronized (backend.state()) {
                // Puts the copied seeded Yottos back into the list the backend serves.
                backend.state().withArray("yottos").removeAll().addAll(seeded);
            }
        }
    }
}
