/*
 * Tests the album screens against the HTTP service the shared support starts: a visitor finding
 * albums by code, opening and sharing them, and an admin creating, uploading to and deleting
 * albums and their files. Data each test needs is made by calling service methods directly, and
 * names and codes carry System.nanoTime so the rows a test looks for are its own. Answers are
 * waited for with until, which idles the main looper where responses are delivered. A screen
 * reached by a click is built from the intent the previous screen started, through follow or by
 * hand.
 */
package com.event.frankfirt.eventbazar;

import static com.event.frankfirt.eventbazar.AppTestSupport.acceptShares;
import static com.event.frankfirt.eventbazar.AppTestSupport.base64Png;
import static com.event.frankfirt.eventbazar.AppTestSupport.call;
import static com.event.frankfirt.eventbazar.AppTestSupport.field;
import static com.event.frankfirt.eventbazar.AppTestSupport.find;
import static com.event.frankfirt.eventbazar.AppTestSupport.follow;
import static com.event.frankfirt.eventbazar.AppTestSupport.pickPicture;
import static com.event.frankfirt.eventbazar.AppTestSupport.picture;
import static com.event.frankfirt.eventbazar.AppTestSupport.text;
import static com.event.frankfirt.eventbazar.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Before
    public void setUp() {
        // Starts the server once and registers the Picasso content provider before any screen
        // loads pictures.
        AppTestSupport.host();
    }

    @Test
    public void findAlbumByCode() {
        // Both albums share this code, so validating it must list exactly these two, expected in
        // the order they were created.
        String code = "AlbumTest-E1-" + System.nanoTime();
        String first = field(call("albumentry", "albumname", "AlbumTest Wedding", "code", code, "type", "image",
                "image", "", "number", "9000008801"), "id");
        call("albumentry", "albumname", "AlbumTest Reception", "code", code, "type", "image",
                "image", "", "number", "9000008801");
        // Only the first album gets a file; its id is used later to pick the expected image URL
        // the details pager receives.
        String file = field(call("uploadalbumdetails", "id", first, "image", base64Png(), "filetype", "image"), "id");

        Album album = Robolectric.buildActivity(Album.class).setup().get();
        ((EditText) album.findViewById(R.id.edtcode)).setText(code);
        album.findViewById(R.id.btnvalidate).performClick();
        ListView list = album.findViewById(R.id.listalbum);
        // getChildCount counts laid-out row views, so this waits until the service's answer has
        // filled and drawn both rows.
        until(() -> list.getChildCount() == 2);
        assertEquals("AlbumTest Wedding", text(list.getChildAt(0), R.id.txtname));
        assertEquals("AlbumTest Reception", text(list.getChildAt(1), R.id.txtname));

        // Tapping the first album's picture opens its details; with one file uploaded, the pager
        // must hold exactly one page.
        list.getChildAt(0).findViewById(R.id.imgsrc).performClick();
        Albumdetails details = follow(album, Albumdetails.class);
        ViewPager pager = details.findViewById(R.id.pager);
        until(() -> pager.getAdapter() != null && pager.getChildCount() == 1);
        assertEquals(1, pager.getAdapter().getCount());
        // The page fragment gets the file's image URL under the argument "key"; the expected URL
        // is read back from selectalbumdetails by the file's id.
        ImageFragment page = (ImageFragment) details.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ImageFragment).findFirst().get();
        assertEquals(find(call("selectalbumdetails", "id", first), "id", file, "image"),
                page.getArguments().getString("key"));
        assertTrue(page.getView().findViewById(R.id.img) instanceof ZoomableImageView);

        // acceptShares registers an app taking text/plain ACTION_SEND, so the share has a target
        // to go to.
        View share = list.getChildAt(1).findViewById(R.id.btnshare);
        assertTrue(share.isShown());
        acceptShares();
        share.performClick();
        // The started intent is a chooser; the text sits on the intent it wraps under EXTRA_INTENT
        // and begins with the album name and the album link.
        Intent sent = shadowOf(album).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check AlbumTest Reception\nhttp://app.example/album"));
    }

    @Test
    public void adminCreatesListsAndDeletesAlbums() {
        // The admin phone comes from a system property with a fallback; signIn stores the login
        // the app keeps after a sign-in, with role admin.
        String phone = System.getProperty("backend.adminPhone", "9000000001");
        AppTestSupport.signIn("1", "Admin", phone, "admin");
        String name = "AlbumTest E2 " + System.nanoTime();
        AdminDashboard dashboard = Robolectric.buildActivity(AdminDashboard.class).setup().get();
        dashboard.findViewById(R.id.album).performClick();
        Albumentry entry = follow(dashboard, Albumentry.class);
        ListView list = entry.findViewById(R.id.listalbum);
        // Waiting for an adapter means the first load of existing albums has answered before the
        // form is filled and saved.
        until(() -> list.getAdapter() != null);

        ((EditText) entry.findViewById(R.id.edtname)).setText(name);
        ((EditText) entry.findViewById(R.id.edtcode)).setText("E2CODE");
        ((Spinner) entry.findViewById(R.id.spinnertype)).setSelection(1);
        // Taps the cover image, which starts a picker, and answers it with a small PNG, so the
        // album is saved with a cover.
        pickPicture(entry, entry.findViewById(R.id.imgcover));
        entry.findViewById(R.id.btncreate).performClick();
        until(() -> row(list, name) != null);
        JSONArray albums = call("selectalbumwithnumber", "number", phone);
        assertEquals("E2CODE", find(albums, "albumname", name, "code"));
        assertEquals("video", find(albums, "albumname", name, "type"));
        // The cover is stored as a file URL with a numeric .png name under /files/.
        assertTrue(find(albums, "albumname", name, "image").matches("http://.*/files/\\d+\\.png"));
        assertEquals("E2CODE", text(row(list, name), R.id.txtcode));

        // Deleting from the row must remove it from the list and from the service; find gives null
        // once no row has the name.
        row(list, name).findViewById(R.id.txtdelete).performClick();
        until(() -> row(list, name) == null);
        assertNull(find(call("selectalbumwithnumber", "number", phone), "albumname", name, "id"));
    }

    @Test
    public void adminUploadsListsAndDeletesAlbumFiles() throws Exception {
        String phone = System.getProperty("backend.adminPhone", "9000000001");
        AppTestSupport.signIn("1", "Admin", phone, "admin");
        String name = "AlbumTest E3 " + System.nanoTime();
        // The album is made through the service directly, so the test starts at its upload button.
        String albumId = field(call("albumentry", "albumname", name, "code", "E3CODE", "type", "image",
                "image", "", "number", phone), "id");
        Albumentry albums = Robolectric.buildActivity(Albumentry.class).setup().get();
        ListView albumList = albums.findViewById(R.id.listalbum);
        until(() -> albumList.getAdapter() != null && row(albumList, name) != null);
        row(albumList, name).findViewById(R.id.btnupload).performClick();
        // The upload button passes the album id, and its type as filetype; this same intent then
        // builds the file entry screen.
        Intent open = shadowOf(albums).getNextStartedActivity();
        assertEquals(albumId, open.getStringExtra("id"));
        assertEquals("image", open.getStringExtra("filetype"));

        Albumdetailentry entry = Robolectric.buildActivity(Albumdetailentry.class, open).setup().get();
        ListView files = entry.findViewById(R.id.listfiles);
        until(() -> files.getAdapter() != null);
        entry.findViewById(R.id.btnselect).performClick();
        // btnselect starts a chooser for a result; the intent it wraps must ask for images.
        ShadowActivity.IntentForResult chooser = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The result carries two pictures in its ClipData, the first from the raw URI of the data
        // and the second added, as a multi-select gallery answers, so two files are uploaded.
        Intent picked = new Intent().setData(picture(entry));
        picked.setClipData(ClipData.newRawUri("", picked.getData()));
        picked.getClipData().addItem(new ClipData.Item(picture(entry)));
        shadowOf(entry).receiveResult(chooser.intent, Activity.RESULT_OK, picked);
        until(() -> files.getAdapter().getCount() == 2);
        JSONArray stored = call("selectalbumdetails", "id", albumId);
        for (int i = 0; i < 2; i++) {
            String url = stored.getJSONObject(i).getString("image");
            // Each row's img TextView shows the file name, the last path segment of the stored
            // URL, in the order the service returns the files.
            assertEquals(url.substring(url.lastIndexOf('/') + 1), text(files.getAdapter().getView(i, null, files), R.id.img));
        }

        // Deleting row 0 must leave exactly the service's second file, so the delete removes the
        // row's own file and no other.
        files.getAdapter().getView(0, null, files).findViewById(R.id.imgdelete).performClick();
        until(() -> files.getAdapter().getCount() == 1);
        JSONArray left = call("selectalbumdetails", "id", albumId);
        assertEquals(1, left.length());
        assertEquals(stored.getJSONObject(1).getString("id"), field(left, "id"));
    }

    @Test
    public void emptyCodeShowsItsError() {
        Album album = Robolectric.buildActivity(Album.class).setup().get();
        // With no code typed, validate sets the field error and no list is filled, so the list
        // never gets an adapter.
        album.findViewById(R.id.btnvalidate).performClick();
        assertEquals("Please enter album code", ((EditText) album.findViewById(R.id.edtcode)).getError().toString());
        assertNull(((ListView) album.findViewById(R.id.listalbum)).getAdapter());
    }

    /** The list's row (as its adapter makes it) whose name is that, or null. */
    private static View row(ListView list, String name) {
        // Rows are made fresh from the adapter instead of read from the ListView, so rows not laid
        // out on screen are found too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.txtname).equals(name)) {
                return row;
            }
        }
        // Callers wait on this both for a row to appear and for it to go away.
        return null;
    }
}
