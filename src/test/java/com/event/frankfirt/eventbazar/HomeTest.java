/*
 * Drives the home screen and the lists it opens against the service: loading the located or chosen
 * city's services, each home section and see-all list, list search, the navigation drawer, and the
 * Home layout. The device geocoder is replaced by HostGeocoder, whose static answer setUp empties
 * and locatedIn fills with one address, so a fix resolves only to the place a test chose. Services
 * are made through newService and updateService with names starting "HomeTest", and expected rows
 * are computed with names from the same service answers the screens load, so checks hold whatever
 * else the server holds. home(fix) grants location, optionally sets a last fix, and returns once
 * MainFragment shows.
 */
package com.event.frankfirt.eventbazar;

import static com.event.frankfirt.eventbazar.AppTestSupport.acceptShares;
import static com.event.frankfirt.eventbazar.AppTestSupport.call;
import static com.event.frankfirt.eventbazar.AppTestSupport.field;
import static com.event.frankfirt.eventbazar.AppTestSupport.find;
import static com.event.frankfirt.eventbazar.AppTestSupport.follow;
import static com.event.frankfirt.eventbazar.AppTestSupport.home;
import static com.event.frankfirt.eventbazar.AppTestSupport.host;
import static com.event.frankfirt.eventbazar.AppTestSupport.locate;
import static com.event.frankfirt.eventbazar.AppTestSupport.newService;
import static com.event.frankfirt.eventbazar.AppTestSupport.next;
import static com.event.frankfirt.eventbazar.AppTestSupport.signIn;
import static com.event.frankfirt.eventbazar.AppTestSupport.text;
import static com.event.frankfirt.eventbazar.AppTestSupport.until;
import static com.event.frankfirt.eventbazar.AppTestSupport.updateService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/** The home load, city search, the home sections, the see-all lists, the drawer, Home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTest.HostGeocoder.class)
public class HomeTest {

    /** The device's geocoder, as the host answers it: what the test sets in answer (nothing by default). */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Static so the shadow instance Robolectric creates reads whatever the test last set.
         */
        static List<Address> answer = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The same list for every coordinate and maxResults; an empty list means the geocoder
            // knows no place for the fix.
            return answer;
        }
    }

    @Before
    public void setUp() {
        host();
        // Emptied before each test, so only tests that call locatedIn get an address.
        HostGeocoder.answer = new ArrayList<>();
    }

    @Test
    public void homeLoadsTheLocatedCityIntoMainFragment() {
        // The area is named after the locality the geocoder will report; the test then expects
        // this service in slot 1 with its address as the description.
        newService("Patna", "Hometestganj Chowk", "HomeTest Decor", "HomeTest Nearby Decorator");
        locatedIn("Hometestganj");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The fix is set on the controller's activity before setup, so it is already there when
        // the screen first looks for a location.
        locate(controller.get());
        MainActivity home = controller.setup().get();
        // Without the permission, setup asks for it with request code 1; the grant is then
        // delivered by hand, as the system would.
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        home.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        until(() -> home.getSupportFragmentManager().findFragmentById(R.id.fl) instanceof MainFragment);

        JSONArray patna = call("services", "city", "Patna");
        // The location line joins the geocoder's locality, sub-admin area and admin area with
        // commas.
        assertEquals("Hometestganj,Patna District,Bihar", text(home, R.id.location));
        // Slot 6 shows the first service of Patna's list and slot 16 the first one with a
        // non-empty offer.
        assertEquals(field(patna, "service_name"), text(home, R.id.name6));
        assertEquals("HomeTest Nearby Decorator", text(home, R.id.name1));
        assertEquals("HomeTest Nearby Decorator Road", text(home, R.id.desc1));
        assertEquals(names(patna, s -> !s.optString("offer").isEmpty()).get(0), text(home, R.id.name16));
        // The two strips list every category and every city the service returns.
        assertEquals(call("category").length(), ((AdapterView<?>) home.findViewById(R.id.hlistview)).getAdapter().getCount());
        assertEquals(call("city").length(), ((AdapterView<?>) home.findViewById(R.id.hlistview2)).getAdapter().getCount());
        home.findViewById(R.id.imageView2).performClick();
        assertEquals("237", next(home, EnquiryForm.class).getStringExtra("id"));
    }

    @Test
    public void deniedLocationClosesTheScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing was granted, so setup asked for the permission; answering with a denial must
        // finish the screen.
        home.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(home.isFinishing());
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class);
        // With a rationale to show, a new screen must still end by requesting the permission with
        // code 1.
        shadowOf(again.get().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        assertEquals(1, shadowOf(again.setup().get()).getLastRequestedPermission().requestCode);
    }

    @Test
    public void aFixTheGeocoderKnowsNothingOfStillLoadsPatna() {
        newService("Patna", "HomeTest Bazar", "HomeTest Decor", "HomeTest Unplaced Caterer");
        // The geocoder answers nothing for the fix, yet the home must still load Patna's services.
        MainActivity home = home(true);
        assertEquals(field(call("services", "city", "Patna"), "service_name"), text(home, R.id.name6));
    }

    @Test
    public void pickingACityReloadsItsServicesAndAreasAndTheCrossGoesBackToPatna() {
        newService("Patna", "HomeTest Bazar", "HomeTest Decor", "HomeTest Patna Caterer");
        newService("HomeTest City", "HomeTest City Market", "HomeTest Decor", "HomeTest City Florist");
        String patnaFirst = field(call("services", "city", "Patna"), "service_name");
        MainActivity home = home(false);
        pick(home.findViewById(R.id.search), "HomeTest City");
        // The chosen city's only service must replace Patna's first in slot 6 once the new answer
        // arrives.
        until(() -> text(home, R.id.name6).equals("HomeTest City Florist"));
        home.findViewById(R.id.img11).performClick();
        // The area section's header names the new city's area, so areas were reloaded along with
        // services.
        assertEquals("Party Market Services In HomeTest City Market", next(home, Seeall.class).getStringExtra("header"));

        // The cross clears the search text and loads Patna again.
        home.findViewById(R.id.cross).performClick();
        until(() -> text(home, R.id.name6).equals(patnaFirst));
        assertEquals("", text(home, R.id.search));
    }

    @Test
    public void sectionsOpenTheServiceOrJustTheMatchingServices() {
        newService("Patna", "HomeTest Lane", "Tent", "HomeTest Tent House");
        newService("Patna", "HomeTest Lane", "HomeTest Strip", "HomeTest Strip Studio");
        // A category whose id holds this one's id would also match a test on the id as text; the
        // strip tap below must still list only the exact category's service.
        serviceInAWiderCategory("HomeTest Strip", "HomeTest Strip Wide", "HomeTest Wide Hall");
        MainActivity home = home(false);
        JSONArray patna = call("services", "city", "Patna");
        home.findViewById(R.id.img6).performClick();
        Intent detail = next(home, ServiceDetail.class);
        assertEquals(field(patna, "id"), detail.getStringExtra("id"));
        assertEquals(field(patna, "service_name"), detail.getStringExtra("name"));

        home.findViewById(R.id.seeall2).performClick();
        // See-all lists every Patna service, in the service's order.
        assertEquals(names(patna, s -> true), rows(follow(home, Seeall.class)));
        // The tent section keeps services whose category name contains "tent" in any case.
        home.findViewById(R.id.tent).performClick();
        assertEquals(names(patna, s -> s.optString("category_name").toLowerCase().contains("tent")),
                rows(follow(home, Seeall.class)));
        tap(home.findViewById(R.id.hlistview), "HomeTest Strip");
        assertEquals(List.of("HomeTest Strip Studio"), rows(follow(home, Seeall.class)));
        // The area section uses Patna's first area and lists services whose area name contains it,
        // ignoring case.
        String area = field(call("area", "city", "Patna"), "location_name").toLowerCase();
        home.findViewById(R.id.img11).performClick();
        assertEquals(names(patna, s -> s.optString("location_name").toLowerCase().contains(area)),
                rows(follow(home, Seeall.class)));
    }

    @Test
    public void anAreaSlotLeavesTheNearbySlotsTheirOwnService() {
        newService("Patna", "HomeTest Lane", "HomeTest Decor", "HomeTest Lane Caterer");
        String nearby = newService("Patna", "Hometestnagar Road", "HomeTest Decor", "HomeTest Nagar Tailor");
        // The nearby service gets its own coordinates and an area named after the locality the
        // geocoder will report.
        updateService(nearby, "gps_location", "25.5941,85.1376");
        locatedIn("Hometestnagar");
        MainActivity home = home(true);
        // Opening the area section first must not change what slot 1 opens: still the nearby
        // service, with its stored gps passed on.
        home.findViewById(R.id.img11).performClick();
        next(home, Seeall.class);
        home.findViewById(R.id.img1).performClick();
        Intent detail = next(home, ServiceDetail.class);
        assertEquals(nearby, detail.getStringExtra("id"));
        assertEquals("25.5941,85.1376", detail.getStringExtra("gps"));
    }

    @Test
    public void seeAllCategoriesAreasAndCitiesOpenTheirServices() {
        newService("Patna", "HomeTest Vihar", "HomeTest Lights", "HomeTest Light Works");
        serviceInAWiderCategory("HomeTest Lights", "HomeTest Lights Wide", "HomeTest Wide Lamps");
        MainActivity home = home(false);
        home.findViewById(R.id.arrow).performClick();
        Seeallcategory categories = follow(home, Seeallcategory.class);
        ListView rows = categories.findViewById(R.id.list);
        // The row is made fresh from the adapter; its drawable's resource id shows which picture
        // the first category uses.
        ImageView icon = rows.getAdapter().getView(0, null, rows).findViewById(R.id.img);
        assertEquals(R.drawable.photographer, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tap(rows, "HomeTest Lights");
        Seeall list = follow(categories, Seeall.class);
        // Each source gives its own header: category, area and city lists each word it
        // differently, as the three checks show.
        assertEquals("Gala Hub HomeTest Lights Services", text(list, R.id.textView2));
        assertEquals(List.of("HomeTest Light Works"), rows(list));

        home.findViewById(R.id.seeall3).performClick();
        seeallarea areas = follow(home, seeallarea.class);
        tap(areas.findViewById(R.id.list), "HomeTest Vihar");
        list = follow(areas, Seeall.class);
        assertEquals("Event Bazaar Services In HomeTest Vihar", text(list, R.id.textView2));
        assertEquals(List.of("HomeTest Light Works"), rows(list));

        home.findViewById(R.id.seeallcity).performClick();
        seeallcityclass cities = follow(home, seeallcityclass.class);
        tap(cities.findViewById(R.id.list), "Patna");
        list = follow(cities, Seeall.class);
        assertEquals("List Of Services in Patna", text(list, R.id.textView2));
        // The city list shows every Patna service, in the service's order.
        assertEquals(names(call("services", "city", "Patna"), s -> true), rows(list));
    }

    @Test
    public void searchingAListKeepsTheRowsWhoseNameHoldsTheText() {
        String id = newService("Patna", "HomeTest Lane", "HomeTest Decor", "HomeTest Sitar Band");
        MainActivity home = home(false);
        home.findViewById(R.id.seeall2).performClick();
        Seeall list = follow(home, Seeall.class);
        EditText search = list.findViewById(R.id.edtname);
        // Rows are read without waiting, so the filter acts on the rows already loaded, keeping
        // those whose name holds the text.
        search.setText("Sitar Band");
        assertEquals(List.of("HomeTest Sitar Band"), rows(list));
        ListView rows = list.findViewById(R.id.list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals(id, next(list, ServiceDetail.class).getStringExtra("id"));
        // CALL_PHONE is granted first; the row's call button then starts a tel: intent with the
        // service's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.call).performClick();
        assertEquals("tel:9876543210", shadowOf(list).getNextStartedActivity().getDataString());

        // Text matching no name leaves an empty list.
        search.setText("HomeTest no such service");
        assertEquals(List.of(), rows(list));
        list.findViewById(R.id.fab).performClick();
        assertEquals("237", next(list, EnquiryForm.class).getStringExtra("id"));
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        acceptShares();
        MainActivity home = home(false);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opened without animation so it is open at once; closing through the Home item animates,
        // so the wait below drives its scroll frames by hand.
        drawer.openDrawer(GravityCompat.START, false);
        home.findViewById(R.id.home).performClick();
        until(() -> {
            drawer.computeScroll();   // the frames a display would draw while the drawer slides shut
            return !drawer.isDrawerOpen(GravityCompat.START);
        });

        home.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+910000000000", dial.getData().getSchemeSpecificPart());
        home.findViewById(R.id.album).performClick();
        next(home, Album.class);
        home.findViewById(R.id.feedback).performClick();
        assertEquals("0", next(home, feedback.class).getStringExtra("id"));
        home.findViewById(R.id.invite).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        home.findViewById(R.id.about).performClick();
        // The about screen shows about.txt from the assets rendered as HTML, compared as the plain
        // text Html.fromHtml gives.
        try (InputStream about = home.getAssets().open("about.txt")) {
            String html = new String(about.readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(Html.fromHtml(html).toString(), text(follow(home, aboutus.class), R.id.tvTerms));
        }
        home.findViewById(R.id.bookmark).performClick();
        next(home, Bookmark.class);
        // Not signed in, the dashboard item opens Login and finishes the home screen; the next
        // test shows the signed-in case.
        home.findViewById(R.id.dashboard).performClick();
        next(home, Login.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void dashboardOpensTheProfileWhenSignedIn() {
        signIn("1", "HomeTest User", "9000000101", "user");
        MainActivity home = home(false);
        home.findViewById(R.id.dashboard).performClick();
        next(home, myprofile.class);
        // Signed in, the profile opens and the home screen stays.
        assertFalse(home.isFinishing());
    }

    @Test
    public void homeShowsItsLayout() {
        Home screen = Robolectric.buildActivity(Home.class).setup().get();
        // The app name must appear as the whole text of some TextView in the content view.
        assertTrue(hasText(screen.findViewById(android.R.id.content), screen.getString(R.string.app_name)));
    }

    /** A person touches the search field, which shows the cities, and taps one in the drop-down. */
    private static void pick(AutoCompleteTextView search, String city) {
        // A touch on the field shows the drop-down of cities; its list is read through reflection
        // from the field's private mPopup.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tap(((ListPopupWindow) ReflectionHelpers.getField(search, "mPopup")).getListView(), city);
    }

    /** A service in Patna of a new category wider, whose id holds the id of category (as 11 holds 1). */
    private static void serviceInAWiderCategory(String category, String wider, String name) {
        String id = find(call("category"), "category_name", category, "id");
        // Each pass makes the wider category and keeps it only if its id holds the narrower id as
        // text, else deletes it by name and tries again: for id 1, an answer of 9 is deleted,
        // while 10 or 11 holds "1" and stays.
        while (!field(call("category_entry", "category_name", wider), "id").contains(id)) {
            call("category_delete", "name", wider);
        }
        newService("Patna", "HomeTest Lane", wider, name);
    }

    /** Taps the row or strip item that shows label. */
    private static void tap(AdapterView<?> list, String label) {
        // Rows are made fresh from the adapter, and the first whose views hold the exact label is
        // clicked with its position as id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (hasText(row, label)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        // Failing here names the missing label instead of a later, vaguer assertion.
        throw new AssertionError(label + " is not listed");
    }

    private static boolean hasText(View view, String text) {
        // A TextView matches only on its whole text; other views are searched through their
        // children, depth first.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The service names a Seeall list shows, without their "n. " numbers. */
    private static List<String> rows(Seeall screen) {
        ListView list = screen.findViewById(R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            String shown = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView32)).getText().toString();
            // Drops the "n. " number prefix: "3. HomeTest Sitar Band" gives "HomeTest Sitar Band".
            out.add(shown.substring(shown.indexOf(". ") + 2));
        }
        return out;
    }

    private static void locatedIn(String locality) {
        Address address = new Address(Locale.getDefault());
        // Only locality, sub-admin area and admin area are set, the three parts the home location
        // line shows.
        address.setLocality(locality);
        address.setSubAdminArea("Patna District");
        address.setAdminArea("Bihar");
        HostGeocoder.answer = List.of(address);
    }

    /**
     * Service names of the rows that pass keep, in the order the service returned them.
     */
    private static List<String> names(JSONArray rows, Predicate<JSONObject> keep) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (keep.test(row)) {
                out.add(row.optString("service_name"));
            }
        }
        return out;
    }
}
