/*
 * Looks up a student's application by ID and, before opening its details screen, checks ownership
 * with a one-time code sent by SMS, unless the ID was saved on this device earlier. A search click
 * validates the ID, checks connectivity and calls the status API. The first result row supplies
 * the name and mobile number. Then either the details screen opens directly, or sendSms delivers
 * generatedOTP and a dialog with a five-minute countdown collects the code for verifyOTP. The
 * fields generatedOTP, MOBILE_NO, STU_NAME and isFirstTime carry state between these asynchronous
 * steps, and saved IDs live in shared preferences, listed on create and after the details screen
 * returns.
 */
package com.telsalor.polytech_admission.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.telsalor.polytech_admission.CommonCls.CommonUtils;
import com.telsalor.polytech_admission.CommonCls.CustomEditText;
import com.telsalor.polytech_admission.CommonCls.CustomTextView;
import com.telsalor.polytech_admission.R;
import com.telsalor.polytech_admission.adapter.RegisteredStudentListAdapter;
import com.telsalor.polytech_admission.api.PolytechAdmissionImplementer;
import com.telsalor.polytech_admission.models.RegisterStudentDetailsModel;
import com.telsalor.polytech_admission.pojo.GetStudentApplicationStatusPojo;
import com.telsalor.polytech_admission.pojo.SendOtpPojo;
import com.telsalor.polytech_admission.util.ConnectionDetector;
import com.telsalor.polytech_admission.util.DialogUtil;
import com.telsalor.polytech_admission.util.MySharedPrefereces;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchApplicationActivity extends AppCompatActivity implements View.OnClickListener
{

    CustomEditText etStudentId;
    CustomTextView tvSearch;
    ConnectionDetector connectionDetector;
    RecyclerView rvRegisterUserList;
    RegisteredStudentListAdapter registeredStudentListAdapter;
    private MySharedPrefereces mySharedPrefereces;
    RequestQueue queue;
    /**
     * Code the user must type back; it is set on each lookup or resend, replaced by a new random
     * value when the countdown ends, and cleared when the lookup request fails.
     */
    String generatedOTP = "";
    /**
     * Held as a field so the close button, verifyOTP and onDestroy can dismiss the dialog built in
     * showSubmitOTPDialog.
     */
    AlertDialog submitOtpDialog;
    /**
     * Null until the first OTP dialog is shown, which is why cancelTimer checks it before
     * cancelling.
     */
    CountDownTimer cTimer = null;
    /**
     * Decides whether a successful SMS send opens the OTP dialog; resendOTP sets it false so a
     * resend into an already open dialog does not stack a second one, and closing or verifying
     * sets it back to true.
     */
    boolean isFirstTime = true;
    /**
     * Mobile number from the last lookup, reused by resendOTP without another API call.
     */
    String MOBILE_NO = "";
    private String STU_NAME = "";
    /**
     * True when the entered ID matches a saved ID, which lets the lookup skip the OTP step.
     */
    boolean isUserAlreadyExist = false;
    CheckBox cbSaveForFuture;

    ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_application);
        initView();

        displayRegisteredStudentList();
    }

    /**
     * Only checks that the student ID field is not empty and shows a toast otherwise; the resend
     * button also calls it, so clearing the field blocks resending.
     */
    private boolean isValid()
    {
        boolean flag = true;
        if (TextUtils.isEmpty(etStudentId.getText().toString()))
        {
            flag = false;
            Toast.makeText(SearchApplicationActivity.this, "Enter studentId", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    private void initView()
    {
        // The Volley queue carries only the SMS request; the status lookup goes through
        // PolytechAdmissionImplementer with a Retrofit callback.
        queue = Volley.newRequestQueue(this);
        mySharedPrefereces = new MySharedPrefereces(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        etStudentId = findViewById(R.id.etStudentId);
        tvSearch = findViewById(R.id.tvSearch);
        tvSearch.setOnClickListener(this);
        rvRegisterUserList = findViewById(R.id.rvRegisterUserList);
        rvRegisterUserList.setLayoutManager(new LinearLayoutManager(this));

        cbSaveForFuture = findViewById(R.id.cbSaveForFuture);

        connectionDetector = new ConnectionDetector(SearchApplicationActivity.this);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_back)
        {
            onBackPressed();
        }
        else if (v.getId() == R.id.tvSearch)
        {
            if (isValid())
            {
                CommonUtils.hideKeyboardCommon(SearchApplicationActivity.this);
                // Without a connection only an informational dialog appears; its OK handler does
                // nothing, so the user stays on this screen.
                if (connectionDetector.isConnectingToInternet())
                {
                    getStudentApplicationStatusApiCall(etStudentId.getText().toString());
                }
                else
                {
                    DialogUtil.showDialog4Activity_No_Cancalable(SearchApplicationActivity.this,
                            getResources().getString(R.string.app_name),
                            getResources().getString(R.string.title_no_internet), new DialogUtil.DailogCallBackOkButtonClick()
                            {
                                @Override
                                public void onDialogOkButtonClicked()
                                {

                                }
                            });
                }
            }

        }
    }

    /**
     * The progress dialog shown here stays up across the SMS send when the OTP path is taken; the
     * other branches of this callback, and the SMS callbacks, hide it.
     */
    private void getStudentApplicationStatusApiCall(String strSTU_ID)
    {
        DialogUtil.showProgressDialogNotCancelable(SearchApplicationActivity.this, "");

        PolytechAdmissionImplementer.getStudentApplicationStatusImplementer(strSTU_ID, new Callback<GetStudentApplicationStatusPojo>() {
            @Override
            public void onResponse(Call<GetStudentApplicationStatusPojo> call, Response<GetStudentApplicationStatusPojo> response) {
                try {
                    GetStudentApplicationStatusPojo getStudentApplicationStatusPojo = response.body();
                    // An empty table means no application matches the ID; when several rows come
                    // back only the first is read.
                    if (getStudentApplicationStatusPojo != null && getStudentApplicationStatusPojo.getTable().size() > 0) {

                        // A fresh code is made for every lookup; if the generator returns empty or
                        // null, a fixed string is used so verifyOTP never compares against an
                        // empty code.
                        generatedOTP = CommonUtils.getRandomNumberString();
                        if (CommonUtils.checkIsEmptyOrNullCommon(generatedOTP)) {
                            generatedOTP = "240961";
                        }

                        if (!CommonUtils.checkIsEmptyOrNullCommon(getStudentApplicationStatusPojo.getTable().get(0).getStudName())) {
                            STU_NAME = getStudentApplicationStatusPojo.getTable().get(0).getStudName();
                        }

                        if (!CommonUtils.checkIsEmptyOrNullCommon(getStudentApplicationStatusPojo.getTable().get(0).getStudMobileno())) {
                            MOBILE_NO = getStudentApplicationStatusPojo.getTable().get(0).getStudMobileno();

                            isUserAlreadyExist = false;
                            // Keys of the saved map are student IDs and the match ignores case, so
                            // a saved "ab12" lets a search for "AB12" skip the OTP.
                            HashMap<String, String> storedStudentHashMap = mySharedPrefereces.getStudentIdAndName();
                            if (storedStudentHashMap != null && storedStudentHashMap.size() > 0) {
                                for (String key : storedStudentHashMap.keySet()) {
                                    if (key.equalsIgnoreCase(etStudentId.getText().toString())) {
                                        isUserAlreadyExist = true;
                                    }
                                }
                            } else {
                                isUserAlreadyExist = false;
                            }

                            if (isUserAlreadyExist) {
                                DialogUtil.hideProgressDialog();
                                Intent intent = new Intent(SearchApplicationActivity.this, SearApplicationDetailsActivity.class);
                                intent.putExtra("StuIdSearApp", etStudentId.getText().toString().trim());
                                startActivityForResult(intent, 1001);
                            } else {
                                // Progress is already showing from the lookup, so isPDShow is
                                // false, while isPDHide is true so the SMS reply closes it.
                                sendSms(getStudentApplicationStatusPojo.getTable().get(0).getStudMobileno(), generatedOTP, false, true);
                            }
                        }
                        else
                        {
                            DialogUtil.hideProgressDialog();
                            Toast.makeText(SearchApplicationActivity.this, "No MobileNo Found!", Toast.LENGTH_SHORT).show();
                        }
                    } else
                    {
                        DialogUtil.hideProgressDialog();
                        Toast.makeText(SearchApplicationActivity.this, "No Data Found!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    DialogUtil.hideProgressDialog();
                    Toast.makeText(SearchApplicationActivity.this, "Exception:- " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetStudentApplicationStatusPojo> call, Throwable t)
            {
                generatedOTP = "";
                DialogUtil.hideProgressDialog();
                Toast.makeText(SearchApplicationActivity.this, "Request Failed:- " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * isPDShow opens a progress dialog just before the request and isPDHide closes it on a
     * successful HTTP reply; the error and validation paths close it regardless. Only
     * ten-character numbers pass, so "9876543210" is sent while "+919876543210" is rejected as
     * invalid.
     */
    private void sendSms(String mobileNo, String otpCode, boolean isPDShow, final boolean isPDHide)
    {
        if (connectionDetector.isConnectingToInternet())
        {
            if (!CommonUtils.checkIsEmptyOrNullCommon(mobileNo) && mobileNo.length()==10)
            {
                String otp = "Dear Applicant,Your OTP is "+otpCode+" for the application status of GSAUCA-2020.Do not share it with anyone.";
                // The gateway base URL can be overridden with the polytech.sms.url system
                // property; the number and message are appended as query parameters.
                String url = System.getProperty("polytech.sms.url", "https://buzzify.in/") + "V2/http-api.php?apikey=YOUR_API_KEY&senderid=YOUR_SENDER_ID&number=" + mobileNo + "&message=" + otp;
                // Only spaces are percent-encoded; every other character of the message goes into
                // the URL unchanged.
                url = url.replace(" ", "%20");
                if (isPDShow)
                {
                    DialogUtil.showProgressDialogNotCancelable(SearchApplicationActivity.this, "");
                }
                StringRequest smsRequest = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        if (isPDHide)
                        {
                            DialogUtil.hideProgressDialog();
                        }

                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply without a non-empty "data" array is treated as a number the
                            // gateway does not know.
                            if(!CommonUtils.checkIsEmptyOrNullCommon(jsonObject) && jsonObject.has("data") && !CommonUtils.checkIsEmptyOrNullCommon(jsonObject.getJSONArray("data")))
                            {
                                SendOtpPojo pojo = new Gson().fromJson(response, SendOtpPojo.class);
                                if (pojo != null)
                                {
                                    // Only the first entry's status is checked; any status other
                                    // than SUBMITTED ends with no toast and no dialog.
                                    if (pojo.getData().get(0).getStatus().equalsIgnoreCase("SUBMITTED"))
                                    {
                                        Toast.makeText(SearchApplicationActivity.this, "Otp Sent", Toast.LENGTH_SHORT).show();
                                        // True on a first send from a lookup and false on a
                                        // resend, where the dialog is already open.
                                        if (isFirstTime)
                                        {
                                            showSubmitOTPDialog();
                                        }
                                    }
                                }
                            }
                            else
                            {
                                Toast.makeText(SearchApplicationActivity.this, "MobileNo Not Exist!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (Exception e)
                        {
                            Toast.makeText(SearchApplicationActivity.this, "Something went wrong Please try again later!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError volleyError)
                    {
                        DialogUtil.hideProgressDialog();
                        Toast.makeText(SearchApplicationActivity.this, "Something went wrong Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                });
                queue.add(smsRequest);
            }
            else
            {
                DialogUtil.hideProgressDialog();
                Toast.makeText(SearchApplicationActivity.this, "Invalid MobileNo.", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            DialogUtil.hideProgressDialog();
            Toast.makeText(SearchApplicationActivity.this, "Internet Connection Not Available!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Built as non-cancelable so it can only be left through the close button or a successful
     * verify, both of which stop the countdown.
     */
    private void showSubmitOTPDialog()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SearchApplicationActivity.this);
        dialogBuilder.setCancelable(false);

        View otpDialogView = LayoutInflater.from(this).inflate(R.layout.inflater_show_submit_otp_dialog, null);

        AppCompatImageView ivClose = otpDialogView.findViewById(R.id.ivCloseShowOtpDialog);
        final CustomEditText etEnterOtpShowOtpDialog = otpDialogView.findViewById(R.id.etEnterOtpShowOtpDialog);
        CustomTextView tvVerify = otpDialogView.findViewById(R.id.tvVerifyOTPShowOtpDialog);
        final CustomTextView tvTimerShowOtpDialog = otpDialogView.findViewById(R.id.tvTimerShowOtpDialog);
        final CustomTextView tvReSendOTPShowOtpDialog = otpDialogView.findViewById(R.id.tvReSendOTPShowOtpDialog);

        ivClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Resetting isFirstTime lets the next search open a fresh dialog.
                cancelTimer();
                isFirstTime = true;
                submitOtpDialog.dismiss();
            }
        });

        tvVerify.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!TextUtils.isEmpty(etEnterOtpShowOtpDialog.getText().toString().trim()))
                {
                    verifyOTP(etEnterOtpShowOtpDialog.getText().toString().trim());
                } else
                {
                    Toast.makeText(SearchApplicationActivity.this, "Enter valid otp", Toast.LENGTH_SHORT).show();
                }

            }
        });

        tvReSendOTPShowOtpDialog.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The countdown restarts and the resend link hides before the SMS goes out;
                // resendOTP then sets isFirstTime to false so its success does not open another
                // dialog.
                isFirstTime = true;
                tvTimerShowOtpDialog.setVisibility(View.VISIBLE);
                tvReSendOTPShowOtpDialog.setVisibility(View.GONE);
                startTimer(tvTimerShowOtpDialog, tvReSendOTPShowOtpDialog);
                if (isValid())
                {
                    resendOTP();
                }
            }
        });

        dialogBuilder.setView(otpDialogView);
        submitOtpDialog = dialogBuilder.create();
        // A dialog just created is not yet showing, so this branch shows it and starts the first
        // countdown.
        if (!submitOtpDialog.isShowing())
        {
            submitOtpDialog.show();
            startTimer(tvTimerShowOtpDialog, tvReSendOTPShowOtpDialog);
        }
    }

    private void startTimer(final CustomTextView tvTimer, final CustomTextView tvResend)
    {
        // 300000 ms with a 1000 ms interval gives five minutes of ticks; with 299400 ms left the
        // text reads "299 sec" because of integer division.
        cTimer = new CountDownTimer(300000, 1000)
        {

            public void onTick(long millisUntilFinished)
            {

                tvTimer.setText(millisUntilFinished / 1000 + " sec");
            }

            public void onFinish()
            {

                // Replacing the code on expiry makes the code already sent stop matching in
                // verifyOTP, so the user has to resend.
                generatedOTP = CommonUtils.getRandomNumberString();

                tvTimer.setVisibility(View.GONE);
                tvResend.setVisibility(View.VISIBLE);
            }
        };
        cTimer.start();
    }

    private void cancelTimer()
    {
        if (cTimer != null)
            cTimer.cancel();
    }

    private void verifyOTP(String otp)
    {
        // The comparison ignores case, and the name saved below comes from the last lookup.
        if (generatedOTP.equalsIgnoreCase(otp))
        {
            // Saving the ID and name lets later searches for this ID skip the OTP and adds it to
            // the saved list.
            if (cbSaveForFuture.isChecked())
            {
                mySharedPrefereces.storeStudentIdAndName(etStudentId.getText().toString().trim(), STU_NAME);
            }
            cancelTimer();
            submitOtpDialog.dismiss();
            isFirstTime = true;
            Toast.makeText(SearchApplicationActivity.this, "Otp Verified Successfully", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(SearchApplicationActivity.this, SearApplicationDetailsActivity.class);
            intent.putExtra("StuIdSearApp", etStudentId.getText().toString().trim());
            // Request code 1001 is matched in onActivityResult to refresh the saved list.
            startActivityForResult(intent, 1001);
        } else
        {
            Toast.makeText(SearchApplicationActivity.this, "Invalid OTP", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Stopping the countdown and dismissing the dialog keeps the timer from updating views of
        // a destroyed activity and the dialog from outliving its window.
        cancelTimer();
        if (submitOtpDialog != null)
            submitOtpDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Unlike the lookup path, this shows its own progress dialog, since none is open while the OTP
     * dialog waits.
     */
    private void resendOTP()
    {
        isFirstTime = false;
        generatedOTP = CommonUtils.getRandomNumberString();
        if (CommonUtils.checkIsEmptyOrNullCommon(generatedOTP))
        {
            generatedOTP = "240961";
        }

        sendSms(MOBILE_NO, generatedOTP, true, true);
    }

    /**
     * Rebuilds the saved-student list from preferences with a new adapter on each call; rows
     * follow HashMap iteration order, not the order they were saved, and the list is hidden when
     * nothing is saved.
     */
    private void displayRegisteredStudentList()
    {
        HashMap<String, String> storedStudentHashMap = mySharedPrefereces.getStudentIdAndName();
        ArrayList<RegisterStudentDetailsModel> registerStudentDetailsModelArrayList = new ArrayList<>();
        if (storedStudentHashMap != null && storedStudentHashMap.size() > 0)
        {
            for (String key : storedStudentHashMap.keySet())
            {
                RegisterStudentDetailsModel detailsModel = new RegisterStudentDetailsModel();
                detailsModel.setStuId(key);
                detailsModel.setStuName(storedStudentHashMap.get(key));
                registerStudentDetailsModelArrayList.add(detailsModel);
            }

            registeredStudentListAdapter = new RegisteredStudentListAdapter(SearchApplicationActivity.this, registerStudentDetailsModelArrayList);
            rvRegisterUserList.setAdapter(registeredStudentListAdapter);
            rvRegisterUserList.setVisibility(View.VISIBLE);

        } else
        {
            rvRegisterUserList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from the details screen clears the saved-ID flag and reloads the
        // list from preferences.
        if (requestCode == 1001 && resultCode == RESULT_OK)
        {
            isUserAlreadyExist = false;
            displayRegisteredStudentList();
        }
    }
}
