/*
 * Robolectric tests that drive the app through AppDriver against a BackendStub, whose JSON state
 * each test reads to check what the app sent and sometimes edits before starting. The usual order
 * of calls is home, which signs in if asked and starts at a fixed position, then offers, which
 * opens the list and gets past the first visit's tutorial, then details, row or drawer to go
 * deeper. rows and names read the offers straight from the list's adapter, and row and lists find
 * a row's view by stepping the largest list shown until the text is laid out. Nothing here resets
 * the backend after a test, so the one test that edits an eatery puts it back itself.
 */
package com.telbevel.consumer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.maps.SupportMapFragment;
import com.telbevel.backend.BackendStub;
import com.telbevel.consumer.AppDriver;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.Tutorial2Activity;
import com.telbevel.consumer.beanofferResponse.OfferNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Offers near the position, their details, the filter, and the favourite, critics' and blocked eateries. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {
    /**
     * The stub's live JSON state: assertions read users, eateries and tracking arrays from it
     * after the app has had time to send its changes.
     */
    private final BackendStub backend = AppDriver.backend();

    /** The home screen inside Harbour Quarter once the area is known. */
    static AppDriver home(boolean signedIn) {
        AppDriver driver = new AppDriver();
        // The sign-in has to happen before start so that the first screen is already the signed-in
        // one.
        if (signedIn) {
            driver.signedIn();
        }
        driver.start(18.51, 73.85);
        // The area name appears only once the position has been resolved, so later steps can count
        // on offers being searchable.
        driver.until(() -> driver.texts().contains("Harbour Quarter"), 15000);
        return driver;
    }

    /** The bottom bar's Offers, past the tutorial shown on the first visit, until the list holds offers. */
    static AppDriver offers(AppDriver driver) {
        driver.tap("Offers");
        // until reports whether the condition held in time. The tutorial appears only on the first
        // visit, so on later visits this waits the full 10 s, finds false and goes on.
        if (driver.until(() -> driver.current() instanceof Tutorial2Activity, 10000)) {
            driver.tap("ivcancel");
        }
        // rows stays empty while the list is hidden or has no adapter, so this also waits out the
        // tutorial's closing and the search.
        driver.until(() -> driver.current() instanceof HomeActivity && rows(driver).size() > 0, 15000);
        return driver;
    }

    static Fragment screen(AppDriver driver) {
        // The cast fails if another activity is in front, so rows checks for HomeActivity before
        // calling this.
        return ((HomeActivity) driver.current()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The offers the list shows, top to bottom. */
    static List<OfferNew> rows(AppDriver driver) {
        List<OfferNew> rows = new ArrayList<>();
        Fragment screen = driver.current() instanceof HomeActivity ? screen(driver) : null;
        // Any other fragment, or one whose view is gone, leaves the result empty instead of
        // failing.
        ListView list = screen instanceof OffersFragment && screen.getView() != null
                ? screen.getView().findViewById(R.id.listoffer) : null;
        if (list != null && list.isShown() && list.getAdapter() != null) {
            // The adapter's count includes the footer holding the more and radius buttons, which
            // is not an OfferNew. With 15 offers and one footer the count is 16 and the loop stops
            // at index 14.
            for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                rows.add((OfferNew) list.getAdapter().getItem(i));
            }
        }
        return rows;
    }

    static List<String> names(AppDriver driver) {
        // Eatery names in the list's order, so list equality checks order as well as content.
        List<String> names = new ArrayList<>();
        for (OfferNew offer : rows(driver)) {
            names.add(offer.getProducer().getProducerName());
        }
        return names;
    }

    /** Scrolls the list to its end, where the footer's buttons are. */
    static AppDriver toEnd(AppDriver driver) {
        ListView list = driver.current().findViewById(R.id.listoffer);
        // The last position is the footer, so selecting it lays out the footer's buttons, and the
        // 300 ms run lets that layout happen before a tap.
        list.setSelection(list.getAdapter().getCount() - 1);
        return driver.run(300);
    }

    @Test
    public void offersNearTheUserComeNearestFirstAPageAtATimeAndWiden() {
        // A guest, so the first visit's tutorial and the full list come first.
        AppDriver driver = offers(home(false));
        // back from the first visit's tutorial the list shows every offer found, nearest first
        List<OfferNew> all = rows(driver);
        assertEquals(19, all.size());
        assertEquals("Saffron Table", all.get(0).getProducer().getProducerName());
        // Each distance is at most the next one: nearest first.
        for (int i = 1; i < all.size(); i++) {
            assertTrue(all.get(i - 1).getProducer().getProducerDistance() <= all.get(i).getProducer().getProducerDistance());
        }
        // This eatery appears only after the radius is widened with btnrad2 below.
        assertFalse(names(driver).contains("Old Market Wok"));

        // later visits show a page of 15, and "more" shows the rest
        driver.back();
        offers(driver);
        assertEquals(15, rows(driver).size());
        // The four remaining offers join the 15, making 19.
        toEnd(driver).tap("btnMoreOption");
        assertEquals(19, rows(driver).size());

        toEnd(driver).tap("btnrad2");
        driver.until(() -> names(driver).contains("Old Market Wok"), 10000);
        // Widening adds exactly the one eatery: 19 + 1 = 20.
        assertEquals(20, rows(driver).size());

        driver.tap("imgMap");
        driver.until(() -> screen(driver) instanceof GooglemapFragment, 5000);
        List<Object> markers = new ArrayList<>();
        ((SupportMapFragment) screen(driver).getChildFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(map -> markers.addAll(map.getMarkers()));
        driver.until(() -> !markers.isEmpty(), 5000);
        // At least one marker for each of the 20 listed offers.
        assertTrue(markers.size() >= 20);
    }

    @Test
    public void aGuestsFavouritesIconShowsTheSignUpScreenOverTheList() {
        AppDriver driver = offers(home(false));
        HomeActivity activity = (HomeActivity) driver.current();
        driver.tap("imgReceipt");
        // The sign-up screen goes into the full-screen container, not the screens' container.
        driver.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.containerFull) instanceof SignupFragment, 5000);

        // the activity's full-screen layer beside the screens' container, not a copy of its id in a row
        android.view.View signUp = activity.getSupportFragmentManager().findFragmentById(R.id.containerFull).getView();
        android.view.View layer = (android.view.View) signUp.getParent();
        // Going up from the found view checks that containerFull is the activity-level layer,
        // sibling to the branch holding container, so a view with the same id inside a row would
        // fail this.
        assertTrue(layer.getParent() == activity.findViewById(R.id.container).getParent().getParent());
        // The sign-up screen covers at least the list's height, so the list cannot show through
        // below it.
        assertTrue(signUp.getHeight() >= activity.findViewById(R.id.listoffer).getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the field is as wide as its text is drawn
    public void theSearchFieldNarrowsTheOffersAndItsClearIconShowsThemAllAgain() {
        AppDriver driver = offers(home(false));
        List<String> all = names(driver);
        android.widget.EditText search = (android.widget.EditText) driver.find("et_search_fav_retaurant");

        driver.type("et_search_fav_retaurant", "dosa");
        // Only the two eateries whose names contain the text stay, in list order.
        assertEquals(java.util.Arrays.asList("Dockside Dosa", "Fisher's Dosa Corner"), names(driver));
        // a finger on the text keeps it; one on the clear icon at the field's right end empties it
        driver.touch("et_search_fav_retaurant", 0.2f);
        assertEquals("dosa", search.getText().toString());
        driver.touch("et_search_fav_retaurant", 0.98f);
        assertEquals("", search.getText().toString());
        // Clearing brings back the whole list in its first order, not only the same eateries.
        assertEquals(all, names(driver));
    }

    @Test
    public void anEateryWithoutCuisinesStillShowsItsOfferInTheList() {
        ObjectNode eatery = (ObjectNode) backend.state().path("eateries").get(0);
        // The original cuisines node is kept to be put back in finally, since no teardown restores
        // the state.
        JsonNode cuisines = eatery.get("cuisines");
        synchronized (backend.state()) {
            // Writes to the state go under the state's own monitor, as elsewhere in these tests.
            eatery.putNull("cuisines");
        }
        try {
            AppDriver driver = offers(home(false));
            assertTrue(names(driver).toString(), names(driver).contains("Saffron Table"));
            // row scrolls to the text and fails with the shown texts if it is not there, so this
            // checks that the row is really laid out.
            assertTrue(row(driver, "Saffron Table").isShown());
        } finally {
            synchronized (backend.state()) {
                eatery.set("cuisines", cuisines);
            }
        }
    }

    /** The signed-in user's state on the server. */
    private JsonNode user() {
        // The first user in the stub, the account whose favourites and blocks these tests check.
        return backend.state().path("users").get(0);
    }

    private static boolean has(JsonNode list, String value) {
        // Each element is compared by asText. A missing path iterates as empty, so an absent array
        // gives false.
        for (JsonNode item : list) {
            if (item.asText().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the details of the list's row for this eatery. */
    static AppDriver details(AppDriver driver, String eatery) {
        // The first tap selects the eatery's row and opens its panel, and the second opens the
        // details from it.
        driver.tap(eatery).tap("layofferDetails");
        driver.until(() -> screen(driver) instanceof OfferDetailsFragment && driver.find("btnviewmenu") != null, 10000);
        // The extra second lets the rest of the details load before the test reads the icons.
        return driver.run(1000);
    }

    @Test
    public void offerDetailsCallNavigateShowTheMenuAndSendFavouriteBlockAndClosure() {
        AppDriver driver = details(offers(home(true)), "Saffron Table");
        assertTrue(driver.texts().toString(), driver.texts().contains("+808 2010 4411"));

        // the eatery's amenities and review sites alone; a site's icon opens its link
        List<String> icons = new ArrayList<>();
        for (String icon : new String[] {"iv_bar", "iv_parking", "iv_outdoors", "iv_smoking", "iv_wifi", "iv_payment",
                "iv_yelp", "iv_hungry", "iv_tripAdvisor", "iv_zomato"}) {
            // Only the icons the details actually show are collected, in the order listed, so the
            // assertion also checks which are hidden.
            if (driver.find(icon) != null) {
                icons.add(icon);
            }
        }
        assertEquals(java.util.Arrays.asList("iv_bar", "iv_outdoors", "iv_wifi", "iv_tripAdvisor", "iv_zomato"), icons);
        driver.tap("iv_zomato");
        // The last outside intent carries the tapped review site's link.
        assertEquals("http://zomato.stand-in.example/port-selwyn/saffron-table", driver.outside.get(driver.outside.size() - 1).getDataString());

        driver.tap("iv_phone");
        // The tap is recorded on the server as a communication before any dialing.
        driver.until(() -> backend.state().path("communications").size() > 0, 5000);
        assertEquals("phone", backend.state().path("communications").get(0).path("connectType").asText());
        android.widget.TextView number = (android.widget.TextView) driver.find("txtNumber1");
        android.text.style.URLSpan[] links = ((android.text.Spanned) number.getText())
                .getSpans(0, number.length(), android.text.style.URLSpan.class);
        // The number's first link span is clicked directly, which starts the tel: intent checked
        // next.
        links[0].onClick(number);
        driver.run(300);
        assertTrue(driver.outside.get(driver.outside.size() - 1).getData().toString().startsWith("tel:"));
        driver.back();

        driver.tap("iv_navigation");
        Intent navigate = driver.outside.get(driver.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        // The route's destination is the eatery's coordinates.
        assertTrue(navigate.getDataString(), navigate.getDataString().endsWith("daddr=18.5102,73.8491"));

        driver.tap("btnviewmenu");
        driver.until(() -> driver.current() instanceof com.telbevel.consumer.ViewMenuActivity, 5000);
        // The menu viewer's page counter: the first of two pages.
        assertTrue(driver.texts().contains("1 of 2"));
        driver.tap("imgBack");
        driver.until(() -> driver.current() instanceof HomeActivity, 5000);

        driver.tap("ivReportRestaurant").tap("Report");
        // The report lands on the first eatery's closureReports once sent.
        driver.until(() -> backend.state().path("eateries").get(0).has("closureReports"), 5000);
        assertTrue(has(backend.state().path("eateries").get(0).path("closureReports"), "XM_5001"));

        // favourite and block are kept on the screen and sent as it stops
        driver.tap("ivFavMenu").tap("iv_Block").tap("btnBlock");
        // Nothing has reached the server yet while the details screen is still showing.
        assertFalse(has(user().path("favoriteProducers"), "XM_P101"));
        driver.back();
        // Waiting on the block alone is enough, since both are sent when the screen stops and the
        // favourite is checked right after.
        driver.until(() -> has(user().path("blockedProducers"), "XM_P101"), 10000);
        assertTrue(has(user().path("favoriteProducers"), "XM_P101"));
        assertTrue(has(user().path("blockedProducers"), "XM_P101"));
    }

    @Test
    public void theFilterNarrowsTheOffersToTheChosenCuisineAndPartySize() {
        AppDriver driver = offers(home(true));

        driver.tap("imgFilter").tap("layoutthree_cuisines");
        driver.until(() -> driver.find("South Indian") != null, 10000);
        // The cuisine is applied, then the filter is confirmed through the two following taps.
        driver.tap("South Indian").tap("btn_cuisines_apply").tap("btnSendPasscode").tap("Alter");
        // Waiting for Saffron Table to leave the list tells the new search apart from the old
        // list.
        driver.until(() -> screen(driver) instanceof OffersFragment && !names(driver).contains("Saffron Table")
                && rows(driver).size() > 0, 10000);
        assertEquals(java.util.Arrays.asList("Dockside Dosa", "Idli Harbour", "Fisher's Dosa Corner"), names(driver));
        // The app records the filter search on the server with its chosen cuisines.
        JsonNode tracked = backend.state().path("filterSearches").get(0);
        assertEquals("South Indian", tracked.path("filters").path("cuisines").get(0).asText());

        // a party of six at 8 pm: of those, only the offer for up to six, open then, stays
        driver.tap("imgFilter").tap("layouttwo");
        driver.until(() -> driver.find("np_party_size") != null, 5000);
        ((android.widget.NumberPicker) driver.find("np_party_size")).setValue(6);
        ((android.widget.TimePicker) driver.find("tp_time")).setHour(20);
        ((android.widget.TimePicker) driver.find("tp_time")).setMinute(0);
        driver.tap("btn_done").tap("btnSendPasscode").tap("Alter");
        // Of the three South Indian offers, one remains.
        driver.until(() -> screen(driver) instanceof OffersFragment && rows(driver).size() == 1, 10000);
        assertEquals(java.util.Arrays.asList("Dockside Dosa"), names(driver));
    }

    /** The list row holding this text. */
    static android.view.View row(AppDriver driver, String text) {
        android.view.View view = driver.find(text);
        // scrolled into view as the user would
        android.widget.AdapterView<?> list = lists(driver.current().getWindow().getDecorView());
        // While the text is not laid out, each position of the largest list is selected in turn,
        // with 200 ms to lay it out.
        for (int i = 0; view == null && list != null && i < list.getCount(); i++) {
            list.setSelection(i);
            driver.run(200);
            view = driver.find(text);
        }
        // Walking up the parents stops at the list's direct child, which is the whole row, so the
        // text must sit inside a list.
        while (view != null && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = (android.view.View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("no row '" + text + "' in " + driver.texts());
        }
        return view;
    }

    /** The largest list shown. */
    static android.widget.AdapterView<?> lists(android.view.View view) {
        android.widget.AdapterView<?> largest = null;
        // Only shown lists count, so lists in hidden screens left in the hierarchy are passed
        // over.
        if (view instanceof android.widget.AdapterView && view.isShown()) {
            largest = (android.widget.AdapterView<?>) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.AdapterView<?> found = lists(((android.view.ViewGroup) view).getChildAt(i));
                // Of several shown lists, the tallest is kept, on the view that it is the screen's
                // main one.
                if (found != null && (largest == null || found.getHeight() > largest.getHeight())) {
                    largest = found;
                }
            }
        }
        return largest;
    }

    /** Taps a view inside the list row holding this text. */
    static AppDriver tapIn(AppDriver driver, String text, int id) {
        // The click goes to the view inside the row itself, so two rows with the same icon id
        // cannot be confused.
        row(driver, text).findViewById(id).performClick();
        return driver.run(500);
    }

    /** Opens a drawer row of HomeActivity. */
    static AppDriver drawer(AppDriver driver, String row) {
        driver.tap("home_menu_button");
        driver.until(() -> driver.find(row) != null, 5000);
        driver.tap(row);
        // the drawer closes as the screen opens
        androidx.drawerlayout.widget.DrawerLayout layout = drawerLayout(driver.current().getWindow().getDecorView());
        // The drawer opens from the right, and waiting for it to close keeps the next find off its
        // rows.
        driver.until(() -> !layout.isDrawerOpen(android.view.Gravity.RIGHT), 5000);
        return driver;
    }

    static androidx.drawerlayout.widget.DrawerLayout drawerLayout(android.view.View view) {
        if (view instanceof androidx.drawerlayout.widget.DrawerLayout) {
            return (androidx.drawerlayout.widget.DrawerLayout) view;
        }
        // A depth-first search that returns the first DrawerLayout found, or null if there is
        // none.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            androidx.drawerlayout.widget.DrawerLayout found = drawerLayout(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens a row of Settings, scrolled into view as the user would. */
    static AppDriver settings(AppDriver driver, String row) {
        drawer(driver, "Settings");
        driver.until(() -> screen(driver) instanceof SettingFragment, 5000);
        ListView list = screen(driver).getView().findViewById(R.id.listSetting);
        // Settings rows are stepped through as the user would scroll, until the wanted row is laid
        // out.
        for (int i = 0; i < list.getCount() && driver.find(row) == null; i++) {
            list.setSelection(i);
            driver.run(200);
        }
        return driver.tap(row);
    }

    @Test
    public void criticsChoiceAndFavouriteEateriesLeadToTheirOffersAndDetails() {
        AppDriver driver = home(true);
        driver.tap("navigation_drawer_iv").until(() -> driver.find("Critics Selection") != null, 5000);
        driver.tap("Critics Selection");
        driver.until(() -> driver.current() instanceof HomeActivity && driver.find("Tidewater Grill") != null, 10000);

        tapIn(driver, "Tidewater Grill", R.id.iv_check).tap("btn_search");
        // Critics' search leads to the offers list, so the first visit's tutorial may come up here
        // as well.
        if (driver.until(() -> driver.current() instanceof Tutorial2Activity, 5000)) {
            driver.tap("ivcancel");
        }
        driver.until(() -> rows(driver).size() > 0, 10000);
        // Only the checked critic's choice is searched.
        assertEquals(java.util.Arrays.asList("Tidewater Grill"), names(driver));

        drawer(driver, "Favorite Eateries");
        // The favourites list shows as the largest list once the server's favourites arrive.
        driver.until(() -> screen(driver) instanceof FavoriteRestaurantFragment && lists(driver.current().getWindow().getDecorView()).getCount() > 0, 10000);
        row(driver, "Dockside Dosa").performClick();
        driver.until(() -> screen(driver) instanceof EateryDetailFragment, 5000);
        assertTrue(driver.texts().toString(), driver.texts().contains("Dockside Dosa"));
        // The address is searched in the joined texts, where it can be part of a longer line.
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("17 Net Makers Lane"));
    }

    @Test
    public void aFavouriteCuisineChosenInSettingsReachesTheServer() {
        AppDriver driver = offers(home(true));
        settings(driver, "Favorite cuisines");
        driver.until(() -> screen(driver) instanceof FavoriteCuisineFragment && driver.find("North Indian") != null, 10000);

        // a tap on the row, beside its name
        android.view.View row = row(driver, "North Indian");
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // An item click on the list, with the row's own position and id, as a tap on the row would
        // send.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Leaving the cuisines screen sends the choice, which the wait below checks.
        driver.run(500).back();
        driver.until(() -> has(user().path("favoriteCuisines"), "North Indian"), 10000);
        assertTrue(has(user().path("favoriteCuisines"), "North Indian"));
    }

    @Test
    public void aBlockedEateryLeavesTheOffersAndIsUnblockedInSettings() {
        AppDriver driver = offers(home(true));
        String name = "Coral Cafe";
        String id = "XM_P109";
        // a tap on the row opens its menu (favourite, block, shortlist)
        row(driver, name).performClick();
        // The block icon in the opened row, then the confirmation.
        tapIn(driver.run(300), name, R.id.ivBlock).tap("btnBlock");

        // the list sends its blocks as it stops; the next search leaves the eatery out
        drawer(driver, "Settings");
        driver.until(() -> has(user().path("blockedProducers"), id), 10000);
        // Backs out of HomeActivity, at most four steps, so the next offers call opens the list
        // anew with a new search.
        for (int i = 0; i < 4 && driver.current() instanceof HomeActivity; i++) {
            driver.back();
        }
        offers(driver);
        assertFalse(names(driver).contains(name));
        // Another eatery still shows, so the missing one is left out by the block, not by an empty
        // list.
        assertTrue(names(driver).contains("Lantern Noodle Bar"));

        settings(driver, "Blocked restaurants");
        driver.until(() -> screen(driver) instanceof BlockEateryFragment && driver.find(name) != null, 10000);
        tapIn(driver, name, R.id.iv_block);
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        driver.run(300).back();
        // Leaving the blocked list sends the unblock, removing the id from the server.
        driver.until(() -> !has(user().path("blockedProducers"), id), 10000);
        assertFalse(has(user().path("blockedProducers"), id));
    }
}
