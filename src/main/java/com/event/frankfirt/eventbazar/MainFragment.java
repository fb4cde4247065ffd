/*
 * Builds the home screen: it inflates one layout, fills fixed tiles from the static parallel lists
 * held on MainActivity, and wires each tile, link and horizontal row to open another screen. While
 * the view is created, two subsets are derived once and kept in fields: services whose location
 * text contains MainActivity.city, and services with offer text. Click handlers later read those
 * fields by index. The search and filtered field groups are rebuilt inside each click before they
 * are sent. List screens get sixteen parallel list extras plus a header, and single-service tiles
 * send one service's fields to ServiceDetail.
 */
package com.event.frankfirt.eventbazar;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.devsmart.android.ui.HorizontalListView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

/**
 * Support-library fragment whose state is all set in onCreateView. openCategoryServices is the
 * only other declared method, and it shares the filtered field group with the two horizontal rows.
 * Nothing is saved across recreation. Each onCreateView call finds the views again and rebuilds
 * the nearby and offer groups from whatever the MainActivity lists hold at that moment, so a later
 * change to those lists shows up only when the view is next created.
 */
public class MainFragment extends android.support.v4.app.Fragment
{

    /**
     * Twelve category labels. Each click passes a fixed label to openCategoryServices, which keeps
     * the services whose category name contains that label, ignoring case. The label text written
     * in each listener below, not the text shown in the layout, decides what matches.
     */
    TextView tentCategory,floristCategory,caterersCategory,hotelCategory,photographerCategory,
            videographerCategory,banquetCategory,weddingBandCategory,anchorMaleCategory,anchorFemaleCategory,
            soundSystemCategory,lightCategory;
    /**
     * Arrow beside the category labels. It opens the full category screen with the same two extras
     * as seeAllCategory, so either control leads to the same result.
     */
    ImageView categoryArrow;
    /**
     * Top banner image. It is downloaded again each time the view is created, and tapping it opens
     * the enquiry form rather than any listed service.
     */
    ImageView mainBanner;
    /**
     * Titles for tiles 1–10 and 16–20. Tiles 1–5 show nearby services, 6–10 show the first five
     * services in MainActivity order, and 16–20 show the first five offers. Tiles 11–15 are
     * location tiles and get no title here.
     */
    TextView serviceName1,serviceName2,serviceName3,serviceName4,serviceName5,serviceName6,serviceName7,serviceName8,serviceName9,serviceName10,serviceName16,
    serviceName17,serviceName18,serviceName19,serviceName20;
    /**
     * Subtitles paired with the titles above. Tiles 1–10 show the address and tiles 16–20 show the
     * offer text.
     */
    TextView serviceDesc1,serviceDesc2,serviceDesc3,serviceDesc4,serviceDesc5,serviceDesc6,serviceDesc7,serviceDesc8,serviceDesc9,serviceDesc10,serviceDesc16,
    serviceDesc17,serviceDesc18,serviceDesc19,serviceDesc20;
    /**
     * Twenty tile images, five per row. Image n maps to list position n-1 within its row: images
     * 1–5 to nearby 0–4, 6–10 to MainActivity 0–4, 11–15 to locationNameList and locationPics 0–4,
     * and 16–20 to offer 0–4.
     */
    ImageView serviceImage1,serviceImage2,serviceImage3,serviceImage4,serviceImage5,serviceImage6,serviceImage7,serviceImage8,serviceImage9,serviceImage10,
    serviceImage11,serviceImage12,serviceImage13,serviceImage14,serviceImage15,serviceImage16,serviceImage17,serviceImage18,serviceImage19,serviceImage20;
    /**
     * Bottom menu entries. The image and package entries both open Imagemain with id "23" and name
     * "Photographers" and differ only in the "type" extra. The video entry sends no extras.
     */
    TextView imageMenu,videoMenu,packageMenu;
    /**
     * Horizontal rows. categoryList is backed by categoryNameList and cityList by cityNames, and
     * the tapped position indexes back into the lists the handlers read, so those lists must keep
     * the adapter's order.
     */
    HorizontalListView categoryList,cityList;
    /**
     * "See all" links. seeAllPopular sends MainActivity's full lists unfiltered, seeAllNearby and
     * seeAllOffers send the groups built in onCreateView, and the area, city and category links
     * open their own screens.
     */
    TextView seeAllNearby,seeAllPopular,seeAllOffers,seeAllArea,seeAllCity,seeAllCategory;
    /**
     * Nearby group: sixteen parallel lists with one entry per service whose location text contains
     * MainActivity.city, kept in MainActivity order. Index i in each list refers to the same
     * service, and tiles 1–5 read indices 0–4. The group is assigned new lists on every
     * onCreateView, so it is non-null by the time any click handler runs.
     */
    public ArrayList nearbyIds;
    public ArrayList nearbyNames;
    public ArrayList nearbyPics1;
    public ArrayList nearbyPics2;
    public ArrayList nearbyPics3;
    public ArrayList nearbyPics4;
    public ArrayList nearbyCities;
    public ArrayList nearbyLocations;
    public ArrayList nearbyDescs;
    public ArrayList nearbyAddresses;
    public ArrayList nearbyRatings;
    public ArrayList nearbyCategoryIds;
    public ArrayList nearbyOffers;
    public ArrayList nearbyWeblinks;
    public ArrayList nearbyNumbers;
    public ArrayList nearbyGps;

    /**
     * Offer group: the same sixteen-list shape, holding services whose offer text is not exactly
     * the empty string. Tiles 16–20 show entries 0–4 with the offer text as subtitle, and
     * seeAllOffers sends the whole group.
     */
    public ArrayList offerIds;
    public ArrayList offerNames;
    public ArrayList offerPics1;
    public ArrayList offerPics2;
    public ArrayList offerPics3;
    public ArrayList offerPics4;
    public ArrayList offerCities;
    public ArrayList offerLocations;
    public ArrayList offerDescs;
    public ArrayList offerAddresses;
    public ArrayList offerRatings;
    public ArrayList offerCategoryIds;
    public ArrayList offerOffers;
    public ArrayList offerWeblinks;
    public ArrayList offerNumbers;
    public ArrayList offerGps;

    /**
     * Search group: replaced with new lists inside each location-tile click (images 11–15), so an
     * earlier tap's matches never carry into a later one. The fields stay null until the first
     * such tap.
     */
    public ArrayList searchIds;
    public ArrayList searchNames;
    public ArrayList searchPics1;
    public ArrayList searchPics2;
    public ArrayList searchPics3;
    public ArrayList searchPics4;
    public ArrayList searchCities;
    public ArrayList searchLocations;
    public ArrayList searchDescs;
    public ArrayList searchAddresses;
    public ArrayList searchRatings;
    public ArrayList searchCategoryIds;
    public ArrayList searchOffers;
    public ArrayList searchWeblinks;
    public ArrayList searchNumbers;
    public ArrayList searchGps;

    /**
     * Filtered group, shared by the category row, the city row and openCategoryServices. Each of
     * them replaces all sixteen lists with empty ones before filling, so whichever ran last owns
     * the contents, and each sends the group at once.
     */
    public ArrayList filteredIds;
    public ArrayList filteredNames;
    public ArrayList filteredPics1;
    public ArrayList filteredPics2;
    public ArrayList filteredPics3;
    public ArrayList filteredPics4;
    public ArrayList filteredCities;
    public ArrayList filteredLocations;
    public ArrayList filteredDescs;
    public ArrayList filteredAddresses;
    public ArrayList filteredRatings;
    public ArrayList filteredCategoryIds;
    public ArrayList filteredOffers;
    public ArrayList filteredWeblinks;
    public ArrayList filteredNumbers;
    public ArrayList filteredGps;

    /**
     * Builds the screen in one pass: find views, register listeners, fill the nearby and offer
     * groups, then populate the tiles. Registering listeners before the groups exist is fine
     * because handlers read the fields only when clicked, after this method has returned. Both
     * filter loops index every MainActivity list with the same z bounded by serviceIds.size().
     * Each of those lists must therefore be at least as long as serviceIds; those two loops have
     * no try, so a shorter list makes this method throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        // The container is used only for the root's layout parameters.
        View rootView = inflater.inflate(R.layout.activity_main_fragment, container, false);

        tentCategory=(TextView)rootView.findViewById(R.id.tent);
        categoryArrow=(ImageView)rootView.findViewById(R.id.arrow);
        floristCategory=(TextView)rootView.findViewById(R.id.florist);
        hotelCategory=(TextView)rootView.findViewById(R.id.hotel);
        caterersCategory=(TextView)rootView.findViewById(R.id.caterers);
        photographerCategory =(TextView)rootView.findViewById(R.id.photographer);
        videographerCategory=(TextView)rootView.findViewById(R.id.videographer);
        banquetCategory =(TextView)rootView.findViewById(R.id.banquet);
        weddingBandCategory=(TextView)rootView.findViewById(R.id.weddigband);
        anchorMaleCategory=(TextView)rootView.findViewById(R.id.anchorMale);
        anchorFemaleCategory=(TextView)rootView.findViewById(R.id.anchorFemale);
        soundSystemCategory=(TextView)rootView.findViewById(R.id.soundSystem);
        lightCategory=(TextView)rootView.findViewById(R.id.light);



        mainBanner = (ImageView)rootView.findViewById(R.id.imageView2);
        // One RequestCreator is configured step by step. The policy and placeholder calls change
        // the same request, and only into() starts the load, so into() must come last.
        RequestCreator bannerRequest = Picasso.get().load("http://partymarket.example/img/mainbanner.jpg");
        // Skipping both the network cache and the memory cache means each creation of this view
        // downloads the banner again. A new image on the server therefore appears on the next
        // visit instead of a stored copy.
        bannerRequest.networkPolicy(NetworkPolicy.NO_CACHE);
        bannerRequest.memoryPolicy(MemoryPolicy.NO_CACHE);
        // The bundled drawable fills the banner while the download is in progress, so the slot has
        // an image before the first response.
        bannerRequest.placeholder(R.drawable.mainbanner);
        bannerRequest.into(mainBanner);
        // The banner tap sends a fixed id and service name to EnquiryForm, independent of the
        // tiles and of MainActivity's lists.
        mainBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(),EnquiryForm.class);
                intent.putExtra("id","237");
                intent.putExtra("servicename","Party Market");
                startActivity(intent);
            }
        });
        // Titles 1–10 are kept in fields. Titles and descriptions 11–15 are looked up into locals
        // and never filled, since tiles 11–15 show only a location picture.
        serviceName1=(TextView)rootView.findViewById(R.id.name1);
        serviceName2=(TextView)rootView.findViewById(R.id.name2);
        serviceName3=(TextView)rootView.findViewById(R.id.name3);
        serviceName4=(TextView)rootView.findViewById(R.id.name4);
        serviceName5=(TextView)rootView.findViewById(R.id.name5);
        serviceName6=(TextView)rootView.findViewById(R.id.name6);
        serviceName7=(TextView)rootView.findViewById(R.id.name7);
        serviceName8=(TextView)rootView.findViewById(R.id.name8);
        serviceName9=(TextView)rootView.findViewById(R.id.name9);
        serviceName10=(TextView)rootView.findViewById(R.id.name10);

        TextView serviceName11=(TextView)rootView.findViewById(R.id.name11);
        TextView serviceName12=(TextView)rootView.findViewById(R.id.name12);
        TextView serviceName13=(TextView)rootView.findViewById(R.id.name13);
        TextView serviceName14=(TextView)rootView.findViewById(R.id.name14);
        TextView serviceName15=(TextView)rootView.findViewById(R.id.name15);
        serviceName16=(TextView)rootView.findViewById(R.id.name16);
        serviceName17=(TextView)rootView.findViewById(R.id.name17);
        serviceName18=(TextView)rootView.findViewById(R.id.name18);
        serviceName19=(TextView)rootView.findViewById(R.id.name19);
        serviceName20=(TextView)rootView.findViewById(R.id.name20);


        serviceDesc1=(TextView)rootView.findViewById(R.id.desc1);
        serviceDesc2=(TextView)rootView.findViewById(R.id.desc2);
        serviceDesc3=(TextView)rootView.findViewById(R.id.desc3);
        serviceDesc4=(TextView)rootView.findViewById(R.id.desc4);
        serviceDesc5=(TextView)rootView.findViewById(R.id.desc5);
        serviceDesc6=(TextView)rootView.findViewById(R.id.desc6);
        serviceDesc7=(TextView)rootView.findViewById(R.id.desc7);
        serviceDesc8=(TextView)rootView.findViewById(R.id.desc8);
        serviceDesc9=(TextView)rootView.findViewById(R.id.desc9);
        serviceDesc10=(TextView)rootView.findViewById(R.id.desc10);

        TextView serviceDesc11=(TextView)rootView.findViewById(R.id.desc11);
        TextView serviceDesc12=(TextView)rootView.findViewById(R.id.desc12);
        TextView serviceDesc13=(TextView)rootView.findViewById(R.id.desc13);
        TextView serviceDesc14=(TextView)rootView.findViewById(R.id.desc14);
        TextView serviceDesc15=(TextView)rootView.findViewById(R.id.desc15);
        serviceDesc16=(TextView)rootView.findViewById(R.id.desc16);
        serviceDesc17=(TextView)rootView.findViewById(R.id.desc17);
        serviceDesc18=(TextView)rootView.findViewById(R.id.desc18);
        serviceDesc19=(TextView)rootView.findViewById(R.id.desc19);
        serviceDesc20=(TextView)rootView.findViewById(R.id.desc20);

        TextView homeMenu=(TextView)rootView.findViewById(R.id.homemenu);
        imageMenu=(TextView)rootView.findViewById(R.id.imagemenu);
        videoMenu=(TextView)rootView.findViewById(R.id.videomenu);
        packageMenu=(TextView)rootView.findViewById(R.id.packagemenu);

        // Opens Imagemain in image mode. The id and name extras are constants and do not follow
        // the city or category currently shown.
        imageMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), Imagemain.class);
                intent.putExtra("type","images");
                intent.putExtra("id","23");
                intent.putExtra("name","Photographers");
                startActivity(intent);
            }
        });
        // Opens the video screen with no extras, so that screen works without any data from this
        // fragment.
        videoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), youtubevideo.class);

                startActivity(intent);
            }
        });
        // Same target and constants as the image menu; only "type" is "package", which is the
        // single difference between the two entries.
        packageMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), Imagemain.class);
                intent.putExtra("type","package");
                intent.putExtra("id","23");
                intent.putExtra("name","Photographers");
                startActivity(intent);
            }
        });
        serviceImage1=(ImageView)rootView.findViewById(R.id.img1);

        // Tile 1 opens nearby entry 0 in ServiceDetail. All reads sit inside try, so when the
        // nearby group is empty, get(0) throws IndexOutOfBoundsException and the user sees a short
        // "Nothing found" toast instead of a crash.
        serviceImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getContext(), ServiceDetail.class);
                    // The four picture URLs travel as one "pic1" extra joined by commas. For
                    // example, a.jpg, b.jpg, c.jpg and d.jpg become "a.jpg,b.jpg,c.jpg,d.jpg".
                    // There are no pic2–pic4 extras for the detail screen.
                    intent.putExtra("pic1", nearbyPics1.get(0).toString() + "," + nearbyPics2.get(0).toString() + "," + nearbyPics3.get(0).toString() + "," + nearbyPics4.get(0).toString());
                    intent.putExtra("name", nearbyNames.get(0).toString());
                    intent.putExtra("id", nearbyIds.get(0).toString());
                    intent.putExtra("address", nearbyAddresses.get(0).toString());
                    intent.putExtra("desc", nearbyDescs.get(0).toString());
                    intent.putExtra("rating", nearbyRatings.get(0).toString());
                    intent.putExtra("category_id", nearbyCategoryIds.get(0).toString());
                    intent.putExtra("offer", nearbyOffers.get(0).toString());
                    intent.putExtra("weblink", nearbyWeblinks.get(0).toString());
                    intent.putExtra("number", nearbyNumbers.get(0).toString());
                    intent.putExtra("gps", nearbyGps.get(0).toString());

                    // startActivity is the last statement in the try. The screen opens only after
                    // every extra was read, and a failure partway through starts nothing.
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(),"Nothing found",Toast.LENGTH_SHORT).show();
                }
            }
        });
        serviceImage2=(ImageView)rootView.findViewById(R.id.img2);
        // Tile 2 uses nearby index 1, so it needs at least two nearby services. With only one,
        // this tap shows the toast while tile 1 still works.
        serviceImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getContext(), ServiceDetail.class);
                    intent.putExtra("pic1", nearbyPics1.get(1).toString() + "," + nearbyPics2.get(1).toString() + "," + nearbyPics3.get(1).toString() + "," + nearbyPics4.get(1).toString());
                    intent.putExtra("name", nearbyNames.get(1).toString());
                    intent.putExtra("id", nearbyIds.get(1).toString());
                    intent.putExtra("address", nearbyAddresses.get(1).toString());
                    intent.putExtra("desc", nearbyDescs.get(1).toString());
                    intent.putExtra("rating", nearbyRatings.get(1).toString());
                    intent.putExtra("category_id", nearbyCategoryIds.get(1).toString());
                    intent.putExtra("offer", nearbyOffers.get(1).toString());
                    intent.putExtra("weblink", nearbyWeblinks.get(1).toString());
                    intent.putExtra("number", nearbyNumbers.get(1).toString());
                    intent.putExtra("gps", nearbyGps.get(1).toString());

                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(),"Nothing found",Toast.LENGTH_SHORT).show();
                }
            }
        });
        serviceImage3=(ImageView)rootView.findViewById(R.id.img3);
        // Tile 3 uses nearby index 2 and needs at least three nearby services.
        serviceImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getContext(), ServiceDetail.class);
                    intent.putExtra("pic1", nearbyPics1.get(2).toString() + "," + nearbyPics2.get(2).toString() + "," + nearbyPics3.get(2).toString() + "," + nearbyPics4.get(2).toString());
                    intent.putExtra("name", nearbyNames.get(2).toString());
                    intent.putExtra("id", nearbyIds.get(2).toString());
                    intent.putExtra("address", nearbyAddresses.get(2).toString());
                    intent.putExtra("desc", nearbyDescs.get(2).toString());
                    intent.putExtra("rating", nearbyRatings.get(2).toString());
                    intent.putExtra("category_id", nearbyCategoryIds.get(2).toString());
                    intent.putExtra("offer", nearbyOffers.get(2).toString());
                    intent.putExtra("weblink", nearbyWeblinks.get(2).toString());
                    intent.putExtra("number", nearbyNumbers.get(2).toString());
                    intent.putExtra("gps", nearbyGps.get(2).toString());

                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(),"Nothing found",Toast.LENGTH_SHORT).show();
                }
            }
        });
        serviceImage4=(ImageView)rootView.findViewById(R.id.img4);
        // Tile 4 uses nearby index 3 and needs at least four nearby services.
        serviceImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getContext(), ServiceDetail.class);
                    intent.putExtra("pic1", nearbyPics1.get(3).toString() + "," + nearbyPics2.get(3).toString() + "," + nearbyPics3.get(3).toString() + "," + nearbyPics4.get(3).toString());
                    intent.putExtra("name", nearbyNames.get(3).toString());
                    intent.putExtra("id", nearbyIds.get(3).toString());
                    intent.putExtra("address", nearbyAddresses.get(3).toString());
                    intent.putExtra("desc", nearbyDescs.get(3).toString());
                    intent.putExtra("rating", nearbyRatings.get(3).toString());
                    intent.putExtra("category_id", nearbyCategoryIds.get(3).toString());
                    intent.putExtra("offer", nearbyOffers.get(3).toString());
                    intent.putExtra("weblink", nearbyWeblinks.get(3).toString());
                    intent.putExtra("number", nearbyNumbers.get(3).toString());
                    intent.putExtra("gps", nearbyGps.get(3).toString());

                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(),"Nothing found",Toast.LENGTH_SHORT).show();
                }
            }
        });
        serviceImage5=(ImageView)rootView.findViewById(R.id.img5);
        // Tile 5 uses nearby index 4. For example, with three nearby services, tiles 1–3 open
        // details and tiles 4 and 5 show the toast.
        serviceImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getContext(), ServiceDetail.class);
                    intent.putExtra("pic1", nearbyPics1.get(4).toString() + "," + nearbyPics2.get(4).toString() + "," + nearbyPics3.get(4).toString() + "," + nearbyPics4.get(4).toString());
                    intent.putExtra("name", nearbyNames.get(4).toString());
                    intent.putExtra("id", nearbyIds.get(4).toString());
                    intent.putExtra("address", nearbyAddresses.get(4).toString());
                    intent.putExtra("desc", nearbyDescs.get(4).toString());
                    intent.putExtra("rating", nearbyRatings.get(4).toString());
                    intent.putExtra("category_id", nearbyCategoryIds.get(4).toString());
                    intent.putExtra("offer", nearbyOffers.get(4).toString());
                    intent.putExtra("weblink", nearbyWeblinks.get(4).toString());
                    intent.putExtra("number", nearbyNumbers.get(4).toString());
                    intent.putExtra("gps", nearbyGps.get(4).toString());

                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(),"Nothing found",Toast.LENGTH_SHORT).show();
                }
            }
        });
        serviceImage6=(ImageView)rootView.findViewById(R.id.img6);
        // Tile 6 reads MainActivity's lists directly rather than a derived group. It always opens
        // the first service in the overall order, whether or not it is nearby.
        serviceImage6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getContext(), ServiceDetail.class);
                    // The extra keys match those of the nearby tiles, and only the source lists
                    // differ. Number and gps come from phoneNumbers and gpsLocations at the same
                    // index as the other fields.
                    intent.putExtra("pic1", MainActivity.pics1.get(0).toString() + "," + MainActivity.pics2.get(0).toString() + "," + MainActivity.pics3.get(0).toString() + "," + MainActivity.pics4.get(0).toString());
                    intent.putExtra("name", MainActivity.serviceNames.get(0).toString());
                    intent.putExtra("id", MainActivity.serviceIds.get(0).toString());
                    intent.putExtra("address", MainActivity.addresses.get(0).toString());
                    intent.putExtra("desc", MainActivity.descriptions.get(0).toString());
                    intent.putExtra("rating", MainActivity.ratings.get(0).toString());
                    intent.putExtra("category_id", MainActivity.categoryIds.get(0).toString());
                    intent.putExtra("offer", MainActivity.offers.get(0).toString());
                    intent.putExtra("weblink", MainActivity.weblinks.get(0).toString());
                    intent.putExtra("number", MainActivity.phoneNumbers.get(0).toString());
                    intent.putExtra("gps", MainActivity.gpsLocations.get(0).toString());

                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(),"Nothing found",Toast.LENGTH_SHORT).show();
                }
            }
        });
        serviceImage7=(ImageView)rootView.findViewById(R.id.img7);
        // Tile 7 opens MainActivity index 1. It shows the toast when the service list has fewer
        // than two entries, or when any read list is shorter than that.
        serviceImage7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getContext(), ServiceDetail.class);
                    intent.putExtra("pic1", MainActivity.pics1.get(1).toString() + "," + MainActivity.pics2.get(1).toString() + "," + MainActivity.pics3.get(1).toString() + "," + MainActivity.pics4.get(1).toString());
                    intent.putExtra("name", MainActivity.serviceNames.get(1).toString());
                    intent.putExtra("id", MainActivity.serviceIds.get(1).toString());
                    intent.putExtra("address", MainActivity.addresses.get(1).toString());
                    intent.putExtra("desc", MainActivity.descriptions.get(1).toString());
                    intent.putExtra("rating", MainActivity.ratings.get(1).toString());
                    intent.putExtra("category_id", MainActivity.categoryIds.get(1).toString());
                    intent.putExtra("offer", MainActivity.offers.get(1).toString());
                    intent.putExtra("weblink", MainActivity.weblinks.get(1).toString());
                    intent.putExtra("number", MainActivity.phoneNumbers.get(1).toString());
                    intent.putExtra("gps", MainActivity.gpsLocations.get(1).toString());

                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(),"Nothing found",Toast.LENGTH_SHORT).show();
                }
            }
        });
        serviceImage8=(ImageView)rootView.findViewById(R.id.img8);
        // Tile 8 opens MainActivity index 2 and needs at least three entries in each list it
        // reads.
        serviceImage8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getContext(), ServiceDetail.class);
                    intent.putExtra("pic1", MainActivity.pics1.get(2).toString() + "," + MainActivity.pics2.get(2).toString() + "," + MainActivity.pics3.get(2).toString() + "," + MainActivity.pics4.get(2).toString());
                    intent.putExtra("name", MainActivity.serviceNames.get(2).toString());
                    intent.putExtra("id", MainActivity.serviceIds.get(2).toString());
                    intent.putExtra("address", MainActivity.addresses.get(2).toString());
                    intent.putExtra("desc", MainActivity.descriptions.get(2).toString());
                    intent.putExtra("rating", MainActivity.ratings.get(2).toString());
                    intent.putExtra("category_id", MainActivity.categoryIds.get(2).toString());
                    intent.putExtra("offer", MainActivity.offers.get(2).toString());
                    intent.putExtra("weblink", MainActivity.weblinks.get(2).toString());
                    intent.putExtra("number", MainActivity.phoneNumbers.get(2).toString());
                    intent.putExtra("gps", MainActivity.gpsLocations.get(2).toString());

                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(),"Nothing found",Toast.LENGTH_SHORT).show();
                }
            }
        });
        serviceImage9=(ImageView)rootView.findViewById(R.id.img9);
        // Tile 9 opens MainActivity index 3 and needs at least four entries in each list it reads.
        serviceImage9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getContext(), ServiceDetail.class);
                    intent.putExtra("pic1", MainActivity.pics1.get(3).toString() + "," + MainActivity.pics2.get(3).toString() + "," + MainActivity.pics3.get(3).toString() + "," + MainActivity.pics4.get(3).toString());
                    intent.putExtra("name", MainActivity.serviceNames.get(3).toString());
                    intent.putExtra("id", MainActivity.serviceIds.get(3).toString());
                    intent.putExtra("address", MainActivity.addresses.get(3).toString());
                    intent.putExtra("desc", MainActivity.descriptions.get(3).toString());
                    intent.putExtra("rating", MainActivity.ratings.get(3).toString());
                    intent.putExtra("category_id", MainActivity.categoryIds.get(3).toString());
                    intent.putExtra("offer", MainActivity.offers.get(3).toString());
                    intent.putExtra("weblink", MainActivity.weblinks.get(3).toString());
                    intent.putExtra("number", MainActivity.phoneNumbers.get(3).toString());
                    intent.putExtra("gps", MainActivity.gpsLocations.get(3).toString());

                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(),"Nothing found",Toast.LENGTH_SHORT).show();
                }
            }
        });
        serviceImage10=(ImageView)rootView.findViewById(R.id.img10);
        // Tile 10 opens MainActivity index 4, the last of the five overall services shown.
        serviceImage10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getContext(), ServiceDetail.class);
                    intent.putExtra("pic1", MainActivity.pics1.get(4).toString() + "," + MainActivity.pics2.get(4).toString() + "," + MainActivity.pics3.get(4).toString() + "," + MainActivity.pics4.get(4).toString());
                    intent.putExtra("name", MainActivity.serviceNames.get(4).toString());
                    intent.putExtra("id", MainActivity.serviceIds.get(4).toString());
                    intent.putExtra("address", MainActivity.addresses.get(4).toString());
                    intent.putExtra("desc", MainActivity.descriptions.get(4).toString());
                    intent.putExtra("rating", MainActivity.ratings.get(4).toString());
                    intent.putExtra("category_id", MainActivity.categoryIds.get(4).toString());
                    intent.putExtra("offer", MainActivity.offers.get(4).toString());
                    intent.putExtra("weblink", MainActivity.weblinks.get(4).toString());
                    intent.putExtra("number", MainActivity.phoneNumbers.get(4).toString());
                    intent.putExtra("gps", MainActivity.gpsLocations.get(4).toString());

                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(),"Nothing found",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Tile 16 opens offer entry 0 with the same ServiceDetail extras. It shows the toast when
        // no service has offer text.
        serviceImage16=(ImageView)rootView.findViewById(R.id.img16);
        serviceImage16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getContext(), ServiceDetail.class);
                    // Because only services with offer text enter this group, the "offer" extra
                    // sent from tiles 16–20 is never the empty string.
                    intent.putExtra("pic1", offerPics1.get(0).toString() + "," + offerPics2.get(0).toString() + "," + offerPics3.get(0).toString() + "," + offerPics4.get(0).toString());
                    intent.putExtra("name", offerNames.get(0).toString());
                    intent.putExtra("id", offerIds.get(0).toString());
                    intent.putExtra("address", offerAddresses.get(0).toString());
                    intent.putExtra("desc", offerDescs.get(0).toString());
                    intent.putExtra("rating", offerRatings.get(0).toString());
                    intent.putExtra("category_id", offerCategoryIds.get(0).toString());
                    intent.putExtra("offer", offerOffers.get(0).toString());
                    intent.putExtra("weblink", offerWeblinks.get(0).toString());
                    intent.putExtra("number", offerNumbers.get(0).toString());
                    intent.putExtra("gps", offerGps.get(0).toString());

                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(),"Nothing found",Toast.LENGTH_SHORT).show();
                }
            }
        });
        serviceImage17=(ImageView)rootView.findViewById(R.id.img17);
        // Tile 17 opens offer index 1 and needs at least two services with offers.
        serviceImage17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getContext(), ServiceDetail.class);
                    intent.putExtra("pic1", offerPics1.get(1).toString() + "," + offerPics2.get(1).toString() + "," + offerPics3.get(1).toString() + "," + offerPics4.get(1).toString());
                    intent.putExtra("name", offerNames.get(1).toString());
                    intent.putExtra("id", offerIds.get(1).toString());
                    intent.putExtra("address", offerAddresses.get(1).toString());
                    intent.putExtra("desc", offerDescs.get(1).toString());
                    intent.putExtra("rating", offerRatings.get(1).toString());
                    intent.putExtra("category_id", offerCategoryIds.get(1).toString());
                    intent.putExtra("offer", offerOffers.get(1).toString());
                    intent.putExtra("weblink", offerWeblinks.get(1).toString());
                    intent.putExtra("number", offerNumbers.get(1).toString());
                    intent.putExtra("gps", offerGps.get(1).toString());

                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(),"Nothing found",Toast.LENGTH_SHORT).show();
                }
            }
        });
        serviceImage18=(ImageView)rootView.findViewById(R.id.img18);
        // Tile 18 opens offer index 2 and needs at least three services with offers.
        serviceImage18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getContext(), ServiceDetail.class);
                    intent.putExtra("pic1", offerPics1.get(2).toString() + "," + offerPics2.get(2).toString() + "," + offerPics3.get(2).toString() + "," + offerPics4.get(2).toString());
                    intent.putExtra("name", offerNames.get(2).toString());
                    intent.putExtra("id", offerIds.get(2).toString());
                    intent.putExtra("address", offerAddresses.get(2).toString());
                    intent.putExtra("desc", offerDescs.get(2).toString());
                    intent.putExtra("rating", offerRatings.get(2).toString());
                    intent.putExtra("category_id", offerCategoryIds.get(2).toString());
                    intent.putExtra("offer", offerOffers.get(2).toString());
                    intent.putExtra("weblink", offerWeblinks.get(2).toString());
                    intent.putExtra("number", offerNumbers.get(2).toString());
                    intent.putExtra("gps", offerGps.get(2).toString());

                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(),"Nothing found",Toast.LENGTH_SHORT).show();
                }
            }
        });
        serviceImage19=(ImageView)rootView.findViewById(R.id.img19);
        // Tile 19 opens offer index 3 and needs at least four services with offers.
        serviceImage19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getContext(), ServiceDetail.class);
                    intent.putExtra("pic1", offerPics1.get(3).toString() + "," + offerPics2.get(3).toString() + "," + offerPics3.get(3).toString() + "," + offerPics4.get(3).toString());
                    intent.putExtra("name", offerNames.get(3).toString());
                    intent.putExtra("id", offerIds.get(3).toString());
                    intent.putExtra("address", offerAddresses.get(3).toString());
                    intent.putExtra("desc", offerDescs.get(3).toString());
                    intent.putExtra("rating", offerRatings.get(3).toString());
                    intent.putExtra("category_id", offerCategoryIds.get(3).toString());
                    intent.putExtra("offer", offerOffers.get(3).toString());
                    intent.putExtra("weblink", offerWeblinks.get(3).toString());
                    intent.putExtra("number", offerNumbers.get(3).toString());
                    intent.putExtra("gps", offerGps.get(3).toString());

                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(),"Nothing found",Toast.LENGTH_SHORT).show();
                }
            }
        });
        serviceImage20=(ImageView)rootView.findViewById(R.id.img20);
        // Tile 20 opens offer index 4. For example, with two offers, tiles 16 and 17 open details
        // and tiles 18–20 show the toast.
        serviceImage20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getContext(), ServiceDetail.class);
                    intent.putExtra("pic1", offerPics1.get(4).toString() + "," + offerPics2.get(4).toString() + "," + offerPics3.get(4).toString() + "," + offerPics4.get(4).toString());
                    intent.putExtra("name", offerNames.get(4).toString());
                    intent.putExtra("id", offerIds.get(4).toString());
                    intent.putExtra("address", offerAddresses.get(4).toString());
                    intent.putExtra("desc", offerDescs.get(4).toString());
                    intent.putExtra("rating", offerRatings.get(4).toString());
                    intent.putExtra("category_id", offerCategoryIds.get(4).toString());
                    intent.putExtra("offer", offerOffers.get(4).toString());
                    intent.putExtra("weblink", offerWeblinks.get(4).toString());
                    intent.putExtra("number", offerNumbers.get(4).toString());
                    intent.putExtra("gps", offerGps.get(4).toString());
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(),"Nothing found",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Tiles 11–15 are location tiles. Each click searches all services for location text
        // containing the tile's entry in MainActivity.locationNameList and opens the list screen
        // with the matches.
        serviceImage11=(ImageView)rootView.findViewById(R.id.img11);
        // Tile 11 uses locationNameList index 0. An empty locationNameList makes get(0) throw
        // inside the try, which shows the toast instead of an empty list.
        serviceImage11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                   // New lists on every click, so tapping tile 11 twice does not send duplicated
                   // matches.
                   searchIds=new ArrayList();
                    searchNames=new ArrayList();
                    searchPics1=new ArrayList();
                    searchPics2=new ArrayList();
                    searchPics3=new ArrayList();
                    searchPics4=new ArrayList();
                    searchCities=new ArrayList();
                    searchLocations=new ArrayList();
                    searchDescs=new ArrayList();
                    searchAddresses=new ArrayList();
                    searchRatings=new ArrayList();
                    searchCategoryIds=new ArrayList();
                    searchOffers=new ArrayList();
                    searchWeblinks=new ArrayList();
                    searchNumbers=new ArrayList();
                    searchGps=new ArrayList();

                    // The loop runs over serviceIds.size() and reads every other list at z. A list
                    // shorter than serviceIds throws here, and the catch below turns that into the
                    // toast.
                    for (int z=0;z<MainActivity.serviceIds.size();z++) {
                        // The match is a case-insensitive substring test. For example, a tile name
                        // "Sector 5" matches locations "Sector 5 Market", "sector 5" and "Sector
                        // 50", but not "Sector 4".
                        if(MainActivity.locationNames.get(z).toString().toLowerCase().contains(MainActivity.locationNameList.get(0).toString().toLowerCase()))
                        {

                            searchIds.add(MainActivity.serviceIds.get(z).toString());
                            searchNames.add(MainActivity.serviceNames.get(z).toString());
                            searchPics1.add(MainActivity.pics1.get(z).toString());
                            searchPics2.add(MainActivity.pics2.get(z).toString());
                            searchPics3.add(MainActivity.pics3.get(z).toString());
                            searchPics4.add(MainActivity.pics4.get(z).toString());
                            // The "city" extra is filled from serviceProviderNames, the same
                            // source the nearby, offer and filtered groups use for it.
                            searchCities.add(MainActivity.serviceProviderNames.get(z).toString());
                            searchLocations.add(MainActivity.locationNames.get(z).toString());
                            searchDescs.add(MainActivity.descriptions.get(z).toString());
                            searchAddresses.add(MainActivity.addresses.get(z).toString());
                            searchRatings.add(MainActivity.ratings.get(z).toString());
                            searchCategoryIds.add(MainActivity.categoryIds.get(z).toString());
                            searchOffers.add(MainActivity.offers.get(z).toString());
                            searchWeblinks.add(MainActivity.weblinks.get(z).toString());
                            searchNumbers.add(MainActivity.phoneNumbers.get(z).toString());
                            searchGps.add(MainActivity.gpsLocations.get(z).toString());
                        }
                    }

                    Intent intent=new Intent(getContext(),Seeall.class);
                    intent.putCharSequenceArrayListExtra("id",searchIds);
                    intent.putCharSequenceArrayListExtra("service",searchNames);
                    intent.putCharSequenceArrayListExtra("pic1",searchPics1);
                    intent.putCharSequenceArrayListExtra("pic2",searchPics2);
                    intent.putCharSequenceArrayListExtra("pic3",searchPics3);
                    intent.putCharSequenceArrayListExtra("pic4",searchPics4);
                    intent.putCharSequenceArrayListExtra("city",searchCities);
                    intent.putCharSequenceArrayListExtra("location",searchLocations);
                    intent.putCharSequenceArrayListExtra("desc",searchDescs);
                    intent.putCharSequenceArrayListExtra("address",searchAddresses);
                    intent.putCharSequenceArrayListExtra("rating",searchRatings);
                    intent.putCharSequenceArrayListExtra("category_id",searchCategoryIds);
                    intent.putCharSequenceArrayListExtra("offer",searchOffers);
                    intent.putCharSequenceArrayListExtra("weblink",searchWeblinks);
                    intent.putCharSequenceArrayListExtra("number",searchNumbers);
                    intent.putCharSequenceArrayListExtra("gps",searchGps);
                    // The header embeds the tile's location name as stored, without the
                    // lower-casing used for matching.
                    intent.putExtra("header","Party Market Services In "+MainActivity.locationNameList.get(0).toString());

                    startActivity(intent);
                }
                catch (Exception e)
                {
                    // Any failure in the search or the intent lands here, including a missing
                    // location entry or a misaligned MainActivity list. The user sees the toast
                    // and no screen opens.
                    Toast.makeText(getContext(),"Nothing found",Toast.LENGTH_SHORT).show();
                }
            }
        });
        serviceImage12=(ImageView)rootView.findViewById(R.id.img12);
        // Tile 12 repeats the tile 11 search with locationNameList index 1. It needs at least two
        // location names, or the toast shows.
        serviceImage12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    searchIds=new ArrayList();
                    searchNames=new ArrayList();
                    searchPics1=new ArrayList();
                    searchPics2=new ArrayList();
                    searchPics3=new ArrayList();
                    searchPics4=new ArrayList();
                    searchCities=new ArrayList();
                    searchLocations=new ArrayList();
                    searchDescs=new ArrayList();
                    searchAddresses=new ArrayList();
                    searchRatings=new ArrayList();
                    searchCategoryIds=new ArrayList();
                    searchOffers=new ArrayList();
                    searchWeblinks=new ArrayList();
                    searchNumbers=new ArrayList();
                    searchGps=new ArrayList();

                    for (int z=0;z<MainActivity.serviceIds.size();z++) {
                        // The search key is read again for every z. It stays the same for the
                        // whole loop, and the substring and case rules match those of tile 11.
                        if(MainActivity.locationNames.get(z).toString().toLowerCase().contains(MainActivity.locationNameList.get(1).toString().toLowerCase()))
                        {

                            searchIds.add(MainActivity.serviceIds.get(z).toString());
                            searchNames.add(MainActivity.serviceNames.get(z).toString());
                            searchPics1.add(MainActivity.pics1.get(z).toString());
                            searchPics2.add(MainActivity.pics2.get(z).toString());
                            searchPics3.add(MainActivity.pics3.get(z).toString());
                            searchPics4.add(MainActivity.pics4.get(z).toString());
                            searchCities.add(MainActivity.serviceProviderNames.get(z).toString());
                            searchLocations.add(MainActivity.locationNames.get(z).toString());
                            searchDescs.add(MainActivity.descriptions.get(z).toString());
                            searchAddresses.add(MainActivity.addresses.get(z).toString());
                            searchRatings.add(MainActivity.ratings.get(z).toString());
                            searchCategoryIds.add(MainActivity.categoryIds.get(z).toString());
                            searchOffers.add(MainActivity.offers.get(z).toString());
                            searchWeblinks.add(MainActivity.weblinks.get(z).toString());
                            searchNumbers.add(MainActivity.phoneNumbers.get(z).toString());
                            searchGps.add(MainActivity.gpsLocations.get(z).toString());
                        }
                    }

                    Intent intent=new Intent(getContext(),Seeall.class);
                    intent.putCharSequenceArrayListExtra("id",searchIds);
                    intent.putCharSequenceArrayListExtra("service",searchNames);
                    intent.putCharSequenceArrayListExtra("pic1",searchPics1);
                    intent.putCharSequenceArrayListExtra("pic2",searchPics2);
                    intent.putCharSequenceArrayListExtra("pic3",searchPics3);
                    intent.putCharSequenceArrayListExtra("pic4",searchPics4);
                    intent.putCharSequenceArrayListExtra("city",searchCities);
                    intent.putCharSequenceArrayListExtra("location",searchLocations);
                    intent.putCharSequenceArrayListExtra("desc",searchDescs);
                    intent.putCharSequenceArrayListExtra("address",searchAddresses);
                    intent.putCharSequenceArrayListExtra("rating",searchRatings);
                    intent.putCharSequenceArrayListExtra("category_id",searchCategoryIds);
                    intent.putCharSequenceArrayListExtra("offer",searchOffers);
                    intent.putCharSequenceArrayListExtra("weblink",searchWeblinks);
                    intent.putCharSequenceArrayListExtra("number",searchNumbers);
                    intent.putCharSequenceArrayListExtra("gps",searchGps);
                    // Header built from the same index 1 entry that drove the search, so title and
                    // contents agree.
                    intent.putExtra("header","Party Market Services In "+MainActivity.locationNameList.get(1).toString());

                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(),"Nothing found",Toast.LENGTH_SHORT).show();
                }
            }
        });
        serviceImage13=(ImageView)rootView.findViewById(R.id.img13);
        // Tile 13 searches with locationNameList index 2 and needs at least three location names.
        serviceImage13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    searchIds=new ArrayList();
                    searchNames=new ArrayList();
                    searchPics1=new ArrayList();
                    searchPics2=new ArrayList();
                    searchPics3=new ArrayList();
                    searchPics4=new ArrayList();
                    searchCities=new ArrayList();
                    searchLocations=new ArrayList();
                    searchDescs=new ArrayList();
                    searchAddresses=new ArrayList();
                    searchRatings=new ArrayList();
                    searchCategoryIds=new ArrayList();
                    searchOffers=new ArrayList();
                    searchWeblinks=new ArrayList();
                    searchNumbers=new ArrayList();
                    searchGps=new ArrayList();

                    for (int z=0;z<MainActivity.serviceIds.size();z++) {
                        if(MainActivity.locationNames.get(z).toString().toLowerCase().contains(MainActivity.locationNameList.get(2).toString().toLowerCase()))
                        {

                            searchIds.add(MainActivity.serviceIds.get(z).toString());
                            searchNames.add(MainActivity.serviceNames.get(z).toString());
                            searchPics1.add(MainActivity.pics1.get(z).toString());
                            searchPics2.add(MainActivity.pics2.get(z).toString());
                            searchPics3.add(MainActivity.pics3.get(z).toString());
                            searchPics4.add(MainActivity.pics4.get(z).toString());
                            searchCities.add(MainActivity.serviceProviderNames.get(z).toString());
                            searchLocations.add(MainActivity.locationNames.get(z).toString());
                            searchDescs.add(MainActivity.descriptions.get(z).toString());
                            searchAddresses.add(MainActivity.addresses.get(z).toString());
                            searchRatings.add(MainActivity.ratings.get(z).toString());
                            searchCategoryIds.add(MainActivity.categoryIds.get(z).toString());
                            searchOffers.add(MainActivity.offers.get(z).toString());
                            searchWeblinks.add(MainActivity.weblinks.get(z).toString());
                            searchNumbers.add(MainActivity.phoneNumbers.get(z).toString());
                            searchGps.add(MainActivity.gpsLocations.get(z).toString());
                        }
                    }

                    Intent intent=new Intent(getContext(),Seeall.class);
                    intent.putCharSequenceArrayListExtra("id",searchIds);
                    intent.putCharSequenceArrayListExtra("service",searchNames);
                    intent.putCharSequenceArrayListExtra("pic1",searchPics1);
                    intent.putCharSequenceArrayListExtra("pic2",searchPics2);
                    intent.putCharSequenceArrayListExtra("pic3",searchPics3);
                    intent.putCharSequenceArrayListExtra("pic4",searchPics4);
                    intent.putCharSequenceArrayListExtra("city",searchCities);
                    intent.putCharSequenceArrayListExtra("location",searchLocations);
                    intent.putCharSequenceArrayListExtra("desc",searchDescs);
                    intent.putCharSequenceArrayListExtra("address",searchAddresses);
                    intent.putCharSequenceArrayListExtra("rating",searchRatings);
                    intent.putCharSequenceArrayListExtra("category_id",searchCategoryIds);
                    intent.putCharSequenceArrayListExtra("offer",searchOffers);
                    intent.putCharSequenceArrayListExtra("weblink",searchWeblinks);
                    intent.putCharSequenceArrayListExtra("number",searchNumbers);
                    intent.putCharSequenceArrayListExtra("gps",searchGps);
                    intent.putExtra("header","Party Market Services In "+MainActivity.locationNameList.get(2).toString());
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(),"Nothing found",Toast.LENGTH_SHORT).show();
                }
            }
        });
        serviceImage14=(ImageView)rootView.findViewById(R.id.img14);
        // Tile 14 searches with locationNameList index 3 and needs at least four location names.
        serviceImage14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    searchIds=new ArrayList();
                    searchNames=new ArrayList();
                    searchPics1=new ArrayList();
                    searchPics2=new ArrayList();
                    searchPics3=new ArrayList();
                    searchPics4=new ArrayList();
                    searchCities=new ArrayList();
                    searchLocations=new ArrayList();
                    searchDescs=new ArrayList();
                    searchAddresses=new ArrayList();
                    searchRatings=new ArrayList();
                    searchCategoryIds=new ArrayList();
                    searchOffers=new ArrayList();
                    searchWeblinks=new ArrayList();
                    searchNumbers=new ArrayList();
                    searchGps=new ArrayList();

                    for (int z=0;z<MainActivity.serviceIds.size();z++) {
                        if(MainActivity.locationNames.get(z).toString().toLowerCase().contains(MainActivity.locationNameList.get(3).toString().toLowerCase()))
                        {

                            searchIds.add(MainActivity.serviceIds.get(z).toString());
                            searchNames.add(MainActivity.serviceNames.get(z).toString());
                            searchPics1.add(MainActivity.pics1.get(z).toString());
                            searchPics2.add(MainActivity.pics2.get(z).toString());
                            searchPics3.add(MainActivity.pics3.get(z).toString());
                            searchPics4.add(MainActivity.pics4.get(z).toString());
                            searchCities.add(MainActivity.serviceProviderNames.get(z).toString());
                            searchLocations.add(MainActivity.locationNames.get(z).toString());
                            searchDescs.add(MainActivity.descriptions.get(z).toString());
                            searchAddresses.add(MainActivity.addresses.get(z).toString());
                            searchRatings.add(MainActivity.ratings.get(z).toString());
                            searchCategoryIds.add(MainActivity.categoryIds.get(z).toString());
                            searchOffers.add(MainActivity.offers.get(z).toString());
                            searchWeblinks.add(MainActivity.weblinks.get(z).toString());
                            searchNumbers.add(MainActivity.phoneNumbers.get(z).toString());
                            searchGps.add(MainActivity.gpsLocations.get(z).toString());
                        }
                    }

                    Intent intent=new Intent(getContext(),Seeall.class);
                    intent.putCharSequenceArrayListExtra("id",searchIds);
                    intent.putCharSequenceArrayListExtra("service",searchNames);
                    intent.putCharSequenceArrayListExtra("pic1",searchPics1);
                    intent.putCharSequenceArrayListExtra("pic2",searchPics2);
                    intent.putCharSequenceArrayListExtra("pic3",searchPics3);
                    intent.putCharSequenceArrayListExtra("pic4",searchPics4);
                    intent.putCharSequenceArrayListExtra("city",searchCities);
                    intent.putCharSequenceArrayListExtra("location",searchLocations);
                    intent.putCharSequenceArrayListExtra("desc",searchDescs);
                    intent.putCharSequenceArrayListExtra("address",searchAddresses);
                    intent.putCharSequenceArrayListExtra("rating",searchRatings);
                    intent.putCharSequenceArrayListExtra("category_id",searchCategoryIds);
                    intent.putCharSequenceArrayListExtra("offer",searchOffers);
                    intent.putCharSequenceArrayListExtra("weblink",searchWeblinks);
                    intent.putCharSequenceArrayListExtra("number",searchNumbers);
                    intent.putCharSequenceArrayListExtra("gps",searchGps);
                    intent.putExtra("header","Party Market Services In "+MainActivity.locationNameList.get(3).toString());

                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(),"Nothing found",Toast.LENGTH_SHORT).show();
                }
            }
        });
        serviceImage15=(ImageView)rootView.findViewById(R.id.img15);
        // Tile 15 searches with locationNameList index 4, the last of the five location tiles. Its
        // picture comes from locationPics index 4, so both lists must be in the same order.
        serviceImage15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    searchIds=new ArrayList();
                    searchNames=new ArrayList();
                    searchPics1=new ArrayList();
                    searchPics2=new ArrayList();
                    searchPics3=new ArrayList();
                    searchPics4=new ArrayList();
                    searchCities=new ArrayList();
                    searchLocations=new ArrayList();
                    searchDescs=new ArrayList();
                    searchAddresses=new ArrayList();
                    searchRatings=new ArrayList();
                    searchCategoryIds=new ArrayList();
                    searchOffers=new ArrayList();
                    searchWeblinks=new ArrayList();
                    searchNumbers=new ArrayList();
                    searchGps=new ArrayList();

                    for (int z=0;z<MainActivity.serviceIds.size();z++) {
                        if(MainActivity.locationNames.get(z).toString().toLowerCase().contains(MainActivity.locationNameList.get(4).toString().toLowerCase()))
                        {

                            searchIds.add(MainActivity.serviceIds.get(z).toString());
                            searchNames.add(MainActivity.serviceNames.get(z).toString());
                            searchPics1.add(MainActivity.pics1.get(z).toString());
                            searchPics2.add(MainActivity.pics2.get(z).toString());
                            searchPics3.add(MainActivity.pics3.get(z).toString());
                            searchPics4.add(MainActivity.pics4.get(z).toString());
                            searchCities.add(MainActivity.serviceProviderNames.get(z).toString());
                            searchLocations.add(MainActivity.locationNames.get(z).toString());
                            searchDescs.add(MainActivity.descriptions.get(z).toString());
                            searchAddresses.add(MainActivity.addresses.get(z).toString());
                            searchRatings.add(MainActivity.ratings.get(z).toString());
                            searchCategoryIds.add(MainActivity.categoryIds.get(z).toString());
                            searchOffers.add(MainActivity.offers.get(z).toString());
                            searchWeblinks.add(MainActivity.weblinks.get(z).toString());
                            searchNumbers.add(MainActivity.phoneNumbers.get(z).toString());
                            searchGps.add(MainActivity.gpsLocations.get(z).toString());
                        }
                    }

                    Intent intent=new Intent(getContext(),Seeall.class);
                    intent.putCharSequenceArrayListExtra("id",searchIds);
                    intent.putCharSequenceArrayListExtra("service",searchNames);
                    intent.putCharSequenceArrayListExtra("pic1",searchPics1);
                    intent.putCharSequenceArrayListExtra("pic2",searchPics2);
                    intent.putCharSequenceArrayListExtra("pic3",searchPics3);
                    intent.putCharSequenceArrayListExtra("pic4",searchPics4);
                    intent.putCharSequenceArrayListExtra("city",searchCities);
                    intent.putCharSequenceArrayListExtra("location",searchLocations);
                    intent.putCharSequenceArrayListExtra("desc",searchDescs);
                    intent.putCharSequenceArrayListExtra("address",searchAddresses);
                    intent.putCharSequenceArrayListExtra("rating",searchRatings);
                    intent.putCharSequenceArrayListExtra("category_id",searchCategoryIds);
                    intent.putCharSequenceArrayListExtra("offer",searchOffers);
                    intent.putCharSequenceArrayListExtra("weblink",searchWeblinks);
                    intent.putCharSequenceArrayListExtra("number",searchNumbers);
                    intent.putCharSequenceArrayListExtra("gps",searchGps);
                    intent.putExtra("header","Party Market Services In "+MainActivity.locationNameList.get(4).toString());

                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(),"Nothing found",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The nearby group gets new lists before the loop, so a recreated view rebuilds the group
        // instead of appending to lists from an earlier onCreateView.
        nearbyIds=new ArrayList();
        nearbyNames=new ArrayList();
        nearbyPics1=new ArrayList();
        nearbyPics2=new ArrayList();
        nearbyPics3=new ArrayList();
        nearbyPics4=new ArrayList();
        nearbyCities=new ArrayList();
        nearbyLocations=new ArrayList();
        nearbyDescs=new ArrayList();
        nearbyAddresses=new ArrayList();
        nearbyRatings=new ArrayList();
        nearbyCategoryIds=new ArrayList();
        nearbyOffers=new ArrayList();
        nearbyWeblinks=new ArrayList();
        nearbyNumbers=new ArrayList();
        nearbyGps=new ArrayList();

        // services whose location matches the current city
        for (int z=0;z<MainActivity.serviceIds.size();z++) {
            // Case-insensitive substring test against MainActivity.city. For example, city "north"
            // keeps locations "North Block" and "Northgate" and drops "South End". This loop has
            // no try, so a MainActivity list shorter than serviceIds makes onCreateView throw.
            if(MainActivity.locationNames.get(z).toString().toLowerCase().contains(MainActivity.city.toLowerCase()))
            {

                // Each kept index copies all sixteen fields through toString. The group then holds
                // Strings in matching order whatever element type MainActivity stores, which is
                // what the CharSequence list extras need.
                nearbyIds.add(MainActivity.serviceIds.get(z).toString());
                nearbyNames.add(MainActivity.serviceNames.get(z).toString());
                nearbyPics1.add(MainActivity.pics1.get(z).toString());
                nearbyPics2.add(MainActivity.pics2.get(z).toString());
                nearbyPics3.add(MainActivity.pics3.get(z).toString());
                nearbyPics4.add(MainActivity.pics4.get(z).toString());
                nearbyCities.add(MainActivity.serviceProviderNames.get(z).toString());
                nearbyLocations.add(MainActivity.locationNames.get(z).toString());
                nearbyDescs.add(MainActivity.descriptions.get(z).toString());
                nearbyAddresses.add(MainActivity.addresses.get(z).toString());
                nearbyRatings.add(MainActivity.ratings.get(z).toString());
                nearbyCategoryIds.add(MainActivity.categoryIds.get(z).toString());
                nearbyOffers.add(MainActivity.offers.get(z).toString());
                nearbyWeblinks.add(MainActivity.weblinks.get(z).toString());
                nearbyNumbers.add(MainActivity.phoneNumbers.get(z).toString());
                nearbyGps.add(MainActivity.gpsLocations.get(z).toString());

            }
        }
        // Offer lists are reset the same way, so each onCreateView rebuilds the group from
        // MainActivity's current data.
        offerIds=new ArrayList();
        offerNames=new ArrayList();
        offerPics1=new ArrayList();
        offerPics2=new ArrayList();
        offerPics3=new ArrayList();
        offerPics4=new ArrayList();
        offerCities=new ArrayList();
        offerLocations=new ArrayList();
        offerDescs=new ArrayList();
        offerAddresses=new ArrayList();
        offerRatings=new ArrayList();
        offerCategoryIds=new ArrayList();
        offerOffers=new ArrayList();
        offerWeblinks=new ArrayList();
        offerNumbers=new ArrayList();
        offerGps=new ArrayList();

        // services that carry a non-empty offer
        for (int z=0;z<MainActivity.serviceIds.size();z++) {
            // Only text exactly equal to the empty string is excluded. A single space or any other
            // text still puts the service in the offer group.
            if(!MainActivity.offers.get(z).toString().equals("")) {

                offerIds.add(MainActivity.serviceIds.get(z).toString());
                offerNames.add(MainActivity.serviceNames.get(z).toString());
                offerPics1.add(MainActivity.pics1.get(z).toString());
                offerPics2.add(MainActivity.pics2.get(z).toString());
                offerPics3.add(MainActivity.pics3.get(z).toString());
                offerPics4.add(MainActivity.pics4.get(z).toString());
                offerCities.add(MainActivity.serviceProviderNames.get(z).toString());
                offerLocations.add(MainActivity.locationNames.get(z).toString());
                offerDescs.add(MainActivity.descriptions.get(z).toString());
                offerAddresses.add(MainActivity.addresses.get(z).toString());
                offerRatings.add(MainActivity.ratings.get(z).toString());
                offerCategoryIds.add(MainActivity.categoryIds.get(z).toString());
                offerOffers.add(MainActivity.offers.get(z).toString());
                offerWeblinks.add(MainActivity.weblinks.get(z).toString());
                offerNumbers.add(MainActivity.phoneNumbers.get(z).toString());
                offerGps.add(MainActivity.gpsLocations.get(z).toString());

            }
        }

        // Sends the whole nearby group, not just the five tiles. An empty group opens the list
        // screen with empty lists rather than a toast, since nothing here checks the size.
        seeAllNearby=(TextView)rootView.findViewById(R.id.seeall1);
        seeAllNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(),Seeall.class);
                intent.putCharSequenceArrayListExtra("id",nearbyIds);
                intent.putCharSequenceArrayListExtra("service",nearbyNames);
                intent.putCharSequenceArrayListExtra("pic1",nearbyPics1);
                intent.putCharSequenceArrayListExtra("pic2",nearbyPics2);
                intent.putCharSequenceArrayListExtra("pic3",nearbyPics3);
                intent.putCharSequenceArrayListExtra("pic4",nearbyPics4);
                intent.putCharSequenceArrayListExtra("city",nearbyCities);
                intent.putCharSequenceArrayListExtra("location",nearbyLocations);
                intent.putCharSequenceArrayListExtra("desc",nearbyDescs);
                intent.putCharSequenceArrayListExtra("address",nearbyAddresses);
                intent.putCharSequenceArrayListExtra("rating",nearbyRatings);
                intent.putCharSequenceArrayListExtra("category_id",nearbyCategoryIds);
                intent.putCharSequenceArrayListExtra("offer",nearbyOffers);
                intent.putCharSequenceArrayListExtra("weblink",nearbyWeblinks);
                intent.putCharSequenceArrayListExtra("number",nearbyNumbers);
                intent.putCharSequenceArrayListExtra("gps",nearbyGps);
                // The header text is fixed and does not include the city value used to build the
                // group.
                intent.putExtra("header","List Of Services Near You");

                startActivity(intent);
            }
        });
        // Opens the category screen with MainActivity's parallel id and name lists. The arrow
        // handler further down sends the same two extras.
        seeAllCategory=(TextView)rootView.findViewById(R.id.seeall1category);
        seeAllCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getContext(),Seeallcategory.class);
                intent.putCharSequenceArrayListExtra("id",MainActivity.categoryIdList);
                intent.putCharSequenceArrayListExtra("name",MainActivity.categoryNameList);
                startActivity(intent);
            }
        });
        // Sends the whole offer group under a fixed header. Like the nearby link, it opens even
        // when the group is empty.
        seeAllOffers=(TextView)rootView.findViewById(R.id.seealloffer);
        seeAllOffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(),Seeall.class);
                intent.putCharSequenceArrayListExtra("id",offerIds);
                intent.putCharSequenceArrayListExtra("service",offerNames);
                intent.putCharSequenceArrayListExtra("pic1",offerPics1);
                intent.putCharSequenceArrayListExtra("pic2",offerPics2);
                intent.putCharSequenceArrayListExtra("pic3",offerPics3);
                intent.putCharSequenceArrayListExtra("pic4",offerPics4);
                intent.putCharSequenceArrayListExtra("city",offerCities);
                intent.putCharSequenceArrayListExtra("location",offerLocations);
                intent.putCharSequenceArrayListExtra("desc",offerDescs);
                intent.putCharSequenceArrayListExtra("address",offerAddresses);
                intent.putCharSequenceArrayListExtra("rating",offerRatings);
                intent.putCharSequenceArrayListExtra("category_id",offerCategoryIds);
                intent.putCharSequenceArrayListExtra("offer",offerOffers);
                intent.putCharSequenceArrayListExtra("weblink",offerWeblinks);
                intent.putCharSequenceArrayListExtra("number",offerNumbers);
                intent.putCharSequenceArrayListExtra("gps",offerGps);
                intent.putExtra("header","List Of Services Offers");

                startActivity(intent);
            }
        });
        // seeAllPopular is found here, but its listener is set after the area and city links. The
        // order makes no difference, because listeners act only on click.
        seeAllPopular=(TextView)rootView.findViewById(R.id.seeall2);
        seeAllArea=(TextView)rootView.findViewById(R.id.seeall3);
        // The area screen is opened with no extras, so it gets its data some way other than this
        // fragment.
        seeAllArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(),seeallarea.class);

                startActivity(intent);
            }
        });
        seeAllCity=(TextView)rootView.findViewById(R.id.seeallcity);
        // Passes MainActivity's city id and name lists as two parallel extras to the city screen.
        seeAllCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(),seeallcityclass.class);
                intent.putCharSequenceArrayListExtra("id",MainActivity.cityIds);
                intent.putCharSequenceArrayListExtra("name",MainActivity.cityNames);


                startActivity(intent);
            }
        });
        // Sends MainActivity's own lists under the fixed "Popular Services" header. No sort,
        // filter or rating rule is applied here, so the screen lists every service in MainActivity
        // order.
        seeAllPopular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(),Seeall.class);
                intent.putCharSequenceArrayListExtra("id",MainActivity.serviceIds);
                intent.putCharSequenceArrayListExtra("service",MainActivity.serviceNames);
                intent.putCharSequenceArrayListExtra("pic1",MainActivity.pics1);
                intent.putCharSequenceArrayListExtra("pic2",MainActivity.pics2);
                intent.putCharSequenceArrayListExtra("pic3",MainActivity.pics3);
                intent.putCharSequenceArrayListExtra("pic4",MainActivity.pics4);
                intent.putCharSequenceArrayListExtra("city",MainActivity.serviceProviderNames);
                intent.putCharSequenceArrayListExtra("location",MainActivity.locationNames);
                intent.putCharSequenceArrayListExtra("desc",MainActivity.descriptions);
                intent.putCharSequenceArrayListExtra("address",MainActivity.addresses);
                intent.putCharSequenceArrayListExtra("rating",MainActivity.ratings);
                intent.putCharSequenceArrayListExtra("category_id",MainActivity.categoryIds);
                intent.putCharSequenceArrayListExtra("offer",MainActivity.offers);
                intent.putCharSequenceArrayListExtra("weblink",MainActivity.weblinks);
                intent.putCharSequenceArrayListExtra("number",MainActivity.phoneNumbers);
                intent.putCharSequenceArrayListExtra("gps",MainActivity.gpsLocations);
                intent.putExtra("header","Popular Services");

                startActivity(intent);
            }
        });
        // Tile images and texts are filled in separate try blocks. A missing nearby entry or a
        // failing image request leaves that tile as the layout defines it. The catches are empty,
        // so no toast is shown while the screen is built.
        try {
            // Only the first picture URL is shown on a tile. pics2–pics4 reach the detail screen
            // only through the combined "pic1" extra.
            RequestCreator imageRequest = Picasso.get().load(nearbyPics1.get(0).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(serviceImage1);
        }
        catch (Exception e)
        {

        }
        // Kept apart from the image block, so a failed picture request does not stop the name and
        // address from being set.
        try {
            serviceName1.setText(nearbyNames.get(0).toString());
            serviceDesc1.setText(nearbyAddresses.get(0).toString());

        }
        catch (Exception e)
        {

        }
        // Tile 2 image from nearby index 1. With fewer than two nearby services, the request is
        // never built and the layout image stays.
        try {
            RequestCreator imageRequest= Picasso.get().load(nearbyPics1.get(1).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(serviceImage2);
        }
        catch (Exception e)
        {

        }
        try {
            serviceName2.setText(nearbyNames.get(1).toString());
            serviceDesc2.setText(nearbyAddresses.get(1).toString());
        }
        catch (Exception e)
        {

        }
        // Tile 3 image from nearby index 2.
        try {
            RequestCreator imageRequest = Picasso.get().load(nearbyPics1.get(2).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(serviceImage3);
        }
        catch (Exception e)
        {

        }
        try {
            serviceName3.setText(nearbyNames.get(2).toString());
            serviceDesc3.setText(nearbyAddresses.get(2).toString());
        }
        catch (Exception e)
        {

        }
        // Tile 4 image from nearby index 3.
        try {

            RequestCreator imageRequest = Picasso.get().load(nearbyPics1.get(3).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(serviceImage4);
        }
        catch (Exception e)
        {

        }
        try {
            serviceName4.setText(nearbyNames.get(3).toString());
            serviceDesc4.setText(nearbyAddresses.get(3).toString());
        }
        catch (Exception e)
        {

        }
        // Tile 5 image from nearby index 4, the last nearby tile. Nearby services beyond five
        // appear only through seeAllNearby.
        try {
            RequestCreator imageRequest = Picasso.get().load(nearbyPics1.get(4).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(serviceImage5);
        }
        catch (Exception e)
        {

        }
        try {
            serviceName5.setText(nearbyNames.get(4).toString());
            serviceDesc5.setText(nearbyAddresses.get(4).toString());
        }
        catch (Exception e)
        {

        }
        // Offer row images, indices 0–4 of the offer group. Offers beyond five appear only through
        // seeAllOffers.
        try {
            RequestCreator imageRequest = Picasso.get().load(offerPics1.get(0).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(serviceImage16);
        }
        catch (Exception e)
        {

        }
        try {
            serviceName16.setText(offerNames.get(0).toString());
            // Offer tiles show the offer text as subtitle where other rows show the address.
            serviceDesc16.setText(offerOffers.get(0).toString());
        }
        catch (Exception e)
        {

        }
        try {
            RequestCreator imageRequest = Picasso.get().load(offerPics1.get(1).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(serviceImage17);
        }
        catch (Exception e)
        {

        }
        try {
            serviceName17.setText(offerNames.get(1).toString());
            serviceDesc17.setText(offerOffers.get(1).toString());
        }
        catch (Exception e)
        {

        }
        try {
            RequestCreator imageRequest = Picasso.get().load(offerPics1.get(2).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(serviceImage18);
        }
        catch (Exception e)
        {

        }
        try {
            serviceName18.setText(offerNames.get(2).toString());
            serviceDesc18.setText(offerOffers.get(2).toString());
        }
        catch (Exception e)
        {

        }
        try {
            RequestCreator imageRequest = Picasso.get().load(offerPics1.get(3).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(serviceImage19);
        }
        catch (Exception e)
        {

        }
        try {
            serviceName19.setText(offerNames.get(3).toString());
            serviceDesc19.setText(offerOffers.get(3).toString());
        }
        catch (Exception e)
        {

        }
        try {
            RequestCreator imageRequest = Picasso.get().load(offerPics1.get(4).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(serviceImage20);
        }
        catch (Exception e)
        {

        }
        try {
            serviceName20.setText(offerNames.get(4).toString());
            serviceDesc20.setText(offerOffers.get(4).toString());
        }
        catch (Exception e)
        {

        }
        // Tiles 6–10 take pictures, names and addresses straight from MainActivity's lists at
        // indices 0–4, the same entries their click handlers open.
        try {
            RequestCreator imageRequest = Picasso.get().load(MainActivity.pics1.get(0).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(serviceImage6);
        }
        catch (Exception e)
        {

        }
        // Name and address come from separate lists at the same index, so those lists must stay
        // aligned for a tile to show one service's data.
        try {
            serviceName6.setText(MainActivity.serviceNames.get(0).toString());
            serviceDesc6.setText(MainActivity.addresses.get(0).toString());
        }
        catch (Exception e)
        {

        }
        try {
            RequestCreator imageRequest = Picasso.get().load(MainActivity.pics1.get(1).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(serviceImage7);
        }
        catch (Exception e)
        {

        }
        try {
            serviceName7.setText(MainActivity.serviceNames.get(1).toString());
            serviceDesc7.setText(MainActivity.addresses.get(1).toString());
        }
        catch (Exception e)
        {

        }
        try {
            RequestCreator imageRequest = Picasso.get().load(MainActivity.pics1.get(2).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(serviceImage8);
        }
        catch (Exception e)
        {

        }
        try {
            serviceName8.setText(MainActivity.serviceNames.get(2).toString());
            serviceDesc8.setText(MainActivity.addresses.get(2).toString());
        }
        catch (Exception e)
        {

        }
        try {
            RequestCreator imageRequest = Picasso.get().load(MainActivity.pics1.get(3).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(serviceImage9);
        }
        catch (Exception e)
        {

        }
        try {
            serviceName9.setText(MainActivity.serviceNames.get(3).toString());
            serviceDesc9.setText(MainActivity.addresses.get(3).toString());
        }
        catch (Exception e)
        {

        }
        try {
            RequestCreator imageRequest = Picasso.get().load(MainActivity.pics1.get(4).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(serviceImage10);
        }
        catch (Exception e)
        {

        }
        try {
            serviceName10.setText(MainActivity.serviceNames.get(4).toString());
            serviceDesc10.setText(MainActivity.addresses.get(4).toString());
        }
        catch (Exception e)
        {

        }
        // Location tiles 11–15 show only a picture from locationPics. Index k here must belong to
        // the same place as locationNameList index k, which the tile's click searches for.
        try {
            RequestCreator imageRequest = Picasso.get().load(MainActivity.locationPics.get(0).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(serviceImage11);
        }
        catch (Exception e)
        {

        }
        try {
            RequestCreator imageRequest = Picasso.get().load(MainActivity.locationPics.get(1).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(serviceImage12);
        }
        catch (Exception e)
        {

        }
        try {
            RequestCreator imageRequest = Picasso.get().load(MainActivity.locationPics.get(2).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(serviceImage13);
        }
        catch (Exception e)
        {

        }
        try {
            RequestCreator imageRequest = Picasso.get().load(MainActivity.locationPics.get(3).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(serviceImage14);
        }
        catch (Exception e)
        {

        }
        try {
            RequestCreator imageRequest = Picasso.get().load(MainActivity.locationPics.get(4).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(serviceImage15);
        }
        catch (Exception e)
        {

        }



        // Category row. The adapter takes the activity and categoryNameList, and a tapped position
        // is used both to find the category id and to name the header.
        categoryList=(HorizontalListView)rootView.findViewById(R.id.hlistview);
        categoryList.setAdapter(new AdphorizontalAdp(getActivity(),MainActivity.categoryNameList));
        // Keeps the services whose category id equals categoryIdList at the tapped position.
        // categoryIdList must therefore be parallel to categoryNameList, the adapter's list. This
        // handler has no try, so a shorter MainActivity list or a missing id makes the tap throw.
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The filtered group is replaced before filling, so results from an earlier row
                // tap or category label are dropped.
                filteredIds=new ArrayList();
                filteredNames=new ArrayList();
                filteredPics1=new ArrayList();
                filteredPics2=new ArrayList();
                filteredPics3=new ArrayList();
                filteredPics4=new ArrayList();
                filteredCities=new ArrayList();
                filteredLocations=new ArrayList();
                filteredDescs=new ArrayList();
                filteredAddresses=new ArrayList();
                filteredRatings=new ArrayList();
                filteredCategoryIds=new ArrayList();
                filteredOffers=new ArrayList();
                filteredWeblinks=new ArrayList();
                filteredNumbers=new ArrayList();
                filteredGps=new ArrayList();

                for (int z=0;z<MainActivity.serviceIds.size();z++) {
                    // A service's category id is one id, compared whole.
                    if(MainActivity.categoryIds.get(z).toString().toLowerCase().equals(MainActivity.categoryIdList.get(position).toString().toLowerCase()))
                    {

                        filteredIds.add(MainActivity.serviceIds.get(z).toString());
                        filteredNames.add(MainActivity.serviceNames.get(z).toString());
                        filteredPics1.add(MainActivity.pics1.get(z).toString());
                        filteredPics2.add(MainActivity.pics2.get(z).toString());
                        filteredPics3.add(MainActivity.pics3.get(z).toString());
                        filteredPics4.add(MainActivity.pics4.get(z).toString());
                        filteredCities.add(MainActivity.serviceProviderNames.get(z).toString());
                        filteredLocations.add(MainActivity.locationNames.get(z).toString());
                        filteredDescs.add(MainActivity.descriptions.get(z).toString());
                        filteredAddresses.add(MainActivity.addresses.get(z).toString());
                        filteredRatings.add(MainActivity.ratings.get(z).toString());
                        filteredCategoryIds.add(MainActivity.categoryIds.get(z).toString());
                        filteredOffers.add(MainActivity.offers.get(z).toString());
                        filteredWeblinks.add(MainActivity.weblinks.get(z).toString());
                        filteredNumbers.add(MainActivity.phoneNumbers.get(z).toString());
                        filteredGps.add(MainActivity.gpsLocations.get(z).toString());

                    }
                }

                Intent intent=new Intent(getContext(),Seeall.class);
                intent.putCharSequenceArrayListExtra("id",filteredIds);
                intent.putCharSequenceArrayListExtra("service",filteredNames);
                intent.putCharSequenceArrayListExtra("pic1",filteredPics1);
                intent.putCharSequenceArrayListExtra("pic2",filteredPics2);
                intent.putCharSequenceArrayListExtra("pic3",filteredPics3);
                intent.putCharSequenceArrayListExtra("pic4",filteredPics4);
                intent.putCharSequenceArrayListExtra("city",filteredCities);
                intent.putCharSequenceArrayListExtra("location",filteredLocations);
                intent.putCharSequenceArrayListExtra("desc",filteredDescs);
                intent.putCharSequenceArrayListExtra("address",filteredAddresses);
                intent.putCharSequenceArrayListExtra("rating",filteredRatings);
                intent.putCharSequenceArrayListExtra("category_id",filteredCategoryIds);
                intent.putCharSequenceArrayListExtra("offer",filteredOffers);
                intent.putCharSequenceArrayListExtra("weblink",filteredWeblinks);
                intent.putCharSequenceArrayListExtra("number",filteredNumbers);
                intent.putCharSequenceArrayListExtra("gps",filteredGps);
                // The header uses categoryNameList at the same position whose id drove the match.
                intent.putExtra("header","Party Market "+MainActivity.categoryNameList.get(position).toString()+" Services");

                startActivity(intent);
            }
        });
        // City row backed by cityNames. A tap keeps the services whose serviceProviderNames entry
        // contains the tapped city name, ignoring case.
        cityList=(HorizontalListView)rootView.findViewById(R.id.hlistview2);
        cityList.setAdapter(new AdphorizontalAdp(getActivity(),MainActivity.cityNames));
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filteredIds=new ArrayList();
                filteredNames=new ArrayList();
                filteredPics1=new ArrayList();
                filteredPics2=new ArrayList();
                filteredPics3=new ArrayList();
                filteredPics4=new ArrayList();
                filteredCities=new ArrayList();
                filteredLocations=new ArrayList();
                filteredDescs=new ArrayList();
                filteredAddresses=new ArrayList();
                filteredRatings=new ArrayList();
                filteredCategoryIds=new ArrayList();
                filteredOffers=new ArrayList();
                filteredWeblinks=new ArrayList();
                filteredNumbers=new ArrayList();
                filteredGps=new ArrayList();

                for (int z=0;z<MainActivity.serviceIds.size();z++) {
                    // For example, tapping "east" keeps providers recorded as "East Town" or
                    // "Eastfield" and drops "West Town". The nearby group, by contrast, matches
                    // MainActivity.city against locationNames.
                    if(MainActivity.serviceProviderNames.get(z).toString().toLowerCase().contains(MainActivity.cityNames.get(position).toString().toLowerCase()))
                    {

                        filteredIds.add(MainActivity.serviceIds.get(z).toString());
                        filteredNames.add(MainActivity.serviceNames.get(z).toString());
                        filteredPics1.add(MainActivity.pics1.get(z).toString());
                        filteredPics2.add(MainActivity.pics2.get(z).toString());
                        filteredPics3.add(MainActivity.pics3.get(z).toString());
                        filteredPics4.add(MainActivity.pics4.get(z).toString());
                        filteredCities.add(MainActivity.serviceProviderNames.get(z).toString());
                        filteredLocations.add(MainActivity.locationNames.get(z).toString());
                        filteredDescs.add(MainActivity.descriptions.get(z).toString());
                        filteredAddresses.add(MainActivity.addresses.get(z).toString());
                        filteredRatings.add(MainActivity.ratings.get(z).toString());
                        filteredCategoryIds.add(MainActivity.categoryIds.get(z).toString());
                        filteredOffers.add(MainActivity.offers.get(z).toString());
                        filteredWeblinks.add(MainActivity.weblinks.get(z).toString());
                        filteredNumbers.add(MainActivity.phoneNumbers.get(z).toString());
                        filteredGps.add(MainActivity.gpsLocations.get(z).toString());

                    }
                }

                Intent intent=new Intent(getContext(),Seeall.class);
                intent.putCharSequenceArrayListExtra("id",filteredIds);
                intent.putCharSequenceArrayListExtra("service",filteredNames);
                intent.putCharSequenceArrayListExtra("pic1",filteredPics1);
                intent.putCharSequenceArrayListExtra("pic2",filteredPics2);
                intent.putCharSequenceArrayListExtra("pic3",filteredPics3);
                intent.putCharSequenceArrayListExtra("pic4",filteredPics4);
                intent.putCharSequenceArrayListExtra("city",filteredCities);
                intent.putCharSequenceArrayListExtra("location",filteredLocations);
                intent.putCharSequenceArrayListExtra("desc",filteredDescs);
                intent.putCharSequenceArrayListExtra("address",filteredAddresses);
                intent.putCharSequenceArrayListExtra("rating",filteredRatings);
                intent.putCharSequenceArrayListExtra("category_id",filteredCategoryIds);
                intent.putCharSequenceArrayListExtra("offer",filteredOffers);
                intent.putCharSequenceArrayListExtra("weblink",filteredWeblinks);
                intent.putCharSequenceArrayListExtra("number",filteredNumbers);
                intent.putCharSequenceArrayListExtra("gps",filteredGps);
                // The header shows the tapped city name as stored in cityNames.
                intent.putExtra("header","List Of Services in "+MainActivity.cityNames.get(position).toString());

                startActivity(intent);
            }
        });
        // The category label handlers pass hard-coded labels, so which services a label opens
        // depends on how those strings compare with MainActivity.categoryNames, not on the layout
        // text.
        tentCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategoryServices("Tent");
            }
        });
        floristCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategoryServices("Florists");
            }
        });
        hotelCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Hotels" matches a category named "Hotels & Resorts" but not one named just
                // "Hotel", because the whole label must occur inside the name.
                openCategoryServices("Hotels");
            }
        });
        caterersCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategoryServices("Caterers");
            }
        });
        photographerCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Photographers" is the substring searched for, so a category named
                // "Photographers & Studios" matches while "Photographer" alone does not.
                openCategoryServices("Photographers");
            }
        });
        anchorMaleCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Anchor Male" does not occur inside "Anchor Female", so the two anchor labels
                // select separate services.
                openCategoryServices("Anchor Male");
            }
        });
        anchorFemaleCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategoryServices("Anchor Female");
            }
        });
        soundSystemCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategoryServices("Sound System");
            }
        });
        lightCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategoryServices("Light");
            }
        });
        videographerCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategoryServices("Videographer");
            }
        });
        banquetCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategoryServices("Banquet Halls");
            }
        });
        weddingBandCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole string, slashes included, must occur inside the category name. A
                // category named only "Band" is not selected by this label.
                openCategoryServices("Band/Shehnai/Baggi");
            }
        });
        // The arrow sends the same extras as seeAllCategory, so both controls open identical
        // screens.
        categoryArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(),Seeallcategory.class);
                intent.putCharSequenceArrayListExtra("id",MainActivity.categoryIdList);
                intent.putCharSequenceArrayListExtra("name",MainActivity.categoryNameList);
                startActivity(intent);
            }
        });

        // The returned view is attached by the fragment framework. All tiles are filled and all
        // listeners set by this point.
        return rootView;
    }
    /**
     * Keeps the services whose category name contains the given label, ignoring case, and opens
     * the list screen with them. It calls getContext and startActivity, so it must run while the
     * fragment is attached, as it does from the label clicks. There is no try, so a MainActivity
     * list shorter than serviceIds makes the call throw.
     */
    public void openCategoryServices(String name)
    {
        // Replaces the shared filtered group, so labels tapped one after another never combine
        // their results.
        filteredIds=new ArrayList();
        filteredNames=new ArrayList();
        filteredPics1=new ArrayList();
        filteredPics2=new ArrayList();
        filteredPics3=new ArrayList();
        filteredPics4=new ArrayList();
        filteredCities=new ArrayList();
        filteredLocations=new ArrayList();
        filteredDescs=new ArrayList();
        filteredAddresses=new ArrayList();
        filteredRatings=new ArrayList();
        filteredCategoryIds=new ArrayList();
        filteredOffers=new ArrayList();
        filteredWeblinks=new ArrayList();
        filteredNumbers=new ArrayList();
        filteredGps=new ArrayList();

        for (int z=0;z<MainActivity.serviceIds.size();z++) {
            // Matching uses categoryNames, not the category ids the horizontal category row
            // compares. For example, "light" matches "Light", "Lighting" and "Lights & Decor".
            if(MainActivity.categoryNames.get(z).toString().toLowerCase().contains(name.toLowerCase()))
            {

                filteredIds.add(MainActivity.serviceIds.get(z).toString());
                filteredNames.add(MainActivity.serviceNames.get(z).toString());
                filteredPics1.add(MainActivity.pics1.get(z).toString());
                filteredPics2.add(MainActivity.pics2.get(z).toString());
                filteredPics3.add(MainActivity.pics3.get(z).toString());
                filteredPics4.add(MainActivity.pics4.get(z).toString());
                filteredCities.add(MainActivity.serviceProviderNames.get(z).toString());
                filteredLocations.add(MainActivity.locationNames.get(z).toString());
                filteredDescs.add(MainActivity.descriptions.get(z).toString());
                filteredAddresses.add(MainActivity.addresses.get(z).toString());
                filteredRatings.add(MainActivity.ratings.get(z).toString());
                filteredCategoryIds.add(MainActivity.categoryIds.get(z).toString());
                filteredOffers.add(MainActivity.offers.get(z).toString());
                filteredWeblinks.add(MainActivity.weblinks.get(z).toString());
                filteredNumbers.add(MainActivity.phoneNumbers.get(z).toString());
                filteredGps.add(MainActivity.gpsLocations.get(z).toString());

            }
        }

        Intent intent=new Intent(getContext(),Seeall.class);
        intent.putCharSequenceArrayListExtra("id",filteredIds);
        intent.putCharSequenceArrayListExtra("service",filteredNames);
        intent.putCharSequenceArrayListExtra("pic1",filteredPics1);
        intent.putCharSequenceArrayListExtra("pic2",filteredPics2);
        intent.putCharSequenceArrayListExtra("pic3",filteredPics3);
        intent.putCharSequenceArrayListExtra("pic4",filteredPics4);
        intent.putCharSequenceArrayListExtra("city",filteredCities);
        intent.putCharSequenceArrayListExtra("location",filteredLocations);
        intent.putCharSequenceArrayListExtra("desc",filteredDescs);
        intent.putCharSequenceArrayListExtra("address",filteredAddresses);
        intent.putCharSequenceArrayListExtra("rating",filteredRatings);
        intent.putCharSequenceArrayListExtra("category_id",filteredCategoryIds);
        intent.putCharSequenceArrayListExtra("offer",filteredOffers);
        intent.putCharSequenceArrayListExtra("weblink",filteredWeblinks);
        intent.putCharSequenceArrayListExtra("number",filteredNumbers);
        intent.putCharSequenceArrayListExtra("gps",filteredGps);
        // The header repeats the label exactly as passed, e.g. "List Of Sound System Services".
        intent.putExtra("header","List Of "+name+" Services");

        // Opens the list screen even when nothing matched. It then receives sixteen empty lists
        // and the header.
        startActivity(intent);
    }
}
