package raltalix.ucstash.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fenledex.lib.ads.AdsApp;
import raltalix.ucstash.AppTest;
import raltalix.ucstash.UCApp;
import raltalix.ucstash.helper.UidUtils;

public class LoginTest extends AppTest {
    static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    static void login(MainActivity activity, String uid, String pass) {
        activity.binding.uidInput.setText(uid);
        activity.binding.passwordInput.setText(pass);
        activity.binding.loginButton.performClick();
    }

    @Test
    public void startSetsUpTheAppAndOpensMainActivity() {
        MainActivity activity = open();
        assertTrue(AdsApp.instance.sdkInitialized);
        assertEquals("raltalix.ucstash", UCApp.packageName);
        assertTrue(activity.binding.root.isShown());
    }

    @Test
    public void introPagesLeadToTheLoginForm() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.binding.pager.getVisibility());
        assertEquals(View.GONE, activity.binding.scrollView.getVisibility());
        assertEquals(3, activity.binding.pager.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.binding.continueButton.getVisibility());
        activity.binding.pager.setCurrentItem(1, false);
        shadowOf(activity.getMainLooper()).idle();
        int selected = activity.getColor(raltalix.ucstash.R.color.textColor);
        assertEquals(selected, color(activity.binding.indicatorLayout.getChildAt(1)));
        assertEquals(activity.getColor(raltalix.ucstash.R.color.colorPrimary), color(activity.binding.indicatorLayout.getChildAt(0)));
        assertEquals(View.GONE, activity.binding.continueButton.getVisibility());
        // the pages that the recreated activity gets back keep their texts
        activity = controller.recreate().get();
        shadowOf(activity.getMainLooper()).idle();
        TextView title = activity.getSupportFragmentManager().findFragmentByTag("f1").getView().findViewById(androidx.core.R.id.title);
        assertEquals(activity.getString(raltalix.ucstash.R.string.intro_2_head), title.getText().toString());
        activity.binding.pager.setCurrentItem(2, false);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(selected, color(activity.binding.indicatorLayout.getChildAt(2)));
        assertEquals(View.VISIBLE, activity.binding.continueButton.getVisibility());

        activity.binding.continueButton.performClick();
        assertEquals(View.VISIBLE, activity.binding.scrollView.getVisibility());
        assertEquals(View.GONE, activity.binding.pager.getVisibility());
        assertFalse(UCApp.getPreferences(activity).getBoolean("isFirst", true));
        assertEquals(View.GONE, open().binding.pager.getVisibility());
    }

    @Test
    public void loginChecksTheFormThenAsksTheServer() throws Exception {
        MainActivity activity = open();
        activity.binding.uidInput.setText("1234");
        assertFalse(activity.binding.loginButton.isEnabled());
        activity.binding.uidInput.setText("12345");
        assertTrue(activity.binding.loginButton.isEnabled());
        String[][] cases = {
                {"", "secret1", "User ID cannot be empty"},
                {"5123", "secret1", "User ID is invalid"},
                {UID, "", "Password cannot be empty"},
                {UID, "abcd", "Password must be longer than 4 characters"}};
        for (String[] c : cases) {
            login(activity, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }

        login(activity, UID, "wrong-pass");
        assertTrue(activity.progressDialog.isShowing());
        waitFor(() -> "Invalid UID or Password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(activity.binding.loginButton.isEnabled());

        login(activity, UID, PASS);
        waitFor(activity::isFinishing);
        assertEquals("Successfully logged in!", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences preferences = UCApp.getPreferences(activity);
        assertEquals(UID, UidUtils.decode(preferences.getString("uid", null)));
        assertEquals(PASS, UidUtils.decode(preferences.getString("pin", null)));
    }

    @Test
    public void storedCredentialsLogInAtOnce() throws Exception {
        storeLogin(UID, PASS);
        MainActivity activity = open();
        assertEquals(UID, activity.binding.uidInput.getText().toString());
        waitFor(activity::isFinishing);
        assertEquals(StartActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerLinkAndHowToFindTheId() {
        storeLogin("", "");
        MainActivity activity = open();
        activity.binding.registerLink.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://app-host.example/pubg?register", view.getDataString());

        activity.binding.uidLayout.findViewById(R.id.text_input_end_icon).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).isShown());
    }
}
