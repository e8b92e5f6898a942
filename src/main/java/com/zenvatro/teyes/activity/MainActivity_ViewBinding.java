/*
 * Binds MainActivity's package-visible view fields to views in a given root, in the style of
 * ButterKnife. The two-argument constructor looks up all ten views by id and assigns each to its
 * field; the one-argument form uses the window's decor view as that root. unbind sets every field
 * to null and drops the target, and it may be called only once.
 */
package com.zenvatro.teyes.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvatro.teyes.R;
import com.zenvatro.teyes.widght.HomeDataItem;
import com.zenvatro.teyes.widght.HomeSpeedView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the window's root, so ids anywhere in the content view can be found.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the field
    // description appears in the message.
    target.mHsvSpeedView = Utils.findRequiredViewAsType(source, R.id.hsv_speed_view, "field 'mHsvSpeedView'", HomeSpeedView.class);
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_background_anim, "field 'mIvBackground'", ImageView.class);
    target.mHdtEngineRuntime = Utils.findRequiredViewAsType(source, R.id.hdt_engine_runtime, "field 'mHdtEngineRuntime'", HomeDataItem.class);
    target.mHdtMoudleVoltage = Utils.findRequiredViewAsType(source, R.id.hdt_voltage, "field 'mHdtMoudleVoltage'", HomeDataItem.class);
    target.mVehicleTest = Utils.findRequiredViewAsType(source, R.id.btn_vehicle_test, "field 'mVehicleTest'", Button.class);
    target.mHdtFuelConsumption = Utils.findRequiredViewAsType(source, R.id.hdt_fuel_consumption, "field 'mHdtFuelConsumption'", HomeDataItem.class);
    target.mIvEngineLoad = Utils.findRequiredViewAsType(source, R.id.iv_engine_load, "field 'mIvEngineLoad'", ImageView.class);
    target.mIvRpm = Utils.findRequiredViewAsType(source, R.id.iv_rpm, "field 'mIvRpm'", ImageView.class);
    target.mIvTemper = Utils.findRequiredViewAsType(source, R.id.iv_temper, "field 'mIvTemper'", ImageView.class);
    target.mHdtSpeed = Utils.findRequiredViewAsType(source, R.id.hdt_mileage, "field 'mHdtSpeed'", HomeDataItem.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are reset, so this binding no longer holds the
    // activity.
    this.target = null;

    target.mHsvSpeedView = null;
    target.mIvBackground = null;
    target.mHdtEngineRuntime = null;
    target.mHdtMoudleVoltage = null;
    target.mVehicleTest = null;
    target.mHdtFuelConsumption = null;
    target.mIvEngineLoad = null;
    target.mIvRpm = null;
    target.mIvTemper = null;
    target.mHdtSpeed = null;
  }
}
