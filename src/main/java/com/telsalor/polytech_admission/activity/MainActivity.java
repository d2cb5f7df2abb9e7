/*
 * Home screen: it inflates activity_main, and a tap on the search-application text opens
 * SearchApplicationActivity. The activity is its own click listener, so onClick tells views apart
 * by id.
 */
package com.telsalor.polytech_admission.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.telsalor.polytech_admission.CommonCls.CustomTextView;
import com.telsalor.polytech_admission.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    CustomTextView tvSearchApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvSearchApplication = findViewById(R.id.tvSearchApplication);
        tvSearchApplication.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The id check keeps any other view given this listener from starting the search screen.
        if (v.getId() == R.id.tvSearchApplication)
        {
            startActivity(new Intent(MainActivity.this, SearchApplicationActivity.class));
        }
    }
}
