package com.zenvatro.teyes;

/**
 * 配置文件
 * */

public class Config {
    //文件名
    public static final String SHARED_PREFERENCES_FILE_NAME = "shared_preferences_file.config";


    //蓝牙
    public static final String BLUETOOTH_DEVICE_KEY = "Bluetooth_device_address";


}
