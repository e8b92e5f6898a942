/*
 * Preference screen built from an XML resource, plus static helpers that read stored preference
 * strings as numbers. onCreate registers this activity as the change listener for the
 * update-period, volumetric-efficiency and displacement keys. onPreferenceChange accepts a new
 * value only when it parses as a double after commas become dots, and refuses changes for keys
 * outside its list. The static getters parse the stored string and keep a fixed default when
 * parsing throws, so callers never see an exception.
 */
package com.zenvatro.teyes;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

/**
 * 配置文件
 * */

public class ConfigActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be inflated before findPreference can return the entries the loop
        // below attaches to.
        addPreferencesFromResource(R.xml.preferences);
        for (String key : new String[]{OBD_UPDATE_PERIOD_KEY, VOLUMETRIC_EFFICIENCY_KEY, ENGINE_DISPLACEMENT_KEY}) {
            findPreference(key).setOnPreferenceChangeListener(this);
        }
    }

    /**
     * Obd update preference.
     *
     * @param prefs the prefs
     * @return the update period in milliseconds
     */
    public static int getObdUpdatePeriod(SharedPreferences prefs) {
        // The stored value is in seconds and is scaled to milliseconds, so "0.5" gives 500 and "4"
        // gives 4000.
        String strPeriod = prefs.getString(OBD_UPDATE_PERIOD_KEY, "4");
        int period = 4000; // by default four seconds
        // Text such as "abc" throws and leaves period at 4000, while "NaN" parses, and NaN cast to
        // int becomes 0.
        try {
            double d = Double.parseDouble(strPeriod) * 1000;
            period = (int) d;
        } catch (Exception e) { // even if it's not a number
        }
        // Zero or negative results, such as "-1" giving -1000 or "NaN" giving 0, fall back to four
        // seconds.
        if (period <= 0)
            period = 4000;
        return period;
    }

    /**
     * Volumetric efficiency.
     *
     * @param prefs the prefs
     * @return the double
     */
    public static double getVolumetricEfficieny(SharedPreferences prefs) {
        String strVe = prefs.getString(
                ConfigActivity.VOLUMETRIC_EFFICIENCY_KEY, ".85");
        // No range check is made, so any parseable number, including zero or negative, is returned
        // as is.
        double ve = 0.85;
        try {
            ve = Double.parseDouble(strVe);
        } catch (Exception e) {
        }
        return ve;
    }

    //公升数
    public static double getEngineDisplacement(SharedPreferences prefs) {
        String strDisp = prefs.getString(
                ConfigActivity.ENGINE_DISPLACEMENT_KEY, "1.6");
        // As with volumetric efficiency, only a parse failure restores the 1.6 default.
        double disp = 1.6;
        try {
            disp = Double.parseDouble(strDisp);
        } catch (Exception e) {
        }
        return disp;
    }

    /**
     * Validates numeric preferences.
     *
     * @return true if the new value may be stored
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Six keys are validated here, but onCreate registers the listener only for three of them.
        if (OBD_UPDATE_PERIOD_KEY.equals(preference.getKey())
                || VOLUMETRIC_EFFICIENCY_KEY.equals(preference.getKey())
                || ENGINE_DISPLACEMENT_KEY.equals(preference.getKey())
                || MAX_FUEL_ECON_KEY.equals(preference.getKey())
                || GPS_UPDATE_PERIOD_KEY.equals(preference.getKey())
                || GPS_DISTANCE_PERIOD_KEY.equals(preference.getKey())) {
            // make sure we only get valid numeric values
            try {
                // The result is thrown away and only the parse success matters, so "1,6" passes as
                // 1.6 while the original text is what gets stored.
                Double.parseDouble(newValue.toString().replace(",", "."));
                return true;
            } catch (Exception e) {
                Toast.makeText(
                        this,
                        "Couldn't parse '" + newValue.toString()
                                + "' as a number.", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        // Any other key reaching this listener has its change refused.
        return false;
    }

    /**
     * Key strings for looking up stored preference values; the getters above use the
     * update-period, efficiency and displacement keys.
     */
    public static final String CONFIG_READER_KEY = "reader_config_preference";

    public static final String PROTOCOLS_LIST_KEY = "obd_protocols_preference";

    public static final String UPLOAD_URL_KEY = "upload_url_preference";

    public static final String UPLOAD_DATA_KEY = "upload_data_preference";

    public static final String IMPERIAL_UNITS_KEY = "imperial_units_preference";

    public static final String BLUETOOTH_LIST_KEY = "bluetooth_list_preference";
    public static final String COMMANDS_SCREEN_KEY = "obd_commands_screen";
    public static final String ENGINE_DISPLACEMENT_KEY = "engine_displacement_preference";
    public static final String VOLUMETRIC_EFFICIENCY_KEY = "volumetric_efficiency_preference";

    public static final String GPS_UPDATE_PERIOD_KEY = "gps_update_period_preference";
    public static final String GPS_DISTANCE_PERIOD_KEY = "gps_distance_period_preference";
    public static final String OBD_UPDATE_PERIOD_KEY = "obd_update_period_preference";

    public static final String DEV_EMAIL_KEY = "dev_email";
    public static final String ENABLE_FULL_LOGGING_KEY = "enable_full_logging";
    public static final String DIRECTORY_FULL_LOGGING_KEY = "dirname_full_logging";

    public static final String ENABLE_GPS_KEY = "enable_gps_preference";
    public static final String ENABLE_BT_KEY = "enable_bluetooth_preference";
    public static final String MAX_FUEL_ECON_KEY = "max_fuel_econ_preference";
    public static final String VEHICLE_ID_KEY = "vehicle_id_preference";

}
