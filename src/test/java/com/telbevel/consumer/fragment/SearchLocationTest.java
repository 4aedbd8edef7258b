package com.telbevel.consumer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.telbevel.backend.BackendStub;
import com.telbevel.consumer.AppDriver;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.SplashActivity;
import com.telbevel.consumer.updateActivity.NewBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The area: detected at the start and after a move, chosen on the location search, recent and favourite locations. */
@RunWith(RobolectricTestRunner.class)
public class SearchLocationTest {
    private final BackendStub backend = AppDriver.backend();

    /** The home screen after the start at this position, once the area is detected. */
    private AppDriver home(AppDriver driver, double latitude, double longitude) {
        int before = calls("detectUserLocation");
        driver.start(latitude, longitude);
        assertTrue(driver.until(() -> driver.current() instanceof NewBaseActivity && calls("detectUserLocation") > before, 10000));
        return driver;
    }

    private static String area(AppDriver driver) {
        return ((TextView) driver.current().findViewById(R.id.location_text_view)).getText().toString();
    }

    private int calls(String path) {
        int count = 0;
        for (String request : backend.requests()) {
            count += request.contains("/" + path + " ") ? 1 : 0;
        }
        return count;
    }

    /** Types the text into the search field and taps the search icon, waiting for the results. */
    private void search(AppDriver driver, String text) {
        int before = calls("manualSearch");
        driver.run(1000).type("edsearch", text).tap("ivSearch");
        assertTrue(driver.until(() -> calls("manualSearch") > before, 5000));
        driver.run(300);
    }

    /** Taps the star of the first row of a list of the search screen. */
    private static void star(AppDriver driver, int list) {
        ListView rows = driver.current().findViewById(list);
        rows.getChildAt(0).findViewById(R.id.layoutFav).performClick();
        driver.run(800);
    }

    private JsonNode user() {
        for (JsonNode user : backend.state().path("users")) {
            if (user.path("userId").asText().equals("XM_5001")) {
                return user;
            }
        }
        throw new AssertionError("no seeded user");
    }

    @Test
    public void aMoveOfMoreThan500mDetectsTheAreaAgain() {
        AppDriver driver = new AppDriver().at(18.51, 73.85).launch(SplashActivity.class, 2000);
        assertTrue(driver.until(() -> driver.current() instanceof HomeActivity, 10000));
        driver.back();
        // about 2 km east, into Riverside, while the home screen shows
        driver.at(18.51, 73.87);
        assertTrue(driver.until(() -> area(driver).equals("Riverside"), 10000));
        // Riverside is not in the Thali55 zone: the bottom bar drops its Thali55 item
        assertFalse(driver.texts().contains("Thali55"));
    }

    @Test
    public void aChosenAreaShowsOnTheHomeScreenTheDrawerAndTheRecentList() {
        AppDriver driver = home(new AppDriver(), 18.51, 73.85);
        assertTrue(driver.until(() -> area(driver).equals("Harbour Quarter"), 5000));
        assertTrue(driver.texts().contains("Thali55"));
        driver.tap("location_text_view");
        assertEquals("Search Location", ((TextView) driver.current().findViewById(R.id.txtHeader)).getText().toString());
        search(driver, "amber");
        assertTrue(driver.texts().contains("Amberfield Centre, Amberfield, Marovia"));
        // the area that is not live is listed without the live mark
        View notLive = driver.find("Saltmarsh Flats, Amberfield, Marovia");
        assertEquals(View.GONE, ((View) notLive.getParent()).findViewById(R.id.isLive).getVisibility());

        driver.tap("Amberfield Centre, Amberfield, Marovia");
        assertTrue(driver.until(() -> driver.current() instanceof NewBaseActivity, 5000));
        assertEquals("Amberfield Centre, Amberfield, Marovia", area(driver));
        driver.tap("navigation_drawer_iv");
        assertTrue(driver.texts().contains("Amberfield Centre, Amberfield, Marovia"));

        // drawer row 1 ("Change") opens the search again, with the guest's recent list kept on the device
        driver.tap("Change");
        assertTrue(driver.until(() -> driver.current() instanceof HomeActivity, 5000));
        assertTrue(driver.texts().contains("Recent searches"));
        assertEquals(1, ((ListView) driver.current().findViewById(R.id.list_Recent)).getCount());
    }

    @Test
    public void favouritesRecentSearchesAndNotifyMeAreKeptByTheServer() {
        AppDriver driver = home(new AppDriver().signedIn(), 18.51, 73.85);
        driver.tap("location_text_view");
        search(driver, "river");
        star(driver, R.id.list_search);
        assertTrue(driver.until(() -> user().path("favoriteLocations").size() == 1, 3000));
        assertTrue(driver.texts().contains("Favourite locations"));

        search(driver, "river");
        driver.tap("Riverside, Port Selwyn, Marovia");
        assertTrue(driver.until(() -> driver.current() instanceof NewBaseActivity, 5000));
        assertEquals("Riverside, Port Selwyn, Marovia", area(driver));
        assertEquals("XM_13", user().path("recentLocations").get(0).path("fdmAreaId").asText());

        // the server's lists come back on the next visit
        driver.tap("location_text_view");
        assertTrue(driver.until(() -> driver.texts().contains("Recent searches"), 5000));
        assertTrue(driver.texts().contains("Favourite locations"));
        star(driver, R.id.list_favorite);
        assertTrue(driver.until(() -> user().path("favoriteLocations").size() == 0, 3000));
        driver.run(1000).tap("ivClearRecent");
        assertTrue(driver.until(() -> user().path("recentLocations").size() == 0, 3000));
        assertFalse(driver.texts().contains("Recent searches"));

        // an area that is not live: notify me, once
        search(driver, "salt");
        driver.tap("Saltmarsh Flats, Amberfield, Marovia").tap("Notify");
        assertTrue(driver.until(() -> "Telbevel will notify you soon".equals(ShadowToast.getTextOfLatestToast()), 3000));
        driver.run(1000).tap("Saltmarsh Flats, Amberfield, Marovia").tap("Notify");
        assertTrue(driver.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("You will already be told"), 3000));
        int wishes = 0;
        for (JsonNode wish : backend.state().path("notifyRequests")) {
            wishes += wish.path("who").asText().equals("XM_5001") ? 1 : 0;
        }
        assertEquals(1, wishes);
    }

    @Test
    public void aGuestsNotifyMeTakesTheCountryOfTheDevicesGeocoderAndANumber() {
        // signed out at the default fix: the device's geocoder gives the country that the guest's dialog starts with
        AppDriver driver = home(new AppDriver(), 18.51, 73.85);
        driver.tap("location_text_view");
        search(driver, "saltmarsh");
        driver.tap("Saltmarsh Flats, Amberfield, Marovia");
        assertEquals("Marovia", ((TextView) driver.find("edCountryName")).getText().toString());
        assertEquals("+808", ((TextView) driver.find("txtCountryCode")).getText().toString());
        driver.type("edMobile", "5550109876").tap("Notify");
        assertTrue(driver.until(() -> "Telbevel will notify you soon".equals(ShadowToast.getTextOfLatestToast()), 3000));
        boolean kept = false;
        for (JsonNode wish : backend.state().path("notifyRequests")) {
            kept |= wish.path("fdmAreaId").asText().equals("XM_22") && wish.path("mobileNumber").asText().equals("+808 5550109876");
        }
        assertTrue(kept);
    }

    @Test
    public void anAreaThatIsNotLiveOffersTheNearestLiveOne() {
        // inside Saltmarsh Flats, which is not live: the start takes the nearest live area and logs the device there
        AppDriver driver = home(new AppDriver(), 18.63, 73.75);
        assertTrue(driver.until(() -> area(driver).equals("Amberfield Centre"), 5000));
        assertTrue(driver.until(() -> calls("userDeviceDetailLog") > 0, 5000));

        // "use my location" asks before taking the nearest live area
        driver.tap("location_text_view").tap("btn_near_by");
        assertTrue(driver.until(() -> driver.texts().contains("is 2.2 km away"), 5000));
        driver.tap("Go");
        assertTrue(driver.until(() -> driver.current() instanceof NewBaseActivity, 5000));
        assertEquals("Amberfield Centre", area(driver));

        // far from every area: not live
        driver.tap("location_text_view");
        driver.at(18.90, 73.75).run(1000).tap("btn_near_by");
        assertTrue(driver.until(() -> driver.texts().contains("Location not live"), 5000));
    }
}
