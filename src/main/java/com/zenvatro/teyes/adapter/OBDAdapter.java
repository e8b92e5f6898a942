/*
 * Shows OBD command jobs as rows of an Android list. putObdCommandJob appends each job to an
 * internal list, and getCount, getItem and getView all read that list by position. getView fills
 * each row with the command's name and formatted result, and it reuses recycled row views when the
 * list offers them.
 */
package com.zenvatro.teyes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvatro.teyes.R;
import com.zenvatro.teyes.obd.ObdCommandJob;

import java.util.ArrayList;
import java.util.List;

public class OBDAdapter extends BaseAdapter {

    private Context mContext;
    private List<ObdCommandJob> obdCommandJobList = new ArrayList<>();

    public OBDAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void putObdCommandJob(ObdCommandJob job) {
        // Duplicates are kept, so each call adds one more row at the end.
        obdCommandJobList.add(job);
    }

    @Override
    public int getCount() {
        return obdCommandJobList.size();
    }

    @Override
    public Object getItem(int position) {
        return obdCommandJobList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //得到convertView
        if (convertView == null) {
            // A row is inflated with no parent only when no recycled view is offered; a reused
            // view skips this and is refilled below.
            convertView = View.inflate(mContext, R.layout.obd_data_stream_item, null);

        }
        //直接得到item的数据
        ObdCommandJob job = obdCommandJobList.get(position);
        TextView tvName = convertView.findViewById(R.id.tv_name);
        TextView tvValue = convertView.findViewById(R.id.tv_value);
        tvName.setText(job.getCommand().getName());
        tvValue.setText(job.getCommand().getFormattedResult());
        // Setting the command PID as the tag replaces any tag a recycled view carried from its
        // previous row.
        convertView.setTag(job.getCommand().getCommandPID());
        return convertView;
    }
}
