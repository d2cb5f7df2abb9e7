/*
 * Adapter that turns a list of saved students into rows of inflater_registered_student_list, each
 * showing an ID and a name. RecyclerView asks getItemCount, creates holders through
 * onCreateViewHolder and fills them per position through onBindViewHolder. Each holder looks up
 * its two text views once, so binding only sets text. The list is kept by reference, so changes to
 * it appear only after the adapter is notified or set again.
 */
package com.telsalor.polytech_admission.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telsalor.polytech_admission.CommonCls.CustomTextView;
import com.telsalor.polytech_admission.R;
import com.telsalor.polytech_admission.models.RegisterStudentDetailsModel;

import java.util.ArrayList;

public class RegisteredStudentListAdapter extends RecyclerView.Adapter<RegisteredStudentListAdapter.MyViewHolder>
{
    private final Context context;
    private final ArrayList<RegisterStudentDetailsModel> registerStudentDetailsModelArrayList;

    public RegisteredStudentListAdapter(Context context, ArrayList<RegisterStudentDetailsModel> registerStudentDetailsModelArrayList)
    {
        this.context = context;
        this.registerStudentDetailsModelArrayList = registerStudentDetailsModelArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.inflater_registered_student_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
    {
        RegisterStudentDetailsModel detailsModel = registerStudentDetailsModelArrayList.get(position);
        holder.tvStudentIdRow.setText(detailsModel.getStuId());
        holder.tvStudentNameRow.setText(detailsModel.getStuName());
    }

    @Override
    public int getItemCount()
    {
        return registerStudentDetailsModelArrayList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder
    {
        CustomTextView tvStudentIdRow;
        CustomTextView tvStudentNameRow;

        MyViewHolder(View itemView)
        {
            super(itemView);
            tvStudentIdRow = itemView.findViewById(R.id.tvStudentIdRow);
            tvStudentNameRow = itemView.findViewById(R.id.tvStudentNameRow);
        }
    }
}
