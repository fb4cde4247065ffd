/*
 * Robolectric tests of a service's detail screen and the screens it leads to: pictures and offers,
 * reviews, calling, bookmarks, share links and their deep link, navigation, enquiries and the
 * seven-question form. Each test makes its own service through newService, adjusts it with
 * updateService or call, and opens ServiceDetail with the extras that intent builds from the
 * service's servicesidwise row. It then taps views and follows the activities they start. Outcomes
 * are checked both on screen and by reading rows back through call. Background loading is waited
 * out with until. Whether signIn runs before a screen opens decides prefilled fields, user ids and
 * where the deep link leads.
 */
package com.event.frankfirt.eventbazar;

import static com.event.frankfirt.eventbazar.AppTestSupport.acceptShares;
import static com.event.frankfirt.eventbazar.AppTestSupport.call;
import static com.event.frankfirt.eventbazar.AppTestSupport.field;
import static com.event.frankfirt.eventbazar.AppTestSupport.follow;
import static com.event.frankfirt.eventbazar.AppTestSupport.newService;
import static com.event.frankfirt.eventbazar.AppTestSupport.next;
import static com.event.frankfirt.eventbazar.AppTestSupport.row;
import static com.event.frankfirt.eventbazar.AppTestSupport.signIn;
import static com.event.frankfirt.eventbazar.AppTestSupport.text;
import static com.event.frankfirt.eventbazar.AppTestSupport.until;
import static com.event.frankfirt.eventbazar.AppTestSupport.updateService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.TimerTask;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a user does on a service's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.host();
    }

    @Test
    public void detailShowsTheServiceItsPicturesOffersAndReviews() throws Exception {
        // Two reviews are stored, one left pending and one approved, so the list has a row in each
        // state.
        String id = service("ServiceTest Detail");
        updateService(id, "pic1", "http://pics.example/st-a.png,http://pics.example/st-b.png");
        call("advertisemententry", "id", id, "offer1", "http://pics.example/st-offer.png");
        call("feedback", "service_id", id, "feedback_rating", "4.0", "feedback_message", "ServiceTest lovely",
                "pic", "", "name", "Asha");
        String approved = field(call("feedback", "service_id", id, "feedback_rating", "5.0",
                "feedback_message", "ServiceTest approved", "pic", "", "name", "Ravi"), "id");
        call("feedbackapprove", "id", approved, "approve", "approved");
        ActivityController<ServiceDetail> screen = Robolectric.buildActivity(ServiceDetail.class, intent(id)).setup();
        ServiceDetail detail = screen.get();
        RecyclerView reviews = detail.findViewById(R.id.list);
        // Reviews and offer URLs load in the background, so the test waits until both reviews are
        // bound and the one offer URL has arrived.
        until(() -> reviews.getChildCount() == 2 && detail.offer1Urls != null && detail.offer1Urls.size() == 1);

        assertEquals("ServiceTest Detail", text(detail, R.id.textView2));
        assertEquals("ServiceTest Detail Road", text(detail, R.id.textView3));
        assertEquals("About ServiceTest Detail", text(detail, R.id.textView4));
        // The offer, price and quantity texts are the values newService gives every service, and
        // the address and description are built from its name.
        assertEquals("10% off", text(detail, R.id.offers));
        assertEquals("₹5000", text(detail, R.id.txtprice));
        assertEquals("/1", text(detail, R.id.txtqnty));
        assertEquals("http://pics.example/st-offer.png", detail.offer1Urls.get(0));
        assertEquals("ServiceTest lovely", text(reviews.getChildAt(0), R.id.txt1));
        assertEquals("Asha", text(reviews.getChildAt(0), R.id.name));
        // the pending review's grey row, bound again to the approved one, is grey no more
        AdpReviewrecyler.ReviewViewHolder row = (AdpReviewrecyler.ReviewViewHolder) reviews.getChildViewHolder(reviews.getChildAt(0));
        ((AdpReviewrecyler) reviews.getAdapter()).onBindViewHolder(row, 1);
        // Binding position 1 (the approved review) into the holder that showed the pending one
        // must reset the background to transparent rather than keep the earlier grey.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row.itemView.getBackground()).getColor());

        com.devsmart.android.ui.HorizontalListView strip = detail.findViewById(R.id.hlistview);
        // Ten entries are expected although only two URLs were set here, since intent joins pic1
        // to pic4 into one comma-separated extra.
        assertEquals(10, strip.getAdapter().getCount());
        // Tapping position 1 must hand SpecficImg the full image list plus that position.
        strip.performItemClick(strip.getChildAt(1), 1, 1);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals("http://pics.example/st-b.png", next.getCharSequenceArrayListExtra("img").get(1).toString());
        SpecficImg pager = Robolectric.buildActivity(SpecficImg.class, next).setup().get();
        ViewPager vp = pager.findViewById(R.id.vp);
        // The pager opens on the tapped picture, here index 1.
        assertEquals(1, vp.getCurrentItem());
        assertEquals(10, vp.getAdapter().getCount());
        // The page view with the image loads in the background, so the test waits until it exists.
        until(() -> vp.findViewById(R.id.imageView19) != null);

        // the offer slides stop with the screen
        screen.destroy();
        // java.util.Timer.schedule throws IllegalStateException once the timer has been cancelled,
        // so this proves destroy cancelled the slide timer.
        assertThrows(IllegalStateException.class, () -> detail.slideTimer.schedule(new TimerTask() {
            public void run() {
            }
        }, 1));
    }

    @Test
    public void callLogsTheCallThenEachNumberDialsItsOwn() throws Exception {
        String id = service("ServiceTest Call");
        // Three comma-separated numbers: the main call button dials the first, and number2 and
        // number3 dial the second and third.
        updateService(id, "number", "9876500001,9876500002,9876500003");
        // The call log stores the signed-in user's name, which is read back below by service name.
        signIn("0", "ServiceTest Caller", "9800000001", "user");
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        ServiceDetail detail = open(id);

        detail.findViewById(R.id.button2).performClick();
        // Logging the call finishes before the dial intent is queued, so the test waits for the
        // intent before it checks the log.
        until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("ServiceTest Caller", field(call("admincallinfoselect", "servicename", "ServiceTest Call"), "name"));
        // Each assertCall takes the next started activity, so the three checks must follow the
        // click order.
        assertCall(detail, "tel:9876500001");
        detail.findViewById(R.id.number2).performClick();
        assertCall(detail, "tel:9876500002");
        detail.findViewById(R.id.number3).performClick();
        assertCall(detail, "tel:9876500003");
    }

    @Test
    public void callWithoutThePermissionAsksForItAndDialsNothing() throws Exception {
        ServiceDetail detail = open(service("ServiceTest No Permission"));
        detail.findViewById(R.id.button2).performClick();
        until(() -> shadowOf(detail).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        // Drains every started activity so that no ACTION_CALL can hide behind another intent.
        for (Intent next; (next = shadowOf(detail).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, next.getAction());
        }
    }

    @Test
    public void bookmarkStoresTheServiceOnceAndBookmarkOpensIt() throws Exception {
        String id = service("ServiceTest Bookmark");
        updateService(id, "pic1", "http://pics.example/bm-1.png,http://pics.example/bm-2.png");
        ServiceDetail detail = open(id);
        detail.findViewById(R.id.bookmark).performClick();
        assertEquals("This page is bookmarked", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.bookmark).performClick();
        // The second tap must report the existing bookmark instead of storing the service again.
        assertEquals("Allready Bookmarked", ShadowToast.getTextOfLatestToast());

        // The drawer's Bookmark item starts the screen with a plain intent.
        Bookmark bookmark = Robolectric.buildActivity(Bookmark.class, new Intent(app, Bookmark.class)).setup().get();
        ListView list = bookmark.findViewById(R.id.list);
        // Exactly one row shows that the repeated tap added no duplicate.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Rows are numbered from 1 in front of the service name.
        assertEquals("1. ServiceTest Bookmark", text(row, R.id.textView32));
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(bookmark).getNextStartedActivity();
        assertEquals(id, next.getStringExtra("id"));
        // Only the start is compared, because pic2 to pic4 follow the two pic1 URLs in the joined
        // extra.
        assertTrue(next.getStringExtra("pic1").startsWith("http://pics.example/bm-1.png,http://pics.example/bm-2.png,"));
        ServiceDetail again = Robolectric.buildActivity(ServiceDetail.class, next).setup().get();
        assertEquals("ServiceTest Bookmark", text(again, R.id.textView2));
        // The number shown is the default that newService stores.
        assertEquals("9876543210", text(again, R.id.number));
    }

    @Test
    public void shareCarriesTheLinkThatOpensTheServiceThroughTheDeepLink() throws Exception {
        String id = service("ServiceTest Share");
        acceptShares();
        ServiceDetail detail = open(id);
        detail.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, and its text must end with the
        // service link.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String link = "http://listings.example/app?support=" + id;
        assertTrue(text, text.endsWith(link));

        // A signed-in user makes the deep link lead to ServiceDetail; signed out it leads to
        // Login, as the next test shows.
        signIn("0", "ServiceTest Sharer", "9800000002", "user");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Checks that the manifest routes this http link to Deeplinkactivity.
        assertEquals(Deeplinkactivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Deeplinkactivity deeplink = Robolectric.buildActivity(Deeplinkactivity.class, view).setup().get();
        // The deep link looks up the service in the background before it starts the next screen.
        until(() -> shadowOf(deeplink).peekNextStartedActivity() != null);
        Intent next = next(deeplink, ServiceDetail.class);
        assertEquals(id, next.getStringExtra("id"));
        // The gps extra comes from the service row that was looked up, not from the link itself.
        assertEquals("25.6,85.1", next.getStringExtra("gps"));
        ServiceDetail opened = Robolectric.buildActivity(ServiceDetail.class, next).setup().get();
        assertEquals("ServiceTest Share", text(opened, R.id.textView2));
    }

    @Test
    public void deepLinkSignedOutOpensLogin() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://listings.example/app?support=1"));
        Deeplinkactivity deeplink = Robolectric.buildActivity(Deeplinkactivity.class, view).setup().get();
        // With no one signed in, the deep link starts Login and finishes itself.
        next(deeplink, Login.class);
        assertTrue(deeplink.isFinishing());
    }

    @Test
    public void locationNavigatesToTheServiceAndTheWebLinkOpens() throws Exception {
        ServiceDetail detail = open(service("ServiceTest Location"));
        detail.findViewById(R.id.location).performClick();
        Intent navigation = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // Navigation uses the service's gps value in a google.navigation URI and is pinned to the
        // Maps package.
        assertEquals("google.navigation:q=25.6,85.1", navigation.getDataString());
        assertEquals("com.google.android.apps.maps", navigation.getPackage());

        TextView web = detail.findViewById(R.id.web);
        assertEquals("ServiceTest Location Videos", web.getText().toString());
        // The web label holds a link span, and clicking it opens the service's web link.
        web.getUrls()[0].onClick(web);
        assertEquals("http://ServiceTest-Location.example", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void enquiryFromTheDetailIsStoredForTheSignedInUser() throws Exception {
        String id = service("ServiceTest Enquiry");
        signIn("41", "ServiceTest Ravi", "9800000041", "user");
        ServiceDetail detail = open(id);
        detail.findViewById(R.id.button).performClick();
        EnquiryForm form = follow(detail, EnquiryForm.class);
        // Name and mobile are prefilled from the signed-in user.
        assertEquals("ServiceTest Ravi", text(form, R.id.edtname));
        assertEquals("9800000041", text(form, R.id.editText10));
        // Months count from 0, so 2 is March and the stored date is 2027-03-14.
        pickDate(form, 2027, 2, 14);
        ((EditText) form.findViewById(R.id.editText12)).setText("ServiceTest wedding for 200");
        form.findViewById(R.id.btnsubmit).performClick();
        // Submitting posts the enquiry and then finishes the form, so waiting for isFinishing
        // means the row is stored.
        until(form::isFinishing);

        assertEquals("Thank You!", ShadowToast.getTextOfLatestToast());
        JSONObject enquiry = row(call("enquiry_select"), "message", "ServiceTest wedding for 200");
        assertEquals("41", enquiry.getString("userid"));
        assertEquals("ServiceTest Ravi", enquiry.getString("username"));
        assertEquals(id, enquiry.getString("service_id"));
        assertEquals("2027-03-14", enquiry.getString("enq_date"));
    }

    @Test
    public void enquiryNamesEachEmptyFieldThenAGuestIsStoredAsUserZero() throws Exception {
        String id = service("ServiceTest Guest");
        Intent intent = new Intent(app, EnquiryForm.class).putExtra("id", id).putExtra("servicename", "ServiceTest Guest");
        EnquiryForm form = Robolectric.buildActivity(EnquiryForm.class, intent).setup().get();
        View submit = form.findViewById(R.id.btnsubmit);
        // Validation runs in the order name, mobile, date, query, and each click stops at the
        // first missing field.
        submit.performClick();
        assertEquals("Please enter username", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edtname)).setText("ServiceTest Visitor");
        submit.performClick();
        assertEquals("Please enter 10 digit mobile number", ShadowToast.getTextOfLatestToast());
        EditText mobile = form.findViewById(R.id.editText10);
        mobile.setText("9800000042");
        submit.performClick();
        // The date and query are reported with setError on the field, while name and mobile use
        // toasts.
        assertEquals("Please enter event date", ((TextView) form.findViewById(R.id.datetxt)).getError().toString());
        // The mobile field has no error once a 10-digit number is entered.
        assertNull(mobile.getError());
        pickDate(form, 2027, 0, 5);
        submit.performClick();
        assertEquals("Whats your query", ((EditText) form.findViewById(R.id.editText12)).getError().toString());
        ((EditText) form.findViewById(R.id.editText12)).setText("ServiceTest guest question");
        submit.performClick();
        until(form::isFinishing);

        JSONObject enquiry = row(call("enquiry_select"), "message", "ServiceTest guest question");
        // With no one signed in, the enquiry is stored with user id 0.
        assertEquals("0", enquiry.getString("userid"));
        assertEquals("ServiceTest Visitor", enquiry.getString("username"));
        assertEquals("9800000042", enquiry.getString("number"));
        assertEquals(id, enquiry.getString("service_id"));
    }

    @Test
    public void questionsOpenFromTheServiceShowItsSevenQuestionsAndStoreTheAnswers() throws Exception {
        String id = service("ServiceTest Questions");
        // Alternating key and value pairs for question_entry: the service id, then question1 to
        // question7.
        String[] form = {"service_id", id, "question1", "Guests?", "question2", "Venue?", "question3", "Date?",
                "question4", "Budget?", "question5", "Food?", "question6", "Music?", "question7", "Theme?"};
        call("question_entry", form);
        ServiceDetail detail = open(id);
        detail.findViewById(R.id.questions).performClick();
        QuestionEnquiry screen = follow(detail, QuestionEnquiry.class);
        // The questions load in the background, so the test waits for the seventh before it reads
        // the first.
        until(() -> text(screen, R.id.txtseven).equals("Theme?"));
        assertEquals("Guests?", text(screen, R.id.txtone));

        int[] answers = {R.id.edtone, R.id.edttwo, R.id.edtthree, R.id.edtfour, R.id.edtfive, R.id.edtsix, R.id.edtseven};
        for (int i = 0; i < answers.length; i++) {
            ((EditText) screen.findViewById(answers[i])).setText("A" + (i + 1));
        }
        ((EditText) screen.findViewById(R.id.number)).setText("9811100007");
        screen.findViewById(R.id.button).performClick();
        until(screen::isFinishing);

        assertEquals("Thank You!", ShadowToast.getTextOfLatestToast());
        JSONObject enquiry = row(call("enquiry_select"), "service_id", id);
        // The answers are stored as one message, each line being the question, two spaces, a
        // colon, two spaces and the answer, with the lines in question order and joined by
        // newlines.
        assertEquals("Guests?  :  A1\nVenue?  :  A2\nDate?  :  A3\nBudget?  :  A4\nFood?  :  A5\nMusic?  :  A6\nTheme?  :  A7",
                enquiry.getString("message"));
        assertEquals("9811100007", enquiry.getString("number"));
        // The user id is 0 because this test signs no one in.
        assertEquals("0", enquiry.getString("userid"));
    }

    @Test
    public void reviewIsStoredPendingAndTheListShowsTheServicesReviews() throws Exception {
        String id = service("ServiceTest Review");
        call("feedback", "service_id", id, "feedback_rating", "5.0", "feedback_message", "ServiceTest earlier review",
                "pic", "", "name", "Kiran");
        signIn("0", "ServiceTest Meera", "9800000043", "user");
        ServiceDetail detail = open(id);
        detail.findViewById(R.id.textView5).performClick();
        Reviews reviews = follow(detail, Reviews.class);
        ListView list = reviews.findViewById(R.id.list);
        until(() -> list.getAdapter() != null);
        // Before submitting, the list holds only the review stored above.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("ServiceTest earlier review", text(list.getAdapter().getView(0, null, list), R.id.txt1));

        ((RatingBar) reviews.findViewById(R.id.ratingBar)).setRating(4f);
        // These two checkboxes are stored in reviewpic as qualityofwork,ontimeservice, in that
        // order.
        reviews.findViewById(R.id.checkBox).performClick();
        reviews.findViewById(R.id.checkBox9).performClick();
        ((EditText) reviews.findViewById(R.id.edtname)).setText("ServiceTest fine decor");
        reviews.findViewById(R.id.button4).performClick();
        until(reviews::isFinishing);

        assertEquals("Thank You!", ShadowToast.getTextOfLatestToast());
        JSONObject review = row(call("adminfeedbackdetailselect", "serviceid", id), "feedback_message", "ServiceTest fine decor");
        // The rating of 4 set on the bar is stored as the string 4.0.
        assertEquals("4.0", review.getString("feedback_rating"));
        assertEquals("qualityofwork,ontimeservice", review.getString("reviewpic"));
        assertEquals("ServiceTest Meera", review.getString("name"));
        // A newly submitted review is stored as pending until it is approved.
        assertEquals("pending", review.getString("status"));
    }

    // ---------------------------------------------------------------------------------- helpers

    private static String service(String name) {
        // Every service shares the same city, area and category, so tests tell their rows apart by
        // service name.
        return newService("ServiceTest City", "ServiceTest Area", "ServiceTest Category", name);
    }

    /** ServiceDetail opened as a list of services opens it, from the service's row. */
    private static ServiceDetail open(String id) throws Exception {
        // setup drives the activity through create, start and resume, so its views are ready when
        // this returns.
        return Robolectric.buildActivity(ServiceDetail.class, intent(id)).setup().get();
    }

    /** What a list hands ServiceDetail for the service. */
    private static Intent intent(String id) throws Exception {
        // The first row for the id supplies all the extras below, with the four picture columns
        // joined by commas into pic1.
        JSONObject s = call("servicesidwise", "id", id).getJSONObject(0);
        return new Intent(RuntimeEnvironment.getApplication(), ServiceDetail.class)
                .putExtra("pic1", s.getString("pic1") + "," + s.getString("pic2") + "," + s.getString("pic3") + ","
                        + s.getString("pic4"))
                .putExtra("name", s.getString("service_name")).putExtra("id", id)
                .putExtra("address", s.getString("address")).putExtra("desc", s.getString("description"))
                .putExtra("rating", s.getString("rating")).putExtra("offer", s.getString("offer"))
                .putExtra("weblink", s.getString("weblink")).putExtra("number", s.getString("number"))
                .putExtra("gps", s.getString("gps_location"));
    }

    /** Taps the date field and sets the date in the picker it opens (month from 0). */
    private static void pickDate(Activity form, int year, int month, int day) {
        form.findViewById(R.id.datetxt).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the picker's listener before the caller
        // checks the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertCall(Activity activity, String number) {
        // Takes the next started activity, so each call consumes one intent from the queue.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(number, call.getDataString());
    }
}
