/*
 * Reads the adapter's supply voltage with the AT RV command. performCalculations copies the raw
 * reply into value, and both result getters return it; before any reply arrives they return
 * "0.0V".
 */
package com.zenvatro.teyes.obd.command;

import com.github.pires.obd.commands.ObdCommand;
import com.github.pires.obd.commands.SystemOfUnits;

public class DeviceVoltageCommand extends ObdCommand implements SystemOfUnits {
    private String value = "0.0V";
    public DeviceVoltageCommand() {
        super("AT RV");
    }

    public DeviceVoltageCommand(DeviceVoltageCommand other) {
        // The field initializer still runs, so the copy starts at "0.0V" rather than the other
        // command's value.
        super(other);
    }
    @Override
    protected void performCalculations() {
        this.value = rawData;
    }

    @Override
    public String getFormattedResult() {
        return value;
    }

    @Override
    public String getCalculatedResult() {
        return value;
    }

    @Override
    public String getResultUnit() {
        return "V";
    }

    @Override
    protected void fillBuffer() {

    }

    @Override
    public float getImperialUnit() {
        return 0;
    }

    @Override
    public String getName() {
        return "Voltage";
    }
}
