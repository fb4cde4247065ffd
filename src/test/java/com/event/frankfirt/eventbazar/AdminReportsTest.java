/*
 * Drives the admin report activities under Robolectric. Each test seeds backend rows through
 * call(...), opens a report, and waits for its asynchronous load. It then compares the rows and
 * counters with what the backend returns. Filtering, tapping through to detail screens, and
 * approve or reject dialogs are exercised, and follow-on screens are built from the intent the
 * report started. Totals are read from the backend during the test because the tables can hold
 * rows that these tests did not make.
 */
package com.event.frankfirt.eventbazar;

import static com.event.frankfirt.eventbazar.AppTestSupport.call;
import static com.event.frankfirt.eventbazar.AppTestSupport.field;
import static com.event.frankfirt.eventbazar.AppTestSupport.find;
import static com.event.frankfirt.eventbazar.AppTestSupport.follow;
import static com.event.frankfirt.eventbazar.AppTestSupport.newService;
import static com.event.frankfirt.eventbazar.AppTestSupport.pickSuggestion;
import static com.event.frankfirt.eventbazar.AppTestSupport.rows;
import static com.event.frankfirt.eventbazar.AppTestSupport.settled;
import static com.event.frankfirt.eventbazar.AppTestSupport.text;
import static com.event.frankfirt.eventbazar.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The admin's reports (users, enquiries, feedback approval, call log). */
@RunWith(RobolectricTestRunner.class)
public class AdminReportsTest {

    @Before
    public void setUp() {
        AppTestSupport.host();
    }

    @Test
    public void allUsersAreListedCountedAndFilteredByNameOrPhone() {
        register("AdminReportsTest Asha", "7100000101", "asha@example.com");
        register("AdminReportsTest Ravi", "7100000102", "ravi@example.com");
        UserReport screen = Robolectric.buildActivity(UserReport.class).setup().get();
        AdapterView<?> list = screen.findViewById(R.id.list);
        TextView count = screen.findViewById(R.id.textView19);
        until(() -> settled(screen) && list.getAdapter() != null);
        // The total is read from the backend, so the check holds when other users exist.
        int all = call("user_details").length();
        assertEquals("Total User\n" + all, count.getText().toString());
        // A row reads name, phone, email, address, the role "user", then location.
        String asha = "AdminReportsTest Asha 7100000101 asha@example.com Patna user Patna";
        String ravi = "AdminReportsTest Ravi 7100000102 ravi@example.com Patna user Patna";
        assertTrue(rows(list).containsAll(List.of(asha, ravi)));

        EditText search = screen.findViewById(R.id.editText2);
        // The filter ignores case and matches part of the name: "reportstest ASHA" matches only
        // "AdminReportsTest Asha". The rows are checked without waiting, so the filter applies as
        // the text changes.
        search.setText("reportstest ASHA");
        assertEquals(List.of(asha), rows(list));
        assertEquals("Total User\n1", count.getText().toString());
        // "00102" matches only Ravi's phone, 7100000102, since Asha's ends in 00101.
        search.setText("00102");
        assertEquals(List.of(ravi), rows(list));
        search.setText("");
        // Clearing the text brings back every row and the full total.
        assertEquals(all, rows(list).size());
        assertEquals("Total User\n" + all, count.getText().toString());
    }

    @Test
    public void allEnquiriesAreCountedAndATapShowsOneAndMarksItRead() {
        String service = "AdminReportsTest Enquiry Service";
        String serviceId = newService("AdminReportsTest City", "AdminReportsTest Area", "AdminReportsTest Category", service);
        String enquiry = field(call("enquiry", "userid", "5", "username", "AdminReportsTest Mira", "email",
                "mira@example.com", "number", "9123400000", "message", "Need a tent", "serviceid", serviceId,
                "date", "2024-05-01"), "id");
        EnquiryReport screen = Robolectric.buildActivity(EnquiryReport.class).setup().get();
        AdapterView<?> list = screen.findViewById(R.id.list);
        // This report is waited on for its adapter only, not for settled.
        until(() -> list.getAdapter() != null);
        assertEquals("Total Enquiry\n" + call("enquiry_select").length(),
                ((TextView) screen.findViewById(R.id.textView19)).getText().toString());

        // Each enquiry row is titled "Enquiry For " plus its service name.
        shadowOf(list).performItemClick(rows(list).indexOf("Enquiry For " + service));
        Enquirydetailreport detail = follow(screen, Enquirydetailreport.class);
        assertEquals(List.of("AdminReportsTest Mira", "9123400000", "mira@example.com", "2024-05-01", "Need a tent"),
                List.of(text(detail, R.id.textView25), text(detail, R.id.textView26), text(detail, R.id.textView27),
                        text(detail, R.id.textView28), text(detail, R.id.textView29)));
        // The enquiry is marked read in the background after the detail opens, so the test polls
        // for the status.
        until(() -> "read".equals(find(call("enquiry_select"), "id", enquiry, "status")));
    }

    @Test
    public void aServicesAverageOpensItsReviewsWhichAreApprovedOrRejected() {
        String service = "AdminReportsTest Feedback Service";
        String serviceId = newService("AdminReportsTest City", "AdminReportsTest Area", "AdminReportsTest Category", service);
        // Ratings 4 and 5 average to 4.5, which the report shows after the service name.
        String good = review(serviceId, "4", "Good tents", "Asha");
        String poor = review(serviceId, "5", "Great food", "Ravi");
        Feedbackreport report = Robolectric.buildActivity(Feedbackreport.class).setup().get();
        AdapterView<?> averages = report.findViewById(R.id.list);
        until(() -> settled(report) && rows(averages).contains(service + " 4.5"));

        shadowOf(averages).performItemClick(rows(averages).indexOf(service + " 4.5"));
        // The tap starts an intent carrying the service id, and the approval screen is built from
        // that intent.
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(serviceId, next.getStringExtra("serviceid"));
        adminfeedbackapprove screen = Robolectric.buildActivity(adminfeedbackapprove.class, next).setup().get();
        AdapterView<?> reviews = screen.findViewById(R.id.list);
        until(() -> settled(screen) && rows(reviews).size() == 2);
        // The reviews are listed in the order they were created.
        assertTrue(rows(reviews).get(0).contains("Good tents"));
        assertTrue(rows(reviews).get(1).contains("Great food"));

        shadowOf(reviews).performItemClick(0);
        // The positive button approves a review and the negative button rejects it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> settled(screen) && "Approved".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(reviews).performItemClick(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        until(() -> settled(screen) && "Rejected".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("approved", find(call("adminfeedbackdetailselect", "serviceid", serviceId), "id", good, "status"));
        assertEquals("rejected", find(call("adminfeedbackdetailselect", "serviceid", serviceId), "id", poor, "status"));
    }

    @Test
    public void allCallsAreListedAndThoseOfThePickedService() {
        String tents = "AdminReportsTest Call Tents";
        newService("AdminReportsTest City", "AdminReportsTest Area", "AdminReportsTest Category", tents);
        newService("AdminReportsTest City", "AdminReportsTest Area", "AdminReportsTest Category", "AdminReportsTest Call Food");
        call("callinfoentry", "servicename", tents, "username", "Asha");
        call("callinfoentry", "servicename", "AdminReportsTest Call Food", "username", "Ravi");
        Admincallinfoselect screen = Robolectric.buildActivity(Admincallinfoselect.class).setup().get();
        AdapterView<?> list = screen.findViewById(R.id.list);
        AutoCompleteTextView search = screen.findViewById(R.id.autoCompleteTextView);
        until(() -> settled(screen) && list.getAdapter() != null && search.getAdapter() != null);
        // An empty servicename returns every logged call, which sets the expected row count.
        int all = call("admincallinfoselect", "servicename", "").length();
        assertEquals(all, rows(list).size());
        // A row starts with the user, then the service name, and more text follows.
        assertTrue(rows(list).stream().anyMatch(row -> row.startsWith("Ravi AdminReportsTest Call Food ")));

        pickSuggestion(search, tents);
        until(() -> settled(screen) && rows(list).size() == 1);
        assertTrue(rows(list).get(0).startsWith("Asha " + tents + " "));
        // The "Select All" suggestion brings back the full list.
        pickSuggestion(search, "Select All");
        until(() -> settled(screen) && rows(list).size() == all);
    }

    // ------------------------------------------------------------------------------------ helpers

    private static void register(String name, String phone, String email) {
        // Address and location are both "Patna", which is why the report rows end in "Patna user
        // Patna".
        call("registration", "user_name", name, "phonenumber", phone, "password", "pass1", "email_id", email,
                "address", "Patna", "location", "Patna", "pic", "");
    }

    private static String review(String serviceId, String rating, String message, String name) {
        // Returns the id of the new feedback row so its status can be looked up later.
        return field(call("feedback", "service_id", serviceId, "feedback_rating", rating, "feedback_message", message,
                "name", name, "pic", ""), "id");
    }
}
