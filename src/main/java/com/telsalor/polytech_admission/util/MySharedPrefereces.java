/*
 * Keeps saved students in the RegisteredStudents preferences file, one string entry per student
 * with the ID as key and the name as value, and reads them all back as a map.
 */
package com.telsalor.polytech_admission.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class MySharedPrefereces
{
    private final SharedPreferences sharedPreferences;

    public MySharedPrefereces(Context context)
    {
        sharedPreferences = context.getSharedPreferences("RegisteredStudents", Context.MODE_PRIVATE);
    }

    public void storeStudentIdAndName(String stuId, String stuName)
    {
        // apply() writes asynchronously; saving an ID that already exists replaces its name.
        sharedPreferences.edit().putString(stuId, stuName).apply();
    }

    public HashMap<String, String> getStudentIdAndName()
    {
        HashMap<String, String> studentHashMap = new HashMap<>();
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet())
        {
            studentHashMap.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return studentHashMap;
    }
}
