/*
 * Splash screen that checks connectivity, obtains the two storage permissions on Android 6.0 and
 * later, plays a slide-up animation and after 2.5 seconds replaces itself with MainActivity.
 * Missing connectivity or a refused permission ends in a non-cancelable dialog whose OK finishes
 * this activity. The animation and hand-off start only once both checks pass, either directly in
 * onCreate or from onRequestPermissionsResult.
 */
package com.telsalor.polytech_admission.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.telsalor.polytech_admission.R;
import com.telsalor.polytech_admission.util.ConnectionDetector;
import com.telsalor.polytech_admission.util.DialogUtil;

public class SplashActivity extends AppCompatActivity
{
    ConnectionDetector connectionDetector;
    ImageView ivAnandUniversityLogo;
    LinearLayout llLogoAndTitle;

    /**
     * Request code 1002 asks for exactly these two entries, which onRequestPermissionsResult
     * relies on when it expects two results.
     */
    private final String[] runtimePermissions =
            {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();

        if (connectionDetector.isConnectingToInternet() )
        {
            // Below API 23 (M) permissions are granted at install, so the animation starts at
            // once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if (!hasPermissions(SplashActivity.this, runtimePermissions))
                {
                    ActivityCompat.requestPermissions(SplashActivity.this, runtimePermissions, 1002);
                }
                else
                {
                    startAnimation();
                }
            }
            else
            {
                startAnimation();
            }

        }
        else
        {
            DialogUtil.showDialog4Activity_No_Cancalable(SplashActivity.this,
                    getResources().getString(R.string.app_name),
                    getResources().getString(R.string.title_no_internet), new DialogUtil.DailogCallBackOkButtonClick()
                    {
                        @Override
                        public void onDialogOkButtonClicked()
                        {
                            SplashActivity.this.finish();
                        }
                    });
        }
    }

    private void initView()
    {
        connectionDetector = new ConnectionDetector(this);
        ivAnandUniversityLogo=findViewById(R.id.ivAnandUniversityLogo);
        llLogoAndTitle=findViewById(R.id.llLogoAndTitle);
    }

    private void startAnimation()
    {
        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        llLogoAndTitle.startAnimation(myAnim);

        // The delay runs on a background thread so the UI thread stays free to play the animation.
        final Thread timer = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    sleep(2500);
                }
                catch (InterruptedException e)
                {

                    e.printStackTrace();
                }
                finally
                {
                    // Done in finally so the hand-off still happens if the sleep is interrupted;
                    // CLEAR_TASK with NEW_TASK removes this screen from the back stack, and the
                    // isDestroyed check skips starting MainActivity if the splash was closed
                    // meanwhile.
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (!isDestroyed())
                        startActivity(intent);
                    finish();
                }
            }
        };
        timer.start();
    }

    /**
     * Returns false at the first permission not granted; below M, or with null arguments, it
     * reports true.
     */
    private static boolean hasPermissions(Context context, String... permissions)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null)
        {
            for (String permission : permissions)
            {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if (requestCode == 1002)
        {
            // Both results must be granted; an empty array, as when the request is interrupted,
            // also leads to the alert.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
            {
                startAnimation();
            }
            else
            {
                showPermissionAlert(getResources().getString(R.string.permissions_has_not_grant));
            }
        }
    }

    /**
     * Appends guidance to reopen the app; OK finishes this activity, since the flow does not
     * continue without the permissions.
     */
    private void showPermissionAlert(String msg)
    {
        DialogUtil.showDialog4Activity_No_Cancalable(SplashActivity.this,
                getResources().getString(R.string.app_name),
                msg + "  So Reopen the app and grant permission for well uses of app ",
                new DialogUtil.DailogCallBackOkButtonClick()
                {
                    @Override
                    public void onDialogOkButtonClicked()
                    {
                        SplashActivity.this.finish();
                    }
                });
    }
}
