/*
 * Each call builds a new Retrofit client with a Gson converter and enqueues a GET
 * GetStudentApplicationStatus request with STU_ID as a query parameter, passing the parsed reply
 * or the failure to the caller's callback.
 */
package com.telsalor.polytech_admission.api;

import com.telsalor.polytech_admission.pojo.GetStudentApplicationStatusPojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class PolytechAdmissionImplementer
{
    interface PolytechAdmissionService
    {
        @GET("GetStudentApplicationStatus")
        Call<GetStudentApplicationStatusPojo> getStudentApplicationStatus(@Query("STU_ID") String stuId);
    }

    public static void getStudentApplicationStatusImplementer(String stuId, Callback<GetStudentApplicationStatusPojo> callback)
    {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("polytech.api.url", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        retrofit.create(PolytechAdmissionService.class).getStudentApplicationStatus(stuId).enqueue(callback);
    }
}
