/*
 * A RecyclerView adapter over a list of List_Data that the caller owns: the constructor keeps the
 * list itself rather than a copy, getItemCount reports its current size, onCreateViewHolder
 * inflates one row layout and has the ViewHolder look up its three text views once, and
 * onBindViewHolder copies one element's fields into a holder that may be reused. Because the list
 * is shared, adding to it shows new rows only once the adapter is notified.
 */
package com.ralrito.thepickupeps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows each tracking event's cons_no, bk_time and status in a row of its own.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    private final List<List_Data> list_data;

    public MyAdapter(List<List_Data> list_data) {
        this.list_data = list_data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to itself; the parent is passed
        // only so the row's layout params are built for it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position comes from RecyclerView and is always below getItemCount, so get cannot go
        // past the end of the list.
        List_Data data = list_data.get(position);
        holder.cons_no.setText(data.getCons_no());
        holder.bk_time.setText(data.getBk_time());
        holder.status.setText(data.getStatus());
    }

    @Override
    public int getItemCount() {
        return list_data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView cons_no, bk_time, status;

        ViewHolder(View itemView) {
            super(itemView);
            cons_no = itemView.findViewById(R.id.cons_no);
            bk_time = itemView.findViewById(R.id.bk_time);
            status = itemView.findViewById(R.id.status);
        }
    }
}
