/*
 * Shows live vehicle readings and a clock on one screen. commandList builds the OBD jobs for this
 * screen, and stateUpdate sends each finished job's result to labels chosen by the command's
 * class. A clock label is set once, then refreshed by a time broadcast receiver that is registered
 * in onCreate and unregistered in onDestroy. Fault codes from the trouble-code command are kept in
 * mCodes, and a click passes them to TroubleCodeActivity. The gateway service comes from the
 * application and gets this activity as its context and listener on every resume.
 */
package com.zenvatro.teyes.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.pires.obd.commands.ObdCommand;
import com.github.pires.obd.commands.SpeedCommand;
import com.github.pires.obd.commands.engine.LoadCommand;
import com.github.pires.obd.commands.engine.RPMCommand;
import com.github.pires.obd.commands.engine.RuntimeCommand;
import com.github.pires.obd.commands.engine.ThrottlePositionCommand;
import com.github.pires.obd.commands.fuel.ConsumptionRateCommand;
import com.github.pires.obd.commands.fuel.FuelLevelCommand;
import com.github.pires.obd.commands.temperature.AirIntakeTemperatureCommand;
import com.github.pires.obd.commands.temperature.EngineCoolantTemperatureCommand;
import com.zenvatro.teyes.R;
import com.zenvatro.teyes.TeyesApplication;
import com.zenvatro.teyes.base.OBDBaseActivity;
import com.zenvatro.teyes.obd.AbstractGatewayService;
import com.zenvatro.teyes.obd.ObdCommandJob;
import com.zenvatro.teyes.obd.command.DeviceVoltageCommand;
import com.zenvatro.teyes.obd.command.ModifiedTroubleCodesObdCommand;
import com.zenvatro.teyes.widght.HomeDataItem;
import com.zenvatro.teyes.widght.VehicleItemView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 车辆信息
 */
public class VehicleInfoActivity extends OBDBaseActivity {

    /**
     * Intent key for the fault-code list sent to TroubleCodeActivity, which must read it under the
     * same key.
     */
    public static final String EXTRA_DTC_CODE = "extra_dtc_code";
    @BindView(R.id.vti_time)
    VehicleItemView mVtiTime;
    @BindView(R.id.vti_fault_code)
    VehicleItemView mVtiFaultCode;
    @BindView(R.id.vti_voltage)
    VehicleItemView mVtiVoltage;
    @BindView(R.id.hdt_voltage)
    HomeDataItem mHdtVoltage;
    @BindView(R.id.vti_driving_mileage)
    VehicleItemView mVtiDrivingMileage;
    @BindView(R.id.hdt_mileage)
    HomeDataItem mHdtSpeed;
    @BindView(R.id.vti_oil_consumption)
    VehicleItemView mVtiOilConsumption;
    @BindView(R.id.vti_driving_time)
    VehicleItemView mVtiRuntime;
    @BindView(R.id.vti_engine_load)
    VehicleItemView mVtiEngineLoad;
    @BindView(R.id.hdt_fuel_consumption)
    HomeDataItem mHdtFuelConsumption;
    @BindView(R.id.vti_temperature)
    VehicleItemView mVtiTemperature;
    @BindView(R.id.btn_go_dtc_detail)
    Button mBtnGoDtcDetail;
    @BindView(R.id.hdt_engine_runtime)
    HomeDataItem mHdtEngineRuntime;
    /**
     * Latest fault-code list. It is null until a trouble-code result arrives and can stay null if
     * that command reports no array, so onClick checks for null.
     */
    private List<String> mCodes;

    /**
     * Gateway service taken from the application. It may be null, which is why onResume checks it
     * before use.
     */
    AbstractGatewayService service;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_vehicle_info;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = ((TeyesApplication) getApplication())
                .getService();
        // The button shows the fault-code count and reads "0" until the first trouble-code result
        // replaces it.
        mBtnGoDtcDetail.setText("0");
        // Registration here pairs with the unregisterReceiver call in onDestroy.
        addTimeNotify();
    }

    /**
     * Sets the label at once because ACTION_TIME_TICK only fires when a minute passes, so without
     * this the label would stay blank for up to a minute.
     */
    public void addTimeNotify(){
        String time = updateTime();
        mVtiTime.setValue(time);
        // These three actions are the same ones onReceive accepts, so every broadcast this filter
        // lets through refreshes the label.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(broadcastReceiver,intentFilter);
    }

    /**
     * Builds a 24-hour "HH:mm" string by zero-padding each part below 10, for example 7:05 gives
     * "07:05" and 14:30 gives "14:30"; HOUR_OF_DAY runs 0 to 23, so midnight shows "00".
     */
    public String updateTime(){
        Calendar calendar = Calendar.getInstance();

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String ret = "";
        if(hour >= 10){
            ret += Integer.toString(hour);

        }else {
            ret += ("0" + Integer.toString(hour));
        }
        ret += ":";
        if(minute >= 10){
            ret += Integer.toString(minute);

        }else {
            ret += ("0" + Integer.toString(minute));
        }

        return ret;

    }

    /**
     * Created with the instance, so addTimeNotify and onDestroy use the same receiver object,
     * which unregisterReceiver needs.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The minute tick and a change of clock or time zone refresh the label.
            if(intent.getAction() .equals(Intent. ACTION_TIME_TICK)
                    || intent.getAction().equals(Intent.ACTION_TIME_CHANGED)
                    || intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)){
                //时间改变重新设置
                String time = updateTime();
                mVtiTime.setValue(time);
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Context and listener are set on every resume, not only once in onCreate, so the service
        // points back at this activity each time it returns to the front.
        if (service != null) {
            service.setContext(this);
            service.setListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Closes the screen; it takes a View so it can act as a click handler.
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * Picks the first branch whose class matches the command, and commands that match no branch
     * are ignored.
     */
    @Override
    public void stateUpdate(ObdCommandJob job) {
        ObdCommand cmd = job.getCommand();
        if (cmd instanceof ModifiedTroubleCodesObdCommand) {
            ModifiedTroubleCodesObdCommand modifiedTroubleCodesObdCommand = (ModifiedTroubleCodesObdCommand) cmd;
            // size stays 0 when getCodeArray is null, so the label reads "0Codes" and the button
            // "0"; three codes give "3Codes", with no space.
            int size = 0;
            if(modifiedTroubleCodesObdCommand.getCodeArray() != null){
                size = modifiedTroubleCodesObdCommand.getCodeArray().size();
            }

            mVtiFaultCode.setValue(size + "Codes");
            // mCodes holds the same list, or null, as the command returned.
            mCodes = modifiedTroubleCodesObdCommand.getCodeArray();
            mBtnGoDtcDetail.setText("" + size);
        } else if (cmd instanceof LoadCommand) {
            mVtiEngineLoad.setValue(cmd.getFormattedResult());
        }  else if (cmd instanceof DeviceVoltageCommand) {
            mVtiVoltage.setValue(cmd.getFormattedResult());
            mHdtVoltage.setText(cmd.getFormattedResult());
        }else if(cmd instanceof RuntimeCommand){
            mVtiRuntime.setValue(cmd.getFormattedResult());
            mHdtEngineRuntime.setText(cmd.getFormattedResult());
        }else if(cmd instanceof EngineCoolantTemperatureCommand){
            // Uses the calculated value with "℃" appended, for example "90℃", not the formatted
            // result.
            mVtiTemperature.setValue(cmd.getCalculatedResult() + "℃");
        }else if(cmd instanceof ConsumptionRateCommand){
            mVtiOilConsumption.setValue(cmd.getFormattedResult());
            mHdtFuelConsumption.setText(cmd.getFormattedResult());
        }else if(cmd instanceof FuelLevelCommand){
            // 剩余油量不显示
        } else if (cmd instanceof AirIntakeTemperatureCommand) {
            mVtiDrivingMileage.setValue(cmd.getCalculatedResult() + "℃");
        } else if (cmd instanceof SpeedCommand) {
            //车速
            mHdtSpeed.setText(cmd.getFormattedResult());
        } else if (cmd instanceof ThrottlePositionCommand) {

            mVtiOilConsumption.setValue(cmd.getFormattedResult());

        } else if (cmd instanceof RPMCommand) {
            mHdtFuelConsumption.setText(cmd.getCalculatedResult() + "rpm");
        }



    }

    @Override
    public List<ObdCommandJob> commandList() {

        // A new list of new jobs is built on each call, in the order added below.
        List<ObdCommandJob> jobs = new ArrayList<>();

        jobs.add(new ObdCommandJob(new LoadCommand()));
        jobs.add(new ObdCommandJob(new SpeedCommand()));//车速
        jobs.add(new ObdCommandJob(new ModifiedTroubleCodesObdCommand()));

        jobs.add(new ObdCommandJob(new DeviceVoltageCommand())); // 电压
        jobs.add(new ObdCommandJob(new RuntimeCommand()));
        jobs.add(new ObdCommandJob(new EngineCoolantTemperatureCommand()));
        jobs.add(new ObdCommandJob(new RPMCommand())); //rpm
        jobs.add(new ObdCommandJob(new ThrottlePositionCommand()));
        jobs.add(new ObdCommandJob(new FuelLevelCommand())); //剩余油量 %
        jobs.add(new ObdCommandJob(new AirIntakeTemperatureCommand()));

        return jobs;
    }

    @OnClick({R.id.btn_go_dtc_detail,R.id.vti_fault_code})
    public void onClick(View view) {
        // A null list (no result yet) and an empty list both lead to the "0 Codes" toast instead
        // of opening the detail screen.
        if (mCodes != null && mCodes.size() != 0) {
            Intent intent = new Intent(this, TroubleCodeActivity.class);
            // List is not Serializable itself, so this cast only succeeds if the runtime list
            // class is; otherwise it throws ClassCastException.
            intent.putExtra(EXTRA_DTC_CODE, (Serializable) mCodes);
            startActivity(intent);
        }else{
            Toast.makeText(this,"0 Codes",Toast.LENGTH_SHORT).show();
        }
    }
}
