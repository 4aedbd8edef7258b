package com.telbevel.consumer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.maps.SupportMapFragment;
import com.telbevel.backend.BackendStub;
import com.telbevel.consumer.AppDriver;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.SplashActivity;
import com.telbevel.consumer.Tutorial2Activity;
import com.telbevel.consumer.beanofferResponse.OfferNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Offers near the position, their details, the filter, and the favourite, critics' and blocked eateries. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {
    private final BackendStub backend = AppDriver.backend();

    /** The home screen inside Harbour Quarter once the area is known. */
    static AppDriver home(boolean signedIn) {
        AppDriver driver = new AppDriver();
        if (signedIn) {
            driver.signedIn();
        }
        driver.at(18.51, 73.85).launch(SplashActivity.class, 2000);
        // the first launch shows How it works over the home screen
        if (driver.until(() -> driver.current() instanceof HomeActivity, 10000)) {
            driver.back();
        }
        driver.until(() -> driver.texts().contains("Harbour Quarter"), 15000);
        return driver;
    }

    /** The bottom bar's Offers, past the tutorial shown on the first visit, until the list holds offers. */
    static AppDriver offers(AppDriver driver) {
        driver.tap("Offers");
        if (driver.until(() -> driver.current() instanceof Tutorial2Activity, 10000)) {
            driver.tap("ivcancel");
        }
        driver.until(() -> driver.current() instanceof HomeActivity && rows(driver).size() > 0, 15000);
        return driver;
    }

    static Fragment screen(AppDriver driver) {
        return ((HomeActivity) driver.current()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The offers the list shows, top to bottom. */
    static List<OfferNew> rows(AppDriver driver) {
        List<OfferNew> rows = new ArrayList<>();
        ListView list = driver.current().findViewById(R.id.listoffer);
        if (list != null && list.isShown() && list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                rows.add((OfferNew) list.getAdapter().getItem(i));
            }
        }
        return rows;
    }

    static List<String> names(AppDriver driver) {
        List<String> names = new ArrayList<>();
        for (OfferNew offer : rows(driver)) {
            names.add(offer.getProducer().getProducerName());
        }
        return names;
    }

    /** Scrolls the list to its end, where the footer's buttons are. */
    static AppDriver toEnd(AppDriver driver) {
        ListView list = driver.current().findViewById(R.id.listoffer);
        list.setSelection(list.getAdapter().getCount() - 1);
        return driver.run(300);
    }

    @Test
    public void offersNearTheUserComeNearestFirstAPageAtATimeAndWiden() {
        AppDriver driver = offers(home(false));
        // back from the first visit's tutorial the list shows every offer found, nearest first
        List<OfferNew> all = rows(driver);
        assertEquals(19, all.size());
        assertEquals("Saffron Table", all.get(0).getProducer().getProducerName());
        for (int i = 1; i < all.size(); i++) {
            assertTrue(all.get(i - 1).getProducer().getProducerDistance() <= all.get(i).getProducer().getProducerDistance());
        }
        assertFalse(names(driver).contains("Old Market Wok"));

        // later visits show a page of 15, and "more" shows the rest
        driver.back();
        offers(driver);
        assertEquals(15, rows(driver).size());
        toEnd(driver).tap("btnMoreOption");
        assertEquals(19, rows(driver).size());

        toEnd(driver).tap("btnrad2");
        driver.until(() -> names(driver).contains("Old Market Wok"), 10000);
        assertEquals(20, rows(driver).size());

        driver.tap("imgMap");
        driver.until(() -> screen(driver) instanceof GooglemapFragment, 5000);
        List<Object> markers = new ArrayList<>();
        ((SupportMapFragment) screen(driver).getChildFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(map -> markers.addAll(map.getMarkers()));
        driver.until(() -> !markers.isEmpty(), 5000);
        assertTrue(markers.size() >= 20);
    }

    /** The signed-in user's state on the server. */
    private JsonNode user() {
        return backend.state().path("users").get(0);
    }

    private static boolean has(JsonNode list, String value) {
        for (JsonNode item : list) {
            if (item.asText().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the details of the list's row for this eatery. */
    static AppDriver details(AppDriver driver, String eatery) {
        driver.tap(eatery).tap("layofferDetails");
        driver.until(() -> screen(driver) instanceof OfferDetailsFragment && driver.find("btnviewmenu") != null, 10000);
        return driver.run(1000);
    }

    @Test
    public void offerDetailsCallNavigateShowTheMenuAndSendFavouriteBlockAndClosure() {
        AppDriver driver = details(offers(home(true)), "Saffron Table");
        assertTrue(driver.texts().toString(), driver.texts().contains("+808 2010 4411"));

        driver.tap("iv_phone");
        driver.until(() -> backend.state().path("communications").size() > 0, 5000);
        assertEquals("phone", backend.state().path("communications").get(0).path("connectType").asText());
        android.widget.TextView number = (android.widget.TextView) driver.find("txtNumber1");
        android.text.style.URLSpan[] links = ((android.text.Spanned) number.getText())
                .getSpans(0, number.length(), android.text.style.URLSpan.class);
        links[0].onClick(number);
        driver.run(300);
        assertTrue(driver.outside.get(driver.outside.size() - 1).getData().toString().startsWith("tel:"));
        driver.back();

        driver.tap("iv_navigation");
        Intent navigate = driver.outside.get(driver.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        assertTrue(navigate.getDataString(), navigate.getDataString().endsWith("daddr=18.5102,73.8491"));

        driver.tap("btnviewmenu");
        driver.until(() -> driver.current() instanceof com.telbevel.consumer.ViewMenuActivity, 5000);
        assertTrue(driver.texts().contains("1 of 2"));
        driver.tap("imgBack");
        driver.until(() -> driver.current() instanceof HomeActivity, 5000);

        driver.tap("ivReportRestaurant").tap("Report");
        driver.until(() -> backend.state().path("eateries").get(0).has("closureReports"), 5000);
        assertTrue(has(backend.state().path("eateries").get(0).path("closureReports"), "XM_5001"));

        // favourite and block are kept on the screen and sent as it stops
        driver.tap("ivFavMenu").tap("iv_Block").tap("btnBlock");
        assertFalse(has(user().path("favoriteProducers"), "XM_P101"));
        driver.back();
        driver.until(() -> has(user().path("blockedProducers"), "XM_P101"), 10000);
        assertTrue(has(user().path("favoriteProducers"), "XM_P101"));
        assertTrue(has(user().path("blockedProducers"), "XM_P101"));
    }
}
