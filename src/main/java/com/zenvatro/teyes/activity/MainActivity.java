/*
 * Home dashboard that shows live OBD readings as text and as stepped gauge images. onCreate starts
 * the background animation, asks for the phone-state permission and fills the list of allowed
 * Bluetooth addresses. While no service is held, onResume starts MyThread, which posts device
 * details to a server, turns on Bluetooth, and binds ObdGatewayService only if the first bonded
 * device's address is on the list. On connect the service gets this activity as context and
 * listener, then stateUpdate receives each finished job from commandList and routes it by command
 * type to a view. onDestroy unbinds and ends the whole process.
 */
package com.zenvatro.teyes.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.github.pires.obd.commands.ObdCommand;
import com.github.pires.obd.commands.SpeedCommand;
import com.github.pires.obd.commands.control.ModuleVoltageCommand;
import com.github.pires.obd.commands.engine.LoadCommand;
import com.github.pires.obd.commands.engine.RPMCommand;
import com.github.pires.obd.commands.engine.RuntimeCommand;
import com.github.pires.obd.commands.fuel.ConsumptionRateCommand;
import com.github.pires.obd.commands.temperature.EngineCoolantTemperatureCommand;
import com.zenvatro.teyes.R;
import com.zenvatro.teyes.TeyesApplication;
import com.zenvatro.teyes.base.OBDBaseActivity;
import com.zenvatro.teyes.obd.AbstractGatewayService;
import com.zenvatro.teyes.obd.ObdCommandJob;
import com.zenvatro.teyes.obd.ObdGatewayService;
import com.zenvatro.teyes.obd.command.DeviceVoltageCommand;
import com.zenvatro.teyes.utils.Logger;
import com.zenvatro.teyes.utils.MPermissionUtils;
import com.zenvatro.teyes.utils.Utils;
import com.zenvatro.teyes.widght.HomeDataItem;
import com.zenvatro.teyes.widght.HomeSpeedView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends OBDBaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Taken from mIvBackground's background in onCreate, so that drawable must be an
     * AnimationDrawable or the cast throws.
     */
    private AnimationDrawable animationDrawable;
    /**
     * These fields are filled by MainActivity_ViewBinding, which throws if a view id is missing or
     * has a different type.
     */
    @BindView(R.id.hsv_speed_view)
    HomeSpeedView mHsvSpeedView;
    @BindView(R.id.iv_background_anim)
    ImageView mIvBackground;
    @BindView(R.id.hdt_engine_runtime)
    HomeDataItem mHdtEngineRuntime;
    @BindView(R.id.hdt_voltage)
    HomeDataItem mHdtMoudleVoltage;
    @BindView(R.id.btn_vehicle_test)
    Button mVehicleTest;
    @BindView(R.id.hdt_fuel_consumption)
    HomeDataItem mHdtFuelConsumption;
    @BindView(R.id.iv_engine_load)
    ImageView mIvEngineLoad;
    @BindView(R.id.iv_rpm)
    ImageView mIvRpm;
    @BindView(R.id.iv_temper)
    ImageView mIvTemper;
    @BindView(R.id.hdt_mileage)
    HomeDataItem mHdtSpeed;

    /**
     * 合法的蓝牙mac列表，需要连接这个合法蓝牙mac列表中的其中之一方可连接蓝牙
     */
    private List<String> macList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Endpoint for the form POST that upload sends.
     */
    private static final String SERVICE_URL = "https://service.example:8080/uploadInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mIvBackground is used right after super.onCreate, so the view binding must already have
        // run by this point.
        animationDrawable = (AnimationDrawable) mIvBackground.getBackground();
        animationDrawable.start();
        requestMorePermissions();

        // Entries are compared by exact string equality with BluetoothDevice.getAddress in
        // MyThread, so letter case and colon format matter.
        macList.add("00:1D:A5:68:98:8C");
        macList.add("00:1D:A5:68:98:8A");
        macList.add("00:1D:A5:68:98:8B");

    }

    /**
     * Sends ten device fields as a form-encoded POST to SERVICE_URL, using a new OkHttpClient for
     * each call.
     */
    private void upload() {
        OkHttpClient okHttpClient = new OkHttpClient();
        String wifiMac = getMacAddress();
        // This is an empty string when READ_PHONE_STATE has not been granted.
        String UUID = getMyUUID();
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String board = Build.BOARD;
        String device = Build.DEVICE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        String product2 = Build.FINGERPRINT;
        String serial = Build.ID;

        FormBody requestBody = new FormBody.Builder().add("WifiMac", wifiMac).add("manufacturer", manufacturer).add("brand", brand).add("board", board).add("device", device).add("model", model).add("product", product).add("product2", product2).add("serial", serial).add("UUID", UUID).build();
        Request request = new Request.Builder().url(SERVICE_URL).post(requestBody).build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once, and the callbacks run on OkHttp's threads; both outcomes are
        // only logged.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i(TAG, "请求成功");
                // The body is never read; closing the response still releases its connection.
                response.close();
            }
        });
    }

    /**
     * 获取Mac地址
     */
    public String getMacAddress() {
        // Returns null when there is no WifiManager or no connection info.
        String macAddress = null;
        WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
        // wifiInfo was read before this toggle, so the returned address comes from that earlier
        // call.
        if (wifiMgr != null && !wifiMgr.isWifiEnabled()) {
            //Wi-Fi关闭时先打开再关闭
            wifiMgr.setWifiEnabled(true);
            wifiMgr.setWifiEnabled(false);
        }
        if (null != wifiInfo) {
            macAddress = wifiInfo.getMacAddress();
        }
        return macAddress;
    }


    /**
     * 获取设备的一个唯一标识
     */
    private String getMyUUID() {
        // Builds a UUID from the hash codes of the Android id, the device id and the SIM serial,
        // so the same three values always give the same string.
        final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Returns an empty string without the permission, because the TelephonyManager getters
        // below need it.
        if (checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null result into the text "null", so hashCode below is
        // always callable.
        tmDevice = "" + tm.getDeviceId();
        if (checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // The most significant 64 bits come from the Android id hash; the least combine the
        // device-id hash shifted up 32 bits with the serial hash.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }


    /**
     * Asks for READ_PHONE_STATE with request code 1; granting does nothing more here, while denial
     * opens a tips dialog.
     */
    private void requestMorePermissions() {
        MPermissionUtils.requestPermissionsResult(this, 1, new String[]{
                        Manifest.permission.READ_PHONE_STATE},
                new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                    }

                    @Override
                    public void onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(MainActivity.this);
                    }
                });
    }

    private void readInfo() {
    }

    /**
     * Opens VehicleInfoActivity; the View argument is not used.
     */
    public void goVehicleActivity(View v) {
        Intent intent = new Intent(this, VehicleInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void stateUpdate(final ObdCommandJob job) {
        ObdCommand command = job.getCommand();
        if (command instanceof SpeedCommand) {
            String calculatedResult = command.getCalculatedResult();
            Logger.i(TAG, "结果：" + calculatedResult);
            // The raw calculated number goes to the speed view, while the formatted result, with
            // its unit, goes to the data item.
            mHsvSpeedView.setValue(calculatedResult);
            mHdtSpeed.setText(command.getFormattedResult());

        } else if (command instanceof RuntimeCommand) {
            mHdtEngineRuntime.setText(command.getFormattedResult());
        } else if (command instanceof ModuleVoltageCommand) {
            mHdtMoudleVoltage.setText(command.getFormattedResult());
        } else if (command instanceof RPMCommand) {
            String calculatedResult = command.getCalculatedResult();
            // RPM is shown as text in the item named for fuel consumption, with "rpm" appended.
            mHdtFuelConsumption.setText(command.getCalculatedResult() + "rpm");
            // parseInt throws if the calculated result is not a plain integer string.
            int newRpm = Integer.parseInt(calculatedResult);
            if (newRpm > 8000) {
                newRpm = 8000;
            }
            // Rounds to the nearest 200 with halves going up: 1350 gives a=6, b=150, so 1400; 1290
            // gives 1200; 1300 gives 1400.
            int a = newRpm / 200;
            int b = newRpm % 200;
            if (b >= 100) {
                //直接进位
                a++;
            }
            int result = a * 200;

            // Image names run from rpm_0 to rpm_8000 in steps of 200 for non-negative input, so
            // one mipmap is needed for each step.
            int id = Utils.getResIdByName(MainActivity.this, String.format("rpm_%d", result), "mipmap");
            mIvRpm.setBackgroundResource(id);

        } else if (command instanceof LoadCommand) {
            Float newVal = Float.parseFloat(command.getCalculatedResult());
            // Rounds to the nearest 5, with an exact half going down: 42.7 gives a=8, b=2.7, so
            // 45; 42.5 stays 40. No clamp is applied, so the name follows the value.
            int a = (int) (newVal / 5);
            float b = newVal % 5;
            if (b > 2.5) {
                a = a + 1;
            }
            int result = a * 5;
            int id = Utils.getResIdByName(MainActivity.this, String.format("engine_load_%d", result), "mipmap");
            mIvEngineLoad.setBackgroundResource(id);
        } else if (command instanceof EngineCoolantTemperatureCommand) {
            String calculatedResult = command.getCalculatedResult();
            Logger.i(TAG, "冷却液" + calculatedResult);
            float newVal = Float.parseFloat(calculatedResult);
            // Clamped to -10..100 so the image names stay in the range temper__10 to temper_100.
            if (newVal < -10) {
                newVal = -10;
            }
            if (newVal > 100) {
                newVal = 100;
            }
            // The cast binds before the division, so 87.6 gives 87/5=17 and b=2.6, rounding up to
            // 90; -7.5 gives -7/5=-1 and b=-2.5, which stays at -5.
            int a = (int) newVal / 5;
            float b = newVal % 5;
            if (b >= 2.5) {
                a = a + 1;
            }
            int result = a * 5;
            int id;
            if (result >= 0) {
                id = Utils.getResIdByName(MainActivity.this, String.format("temper_%d", result), "mipmap");
            } else {
                // Negative steps use a double underscore and the absolute value, so -5 looks up
                // temper__5.
                id = Utils.getResIdByName(MainActivity.this, String.format("temper__%d", Math.abs(result)), "mipmap");
            }
            mIvTemper.setBackgroundResource(id);
        } else if (command instanceof ConsumptionRateCommand) {
            // Fuel rate is only logged; no view shows it.
            Logger.i(TAG, "瞬时油耗" + command.getResult());
            Logger.i(TAG, "瞬时油耗：" + command.getFormattedResult());
            Logger.i(TAG, "---" + command.getCalculatedResult());
            Logger.i(TAG, "-----------");
        } else if (command instanceof DeviceVoltageCommand) {
            // This branch writes the same item as the ModuleVoltageCommand branch; commandList
            // queues only DeviceVoltageCommand.
            mHdtMoudleVoltage.setText(command.getFormattedResult());
        }
    }


    /**
     * Receives the binding result: it stores the service on this activity and on the application,
     * then sets the context and listener before starting, so updates have a receiver from the
     * first job.
     */
    private ServiceConnection serviceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            Log.d(TAG, className.toString() + " service is bound");
            service =
                    ((AbstractGatewayService.AbstractGatewayServiceBinder) binder).getService();
            ((TeyesApplication) getApplication()).setService(service);

            service.setContext(MainActivity.this);
            service.setListener(MainActivity.this);
            Log.d(TAG, "Starting live data");

            try {
                // If startup throws IOException, the catch calls doUnbindService, which acts only
                // when the service reports it is running.
                service.startService();
            } catch (IOException ioe) {
                Log.e(TAG, "Failure Starting live data");
                doUnbindService();
                Toast.makeText(getApplicationContext(), "读取数据错误", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Only logs; the service field keeps its last reference.
            Log.d(TAG, className.toString() + " service is unbound");
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // service stays null until onServiceConnected, so each resume before then starts another
        // MyThread. Once it is set, a resume only reattaches this activity as context and
        // listener.
        if (service == null) {
            MyThread myThread = new MyThread();
            myThread.start();
        } else {
            service.setContext(MainActivity.this);
            service.setListener(MainActivity.this);
        }

    }

    @Override
    public List<ObdCommandJob> commandList() {
        List<ObdCommandJob> list = new ArrayList<>();
        //速度
        list.add(new ObdCommandJob(new SpeedCommand()));
        list.add(new ObdCommandJob(new RPMCommand()));
        list.add(new ObdCommandJob(new RuntimeCommand()));
        list.add(new ObdCommandJob(new DeviceVoltageCommand()));
        list.add(new ObdCommandJob(new EngineCoolantTemperatureCommand()));
        list.add(new ObdCommandJob(new LoadCommand()));
        list.add(new ObdCommandJob(new ConsumptionRateCommand()));
        return list;
    }

    @Override
    protected void onDestroy() {
        // Unbinds first, then calls super, and System.exit ends the whole process, including the
        // reference held by TeyesApplication.
        doUnbindService();
        super.onDestroy();
        System.exit(0);
    }

    protected void doBindService() {
        Log.d(TAG, "Binding OBD service..");
        Intent serviceIntent = new Intent(this, ObdGatewayService.class);
        // BIND_AUTO_CREATE creates the service if needed; the result arrives through serviceConn.
        bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE);
    }

    protected void doUnbindService() {
        // Stops and unbinds only while a service is held and reports it is running.
        if (service != null && service.isRunning()) {
            //释放此服务连接。
            service.stopService();
            Log.d(TAG, "Unbinding OBD service..");
            unbindService(serviceConn);
        }
    }

    /**
     * Runs off the UI thread: uploads device info, turns Bluetooth on, waits, then checks the
     * bonded devices before binding.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            upload();
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter != null) {
                //打开蓝牙
                defaultAdapter.enable();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Only the first device the set's iterator yields is compared with macList, even
                // when several are bonded.
                Set<BluetoothDevice> bondedDevices = defaultAdapter.getBondedDevices();

                /**
                 * 对蓝牙MAC地址进行校验，如果是合法的盒子出厂时设置的蓝牙MAC地址则可以进行连接，有且仅有这些MAC地址可以进行连接
                 */
                if (bondedDevices != null && bondedDevices.size() != 0
                        && macList.contains(bondedDevices.iterator().next().getAddress())) {
                    doBindService();
                } else {
                    // A Toast must be shown from the UI thread, so it is posted there from this
                    // worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, R.string.no_bluetooth_binding, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }
    }
}
