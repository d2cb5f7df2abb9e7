/*
 * A mutable pair of student ID and name, filled through setters and read by the registered-student
 * list adapter.
 */
package com.telsalor.polytech_admission.models;

public class RegisterStudentDetailsModel
{
    private String stuId;
    private String stuName;

    public String getStuId()
    {
        return stuId;
    }

    public void setStuId(String stuId)
    {
        this.stuId = stuId;
    }

    public String getStuName()
    {
        return stuName;
    }

    public void setStuName(String stuName)
    {
        this.stuName = stuName;
    }
}
