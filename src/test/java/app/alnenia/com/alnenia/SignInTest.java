/*
 * Covers the splash screen's phone sign-in, how it handles returning users, and the dashboard's
 * navigation. Sign-in tests type a name and phone number, read the six-digit code that
 * PhoneAuthProvider logs, enter that code, and then check userdata, the userinfo preferences and
 * the next screen started.
 */
package app.alnenia.com.alnenia;

import android.content.SharedPreferences;
import android.view.View;

import app.alnenia.com.alnenia.Models.UserData;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SignInTest extends AppTest {

    /**
     * Takes the newest log entry under the PhoneAuthProvider tag and keeps its last six
     * characters, the code, so after a resend it gives the newer code.
     */
    private static String lastCode() {
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("PhoneAuthProvider");
        String text = sms.get(sms.size() - 1).msg;
        return text.substring(text.length() - 6);
    }

    /**
     * Checks that exactly the given one of the three panels is visible and the other two are not.
     */
    private static void assertPanel(Splash splash, int shown) {
        for (int panel : new int[]{R.id.splash_default, R.id.splash_signin, R.id.splash_verify}) {
            assertEquals(panel == shown, splash.findViewById(panel).getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Launches a fresh Splash on every call, so each form check starts from empty fields.
     */
    private static Splash sendCode(String name, String phone) {
        Splash splash = launch(Splash.class);
        type(splash, R.id.splash_login_name, name);
        type(splash, R.id.splash_login_phone, phone);
        click(splash, R.id.button_log);
        return splash;
    }

    @Test
    public void freshInstallShowsSignIn() {
        assertPanel(launch(Splash.class), R.id.splash_signin);
    }

    @Test
    public void signInStoresTheUserAndOpensTheDashboard() {
        Splash splash = sendCode("Asha", "9876543210");
        assertPanel(splash, R.id.splash_verify);
        type(splash, R.id.splash_login_vercode, lastCode());
        click(splash, R.id.button_verify);

        DataSnapshot users = read("userdata");
        UserData user = users.getChildren().iterator().next().getValue(UserData.class);
        assertEquals(1, count("userdata"));
        assertEquals("Asha", user.getName());
        // The ten digits typed as 9876543210 are stored with the +91 prefix.
        assertEquals("+919876543210", user.getPhone());
        assertEquals("user", user.getType());
        assertEquals(DEVICE, user.getDevice_id());
        assertFalse(user.getToken().isEmpty());
        assertEquals(user.getUserid(), read("userdata/" + user.getUserid()).getValue(UserData.class).getUserid());
        // The user id and type are also kept in the userinfo preferences.
        SharedPreferences prefs = splash.getSharedPreferences("userinfo", 0);
        assertEquals(user.getUserid(), prefs.getString("userid", ""));
        assertEquals("user", prefs.getString("usertype", ""));
        assertEquals(MainActivity.class, nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void wrongCodeIsRefused() {
        Splash splash = sendCode("Asha", "9876543210");
        // Chooses a code that differs from the one sent, so the test cannot pass by chance when
        // the random code happens to be 000000.
        String wrong = lastCode().equals("000000") ? "111111" : "000000";
        type(splash, R.id.splash_login_vercode, wrong);
        click(splash, R.id.button_verify);
        assertToast("Invalid code entered...");
        assertEquals(0, count("userdata"));
    }

    @Test
    public void formChecks() {
        sendCode("", "9876543210");
        assertToast("Enter Name");
        sendCode("Asha", "");
        assertToast("Enter Phone Number");
        // Five digits are refused as an invalid number.
        sendCode("Asha", "98765");
        assertToast("Enter Valid Phone Number");
        // Verify pressed with the code field left empty after a code was sent must ask for the
        // OTP.
        click(sendCode("Asha", "9876543210"), R.id.button_verify);
        assertToast("Enter OTP");
    }

    @Test
    public void returningUserWithSavedIdGetsItsType() {
        // u1 is stored as admin with an old device id; the launch must copy the stored type into
        // preferences and overwrite device_id with this device.
        put("userdata/u1", new UserData("Admin", "u1", "t", "+911234567890", "admin", "old-device"));
        signedInAs("user");
        Splash splash = launch(Splash.class);
        assertEquals("admin", splash.getSharedPreferences("userinfo", 0).getString("usertype", ""));
        assertEquals(DEVICE, read("userdata/u1/device_id").getValue(String.class));
        assertEquals(MainActivity.class, nextScreen(splash));
    }

    @Test
    public void returningDeviceIsFoundByItsId() {
        // No user is signed in here, so the user must be found by matching device_id against
        // DEVICE under u7.
        put("userdata/u7", new UserData("Admin", "u7", "t", "+911234567890", "admin", DEVICE));
        Splash splash = launch(Splash.class);
        SharedPreferences prefs = splash.getSharedPreferences("userinfo", 0);
        assertEquals("u7", prefs.getString("userid", ""));
        assertEquals("admin", prefs.getString("usertype", ""));
        assertEquals(MainActivity.class, nextScreen(splash));
    }

    @Test
    public void resentCodeSignsIn() {
        Splash splash = sendCode("Asha", "9876543210");
        click(splash, R.id.resent_otp);
        // The resend must log a second code for the same +91 number, and only that newest code is
        // entered.
        assertEquals(2, ShadowLog.getLogsForTag("PhoneAuthProvider").size());
        assertTrue(ShadowLog.getLogsForTag("PhoneAuthProvider").get(1).msg.contains("+919876543210"));
        type(splash, R.id.splash_login_vercode, lastCode());
        click(splash, R.id.button_verify);
        assertEquals(1, count("userdata"));
        assertEquals(MainActivity.class, nextScreen(splash));
    }

    @Test
    public void dashboardTilesOpenTheirScreens() {
        MainActivity main = launch(MainActivity.class);
        int[] tiles = {R.id.dash_bloodbank, R.id.dash_taxi, R.id.dash_bustime,
                R.id.dash_impcontacts, R.id.dash_notifications, R.id.dash_aboutus};
        Class<?>[] screens = {ActivityListBloodGroups.class, ActivityAutoTaxi.class, ActivityBusTime.class,
                ActivityContacts.class, ActivityNotifications.class, ActivityAboutUs.class};
        // Clicks each tile in turn and checks it against the screen at the same index.
        for (int i = 0; i < tiles.length; i++) {
            click(main, tiles[i]);
            assertEquals(screens[i], nextScreen(main));
        }
    }
}
