/*
 * Drives the admin catalogue activities under Robolectric against the backend that AppTestSupport
 * reaches. Each test seeds rows with call(...), builds an activity, and waits with until and
 * settled for its asynchronous loads. It then clicks, types and picks pictures, and checks both
 * the screen's adapters and what the backend returns afterwards. Spinner picks rely on the
 * real-selection property set in setUp and cleared in tearDown. Test data carries the
 * AdminCatalogTest prefix so these rows can be found among any others the backend holds, and row
 * positions are looked up by text rather than assumed.
 */
package com.event.frankfirt.eventbazar;

import static com.event.frankfirt.eventbazar.AppTestSupport.base64Png;
import static com.event.frankfirt.eventbazar.AppTestSupport.call;
import static com.event.frankfirt.eventbazar.AppTestSupport.field;
import static com.event.frankfirt.eventbazar.AppTestSupport.find;
import static com.event.frankfirt.eventbazar.AppTestSupport.newService;
import static com.event.frankfirt.eventbazar.AppTestSupport.pickPicture;
import static com.event.frankfirt.eventbazar.AppTestSupport.pickSuggestion;
import static com.event.frankfirt.eventbazar.AppTestSupport.picture;
import static com.event.frankfirt.eventbazar.AppTestSupport.row;
import static com.event.frankfirt.eventbazar.AppTestSupport.rows;
import static com.event.frankfirt.eventbazar.AppTestSupport.settled;
import static com.event.frankfirt.eventbazar.AppTestSupport.text;
import static com.event.frankfirt.eventbazar.AppTestSupport.until;
import static com.event.frankfirt.eventbazar.AppTestSupport.updateService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The admin's catalogue screens (cities, categories, areas, services, banners, questions, images, packages). */
@RunWith(RobolectricTestRunner.class)
public class AdminCatalogTest {

    private static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";
    /**
     * Judging by the assertions, this is the URL the backend stores for a picture slot that
     * received no upload.
     */
    private static final String PLACEHOLDER = "http://bookings.example/files/placeholder.png";

    @Before
    public void setUp() {
        AppTestSupport.host();
        // A spinner pick as on a device: the selection is reported once, when the spinner lays out the pick
        // (Robolectric otherwise also reports it at once, so the screens would load everything twice).
        System.setProperty(REAL_SPINNER, "true");
    }

    @After
    public void tearDown() {
        // Clearing the property keeps real spinner selection from carrying over into test classes
        // that run later in the same JVM.
        System.clearProperty(REAL_SPINNER);
    }

    @Test
    public void citiesAreListedAddedAndDeleted() {
        cityentry screen = Robolectric.buildActivity(cityentry.class).setup().get();
        AdapterView<?> list = screen.findViewById(R.id.list);
        // The list adapter is set only after the asynchronous load, so the test waits for it
        // before touching the list.
        until(() -> settled(screen) && list.getAdapter() != null);
        // With the name field empty, create only shows a toast and inserts nothing.
        screen.findViewById(R.id.create).performClick();
        assertEquals("Please enter City Name", ShadowToast.getTextOfLatestToast());

        String name = "AdminCatalogTest City";
        ((EditText) screen.findViewById(R.id.editText)).setText(name);
        screen.findViewById(R.id.create).performClick();
        // The new row shows up only after both the insert and the reload finish.
        until(() -> rows(list).contains(name));
        assertEquals("Record Inserted", ShadowToast.getTextOfLatestToast());
        // find returns the city_id of the row whose name matches, or null when there is none.
        assertNotNull(find(call("city"), "name", name, "city_id"));

        // The position comes from the row text because other cities in the backend share the list.
        tapAndConfirm(list, rows(list).indexOf(name));
        until(() -> settled(screen) && !rows(list).contains(name));
        assertEquals("Record Deleted", ShadowToast.getTextOfLatestToast());
        assertNull(find(call("city"), "name", name, "city_id"));
        // The adapter count matching the backend's full count shows that no stale or duplicate
        // rows remain after the reload.
        assertEquals(call("city").length(), list.getAdapter().getCount());
    }

    @Test
    public void categoriesAreListedAddedAndDeleted() {
        categoryentry screen = Robolectric.buildActivity(categoryentry.class).setup().get();
        AdapterView<?> list = screen.findViewById(R.id.list);
        until(() -> settled(screen) && list.getAdapter() != null);
        screen.findViewById(R.id.create).performClick();
        assertEquals("Please enter Category Name", ShadowToast.getTextOfLatestToast());

        String name = "AdminCatalogTest Category";
        ((EditText) screen.findViewById(R.id.editText)).setText(name);
        screen.findViewById(R.id.create).performClick();
        until(() -> rows(list).contains(name));
        assertNotNull(find(call("category"), "category_name", name, "id"));

        tapAndConfirm(list, rows(list).indexOf(name));
        until(() -> settled(screen) && !rows(list).contains(name));
        assertNull(find(call("category"), "category_name", name, "id"));
        assertEquals(call("category").length(), list.getAdapter().getCount());
    }

    @Test
    public void areasOfTheChosenCityAreAddedWithAPictureAndDeleted() throws Exception {
        String city = "AdminCatalogTest Area City";
        // The city is created through the backend, and its id links the pre-made area to it.
        String cityId = field(call("city_entry", "name", city), "id");
        call("area_entry", "location_name", "AdminCatalogTest Old Area", "city_id", cityId, "pic", "");
        areaentry screen = Robolectric.buildActivity(areaentry.class).setup().get();
        Spinner cities = screen.findViewById(R.id.spinner4);
        AdapterView<?> list = screen.findViewById(R.id.list);
        until(() -> settled(screen) && cities.getAdapter() != null);
        // With real spinner selection this pick is reported once, so that city's areas load once.
        cities.setSelection(items(cities).indexOf(city));
        // The test uses equals rather than contains because only the seeded area belongs to this
        // new city.
        until(() -> settled(screen) && rows(list).equals(List.of("AdminCatalogTest Old Area")));

        pickPicture(screen, screen.findViewById(R.id.imageView3));
        ((EditText) screen.findViewById(R.id.editText)).setText("AdminCatalogTest New Area");
        screen.findViewById(R.id.create).performClick();
        until(() -> settled(screen) && rows(list).contains("AdminCatalogTest New Area"));
        JSONObject area = row(call("area", "city", city), "location_name", "AdminCatalogTest New Area");
        // A pic that differs from the placeholder shows the picked picture was uploaded.
        assertNotEquals(PLACEHOLDER, area.getString("pic"));

        tapAndConfirm(list, rows(list).indexOf("AdminCatalogTest Old Area"));
        until(() -> settled(screen) && rows(list).equals(List.of("AdminCatalogTest New Area")));
        // One area remains: the old one was deleted and the new one kept.
        assertEquals(1, call("area", "city", city).length());
    }

    @Test
    public void servicesOfTheChosenPlaceAndCategoryAreAddedUpdatedAndDeleted() throws Exception {
        String city = "AdminCatalogTest Service City";
        String category = "AdminCatalogTest Service Category";
        String old = newService(city, "AdminCatalogTest Service Area", category, "AdminCatalogTest Old Service");
        // The old service gets its own pic1, so the test can later check that updating it does not
        // overwrite that picture.
        updateService(old, "pic1", "http://pics.example/act-old.png");
        Servicentry screen = Robolectric.buildActivity(Servicentry.class).setup().get();
        Spinner cities = screen.findViewById(R.id.spinner);
        Spinner categories = screen.findViewById(R.id.spinner3);
        AdapterView<?> list = screen.findViewById(R.id.hlistview);
        until(() -> settled(screen) && cities.getAdapter() != null);
        cities.setSelection(items(cities).indexOf(city));
        // Categories load only after a city is picked, so the test waits for this category before
        // selecting it.
        until(() -> settled(screen) && items(categories).contains(category));
        categories.setSelection(items(categories).indexOf(category));
        // Rows read as name followed by description. The seeded service's description is "About"
        // plus its name.
        until(() -> settled(screen) && rows(list).equals(List.of("AdminCatalogTest Old Service About AdminCatalogTest Old Service")));

        String name = "AdminCatalogTest New Service";
        screen.nameField.setText(name);
        screen.addressField.setText("1 Mall Road");
        screen.descriptionField.setText("Tents");
        screen.priceField.setText("900");
        screen.quantityField.setText("1");
        screen.findViewById(R.id.imageView5).performClick();
        // A two-item ClipData stands in for a multi-pick: newRawUri makes the first item and
        // addItem adds the second.
        ClipData clip = ClipData.newRawUri("", picture(screen));
        clip.addItem(new ClipData.Item(picture(screen)));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // The result is delivered to the intent that the click on imageView5 started.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, picked);
        screen.findViewById(R.id.imageView5).performClick();
        // A canceled second pick must leave the two pictures already chosen in place.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        screen.findViewById(R.id.submit).performClick();
        until(() -> settled(screen) && rows(list).contains(name + " Tents"));
        String id = find(call("services", "city", city), "service_name", name, "id");
        JSONObject pictures = call("services_image", "id", id).getJSONObject(0);
        // Two pictures were picked, so pic1 and pic2 are filled and pic3 keeps the placeholder.
        assertNotEquals(PLACEHOLDER, pictures.getString("pic2"));
        assertEquals(PLACEHOLDER, pictures.getString("pic3"));

        // the next save is another service's update: it keeps its own pictures
        shadowOf(list).performItemClick(rows(list).indexOf("AdminCatalogTest Old Service About AdminCatalogTest Old Service"));
        // Tapping a row loads that service into the fields and turns submit into Update.
        assertEquals("AdminCatalogTest Old Service Road", screen.addressField.getText().toString());
        assertEquals("Update", ((Button) screen.findViewById(R.id.submit)).getText().toString());
        screen.descriptionField.setText("Tents and chairs");
        screen.findViewById(R.id.submit).performClick();
        until(() -> settled(screen) && rows(list).contains("AdminCatalogTest Old Service Tents and chairs"));
        // The update added no row, so the city still has exactly the two services.
        assertEquals(2, call("services", "city", city).length());
        assertEquals("Tents and chairs", row(call("servicesidwise", "id", old), "id", old).getString("description"));
        // The old service's own pic1 is unchanged after the update.
        assertEquals("http://pics.example/act-old.png", field(call("services_image", "id", old), "pic1"));

        // a single pick comes back as the data URI alone, without ClipData: that one picture is stored
        String single = "AdminCatalogTest Single Service";
        screen.nameField.setText(single);
        pickPicture(screen, screen.findViewById(R.id.imageView5));
        screen.findViewById(R.id.submit).performClick();
        until(() -> settled(screen) && rows(list).contains(single + " Tents and chairs"));
        JSONObject one = call("services_image", "id", find(call("services", "city", city), "service_name", single, "id")).getJSONObject(0);
        // A single picture fills pic1 only, and pic2 keeps the placeholder.
        assertNotEquals(PLACEHOLDER, one.getString("pic1"));
        assertEquals(PLACEHOLDER, one.getString("pic2"));

        // delete removes the picked row, though its name field now names another
        shadowOf(list).performItemClick(rows(list).indexOf(name + " Tents"));
        screen.nameField.setText(single);
        screen.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> settled(screen) && !rows(list).contains(name + " Tents"));
        assertNull(find(call("services", "city", city), "service_name", name, "id"));
        // The service whose name was typed into the field survives the delete.
        assertNotNull(find(call("services", "city", city), "service_name", single, "id"));
        // After the delete, the delete button is hidden again until another row is tapped.
        assertEquals(View.GONE, screen.findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void fiveOfferPicturesAreStoredShownOnTheServiceAndDeleted() throws Exception {
        String city = "AdminCatalogTest Offer City";
        String id = newService(city, "AdminCatalogTest Offer Area", "AdminCatalogTest Offer Category",
                "AdminCatalogTest Offer Service");
        // Two services in the same city give the service spinner exactly two entries, which the
        // wait below relies on.
        String other = newService(city, "AdminCatalogTest Offer Area", "AdminCatalogTest Offer Category",
                "AdminCatalogTest Offer Service Two");
        Advertismententry screen = Robolectric.buildActivity(Advertismententry.class).setup().get();
        Spinner cities = screen.findViewById(R.id.spinner5);
        Spinner services = screen.findViewById(R.id.spinner6);
        until(() -> settled(screen) && cities.getAdapter() != null);
        cities.setSelection(items(cities).indexOf(city));
        until(() -> settled(screen) && items(services).size() == 2);
        services.setSelection(items(services).indexOf("AdminCatalogTest Offer Service"));
        // The wait lets the chosen service's existing offers load before any slot is filled.
        until(() -> settled(screen));

        // one picture is saved alone; the other four follow, and the first stays
        int[] slots = {R.id.imageView11, R.id.imageView12, R.id.imageView13, R.id.imageView14, R.id.imageView15};
        ImageView first = screen.findViewById(slots[0]);
        pickPicture(screen, first);
        saveOffers(screen);
        for (int i = 1; i < slots.length; i++) {
            pickPicture(screen, screen.findViewById(slots[i]));
        }
        saveOffers(screen);
        // The drawable is kept so the test can later check that switching service replaces it.
        Drawable picked = first.getDrawable();
        JSONObject offers = call("advertismentselect", "id", id).getJSONObject(0);
        for (int i = 1; i <= 5; i++) {
            // All five offers hold uploaded URLs, so the second save did not clear the first
            // picture, which was saved alone.
            assertTrue(offers.getString("offer" + i).startsWith("http://bookings.example/files/"));
        }

        // another service without offers: its slots show no earlier picture, and saving it sends none
        services.setSelection(items(services).indexOf("AdminCatalogTest Offer Service Two"));
        until(() -> settled(screen));
        // A different drawable object shows that the other service's slot does not keep the
        // earlier picture.
        assertNotSame(picked, first.getDrawable());
        saveOffers(screen);
        // offer1 is an empty string, so nothing was sent for this service.
        assertEquals("", call("advertismentselect", "id", other).getJSONObject(0).getString("offer1"));
        // The test switches back so the delete on button6 applies to the service that has offers.
        services.setSelection(items(services).indexOf("AdminCatalogTest Offer Service"));
        until(() -> settled(screen));

        Intent open = new Intent().putExtra("id", id).putExtra("name", "AdminCatalogTest Offer Service")
                .putExtra("pic1", PLACEHOLDER).putExtra("weblink", "").putExtra("number", "9876543210");
        ServiceDetail detail = Robolectric.buildActivity(ServiceDetail.class, open).setup().get();
        // The offer lists fill asynchronously, and offer5 is waited for before offer1 and offer5
        // are compared with the stored URLs.
        until(() -> detail.offer5Urls != null && !detail.offer5Urls.isEmpty());
        assertEquals(offers.getString("offer1"), detail.offer1Urls.get(0));
        assertEquals(offers.getString("offer5"), detail.offer5Urls.get(0));

        screen.findViewById(R.id.button6).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // There is no list here, so the wait ends on the deletion toast.
        until(() -> settled(screen) && "Record Deleted".equals(ShadowToast.getTextOfLatestToast()));
        // No rows remain, so all of the service's offers are gone.
        assertEquals(0, call("advertismentselect", "id", id).length());
    }

    @Test
    public void theChosenServicesQuestionsLoadAndSevenAreSaved() throws Exception {
        String city = "AdminCatalogTest Question City";
        String id = newService(city, "AdminCatalogTest Question Area", "AdminCatalogTest Question Category",
                "AdminCatalogTest Question Service");
        // question3 to question6 are seeded empty, so only fields 1, 2 and 7 are checked after
        // loading.
        call("question_entry", "service_id", id, "question1", "Date?", "question2", "Guests?", "question3", "",
                "question4", "", "question5", "", "question6", "", "question7", "Budget?");
        QuestionEntry screen = Robolectric.buildActivity(QuestionEntry.class).setup().get();
        AutoCompleteTextView cityInput = screen.findViewById(R.id.search);
        Spinner services = screen.findViewById(R.id.spinner3);
        until(() -> settled(screen) && cityInput.getAdapter() != null);
        // On this screen the city is chosen through an autocomplete suggestion, not a spinner.
        pickSuggestion(cityInput, city);
        until(() -> settled(screen) && items(services).contains("AdminCatalogTest Question Service"));
        services.setSelection(items(services).indexOf("AdminCatalogTest Question Service"));
        int[] fields = {R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5, R.id.editText6,
                R.id.editText7, R.id.editText8};
        // The question fields fill only after the service pick loads, so the test waits on the
        // first field.
        until(() -> settled(screen) && text(screen, fields[0]).equals("Date?"));
        assertEquals("Guests?", text(screen, fields[1]));
        assertEquals("Budget?", text(screen, fields[6]));

        for (int i = 0; i < 7; i++) {
            ((EditText) screen.findViewById(fields[i])).setText("Question " + (i + 1) + "?");
        }
        screen.findViewById(R.id.button3).performClick();
        // The fields are cleared once the save completes, which makes an empty first field the
        // signal that the save is done.
        until(() -> settled(screen) && text(screen, fields[0]).isEmpty());
        assertTrue(ShadowToast.showedToast("Record Inserted"));
        JSONObject saved = call("qestionselect", "service_id", id).getJSONObject(0);
        for (int i = 1; i <= 7; i++) {
            // The select endpoint returns keys spelled Question1 to Question7, while the entry
            // call uses question1 to question7.
            assertEquals("Question " + i + "?", saved.getString("Question" + i));
        }
        // After a save the service spinner goes back to its first entry.
        assertEquals(0, services.getSelectedItemPosition());
    }

    @Test
    public void aCategorysGalleryImagesAreAddedAndTheTappedOneDeleted() throws Exception {
        // The gallery and the packages share one flow. The method string is the backend endpoint,
        // and method + "_entry" is the endpoint that inserts.
        imagesOfACategory(Imageentry.class, "eventbazaarimage", "AdminCatalogTest Gallery");
    }

    @Test
    public void aCategorysPackagesAreAddedWithTheirPdfLinkAndTheTappedOneDeleted() throws Exception {
        JSONArray left = imagesOfACategory(Packageentry.class, "eventbazaarpackageimage", "AdminCatalogTest Package");
        // The row left is the pre-made one, and its pdf link is intact.
        assertEquals("http://AdminCatalogTest.example/old.pdf", left.getJSONObject(0).getString("pdf"));
    }

    /** A category's images (one made beforehand), one added from the picker, the tapped new one deleted. */
    private JSONArray imagesOfACategory(Class<? extends AppCompatActivity> type, String method, String prefix)
            throws Exception {
        String category = prefix + " Category";
        String cat = field(call("category_entry", "category_name", category), "id");
        // The pre-made image carries a base64 PNG and a pdf link, and its id is kept to identify
        // it after the delete.
        String oldId = field(call(method + "_entry", "cat", cat, "pic", base64Png(),
                "pdf", "http://AdminCatalogTest.example/old.pdf"), "id");
        AppCompatActivity screen = Robolectric.buildActivity(type).setup().get();
        Spinner categories = screen.findViewById(R.id.spinner7);
        AdapterView<?> grid = screen.findViewById(R.id.grid);
        until(() -> settled(screen) && categories.getAdapter() != null);
        categories.setSelection(items(categories).indexOf(category));
        until(() -> settled(screen) && grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        boolean packages = type == Packageentry.class;
        // Gallery cells show empty text, while package cells show "View Details".
        assertEquals(packages ? List.of("View Details") : List.of(""), rows(grid));

        pickPicture(screen, screen.findViewById(R.id.imageView8));
        if (packages) {
            ((EditText) screen.findViewById(R.id.edtpdf)).setText("http://AdminCatalogTest.example/new.pdf");
        }
        screen.findViewById(R.id.button7).performClick();
        until(() -> settled(screen) && grid.getAdapter().getCount() == 2);
        JSONArray stored = call(method, "cat", cat);
        // The new image is second in the returned list and points at an uploaded file.
        assertTrue(stored.getJSONObject(1).getString("image_url").startsWith("http://bookings.example/files/"));
        if (packages) {
            assertEquals("http://AdminCatalogTest.example/new.pdf", stored.getJSONObject(1).getString("pdf"));
        }

        // The tap selects the new cell at position 1, and button8 deletes the selected cell.
        shadowOf(grid).performItemClick(1);
        screen.findViewById(R.id.button8).performClick();
        until(() -> settled(screen) && grid.getAdapter().getCount() == 1);
        JSONArray left = call(method, "cat", cat);
        // The single row left has the pre-made id, so only the tapped image was deleted.
        assertEquals(oldId, field(left, "id"));
        return left;
    }

    // ------------------------------------------------------------------------------------ helpers

    /** Taps submit on the offer screen and waits for its "Inserted". */
    private static void saveOffers(Advertismententry screen) {
        // Resetting the toasts keeps an earlier "Inserted" from ending the wait too soon.
        ShadowToast.reset();
        screen.findViewById(R.id.button5).performClick();
        until(() -> settled(screen) && "Inserted".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The entries of a spinner, as shown. */
    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        // The null check in the loop condition returns an empty list before the spinner is loaded,
        // so until can poll it safely.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            // String.valueOf turns a null item into the text "null" rather than throwing.
            items.add(String.valueOf(spinner.getAdapter().getItem(i)));
        }
        return items;
    }

    private static void tapAndConfirm(AdapterView<?> list, int position) {
        // The tap opens a confirmation dialog, and its positive button confirms the delete.
        shadowOf(list).performItemClick(position);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
