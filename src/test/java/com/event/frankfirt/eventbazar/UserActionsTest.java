/*
 * Exercises the signed-in user's screens: refused enquiries, app feedback, the profile's enquiry
 * list, the image and package grids, category switching, and the video list. Each test first seeds
 * the backend through call or newService, then opens the screen from a home MainActivity and polls
 * with until for the asynchronous load. Results are checked both on screen (views, toasts, started
 * intents) and on the server, by reading rows back with call.
 */
package com.event.frankfirt.eventbazar;

import static com.event.frankfirt.eventbazar.AppTestSupport.call;
import static com.event.frankfirt.eventbazar.AppTestSupport.field;
import static com.event.frankfirt.eventbazar.AppTestSupport.find;
import static com.event.frankfirt.eventbazar.AppTestSupport.follow;
import static com.event.frankfirt.eventbazar.AppTestSupport.home;
import static com.event.frankfirt.eventbazar.AppTestSupport.newService;
import static com.event.frankfirt.eventbazar.AppTestSupport.next;
import static com.event.frankfirt.eventbazar.AppTestSupport.row;
import static com.event.frankfirt.eventbazar.AppTestSupport.settled;
import static com.event.frankfirt.eventbazar.AppTestSupport.signIn;
import static com.event.frankfirt.eventbazar.AppTestSupport.text;
import static com.event.frankfirt.eventbazar.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Questions (with their refusals), app feedback, my enquiries, images and packages, videos. */
@RunWith(RobolectricTestRunner.class)
public class UserActionsTest {

    @Before
    public void setUp() {
        AppTestSupport.host();
    }

    @Test
    public void questionEnquiryWithoutATenDigitNumberOrEmailIsRefused() {
        // newService creates a service with the given city, area, category and name, and returns
        // its id. Distinct names keep each test's rows apart.
        String id = newService("UserActionsTest City", "UserActionsTest Area", "UserActionsTest Category",
                "UserActionsTest Refused");
        QuestionEnquiry screen = Robolectric.buildActivity(QuestionEnquiry.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionEnquiry.class).putExtra("id", id)).setup().get();
        ((EditText) screen.findViewById(R.id.number)).setText("981110000");
        screen.findViewById(R.id.button).performClick();
        assertEquals("Please enter valid number or email", ShadowToast.getTextOfLatestToast());
        // Nothing may reach the server: enquiry_select holds no row for this service id.
        assertNull(find(call("enquiry_select"), "service_id", id, "id"));
    }

    @Test
    public void drawerFeedbackIsStoredForServiceZero() throws Exception {
        MainActivity home = home(false);
        home.findViewById(R.id.feedback).performClick();
        feedback screen = follow(home, feedback.class);
        ((RatingBar) screen.findViewById(R.id.ratingBar)).setRating(3f);
        ((EditText) screen.findViewById(R.id.edtname)).setText("UserActionsTest nice app");
        screen.findViewById(R.id.button4).performClick();
        until(screen::isFinishing);

        assertEquals("Thank You!", ShadowToast.getTextOfLatestToast());
        // Feedback sent from the drawer has no service, so it is stored under service id "0". The
        // row is found by its message text.
        JSONObject stored = row(call("adminfeedbackdetailselect", "serviceid", "0"), "feedback_message", "UserActionsTest nice app");
        // The 3-star rating set as the float 3f is stored as the string "3.0".
        assertEquals("3.0", stored.getString("feedback_rating"));
    }

    @Test
    public void myProfileListsTheSignedInUsersEnquiries() {
        String id = newService("UserActionsTest City", "UserActionsTest Area", "UserActionsTest Category",
                "UserActionsTest Profile");
        // registration returns the new user's row, whose id then becomes the session id below.
        String user = field(call("registration", "user_name", "UserActionsTest Ravi", "phonenumber", "9811100010"), "id");
        // The enquiry is inserted directly on the server, so the profile must load it rather than
        // create it.
        call("enquiry", "userid", user, "username", "UserActionsTest Ravi", "number", "9811100010", "message", "Hi",
                "service_id", id, "date", "2027-05-01");
        signIn(user, "UserActionsTest Ravi", "9811100010", "user");
        MainActivity home = home(false);
        home.findViewById(R.id.dashboard).performClick();
        myprofile profile = follow(home, myprofile.class);
        ListView list = profile.findViewById(R.id.list);
        until(() -> list.getAdapter() != null);

        // A freshly registered user has exactly this one enquiry.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2027-05-01", text(row, R.id.textView35));
        assertEquals("UserActionsTest Profile", text(row, R.id.textView36));
    }

    @Test
    public void imagesAndPackagesTabsShowTheCategorysPicturesAndATapOpensThePicture() {
        // Both pictures belong to category "23". The image screen opened from the menu is expected
        // to show them under the label "Photographers".
        call("eventbazaarimage_entry", "cat", "23", "pic", "http://pics.example/uat-photo.png");
        call("eventbazaarpackageimage_entry", "cat", "23", "pic", "http://pics.example/uat-package.png",
                "pdf", "http://pics.example/uat-package.pdf");
        MainActivity home = home(false);
        home.findViewById(R.id.imagemenu).performClick();
        Imagemain images = follow(home, Imagemain.class);
        AdapterView<?> grid = images.findViewById(R.id.grid);
        until(() -> grid.getAdapter() != null);
        assertEquals("Photographers", text(images, R.id.clickname));
        // position fails the test if the URL was not loaded, so the tap below hits a real item.
        int mine = position(images.imageUrls, "http://pics.example/uat-photo.png");
        grid.performItemClick(null, mine, mine);
        Intent next = shadowOf(images).getNextStartedActivity();
        SpecficImg picture = Robolectric.buildActivity(SpecficImg.class, next).setup().get();
        ViewPager pager = picture.findViewById(R.id.vp);
        // SpecficImg opens its pager at the tapped index. The "img" extra carries the whole URL
        // list in grid order.
        assertEquals(mine, pager.getCurrentItem());
        assertEquals("http://pics.example/uat-photo.png", next.getCharSequenceArrayListExtra("img").get(mine).toString());

        images.findViewById(R.id.packagemenu).performClick();
        Imagemain packages = follow(images, Imagemain.class);
        AdapterView<?> packageGrid = packages.findViewById(R.id.grid);
        until(() -> packageGrid.getAdapter() != null);
        int pack = position(packages.imageUrls, "http://pics.example/uat-package.png");
        // In the package grid each item has a "View Details" link whose first URL is the package's
        // pdf.
        TextView pdf = packageGrid.getAdapter().getView(pack, null, packageGrid).findViewById(R.id.pdf);
        assertEquals("View Details", pdf.getText().toString());
        assertEquals("http://pics.example/uat-package.pdf", pdf.getUrls()[0].getURL());
    }

    @Test
    public void categoryLabelsAndTheCategoryListLoadThatCategory() {
        call("eventbazaarimage_entry", "cat", "25", "pic", "http://pics.example/uat-tent.png");
        call("eventbazaarimage_entry", "cat", "27", "pic", "http://pics.example/uat-florist.png");
        newService("UserActionsTest City", "UserActionsTest Area", "UserActionsTest Lights",
                "UserActionsTest Lights Co");
        String categoryId = find(call("category"), "category_name", "UserActionsTest Lights", "id");
        call("eventbazaarimage_entry", "cat", categoryId, "pic", "http://pics.example/uat-lights.png");
        MainActivity home = home(false);
        home.findViewById(R.id.imagemenu).performClick();
        Imagemain images = follow(home, Imagemain.class);
        // two taps before any answer: only the last one's pictures show
        images.findViewById(R.id.florist).performClick();
        images.findViewById(R.id.tent).performClick();
        // settled is checked together with the tent URL, so a late florist reply cannot still
        // replace the list afterwards.
        until(() -> settled(images) && images.imageUrls.contains("http://pics.example/uat-tent.png"));
        assertEquals("Tent", text(images, R.id.clickname));
        // The list size must equal the server's count for category 25, so no category-27 pictures
        // are mixed in.
        assertEquals(call("eventbazaarimage", "cat", "25").length(), images.imageUrls.size());

        images.findViewById(R.id.arrow).performClick();
        Seeallcategoryforimages categories = follow(images, Seeallcategoryforimages.class);
        ListView list = categories.findViewById(R.id.list);
        // The row index comes from MainActivity.categoryNameList, which is expected to be in the
        // same order as the category list's adapter.
        int row = position(MainActivity.categoryNameList, "UserActionsTest Lights");
        assertEquals("UserActionsTest Lights", text(list.getAdapter().getView(row, null, list), R.id.name));
        list.performItemClick(null, row, row);
        Imagemain chosen = follow(categories, Imagemain.class);
        until(() -> chosen.imageUrls.contains("http://pics.example/uat-lights.png"));
        // The chosen screen is titled with the tapped category's name and loads its pictures by
        // category id.
        assertEquals("UserActionsTest Lights", text(chosen, R.id.clickname));
    }

    @Test
    public void videosListTheServicesVideoLinksUnderTheSameMenuBar() {
        newService("Patna", "UserActionsTest Patna Area", "UserActionsTest Category", "UserActionsTest Video");
        MainActivity home = home(false);
        home.findViewById(R.id.videomenu).performClick();
        youtubevideo videos = follow(home, youtubevideo.class);
        ListView list = videos.findViewById(R.id.list);
        // Each service appears in the list as its name followed by " Videos".
        int row = position(videos.labels, "UserActionsTest Video Videos");
        list.performItemClick(null, row, row);
        // A tap starts an activity whose data is the service's video link.
        assertEquals("http://UserActionsTest-Video.example", shadowOf(videos).getNextStartedActivity().getDataString());

        videos.findViewById(R.id.packagemenu).performClick();
        Intent packages = next(videos, Imagemain.class);
        assertEquals("package", packages.getStringExtra("type"));
        // Switching to packages opens Imagemain with type "package" and closes the video screen.
        assertTrue(videos.isFinishing());
    }

    // ---------------------------------------------------------------------------------- helpers

    private static int position(java.util.List<?> items, String value) {
        // The assertion message prints the whole list when the value is missing.
        int at = items.indexOf(value);
        assertTrue(value + " in " + items, at >= 0);
        return at;
    }
}
