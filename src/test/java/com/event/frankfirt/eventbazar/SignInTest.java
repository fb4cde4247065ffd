/*
 * Drives the sign-in screens (Splash, Login, otpverification, Signup, MainActivity,
 * AdminDashboard) under Robolectric against the backend that host() starts before each test. A
 * session is either written directly with signIn or produced by typing a name and number, reading
 * the verification code back from log lines tagged FakeSms, and tapping Verify. Each test then
 * checks the next started activity and the session fields in the "login" shared preferences.
 * Replies arrive asynchronously, so the helpers poll with until until a screen finishes, shows an
 * error or receives an adapter or fragment.
 */
package com.event.frankfirt.eventbazar;

import static com.event.frankfirt.eventbazar.AppTestSupport.call;
import static com.event.frankfirt.eventbazar.AppTestSupport.find;
import static com.event.frankfirt.eventbazar.AppTestSupport.follow;
import static com.event.frankfirt.eventbazar.AppTestSupport.host;
import static com.event.frankfirt.eventbazar.AppTestSupport.next;
import static com.event.frankfirt.eventbazar.AppTestSupport.row;
import static com.event.frankfirt.eventbazar.AppTestSupport.signIn;
import static com.event.frankfirt.eventbazar.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Launch, log in by phone, sign up, guest, log out. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The admin number can be overridden with the backend.adminPhone system property. It must
     * match the backend's seeded admin row, because the tests expect that number to get role
     * "admin" and the stored name "Admin".
     */
    private static final String ADMIN_PHONE = System.getProperty("backend.adminPhone", "9000000001");

    @Before
    public void setUp() {
        host();
        // Both location permissions are granted to the application for every test in this class.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void launchOpensLogin() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // next(splash, Login.class) yields the intent Splash started, so Login is built from
        // exactly that intent.
        Login login = Robolectric.buildActivity(Login.class, next(splash, Login.class)).setup().get();
        assertNotNull(login.findViewById(R.id.edtphone));
        // Without a stored session, Login stays open and starts nothing further.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void storedLoginGoesOnToMainActivityAndAnAdminToAdminDashboard() {
        // signIn writes a stored session (id, name, phone, role), so Login forwards at once
        // without asking for a code.
        signIn("1", "SignInTest User", "9555004001", "user");
        MainActivity main = loaded(follow(Robolectric.buildActivity(Login.class).setup().get(), MainActivity.class));
        // The drawer entry reads "Logout" only when a session is present; a guest sees "Login"
        // instead (see the guest test).
        assertEquals("Logout", ((TextView) main.findViewById(R.id.login)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());

        // With an admin session, Login still opens MainActivity first, and MainActivity in turn
        // starts AdminDashboard.
        signIn("1", "Admin", ADMIN_PHONE, "admin");
        main = follow(Robolectric.buildActivity(Login.class).setup().get(), MainActivity.class);
        next(main, AdminDashboard.class);
        until(() -> true);
        // Once the redirect has happened, no fragment should remain in MainActivity, so it must
        // not be left showing a loading view.
        assertTrue("no loading once finished", main.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void logInByPhoneWithANewNumberStoresTheTypedNameAndOpensMainActivity() {
        otpverification otp = logInWith("SignInTest Ravi", "9555004002");
        assertEquals("9555004002", otp.getIntent().getStringExtra("number"));
        enterCode(otp, smsCode("9555004002"));
        next(otp, MainActivity.class);
        SharedPreferences prefs = prefs();
        // The stored id must equal the id of the user_details row whose phonenumber is this new
        // number, so the server really registered the user.
        assertEquals(find(call("user_details"), "phonenumber", "9555004002", "id"), prefs.getString("id", null));
        assertEquals("SignInTest Ravi", prefs.getString("username", null));
        assertEquals("9555004002", prefs.getString("phonenumber", null));
        // A new user has no picture, stored as an empty string rather than null.
        assertEquals("", prefs.getString("pic", null));
        assertEquals("user", prefs.getString("role", null));
    }

    @Test
    public void theSeededAdminLogsInToAdminDashboardUnderItsStoredName() {
        // For an existing admin number the typed name is ignored. The name and role come from the
        // server's row.
        otpverification otp = logInWith("SignInTest Not Admin", ADMIN_PHONE);
        enterCode(otp, smsCode(ADMIN_PHONE));
        next(otp, AdminDashboard.class);
        assertEquals("admin", prefs().getString("role", null));
        assertEquals("Admin", prefs().getString("username", null));
    }

    @Test
    public void aWrongCodeIsRefusedAndAResentCodeSignsIn() {
        otpverification otp = logInWith("SignInTest Resend", "9555004003");
        String code = smsCode("9555004003");
        // Picks a code that is certain to differ from the one sent: if the sent code is "000000"
        // the test types "111111", otherwise "000000".
        enterCode(otp, code.equals("000000") ? "111111" : "000000");
        assertEquals("Invalid code.", String.valueOf(
                ((EditText) otp.findViewById(R.id.fieldVerificationCode)).getError()));
        // A refused code keeps the user on otpverification.
        assertNull(shadowOf(otp).getNextStartedActivity());

        ((EditText) otp.findViewById(R.id.fieldPhoneNumber)).setText("9555004003");
        // The number field is refilled before Resend is tapped, so the resend goes to the same
        // number.
        click(otp, R.id.buttonResend);
        // smsCode returns the latest matching log line, so the wait ends only once a new code has
        // been logged for this number.
        until(() -> !code.equals(smsCode("9555004003")));
        enterCode(otp, smsCode("9555004003"));
        next(otp, MainActivity.class);
        assertEquals("SignInTest Resend", prefs().getString("username", null));
    }

    @Test
    public void anEmptyNameOrAMalformedNumberIsRefused() {
        // An empty name is refused on Login itself, with the error set on the name field.
        Login login = login("", "9555004006");
        assertEquals("Please type your name", String.valueOf(
                ((EditText) login.findViewById(R.id.edtname)).getError()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // A five-digit number passes Login and is refused only on otpverification. That error
        // appears asynchronously, hence the wait.
        EditText number = follow(login("SignInTest Short", "12345"), otpverification.class)
                .findViewById(R.id.fieldPhoneNumber);
        until(() -> number.getError() != null);
        assertEquals("Invalid phone number.", number.getError().toString());
    }

    @Test
    public void signUpRegistersTheNewUserAndLogsIn() throws Exception {
        Signup signup = follow(click(Robolectric.buildActivity(Login.class).setup().get(), R.id.txtsignup),
                Signup.class);
        ((TextView) signup.findViewById(R.id.uname)).setText("SignInTest Meera");
        ((TextView) signup.findViewById(R.id.uphno)).setText("9555004004");
        ((TextView) signup.findViewById(R.id.uemail)).setText("meera@mail.example");
        ((TextView) signup.findViewById(R.id.uaddress)).setText("4 Lake Road");
        ((TextView) signup.findViewById(R.id.upwd)).setText("secret");
        // Tapping sign up passes the name and number to otpverification as extras. The test then
        // starts that activity itself from the same intent.
        Intent intent = next(click(signup, R.id.signup), otpverification.class);
        assertEquals("SignInTest Meera", intent.getStringExtra("name"));
        assertEquals("9555004004", intent.getStringExtra("number"));
        otpverification otp = Robolectric.buildActivity(otpverification.class, intent).setup().get();
        // Waits for the code before typing it, because no helper has waited for it on this path.
        until(() -> smsCode("9555004004") != null);
        enterCode(otp, smsCode("9555004004"));
        next(otp, MainActivity.class);
        // Verifying the code must also have stored the sign-up form's email and address on the
        // user's server row.
        JSONObject user = row(call("user_details"), "phonenumber", "9555004004");
        assertEquals("SignInTest Meera", user.getString("user_name"));
        assertEquals("meera@mail.example", user.getString("email_id"));
        assertEquals("4 Lake Road", user.getString("address"));
        assertEquals("SignInTest Meera", prefs().getString("username", null));
        assertEquals("9555004004", prefs().getString("phonenumber", null));
    }

    @Test
    public void signUpNeedsANameAndAFourCharacterPassword() {
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        ((TextView) signup.findViewById(R.id.upwd)).setText("secret");
        click(signup, R.id.signup);
        // The name is checked before the password, so this first tap reports the missing name even
        // though "secret" is long enough.
        assertEquals("Please type your name", ShadowToast.getTextOfLatestToast());
        ((TextView) signup.findViewById(R.id.uname)).setText("SignInTest Short");
        ((TextView) signup.findViewById(R.id.upwd)).setText("123");
        click(signup, R.id.signup);
        // "123" has three characters, one fewer than the four required.
        assertEquals("Please Enter Minimum 4 Digit Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    @Test
    public void aGuestReachesMainActivityWithLoginInTheDrawer() {
        MainActivity main = loaded(follow(click(Robolectric.buildActivity(Login.class).setup().get(),
                R.id.txtguest), MainActivity.class));
        // A guest has no session, so the drawer offers "Login".
        assertEquals("Login", ((TextView) main.findViewById(R.id.login)).getText().toString());
    }

    @Test
    public void logOutFromMainActivityAndAdminDashboardOpensLogin() {
        signIn("1", "SignInTest User", "9555004005", "user");
        MainActivity main = loaded(Robolectric.buildActivity(MainActivity.class).setup().get());
        next(click(main, R.id.login), Login.class);
        // Logging out overwrites the session fields with empty strings; it does not remove them.
        assertEquals("", prefs().getString("username", null));
        assertEquals("", prefs().getString("phonenumber", null));

        signIn("1", "Admin", ADMIN_PHONE, "admin");
        AdminDashboard dashboard = Robolectric.buildActivity(AdminDashboard.class).setup().get();
        // The admin logout button leads to Login as well.
        Login login = follow(click(dashboard, R.id.adminlogout), Login.class);
        assertEquals("", prefs().getString("username", null));
        assertEquals("", prefs().getString("phonenumber", null));
        // Login must not forward again, which proves the admin session was cleared too.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Login with the name and number typed and "log in" tapped. */
    private static Login login(String name, String number) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edtname)).setText(name);
        ((EditText) login.findViewById(R.id.edtphone)).setText(number);
        // Returns the same Login, so callers can follow the activity started by the tap.
        return click(login, R.id.btnlogin);
    }

    /** Login → otpverification for that number, once the stand-in has sent its code. */
    private static otpverification logInWith(String name, String number) {
        otpverification otp = follow(login(name, number), otpverification.class);
        // Waits until a code for this number has been logged, so callers can read it with smsCode
        // straight away.
        until(() -> smsCode(number) != null);
        return otp;
    }

    /** Types the code and taps Verify, then waits for the sign-in to answer (an earlier error cleared first). */
    private static void enterCode(otpverification otp, String code) {
        EditText field = otp.findViewById(R.id.fieldVerificationCode);
        // The old error is cleared first; otherwise the wait below would end at once on a previous
        // "Invalid code." error.
        field.setError(null);
        field.setText(code);
        otp.findViewById(R.id.buttonVerifyPhone).performClick();
        // Ends either when the screen finishes (accepted) or when a new error is shown (refused).
        until(() -> otp.isFinishing() || field.getError() != null);
    }

    /** The last code the sign-in stand-in "sent" to +91number, as a person reads the SMS. */
    private static String smsCode(String number) {
        // For example, "SMS to +919555004002: your verification code is 123456" gives "123456".
        String prefix = "SMS to +91" + number + ": your verification code is ";
        String code = null;
        // The loop keeps overwriting code, so the last matching line wins. If there is none, the
        // result is null.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FakeSms")) {
            if (item.msg.startsWith(prefix)) {
                code = item.msg.substring(prefix.length());
            }
        }
        return code;
    }

    /** MainActivity once its chain of loads from the server has put MainFragment in place. */
    private static MainActivity loaded(MainActivity main) {
        // The screen counts as loaded when the container R.id.fl holds a fragment.
        until(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl) != null);
        return main;
    }

    private static <A extends Activity> A click(A activity, int id) {
        // Returns the activity itself, so calls can be chained into follow or next.
        activity.findViewById(id).performClick();
        return activity;
    }

    private static SharedPreferences prefs() {
        // These must be the same "login" preferences the app writes, or the session assertions
        // would read an empty file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
    }
}
