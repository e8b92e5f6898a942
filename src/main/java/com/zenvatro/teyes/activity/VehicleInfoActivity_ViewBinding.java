/*
 * Connects VehicleInfoActivity's annotated fields to views looked up by id in a source view. It
 * also gives the fault-code item and the detail button listeners that both forward to the
 * activity's onClick. unbind reverses this by nulling the fields and removing the listeners, and
 * it can succeed only once.
 */
package com.zenvatro.teyes.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvatro.teyes.R;
import com.zenvatro.teyes.widght.HomeDataItem;
import com.zenvatro.teyes.widght.VehicleItemView;

public class VehicleInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set to null in unbind, which marks the bindings as cleared.
   */
  private VehicleInfoActivity target;

  /**
   * The two listener views are kept so unbind can remove their click listeners.
   */
  private View faultCodeListenerView;

  private View goDtcDetailListenerView;

  public VehicleInfoActivity_ViewBinding(VehicleInfoActivity target) {
    // With no source view given, lookups search the activity window's decor view, which holds the
    // whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public VehicleInfoActivity_ViewBinding(final VehicleInfoActivity target, View source) {
    this.target = target;

    target.mVtiTime = Utils.findRequiredViewAsType(source, R.id.vti_time, "field 'mVtiTime'", VehicleItemView.class);
    View view;
    // findRequiredView throws if the id is absent; the description text names the field and method
    // for that error message.
    view = Utils.findRequiredView(source, R.id.vti_fault_code, "field 'mVtiFaultCode' and method 'onClick'");
    // castView checks that the found view has the field's type before assigning it.
    target.mVtiFaultCode = Utils.castView(view, R.id.vti_fault_code, "field 'mVtiFaultCode'", VehicleItemView.class);
    faultCodeListenerView = view;
    // Butterknife's debouncing listener ignores a click arriving right after another, so quick
    // double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mVtiVoltage = Utils.findRequiredViewAsType(source, R.id.vti_voltage, "field 'mVtiVoltage'", VehicleItemView.class);
    target.mHdtVoltage = Utils.findRequiredViewAsType(source, R.id.hdt_voltage, "field 'mHdtVoltage'", HomeDataItem.class);
    target.mVtiDrivingMileage = Utils.findRequiredViewAsType(source, R.id.vti_driving_mileage, "field 'mVtiDrivingMileage'", VehicleItemView.class);
    target.mHdtSpeed = Utils.findRequiredViewAsType(source, R.id.hdt_mileage, "field 'mHdtSpeed'", HomeDataItem.class);
    target.mVtiOilConsumption = Utils.findRequiredViewAsType(source, R.id.vti_oil_consumption, "field 'mVtiOilConsumption'", VehicleItemView.class);
    target.mVtiRuntime = Utils.findRequiredViewAsType(source, R.id.vti_driving_time, "field 'mVtiRuntime'", VehicleItemView.class);
    target.mVtiEngineLoad = Utils.findRequiredViewAsType(source, R.id.vti_engine_load, "field 'mVtiEngineLoad'", VehicleItemView.class);
    target.mHdtFuelConsumption = Utils.findRequiredViewAsType(source, R.id.hdt_fuel_consumption, "field 'mHdtFuelConsumption'", HomeDataItem.class);
    target.mVtiTemperature = Utils.findRequiredViewAsType(source, R.id.vti_temperature, "field 'mVtiTemperature'", VehicleItemView.class);
    view = Utils.findRequiredView(source, R.id.btn_go_dtc_detail, "field 'mBtnGoDtcDetail' and method 'onClick'");
    target.mBtnGoDtcDetail = Utils.castView(view, R.id.btn_go_dtc_detail, "field 'mBtnGoDtcDetail'", Button.class);
    goDtcDetailListenerView = view;
    // Forwards to the same onClick as the fault-code item, and onClick treats both views alike.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mHdtEngineRuntime = Utils.findRequiredViewAsType(source, R.id.hdt_engine_runtime, "field 'mHdtEngineRuntime'", HomeDataItem.class);
  }

  @Override
  public void unbind() {
    VehicleInfoActivity target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVtiTime = null;
    target.mVtiFaultCode = null;
    target.mVtiVoltage = null;
    target.mHdtVoltage = null;
    target.mVtiDrivingMileage = null;
    target.mHdtSpeed = null;
    target.mVtiOilConsumption = null;
    target.mVtiRuntime = null;
    target.mVtiEngineLoad = null;
    target.mHdtFuelConsumption = null;
    target.mVtiTemperature = null;
    target.mBtnGoDtcDetail = null;
    target.mHdtEngineRuntime = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views stop
    // holding the activity.
    faultCodeListenerView.setOnClickListener(null);
    faultCodeListenerView = null;
    goDtcDetailListenerView.setOnClickListener(null);
    goDtcDetailListenerView = null;
  }
}
