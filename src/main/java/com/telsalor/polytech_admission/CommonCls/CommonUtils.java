/*
 * Static helpers shared by screens: hiding the soft keyboard for whatever view has focus, making a
 * six-digit random code, and treating null, blank text and empty JSON objects or arrays alike as
 * empty.
 */
package com.telsalor.polytech_admission.CommonCls;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Locale;

public class CommonUtils
{
    public static void hideKeyboardCommon(Activity activity)
    {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to give the input manager, so nothing
        // happens.
        if (view != null)
        {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getRandomNumberString()
    {
        // nextInt(1000000) yields 0 to 999999 and %06d pads with zeros, so 42 becomes 000042;
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%06d", new SecureRandom().nextInt(1000000));
    }

    public static boolean checkIsEmptyOrNullCommon(Object object)
    {
        if (object == null)
        {
            return true;
        }
        if (object instanceof String)
        {
            return ((String) object).trim().isEmpty();
        }
        if (object instanceof JSONObject)
        {
            return ((JSONObject) object).length() == 0;
        }
        if (object instanceof JSONArray)
        {
            return ((JSONArray) object).length() == 0;
        }
        // Any other type, even the number 0, counts as non-empty.
        return false;
    }
}
