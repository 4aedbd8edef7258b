/*
 * Drives the consumer app through AppDriver from a fresh start. It checks both the screens shown
 * and the records BackendStub keeps in its JSON state. Each test begins with home, which
 * optionally marks the driver signed in before start, waits for NewBaseActivity and runs 500 more.
 * Tests then tap and type, and assert on which fragment sits in a container, on fields under users
 * and sms in the backend state, and on the user id held by AppSharedPreference. The static helpers
 * hold no state and are package-visible; user and signIn use this instance's backend.
 */
package com.telbevel.consumer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.telbevel.backend.BackendStub;
import com.telbevel.consumer.AppDriver;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.updateActivity.NewBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-up, sign-in, forgot password and the Settings hub, driven from the start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The same backend object AppDriver hands out; its state() JSON is where the assertions look
     * up users and the SMS log.
     */
    private final BackendStub backend = AppDriver.backend();

    /** The home screen, How it works closed. */
    static AppDriver home(boolean signedIn) {
        AppDriver driver = new AppDriver();
        // signedIn is applied before start, the same order CouponsTest uses; with false the test
        // begins with no saved user id, which the sign-in tests check stays empty after a refusal.
        if (signedIn) {
            driver.signedIn();
        }
        // The fix 18.51, 73.85 is the same one CashbackTest and CouponsTest start from.
        driver.start(18.51, 73.85);
        // The result of until is not asserted here, so a slow start surfaces as a failed assertion
        // inside the test instead.
        driver.until(() -> driver.current() instanceof NewBaseActivity, 5000);
        // run returns the driver itself, as its use in chains shows, so home hands back the same
        // driver it built.
        return driver.run(500);
    }

    /** The fragment in the container of the current activity. */
    static Fragment shown(AppDriver driver, int container) {
        // Casts the current activity to FragmentActivity, so a ClassCastException is thrown if
        // another kind of activity is in front; findFragmentById returns null when the container
        // holds nothing.
        return ((FragmentActivity) driver.current()).getSupportFragmentManager().findFragmentById(container);
    }

    static boolean showing(AppDriver driver, int container, Class<?> type) {
        // Waits up to 8000 for the container to hold a fragment of this class or a subclass, as
        // isInstance allows; a null fragment never counts as showing.
        return driver.until(() -> type.isInstance(shown(driver, container)), 8000);
    }

    /**
     * Linear search of the users array for the first entry whose field, read as text, equals
     * value; null when none matches, which the cancelled sign-up test relies on.
     */
    JsonNode user(String key, String value) {
        // path on a missing users field gives an empty node, so the loop simply finds nothing
        // instead of throwing.
        for (JsonNode user : backend.state().path("users")) {
            if (user.path(key).asText().equals(value)) {
                return user;
            }
        }
        return null;
    }

    static AppSharedPreference preference() {
        // Taken from the Robolectric application, so the test reads preferences through the same
        // application context the app under test runs in.
        return AppSharedPreference.getInstance(RuntimeEnvironment.getApplication());
    }

    private AppDriver signIn(AppDriver driver, String number, String password) {
        // The form is opened only when containerFull does not already show SignInFragment, as
        // after a back from an error message; the same id btnSignIn then submits the form.
        if (!(shown(driver, R.id.containerFull) instanceof SignInFragment)) {
            driver.tap("btnSignIn");
        }
        // run(1500) gives the sign-in call time to answer before the caller checks texts or the
        // saved id.
        return driver.type("edMobile", number).type("edPassword", password).tap("btnSignIn").run(1500);
    }

    /**
     * A new number goes through the whole sign-up: the SMS code moves from SignupStep2Fragment to
     * SocialPluginFragment, and by then the backend holds the user and the preference holds its
     * id.
     */
    @Test
    public void signUpWithTheCodeFromTheSmsThenAgeAndEmail() {
        AppDriver driver = home(false);
        driver.tap("rl_user_profile_img_btn").tap("btnSignUp").type("edMobile", "5550107777").tap("btnSend");
        assertTrue(showing(driver, R.id.containerFull, SignupStep2Fragment.class));
        driver.run(1000).sms();
        assertTrue(showing(driver, R.id.containerFull, SocialPluginFragment.class));
        // user is the live node inside the backend state, not a copy, so the later until checks
        // see the fields that later calls change.
        JsonNode user = user("primaryMobile", "5550107777");
        assertEquals(user.path("userId").asText(), preference().getUserId());
        driver.tap("btnSkip");
        assertTrue(showing(driver, R.id.containerFull, SignupStep3Fragment.class));
        // btnOpt2 picks the age option and result supplies the account chooser's answer under
        // authAccount; the assertion below ties btnOpt2 to the 18-24 group.
        driver.tap("btnOpt2").tap("etEmail").result(new Intent().putExtra("authAccount", "new@mail.example")).tap("btnVerify");
        assertTrue(driver.until(() -> user.path("userStatus").asText().equals("ACTIVE")
                && user.path("personalDetail").path("email").asText().equals("new@mail.example"), 8000));
        assertEquals("18-24", user.path("personalDetail").path("ageGroup").asText());
        // the password that came by SMS signs in
        assertEquals(backend.state().path("sms").get(backend.state().path("sms").size() - 1).path("code").asText(),
                user.path("password").asText());
    }

    @Test
    public void signUpOfARegisteredNumberResetsItsPasswordAndACancelledSignUpIsRemoved() {
        AppDriver driver = home(false);
        driver.tap("rl_user_profile_img_btn").tap("btnSignUp").type("edMobile", "5550105555").tap("btnSend");
        assertTrue(showing(driver, R.id.containerFull, SignUpResetFragment.class));
        // Counted before the tap, so the check below proves the reset sent exactly one more SMS.
        int sent = backend.state().path("sms").size();
        driver.tap("btnResetPassword");
        assertTrue(showing(driver, R.id.containerFull, ForgotPasswordResponseFragment.class));
        assertEquals(sent + 1, backend.state().path("sms").size());

        driver.back().run(500);
        driver.tap("rl_user_profile_img_btn").tap("btnSignUp").type("edMobile", "5550108888").tap("btnSend");
        assertTrue(showing(driver, R.id.containerFull, SignupStep2Fragment.class));
        // a wrong code is refused
        driver.type("edPassword", "00000").tap("btnVerify");
        // The texts are the failure message, so a failure prints what was on screen; matching
        // ncorrect accepts either case of its first letter.
        assertTrue(driver.texts().toString(), driver.texts().stream().anyMatch(t -> t.contains("ncorrect")));
        driver.back();
        driver.run(1000).sms();
        assertTrue(showing(driver, R.id.containerFull, SocialPluginFragment.class));
        // Cancelling asks for confirmation, answered with the yes string from resources; the user
        // made by the SMS step must then be gone and the saved id reset to empty.
        driver.tap("ivcancel").tap(driver.current().getString(R.string.yes)).run(1500);
        assertNull(user("primaryMobile", "5550108888"));
        assertEquals("", preference().getUserId());
    }

    /**
     * Four seeded numbers give the four answers in turn: locked, blocked, wrong password, and a
     * sign-up left unfinished.
     */
    @Test
    public void signInAnswersWrongPasswordLockedBlockedAndUnfinishedSignUp() {
        AppDriver driver = home(false);
        driver.tap("rl_user_profile_img_btn");
        signIn(driver, "5550102222", "Locked@1");
        // The locked case is matched against a string resource, the blocked and wrong-password
        // cases below against literal texts.
        assertTrue(driver.texts().contains(driver.current().getString(R.string.account_locked)));
        driver.back();
        signIn(driver, "5550103333", "Blocked@1");
        assertTrue(driver.texts().contains("Device Blocked"));
        driver.back();
        signIn(driver, "5550104444", "wrong");
        assertTrue(driver.texts().contains("Incorrect information"));
        // A refused sign-in must not store a user id.
        assertEquals("", preference().getUserId());
        driver.back();
        // With the right password the unfinished account resumes at SignupStep3Fragment and its id
        // XM_5004 is saved, so the id is stored before sign-up is finished.
        signIn(driver, "5550104444", "4471");
        assertTrue(showing(driver, R.id.containerFull, SignupStep3Fragment.class));
        assertEquals("XM_5004", preference().getUserId());
    }

    /**
     * Typing a prefix into edCountryName filters the country list, and tapping the match fills
     * txtCountryCode with that entry's dialling code.
     */
    @Test
    public void pickingACountryFromTheSignInCountryListSetsItsCode() {
        AppDriver driver = home(false);
        driver.tap("rl_user_profile_img_btn").tap("btnSignIn").tap("edCountryName").type("edCountryName", "Nor");
        // find gives null until a view with the text exists, so this waits for the filtered entry
        // to appear.
        assertTrue(driver.until(() -> driver.find("Nordavia") != null, 3000));
        driver.tap("Nordavia");
        assertEquals("+809", ((android.widget.TextView) driver.find("txtCountryCode")).getText().toString());
    }

    /**
     * From HomeActivity, Settings first shows SignupFragment in containerFull; after sign-in the
     * same flow lands on SettingFragment in the other container.
     */
    @Test
    public void signInFromTheSettingsRowOpensTheSettings() {
        AppDriver driver = home(false);
        // the location row needs no sign-in; its screen has the drawer too
        driver.tap("navigation_drawer_iv").tap("Change");
        assertTrue(driver.until(() -> driver.current() instanceof HomeActivity, 5000));
        driver.tap("home_menu_button").tap(driver.current().getString(R.string.Settings));
        assertTrue(showing(driver, R.id.containerFull, SignupFragment.class));
        // The password is read from the seeded XM_5001 record, so the test follows whatever value
        // the backend seeds.
        signIn(driver, "5550101234", user("userId", "XM_5001").path("password").asText());
        assertTrue(showing(driver, R.id.container, SettingFragment.class));
        assertEquals("XM_5001", preference().getUserId());
    }

    /**
     * An unknown number is refused with a message; a seeded one moves on to
     * ForgotPasswordFragment2, and the SMS code then both signs the user in and becomes the stored
     * password.
     */
    @Test
    public void forgotPasswordSignsInWithTheCodeFromTheSms() {
        AppDriver driver = home(false);
        driver.tap("rl_user_profile_img_btn").tap("btnSignIn").tap("btnForgot");
        assertTrue(showing(driver, R.id.containerFull, ForgotPasswordFragment1.class));
        driver.type("edMobile", "5550100000").tap("btnSendPasscode");
        assertTrue(driver.texts().toString(), driver.texts().contains("This number is not registered"));
        // the button takes one tap a second (of the device's clock)
        driver.back();
        android.os.SystemClock.sleep(1000);
        // The number is looked up from the seeded XM_5005 record, so the test does not depend on
        // its value.
        String number = user("userId", "XM_5005").path("primaryMobile").asText();
        driver.type("edMobile", number).tap("btnSendPasscode");
        assertTrue(showing(driver, R.id.containerFull, ForgotPasswordFragment2.class));
        driver.run(1000).sms();
        // Sign-in completes some time after the SMS arrives, hence the wait on the saved id
        // instead of an immediate check.
        assertTrue(driver.until(() -> "XM_5005".equals(preference().getUserId()), 8000));
        assertEquals(backend.state().path("sms").get(backend.state().path("sms").size() - 1).path("code").asText(),
                user("userId", "XM_5005").path("password").asText());
    }

    /**
     * Each row pairs a label string resource with the fragment it must open in R.id.container;
     * back must return to SettingFragment before the next row is tapped.
     */
    @Test
    public void settingsShowTheRewardsAndOpenTheirRows() {
        AppDriver driver = home(true);
        driver.tap("navigation_drawer_iv").tap(driver.current().getString(R.string.Settings));
        assertTrue(driver.until(() -> driver.current() instanceof HomeActivity, 5000));
        assertTrue(showing(driver, R.id.container, SettingFragment.class));
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList(
                "Tier : Foodie", "Score : 42", user("userId", "XM_5001").path("userPoints").asText())));
        // With no earnings the amount reads M$ 0.
        assertEquals("M$ 0", ((android.widget.TextView) driver.current().findViewById(R.id.tv_earning_cost)).getText().toString());
        Object[][] rows = {{R.string.favoriteRestaurantsnew, FavoriteRestaurantFragment.class},
                {R.string.favoriteCuisines, FavoriteCuisineFragment.class},
                {R.string.restaurantRatings, RestaurantRatingFragment.class},
                {R.string.deliveryAddresses, DeliveryAddressListFragment.class},
                {R.string.personalDetails, PersonalDetailsFragment.class},
                {R.string.socialConnect, SocialSettingFragment.class},
                {R.string.blockedRestaurants, BlockEateryFragment.class}};
        for (Object[] row : rows) {
            // row[0] is an Integer string id and row[1] a Class, hence the casts; the class name
            // serves as the failure message.
            driver.tap(driver.current().getString((Integer) row[0]));
            assertTrue(row[1].toString(), showing(driver, R.id.container, (Class<?>) row[1]));
            driver.back();
            assertTrue(showing(driver, R.id.container, SettingFragment.class));
        }
        // The two reward rows are tapped by view id rather than by text.
        driver.tap("yumsum_rl");
        assertTrue(showing(driver, R.id.container, YumsumFragment.class));
        driver.back().tap("yumies_rl");
        assertTrue(showing(driver, R.id.container, UserPointDetailsFragment.class));
    }
}
