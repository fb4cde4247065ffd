/*
 * Checks that every link on the admin dashboard starts the screen it belongs to, all on one
 * dashboard activity built once and set up.
 */
package com.event.frankfirt.eventbazar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The admin dashboard's links. */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {

    @Test
    public void eachDashboardLinkOpensItsScreen() {
        AdminDashboard dashboard = Robolectric.buildActivity(AdminDashboard.class).setup().get();
        // Each pair is a view id and the activity class its click must start; adding a dashboard
        // link means adding one pair here.
        Object[][] links = {
                {R.id.textView8, categoryentry.class}, {R.id.textView9, Servicentry.class},
                {R.id.textView10, areaentry.class}, {R.id.textView11, cityentry.class},
                {R.id.textView12, UserReport.class}, {R.id.textView13, EnquiryReport.class},
                {R.id.textView14, Feedbackreport.class}, {R.id.textView15, Admincallinfoselect.class},
                {R.id.textView16, QuestionEntry.class}, {R.id.adv, Advertismententry.class},
                {R.id.txtimg, Imageentry.class}, {R.id.txtpackage, Packageentry.class},
                {R.id.album, Albumentry.class}};
        for (Object[] link : links) {
            dashboard.findViewById((Integer) link[0]).performClick();
            // The started intent is taken off the shadow's queue right after each click, so every
            // link is checked on its own; a click that starts nothing yields null and fails here.
            assertEquals(((Class<?>) link[1]).getName(),
                    shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
