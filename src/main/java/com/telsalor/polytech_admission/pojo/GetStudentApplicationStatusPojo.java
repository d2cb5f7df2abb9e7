/*
 * Gson target for the application-status reply: a Table array whose rows carry StudName,
 * StudMobileno and Status, mapped by @SerializedName onto private fields.
 */
package com.telsalor.polytech_admission.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetStudentApplicationStatusPojo
{
    @SerializedName("Table")
    private List<Table> table;

    public List<Table> getTable()
    {
        return table;
    }

    public static class Table
    {
        @SerializedName("StudName")
        private String studName;

        @SerializedName("StudMobileno")
        private String studMobileno;

        @SerializedName("Status")
        private String status;

        public String getStudName()
        {
            return studName;
        }

        public String getStudMobileno()
        {
            return studMobileno;
        }

        public String getStatus()
        {
            return status;
        }
    }
}
