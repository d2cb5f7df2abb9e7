/*
 * Reply model: a data list of entries, each holding a status string, read only through getters.
 */
package com.telsalor.polytech_admission.pojo;

import java.util.List;

public class SendOtpPojo
{
    private List<Data> data;

    public List<Data> getData()
    {
        return data;
    }

    public static class Data
    {
        private String status;

        public String getStatus()
        {
            return status;
        }
    }
}
