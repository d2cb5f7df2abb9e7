/*
 * Robolectric tests of the search flow. A local HTTP server on a free port answers status lookups
 * and accepts SMS requests, and the screens reach it through the polytech.api.url and
 * polytech.sms.url system properties. Each test types into views and clicks them, then polls the
 * main looper until the expected toast, dialog or started activity appears. OTPs are read back
 * from the SMS texts the server recorded, so the tests can enter the right code, a wrong one or a
 * resent one.
 */
package com.telsalor.polytech_admission.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.telsalor.polytech_admission.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchApplicationActivityTest
{
    /**
     * Shared with the server, which appends each accepted SMS text; it is cleared before every
     * test so counts start at zero.
     */
    private static final List<String> SMS = StandInServer.MESSAGES;
    private static HttpServer server;
    private static String serverUrl;
    private SearchApplicationActivity activity;

    @BeforeClass
    public static void startStandIn() throws Exception
    {
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        server = StandInServer.start(0);
        serverUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        System.setProperty("polytech.sms.url", serverUrl);
    }

    @AfterClass
    public static void stopStandIn()
    {
        server.stop(0);
    }

    @Before
    public void openSearchScreen()
    {
        // Reset for each test because searchReportsServerDownAndNoNetwork points it at a dead
        // port.
        System.setProperty("polytech.api.url", serverUrl);
        SMS.clear();
        activity = Robolectric.setupActivity(SearchApplicationActivity.class);
    }

    /**
     * Runs pending main-looper tasks every 10 ms until the condition holds or 10 seconds pass,
     * then asserts it; Retrofit delivers its callbacks on the Android main thread, so they run
     * only when the looper is idled.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(View parent, int id)
    {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void type(View parent, int id, String text, int clickId)
    {
        ((TextView) parent.findViewById(id)).setText(text);
        parent.findViewById(clickId).performClick();
    }

    private void search(String stuId)
    {
        type(activity.getWindow().getDecorView(), R.id.etStudentId, stuId, R.id.tvSearch);
    }

    private static void assertToast(String text) throws InterruptedException
    {
        // String.valueOf turns a missing toast into "null" so startsWith can still run; the reset
        // keeps the next check from matching this toast.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text));
        ShadowToast.reset();
    }

    private View openOtpDialog() throws InterruptedException
    {
        search("1001");
        assertToast("Otp Sent");
        // After the Otp Sent toast, the OTP dialog is expected to be the latest alert dialog; its
        // custom view holds the OTP field and buttons.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    private static String lastOtp()
    {
        String message = SMS.get(SMS.size() - 1);
        // The fixed prefix is 27 characters long, so substring(27, 33) is exactly the six digits
        // the pattern matched.
        assertTrue(message, message.matches("Dear Applicant,Your OTP is \\d{6} .*"));
        return message.substring(27, 33);
    }

    private void assertDetailsOpened()
    {
        // getNextStartedActivity consumes the intent, so each call checks a separate start.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearApplicationDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1001", started.getStringExtra("StuIdSearApp"));
    }

    @Test
    public void mainOpensSearchScreenWhoseBackReturns()
    {
        MainActivity mainActivity = Robolectric.setupActivity(MainActivity.class);
        mainActivity.findViewById(R.id.tvSearchApplication).performClick();
        Intent started = shadowOf(mainActivity).getNextStartedActivity();
        // Built from the intent MainActivity produced, so this covers the same launch a real tap
        // makes.
        activity = Robolectric.buildActivity(SearchApplicationActivity.class, started).setup().get();
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchReportsWhatTheServerLacks() throws InterruptedException
    {
        search("");
        assertToast("Enter studentId");
        search("9999");
        assertToast("No Data Found!");
        search("1002");
        assertToast("No MobileNo Found!");
        search("1003");
        assertToast("Invalid MobileNo.");
        // After an invalid number, no dialog such as the OTP dialog may be left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        search("1004");
        assertToast("MobileNo Not Exist!");
        // None of these IDs may lead to an SMS being sent.
        assertTrue(SMS.isEmpty());
    }

    @Test
    public void searchReportsServerDownAndNoNetwork() throws InterruptedException
    {
        // Nothing listens on port 1, so the request fails; the toast is matched by prefix only
        // because the exception message varies.
        System.setProperty("polytech.api.url", "http://localhost:1/");
        search("1001");
        assertToast("Request Failed:- ");

        // With no active network, the screen must show the no-internet alert instead of calling
        // the server.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search("1001");
        assertEquals(activity.getString(R.string.title_no_internet), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void otpDialogRejectsBadOtpResendsAfterCountdownAndCloses() throws InterruptedException
    {
        View dialogView = openOtpDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String oldOtp = lastOtp();
        // The countdown starts at 300 seconds, and 299 is allowed in case one tick has already
        // run.
        assertTrue(text(dialogView, R.id.tvTimerShowOtpDialog).matches("(300|299) sec"));
        type(dialogView, R.id.etEnterOtpShowOtpDialog, "", R.id.tvVerifyOTPShowOtpDialog);
        assertToast("Enter valid otp");
        // Picks a code that differs from the real OTP, so the rejection is certain.
        type(dialogView, R.id.etEnterOtpShowOtpDialog, oldOtp.equals("000000") ? "1" : "000000", R.id.tvVerifyOTPShowOtpDialog);
        assertToast("Invalid OTP");

        View resend = dialogView.findViewById(R.id.tvReSendOTPShowOtpDialog);
        assertEquals(View.GONE, resend.getVisibility());
        // Advancing the main looper's clock by 300 seconds runs the whole countdown, after which
        // resend must be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        assertToast("Otp Sent");
        assertEquals(2, SMS.size());
        // The new OTP can by chance equal the old one, so the old code is expected to be rejected
        // only when they differ.
        if (!lastOtp().equals(oldOtp))
        {
            type(dialogView, R.id.etEnterOtpShowOtpDialog, oldOtp, R.id.tvVerifyOTPShowOtpDialog);
            assertToast("Invalid OTP");
        }
        dialogView.findViewById(R.id.ivCloseShowOtpDialog).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void savedStudentIsListedAndOpensWithoutSms() throws InterruptedException
    {
        View list = activity.findViewById(R.id.rvRegisterUserList);
        assertEquals(View.GONE, list.getVisibility());
        activity.findViewById(R.id.cbSaveForFuture).performClick();
        // The save box is ticked first, so verifying the OTP is expected to store the student.
        type(openOtpDialog(), R.id.etEnterOtpShowOtpDialog, lastOtp(), R.id.tvVerifyOTPShowOtpDialog);
        assertToast("Otp Verified Successfully");
        // Delivers RESULT_OK for the details screen just started, as that activity sets it; peek
        // leaves the intent for assertDetailsOpened to consume.
        shadowOf(activity).receiveResult(shadowOf(activity).peekNextStartedActivity(), Activity.RESULT_OK, null);
        assertDetailsOpened();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("1001", text(list, R.id.tvStudentIdRow));
        assertEquals("Asha Patel", text(list, R.id.tvStudentNameRow));

        // A saved student is expected to open details directly, so the SMS count stays at one.
        search("1001");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertDetailsOpened();
        assertEquals(1, SMS.size());
    }

    @Test
    public void detailsScreenShowsServerStatus() throws InterruptedException
    {
        Intent intent = new Intent(activity, SearApplicationDetailsActivity.class).putExtra("StuIdSearApp", "1001");
        Activity details = Robolectric.buildActivity(SearApplicationDetailsActivity.class, intent).setup().get();
        View view = details.getWindow().getDecorView();
        // Waits on the status because it is filled only when the asynchronous reply arrives, after
        // the ID is already shown.
        waitUntil(() -> text(view, R.id.tvStatusDetails).equals("Status: Admission Confirmed"));
        assertEquals("Student ID: 1001", text(view, R.id.tvStudentIdDetails));
        assertEquals("Name: Asha Patel", text(view, R.id.tvStudentNameDetails));
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
    }
}
