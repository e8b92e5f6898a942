/*
 * Implements the activity_main binding. The static block maps five view ids to slots 1 to 5 of the
 * array that mapBindings fills, with slot 0 holding the root ConstraintLayout. The private
 * constructor casts those slots into the parent's view fields. mDirtyFlags, guarded by
 * synchronized(this), records pending work: invalidateAll sets it to 0x2 and requests a rebind,
 * hasPendingBindings reports any set bit, and executeBindings clears it. setVariable routes the
 * speed id to setSpeed, which stores the value in mSpeed.
 */
package com.zenvatro.teyes.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvatro.teyes.BR;
import com.zenvatro.teyes.R;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers index the bindings array, and the constructor's casts at those indexes must
        // match the view types mapped here.
        sViewsWithIds.put(R.id.hsv_speed_view, 1);
        sViewsWithIds.put(R.id.iv_engine_load, 2);
        sViewsWithIds.put(R.id.iv_rpm, 3);
        sViewsWithIds.put(R.id.iv_temper, 4);
        sViewsWithIds.put(R.id.btn_vehicle_test, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size: the root at index 0 plus the five id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (com.zenvatro.teyes.widght.HomeSpeedView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so the first rebind happens after every view field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones start value that holds until the
            // constructor's invalidateAll replaces it with 0x2.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, telling the caller this layout has no such variable.
        if (BR.speed == variableId) {
            // A value of another type throws ClassCastException.
            setSpeed((com.github.pires.obd.commands.SpeedCommand) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSpeed(@Nullable com.github.pires.obd.commands.SpeedCommand Speed) {
        this.mSpeed = Speed;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing happen together under the lock, so an invalidateAll from
            // another thread lands either before or after, never in between.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 there are no observed fields, so this always reports no
        // change.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): speed
        flag 1 (0x2L): null
    flag mapping end*/
}
