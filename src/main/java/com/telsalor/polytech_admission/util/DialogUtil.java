/*
 * Static dialog helpers for activities. One is an alert that cannot be dismissed except through
 * OK, which then runs the caller's callback. The other is a single progress dialog held in a
 * static field. Showing a progress dialog first hides any previous one, so repeated show or hide
 * calls leave at most one.
 */
package com.telsalor.polytech_admission.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class DialogUtil
{
    private static ProgressDialog progressDialog;

    public interface DailogCallBackOkButtonClick
    {
        void onDialogOkButtonClicked();
    }

    public static void showDialog4Activity_No_Cancalable(Activity activity, String title, String message, final DailogCallBackOkButtonClick dailogCallBackOkButtonClick)
    {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Called without a null check, so callers must pass a callback.
                        dailogCallBackOkButtonClick.onDialogOkButtonClicked();
                    }
                })
                .show();
    }

    public static void showProgressDialogNotCancelable(Activity activity, String message)
    {
        hideProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was no longer showing, so a later show never reuses an old
        // instance.
        progressDialog = null;
    }
}
