/*
 * Shows one student's application details. The ID comes in the StuIdSearApp intent extra and is
 * displayed at once. An asynchronous status request then fills in the name and status, or a toast
 * reports that no data was found or that the request failed. The back arrow acts like the system
 * back button. RESULT_OK is set up front, so a caller that started this screen for a result sees
 * success however the screen is left.
 */
package com.telsalor.polytech_admission.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telsalor.polytech_admission.CommonCls.CustomTextView;
import com.telsalor.polytech_admission.R;
import com.telsalor.polytech_admission.api.PolytechAdmissionImplementer;
import com.telsalor.polytech_admission.pojo.GetStudentApplicationStatusPojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearApplicationDetailsActivity extends AppCompatActivity implements View.OnClickListener
{
    CustomTextView tvStudentIdDetails;
    CustomTextView tvStudentNameDetails;
    CustomTextView tvStatusDetails;
    ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sear_application_details);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tvStudentIdDetails = findViewById(R.id.tvStudentIdDetails);
        tvStudentNameDetails = findViewById(R.id.tvStudentNameDetails);
        tvStatusDetails = findViewById(R.id.tvStatusDetails);

        // Set before the lookup starts, so an empty or failed lookup still returns RESULT_OK.
        setResult(RESULT_OK);
        // A missing extra gives null, which shows as "Student ID: null" and is still handed to the
        // request.
        String strSTU_ID = getIntent().getStringExtra("StuIdSearApp");
        tvStudentIdDetails.setText("Student ID: " + strSTU_ID);
        getStudentApplicationStatusApiCall(strSTU_ID);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_back)
        {
            onBackPressed();
        }
    }

    private void getStudentApplicationStatusApiCall(String strSTU_ID)
    {
        PolytechAdmissionImplementer.getStudentApplicationStatusImplementer(strSTU_ID, new Callback<GetStudentApplicationStatusPojo>()
        {
            @Override
            public void onResponse(Call<GetStudentApplicationStatusPojo> call, Response<GetStudentApplicationStatusPojo> response)
            {
                GetStudentApplicationStatusPojo getStudentApplicationStatusPojo = response.body();
                // Retrofit gives a null body on a non-2xx reply, and the server may send no Table
                // or an empty one; all three end in the No Data Found toast.
                if (getStudentApplicationStatusPojo != null && getStudentApplicationStatusPojo.getTable() != null && getStudentApplicationStatusPojo.getTable().size() > 0)
                {
                    // Only the first row is used; any further rows are ignored.
                    GetStudentApplicationStatusPojo.Table table = getStudentApplicationStatusPojo.getTable().get(0);
                    tvStudentNameDetails.setText("Name: " + table.getStudName());
                    tvStatusDetails.setText("Status: " + table.getStatus());
                }
                else
                {
                    Toast.makeText(SearApplicationDetailsActivity.this, "No Data Found!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetStudentApplicationStatusPojo> call, Throwable t)
            {
                Toast.makeText(SearApplicationDetailsActivity.this, "Request Failed:- " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
