package com.telbevel.consumer.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.telbevel.backend.BackendStub;
import com.telbevel.consumer.AppDriver;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Points, Yumsum tier, invite and earn, notification preferences, delivery addresses and feedback, for the seeded user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PointsTest {
    private final BackendStub backend = AppDriver.backend();

    /** The home screen of the signed-in seeded user, once the user's details came. */
    private AppDriver home() {
        AppDriver driver = new AppDriver().signedIn().at(18.51, 73.85).launch(SplashActivity.class, 2000);
        // the first launch shows How it works over the home screen
        if (driver.until(() -> driver.current() instanceof HomeActivity, 10000)) {
            driver.back();
        }
        assertTrue(driver.until(() -> backend.requests().stream().anyMatch(r -> r.contains("getUserDetails")), 15000));
        return driver.run(500);
    }

    private AppDriver settings() {
        AppDriver driver = home().tap("navigation_drawer_iv").tap("Settings");
        assertTrue(driver.until(() -> driver.find("yumies_rl") != null, 10000));
        return driver;
    }

    private ObjectNode user() {
        return (ObjectNode) backend.state().path("users").get(0);
    }

    @Test
    public void pointsAndInvite() {
        AppDriver driver = settings().tap("yumies_rl");
        assertTrue(String.valueOf(driver.texts()), driver.until(() -> driver.find("Welcome bonus") != null, 10000));
        System.out.println(driver.texts());
        driver.tap("btn_tell_me");
        driver.run(1000);
        System.out.println(driver.texts());
    }

    @Test
    public void notificationPreferences() {
        AppDriver driver = settings().tap("Push notification");
        assertTrue(String.valueOf(driver.texts()), driver.until(() -> driver.find("Offers near you") != null, 10000));
        System.out.println(driver.texts());
    }
}
