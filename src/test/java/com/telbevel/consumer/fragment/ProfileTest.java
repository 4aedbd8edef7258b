/*
 * Robolectric tests that drive the app's profile screens through AppDriver against a BackendStub,
 * then check the stub's JSON state, its request log and the app's stored preferences. The shared
 * backend field and the user lookup let each test read a seeded user by id after the UI acts. The
 * phone-change test edits that user's record, so it restores the seeded number fields in a finally
 * block for the other tests.
 */
package com.telbevel.consumer.fragment;

import static com.telbevel.consumer.fragment.AccountTest.home;
import static com.telbevel.consumer.fragment.AccountTest.preference;
import static com.telbevel.consumer.fragment.AccountTest.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.telbevel.backend.BackendStub;
import com.telbevel.consumer.AppDriver;
import com.telbevel.consumer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Personal details with the photo, the phone number change and social connect, for signed-in users. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    private final BackendStub backend = AppDriver.backend();

    /**
     * Scans the stub's users array in order and returns the first node whose userId matches, or
     * null when none does.
     */
    private JsonNode user(String userId) {
        for (JsonNode user : backend.state().path("users")) {
            if (user.path("userId").asText().equals(userId)) {
                return user;
            }
        }
        return null;
    }

    @Test
    public void personalDetailsSaveTheNameAndTheNewPhoto() {
        AppDriver driver = home(true);
        driver.tap("rl_user_profile_img_btn");
        assertTrue(showing(driver, R.id.container, PersonalDetailsFragment.class));
        driver.tap("iv_profile").picture().tap("btn_crop_done");
        assertTrue(showing(driver, R.id.container, PersonalDetailsFragment.class));
        driver.type("et_profile_name", "Asha V. Verin").tap("btn_profile_update");
        JsonNode detail = user("XM_5001").path("personalDetail");
        // The failure message holds the last six logged requests, taken before the wait starts;
        // the wait allows up to 8000 ms for a POST to the root path that was answered 200.
        assertTrue(backend.requests().subList(backend.requests().size() - 6, backend.requests().size()).toString(),
                driver.until(() -> backend.requests().stream().anyMatch(r -> r.startsWith("POST / 200")), 8000));
        assertEquals("Asha V. Verin", detail.path("name").asText());
        String key = detail.path("profilePicture").asText();
        // The stub keys each upload by the stored picture key with a leading slash.
        assertTrue(key, backend.state().path("uploads").has("/" + key));
        assertEquals(key, preference().getUserProfilePic());
    }

    @Test
    public void changePhoneNumberWithTheCodeSentToTheNewNumber() {
        // other tests sign in with the seeded number: it is given back at the end
        com.fasterxml.jackson.databind.node.ObjectNode user = (com.fasterxml.jackson.databind.node.ObjectNode) user("XM_5001");
        // A deep copy keeps the original values even after the app changes the live record.
        JsonNode saved = user.deepCopy();
        try {
            AppDriver driver = home(false);
            // With home(false) the app is not signed in, so the profile button opens the sign-up
            // screen and the test signs in there with the seeded credentials.
            assertTrue(driver.until(() -> driver.current() instanceof com.telbevel.consumer.updateActivity.NewBaseActivity, 5000));
            driver.tap("rl_user_profile_img_btn");
            assertTrue(driver.screenName() + driver.texts(), showing(driver, R.id.containerFull, SignupFragment.class));
            driver.tap("btnSignIn").type("edMobile", user("XM_5001").path("primaryMobile").asText())
                    .type("edPassword", user("XM_5001").path("password").asText()).tap("btnSignIn").run(2000);
            assertEquals("XM_5001", preference().getUserId());
            driver.tap("rl_user_profile_img_btn").tap("et_profile_mobile");
            assertTrue(showing(driver, R.id.container, ResetPhoneNumberFragment.class));
            // the user's own number (1005), another account's number (1007): the screen stays
            for (String[] refused : new String[][] {{user("XM_5001").path("primaryMobile").asText(), " 1005"}, {"5550103333", " 1007"}}) {
                driver.type("edMobile", refused[0]);
                android.os.SystemClock.sleep(1000);
                // Counting the requests before the tap makes the wait match only the
                // updatePhoneNumber request sent by this tap.
                int before = backend.requests().size();
                driver.tap("btnSend");
                assertTrue(driver.until(() -> backend.requests().subList(before, backend.requests().size()).stream()
                        .anyMatch(r -> r.contains("updatePhoneNumber") && r.endsWith(refused[1])), 5000));
                assertTrue(showing(driver, R.id.container, ResetPhoneNumberFragment.class));
            }
            driver.type("edMobile", "5550109999");
            android.os.SystemClock.sleep(1000);
            driver.tap("btnSend");
            assertTrue(showing(driver, R.id.container, PasswordSentFragment.class));
            // A wrong code comes first: the number stays pending and the code screen stays.
            driver.type("edPassword", "0000").tap("btnVerify");
            assertEquals("5550109999", user("XM_5001").path("pendingMobile").asText());
            // The real code is read from the stub's state, where the send step stored it.
            String code = user("XM_5001").path("pendingCode").asText();
            android.os.SystemClock.sleep(1000);
            assertTrue(showing(driver, R.id.container, PasswordSentFragment.class));
            driver.type("edPassword", code).tap("btnVerify");
            assertTrue(showing(driver, R.id.container, PersonalDetailsFragment.class));
            assertEquals("5550109999", user("XM_5001").path("primaryMobile").asText());
            assertFalse(user("XM_5001").has("pendingCode"));
        } finally {
            // Only the primary number, country code and profile mobile number are written back
            // from the copy.
            user.put("primaryMobile", saved.path("primaryMobile").asText());
            user.put("countryCode", saved.path("countryCode").asText());
            user.with("personalDetail").put("mobileNumber", saved.path("personalDetail").path("mobileNumber").asText());
        }
    }

    @Test
    public void socialConnectHandsFacebookToItsLoginAndUnlinksIt() {
        AppDriver driver = new AppDriver();
        // Writing the user id and token before launch makes the splash screen start as the seeded
        // user XM_5005.
        preference().setUserID("XM_5005");
        preference().setAuthToken("seed-token-XM-5005");
        // The location is set before launch at latitude 18.51, longitude 73.85.
        driver.at(18.51, 73.85).launch(com.telbevel.consumer.SplashActivity.class, 2000);
        driver.until(() -> driver.current() instanceof com.telbevel.consumer.HomeActivity, 10000);
        // Back leaves the home screen's first view; the Settings and social connect rows are
        // tapped by their resource strings.
        driver.back().tap("navigation_drawer_iv").tap(driver.current().getString(R.string.Settings));
        assertTrue(showing(driver, R.id.container, SettingFragment.class));
        driver.tap(driver.current().getString(R.string.socialConnect));
        assertTrue(showing(driver, R.id.container, SocialSettingFragment.class));
        android.widget.ToggleButton facebook = (android.widget.ToggleButton) driver.current().findViewById(R.id.toggleFacebook);
        // The seeded user XM_5005 starts linked to Facebook, so the toggle is on.
        assertTrue(facebook.isChecked());
        driver.tap("toggleFacebook").back();
        // Turning the toggle off and leaving the screen unlinks the account, which the stub
        // records by dropping fbUID from the user's personal details.
        assertTrue(driver.until(() -> !user("XM_5005").path("personalDetail").has("fbUID"), 8000));
        // linking again hands the login to the Facebook SDK
        driver.tap(driver.current().getString(R.string.socialConnect));
        assertTrue(showing(driver, R.id.container, SocialSettingFragment.class));
        driver.tap("toggleFacebook");
        assertTrue(driver.started("FacebookActivity"));
    }
}
