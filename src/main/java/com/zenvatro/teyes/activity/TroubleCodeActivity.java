/*
 * Lists trouble codes with their definitions and starts a web search for a code when its row is
 * tapped. The codes come first from the "extra_dtc_code" intent extra. Later they come from the
 * application's gateway service, with this activity as the service's listener. mCodes holds the
 * raw codes and mDtcCodes the display text, in the same order, so a list position means the same
 * code in both lists.
 */
package com.zenvatro.teyes.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.github.pires.obd.commands.ObdCommand;
import com.github.pires.obd.commands.protocol.ResetTroubleCodesCommand;
import com.zenvatro.teyes.R;
import com.zenvatro.teyes.TeyesApplication;
import com.zenvatro.teyes.base.BaseActivity;
import com.zenvatro.teyes.obd.AbstractGatewayService;
import com.zenvatro.teyes.obd.ObdCommandJob;
import com.zenvatro.teyes.obd.ObdProgressListener;
import com.zenvatro.teyes.obd.command.ModifiedTroubleCodesObdCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TroubleCodeActivity extends BaseActivity implements ObdProgressListener, AdapterView.OnItemClickListener {

    @BindView(R.id.list_view)
    ListView mListView;

    private MyAdapter mAdapter;
    private List<String> mCodes;
    private List<String> mDtcCodes;
    AbstractGatewayService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDtcCodes = new ArrayList<>();
        service = ((TeyesApplication) getApplication()).getService();
        mCodes = (List<String>) getIntent().getSerializableExtra("extra_dtc_code");
        mListView.setOnItemClickListener(this);
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null service leaves the screen showing only the intent's codes, and clearDtc then does
        // nothing.
        if (service != null) {
            service.setListener(this);
            service.setContext(this);
        }
    }

    /**
     * @param keys   key values
     * @param values The values to go along with the keys
     */
    Map<String, String> getDict(int keys, int values) {
        String[] stringsKeys = getResources().getStringArray(keys);
        String[] stringsValues = getResources().getStringArray(values);
        Map<String, String> map = new HashMap<>();

        int index = 0;
        for (String k : stringsKeys) {
            String value = stringsValues[index];
            map.put(k, value);
            index++;
        }
        return map;
    }

    public void initData() {
        getDtcData();
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
    }

    /**
     * Rebuilds the display list from mCodes, which must not be null. A code missing from the
     * dictionary gets the fallback string, so each code still yields one "code : definition"
     * entry.
     */
    private void getDtcData() {
        mDtcCodes.clear();
        Map<String, String> d = getDict(R.array.dtc_keys, R.array.dtc_values);
        String dtcDefiniition;
        for (String dtc : mCodes) {
            dtcDefiniition = d.get(dtc);
            if (dtcDefiniition == null) {
                dtcDefiniition = getString(R.string.fault_cdoe_is_not_defined);
            }
            mDtcCodes.add(dtc+" : "+dtcDefiniition);
            Log.d("TEST", dtc+" : "+d.get(dtc));
        }

    }

    public void onBack(View view) {
        finish();
    }

    /**
     * Only queues the reset. The list stays as it is until a later trouble-code job reports
     * through stateUpdate.
     */
    public void clearDtc(View view) {
        if (service != null) {
            service.queueJob(new ObdCommandJob(new ResetTroubleCodesCommand()));
        }
    }

    @Override
    public void stateUpdate(ObdCommandJob job) {
        final ObdCommand command = job.getCommand();
        // Results from all other commands are ignored, including the reset queued by clearDtc.
        if (command instanceof ModifiedTroubleCodesObdCommand) {
            mCodes = ((ModifiedTroubleCodesObdCommand) command).getCodeArray();
            getDtcData();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public List<ObdCommandJob> commandList() {
        List<ObdCommandJob> list = new ArrayList<>();
        list.add(new ObdCommandJob(new ModifiedTroubleCodesObdCommand()));
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the raw code by position rather than the combined row text, so the search query
        // is just the code.
        jumpBrowser(mCodes.get(position));
    }

    public void jumpBrowser(String content) {
        Intent i = new Intent(Intent.ACTION_WEB_SEARCH);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(SearchManager.QUERY, content);
        // Passes on any "app_data" bundle from the launching intent to the search.
        Bundle extras = getIntent().getBundleExtra("app_data");
        if (extras != null) {
            i.putExtra("app_data", extras);
        }
        startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trouble;
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDtcCodes.size();
        }

        @Override
        public Object getItem(int position) {
            return mDtcCodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and never reuses convertView.
            View view = View.inflate(TroubleCodeActivity.this, R.layout.trouble_item, null);
            TextView t = view.findViewById(R.id.text1);
            t.setTag(t);
            if (mDtcCodes.get(position) != null) {
                t.setText(mDtcCodes.get(position));
            }
            return view;
        }
    }
}
