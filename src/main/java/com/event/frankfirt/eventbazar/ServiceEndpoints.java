/*
 * Holds the server's web method URLs as public static String fields that request code reads when
 * it builds Volley requests, such as city and cityEntry in cityentry and cityDelete in
 * CityConfirmDeleteListener. Every value is an absolute URL on the same host and path prefix,
 * ending in a method name, so moving the service means editing each field. The fields are not
 * final, so any code in the app can reassign one at run time and later requests will use the new
 * value.
 */
package com.event.frankfirt.eventbazar;

public class ServiceEndpoints {

    /**
     * Feedback approval call, declared on its own.
     */
    public static String feedbackApprove = "http://bookings.example/service.asmx/feedbackapprove";

    /**
     * Advertisement, service image and price calls, then the delete calls; categoryDelete and
     * cityDelete are posted by the delete requests here with a single name parameter.
     */
    public static String
            advertismentSelect = "http://bookings.example/service.asmx/advertismentselect" ,
            advertismentEntry = "http://bookings.example/service.asmx/advertisemententry",
            servicesImage = "http://bookings.example/service.asmx/services_image",
            servicesPrice = "http://bookings.example/service.asmx/services_price",
            advertismentDelete = "http://bookings.example/service.asmx/advertisment_delete",
            serviceDelete = "http://bookings.example/service.asmx/service_delete",
            cityDelete = "http://bookings.example/service.asmx/city_delete",
            areaDelete = "http://bookings.example/service.asmx/area_delete",
            categoryDelete = "http://bookings.example/service.asmx/category_delete";

    /**
     * Image select, delete and entry calls, in plain and package forms.
     */
    public static String
            eventbazaarImage = "http://bookings.example/service.asmx/eventbazaarimage",
            eventbazaarImageDelete = "http://bookings.example/service.asmx/eventbazaarimage_delete",
            eventbazaarImageEntry = "http://bookings.example/service.asmx/eventbazaarimage_entry",
            eventbazaarPackageImage = "http://bookings.example/service.asmx/eventbazaarpackageimage",
            eventbazaarPackageImageDelete = "http://bookings.example/service.asmx/eventbazaarpackageimage_delete",
            eventbazaarPackageImageEntry = "http://bookings.example/service.asmx/eventbazaarpackageimage_entry";
    /**
     * Album calls for albums and for their detail records.
     */
    public static String

            selectAlbumWithNumber = "http://bookings.example/service.asmx/selectalbumwithnumber",
            deleteAlbum = "http://bookings.example/service.asmx/deletealbum",
            albumEntry = "http://bookings.example/service.asmx/albumentry",
            selectAlbum = "http://bookings.example/service.asmx/selectalbum",
            selectAlbumDetails="http://bookings.example/service.asmx/selectalbumdetails",
    uploadAlbumDetails="http://bookings.example/service.asmx/uploadalbumdetails",
    deleteAlbumDetails="http://bookings.example/service.asmx/deletealbumdetails";


    /**
     * Login, registration, entry and list calls for categories, cities, areas and services, and
     * admin select calls; category and city reply with JSON whose rows sit under Summary, while
     * categoryEntry is posted category_name and cityEntry is posted name.
     */
    public static String
            login = "http://bookings.example/service.asmx/login" ,

            registration = "http://bookings.example/service.asmx/registration" ,
            categoryEntry = "http://bookings.example/service.asmx/category_entry" ,
            cityEntry = "http://bookings.example/service.asmx/city_entry" ,
            servicesEntry = "http://bookings.example/service.asmx/services_entry" ,
            areaEntry = "http://bookings.example/service.asmx/area_entry",
            area="http://bookings.example/service.asmx/area",
            category="http://bookings.example/service.asmx/category",
            services="http://bookings.example/service.asmx/services",
            servicesIdWise="http://bookings.example/service.asmx/servicesidwise",
            servicesForAdmin="http://bookings.example/service.asmx/servicesforadmin",
            city="http://bookings.example/service.asmx/city",
            userDetails="http://bookings.example/service.asmx/user_details",
            questionSelectAll="http://bookings.example/service.asmx/qestionselect",
            questionEntry="http://bookings.example/service.asmx/question_entry",
            enquirySelect="http://bookings.example/service.asmx/enquiry_select",
            enquiryStatusUpdate="http://bookings.example/service.asmx/enquiry_status_update",
            adminFeedbackSelect="http://bookings.example/service.asmx/admin_feedback_select",
            adminCallInfoSelect="http://bookings.example/service.asmx/admincallinfoselect"
    ;


    /**
     * User-side calls for feedback, enquiries, questions and call info.
     */
    public static String
            feedback="http://bookings.example/service.asmx/feedback",
            enquiry="http://bookings.example/service.asmx/enquiry"
            ,questionSelect="http://bookings.example/service.asmx/questionselect"
            ,userEnquirySelect="http://bookings.example/service.asmx/userenquiryselect"
            ,feedbackSelect="http://bookings.example/service.asmx/feedbackselect"
            ,callInfoEntry="http://bookings.example/service.asmx/callinfoentry"
            ,adminFeedbackDetailSelect="http://bookings.example/service.asmx/adminfeedbackdetailselect";

}
