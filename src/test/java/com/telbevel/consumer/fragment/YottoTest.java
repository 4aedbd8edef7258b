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
import com.telbevel.backend.BackendStub;
import com.telbevel.consumer.AppDriver;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Yotto screen of the bottom bar: the Yottos, a won Yotto's claim and the winners, for the seeded user. */
@RunWith(RobolectricTestRunner.class)
public class YottoTest {
    private final BackendStub backend = AppDriver.backend();

    /** The bottom bar's Yotto screen, signed in, once it shows its first Yotto. */
    private static AppDriver yottos() {
        AppDriver driver = new AppDriver().signedIn().at(18.51, 73.85).launch(SplashActivity.class, 2000);
        // the first launch shows How it works over the home screen
        if (driver.until(() -> driver.current() instanceof HomeActivity, 10000)) {
            driver.back();
        }
        driver.tap("Yotto");
        assertTrue(driver.until(() -> driver.find("Copper Thali Set") != null, 10000));
        return driver;
    }

    /** The seeded user's draw in the Yotto, or null. */
    private JsonNode win(String yottoId) {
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
        AppDriver driver = yottos();
        // the Spice Box's bidding has ended and drawn the seeded user, its only bidder
        driver.tap("iv_arrowRight").tap("iv_arrowRight");
        driver.tap("btn_claimBid");
        driver.tap("OK");
        assertTrue(driver.until(() -> driver.find("btnEdit") != null, 5000));
        driver.tap("btnEdit");
        driver.tap("go_to_facebook");
        assertTrue(driver.until(() -> driver.current() instanceof FacebookActivity, 5000));
        assertTrue(!win("XM_Y5103").path("yottoClaimed").asBoolean());

        // the user posts the share in Facebook's dialog
        Activity share = driver.current();
        Bundle posted = new Bundle();
        posted.putString("post_id", "10001_20002");
        share.setResult(Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent(share.getIntent(), posted, null));
        share.finish();
        assertTrue(driver.until(() -> win("XM_Y5103").path("yottoClaimed").asBoolean(), 10000));
        assertEquals("XM_A7001", win("XM_Y5103").path("deliveryAddressId").asText());

        // "Thank you!" leads back to the Yottos, where the claimed one offers no claim
        assertTrue(driver.until(() -> driver.find("btn_yotto_dialog_ok") != null, 5000));
        driver.tap("btn_yotto_dialog_ok");
        assertTrue(driver.until(() -> driver.find("Copper Thali Set") != null, 10000));
        driver.tap("iv_arrowRight").tap("iv_arrowRight");
        assertNull(driver.find("btn_claimBid"));

        driver.tap("tv_yotto_winners");
        assertTrue(driver.until(() -> driver.find("Asha Verin") != null, 10000));
        assertNotNull(driver.find("Spice Box Hamper"));
    }
}
