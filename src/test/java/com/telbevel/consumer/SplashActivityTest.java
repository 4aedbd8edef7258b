/*
 * Robolectric tests that start the app from its splash screen at a chosen GPS fix, with the
 * backend stub behind it, and check where the user lands. The screens checked are the home screen
 * naming a seeded area or saying not live, drawer rows leading to the sign-in gate or to
 * HomeActivity with its extras, and back pressed during loading leaving no screen open.
 */
package com.telbevel.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telbevel.backend.BackendStub;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.updateActivity.NewBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * If HomeActivity never comes up within 10 s, the driver is returned on whatever screen is
     * current.
     */
    private AppDriver startAt(double latitude, double longitude) {
        AppDriver.backend();
        AppDriver driver = new AppDriver().at(latitude, longitude).launch(SplashActivity.class, 2000);
        // The app's first launch shows How it works over the home screen.
        if (driver.until(() -> driver.current() instanceof HomeActivity, 10000)) {
            driver.back();
        }
        return driver;
    }

    @Test
    public void insideASeededAreaTheHomeScreenNamesIt() {
        // 18.51, 73.85 is also StartApp's default fix, which lies inside a seeded area.
        AppDriver driver = startAt(18.51, 73.85);
        driver.until(() -> driver.texts().contains("Harbour Quarter"), 15000);

        assertEquals(NewBaseActivity.class, driver.current().getClass());
        assertTrue(driver.texts().toString(), driver.texts().contains("Harbour Quarter"));
    }

    @Test
    public void outsideEveryAreaTheHomeScreenSaysNotLive() {
        AppDriver driver = startAt(10.0, 10.0);
        // Read from the app's resources so the check follows the string's wording.
        String notLive = driver.current().getString(R.string.location_not_live);
        driver.until(() -> driver.texts().contains(notLive), 15000);

        assertEquals(NewBaseActivity.class, driver.current().getClass());
        assertTrue(driver.texts().toString(), driver.texts().contains(notLive));
        assertFalse(driver.texts().contains("Harbour Quarter"));
    }

    @Test
    public void aDrawerRowOpensItsScreenOrTheSignInGate() {
        AppDriver driver = startAt(18.51, 73.85);
        // The drawer's rows appear only after the icon is tapped, so the test waits for the
        // Coupons row before tapping it.
        driver.tap("navigation_drawer_iv").until(() -> driver.find("Coupons") != null, 15000);
        driver.tap("Coupons");

        assertEquals(NewBaseActivity.class, driver.current().getClass());
        // Without a signed-in user, Coupons shows the sign-in gate inside NewBaseActivity.
        assertTrue(driver.texts().toString(), driver.texts().contains("Sign in"));

        driver.back().tap("navigation_drawer_iv").until(() -> driver.find("Critics Selection") != null, 15000);
        driver.tap("Critics Selection");

        assertEquals(HomeActivity.class, driver.current().getClass());
        assertEquals(2604, driver.current().getIntent().getIntExtra("Select", 0));
        assertEquals(6, driver.current().getIntent().getIntExtra(AppConstant.POSITION, 0));
    }

    @Test
    public void backWhileTheSplashIsLoadingLeavesTheAppClosed() {
        BackendStub backend = AppDriver.backend();
        AppDriver driver = new AppDriver().at(18.51, 73.85);
        // the server answers under the state's lock: holding it keeps the configuration request running
        synchronized (backend.state()) {
            driver.launch(SplashActivity.class, 0).back();
            // Back finishes the splash while its request is still held.
            assertNull(driver.current());
        }
        // the request is answered after the splash is gone
        assertTrue(driver.until(() -> backend.requests().toString().contains("getSystemConfigurationList"), 10000));
        // Gives the answered request 2 s to start a screen, if it were going to.
        driver.run(2000);

        assertFalse("the home screen opened after back", driver.started("NewBaseActivity"));
        assertFalse("the home screen opened after back", driver.started("HomeActivity"));
        assertNull(driver.current());
    }
}
