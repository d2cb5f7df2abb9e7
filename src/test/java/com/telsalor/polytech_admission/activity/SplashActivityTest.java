/*
 * Robolectric tests of the splash screen's start-up checks. With a network and both storage
 * permissions, it animates its logo block and moves on to MainActivity. Missing permissions are
 * requested, and the flow continues once they are granted. No network, or any denied permission,
 * ends in a non-cancelable dialog titled with the app name, whose OK button finishes the activity.
 */
package com.telsalor.polytech_admission.activity;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.telsalor.polytech_admission.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest
{
    /**
     * The pair passed back to onRequestPermissionsResult; the results arrays follow this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private static void assertGoesOnToMain(SplashActivity activity) throws InterruptedException
    {
        // Polls until the splash activity is finishing, then peeks at the intent it started.
        SearchApplicationActivityTest.waitUntil(activity::isFinishing);
        Intent started = shadowOf(activity).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    private static void assertClosingDialog(SplashActivity activity, String message)
    {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // The looper is idled after the click so the click's handling runs before finishing is
        // checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNetworkAndPermissionsAnimatesThenOpensMain() throws InterruptedException
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Only onCreate is driven here, and the logo block must already carry an animation at that
        // point.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertNotNull(activity.findViewById(R.id.llLogoAndTitle).getAnimation());
        assertGoesOnToMain(activity);
    }

    @Test
    public void withoutNetworkShowsClosingDialog()
    {
        Context application = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        assertClosingDialog(activity, activity.getString(R.string.title_no_internet));
    }

    @Test
    public void requestsMissingPermissionsAndGoesOnWhenGranted() throws InterruptedException
    {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        // The same code is then passed back in onRequestPermissionsResult.
        assertEquals(1002, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1002, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertGoesOnToMain(activity);
    }

    @Test
    public void deniedPermissionsShowClosingDialog()
    {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        // One denial among the two results is enough to reach the closing dialog.
        activity.onRequestPermissionsResult(1002, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        // The expected message is the string resource plus fixed text, matched exactly, spaces
        // included.
        assertClosingDialog(activity, activity.getString(R.string.permissions_has_not_grant)
                + "  So Reopen the app and grant permission for well uses of app ");
    }
}
