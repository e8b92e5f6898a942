/*
 * Binds the activity_main layout to code. Public final fields expose five views from it, and a
 * bindable SpeedCommand is held in mSpeed. The static inflate overloads that take no component
 * pass DataBindingUtil's default component to the overloads that do. Those inflate
 * R.layout.activity_main through ViewDataBinding. bind wraps a view that is already inflated
 * instead of creating one. Subclasses supply setSpeed and pass the views, already located in the
 * layout, to the constructor.
 */
package com.zenvatro.teyes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.pires.obd.commands.SpeedCommand;
import com.zenvatro.teyes.R;
import com.zenvatro.teyes.widght.HomeSpeedView;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final Button btnVehicleTest;

  @NonNull
  public final HomeSpeedView hsvSpeedView;

  @NonNull
  public final ImageView ivEngineLoad;

  @NonNull
  public final ImageView ivRpm;

  @NonNull
  public final ImageView ivTemper;

  @Bindable
  protected SpeedCommand mSpeed;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged; the shown subclass passes 0, so no
   * observable fields are tracked.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnVehicleTest, HomeSpeedView hsvSpeedView, ImageView ivEngineLoad, ImageView ivRpm,
      ImageView ivTemper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnVehicleTest = btnVehicleTest;
    this.hsvSpeedView = hsvSpeedView;
    this.ivEngineLoad = ivEngineLoad;
    this.ivRpm = ivRpm;
    this.ivTemper = ivTemper;
  }

  /**
   * Implementations choose how the value is stored and whether a rebind follows; the shown one
   * only assigns mSpeed.
   */
  public abstract void setSpeed(@Nullable SpeedCommand speed);

  @Nullable
  public SpeedCommand getSpeed() {
    // Returns the last stored value, or null while none has been set.
    return mSpeed;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller must place the binding's root view in a container
    // itself.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view hierarchy that is already built; only the activity_main layout id is used
    // for the lookup.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
