/*
 * Compound widget showing a row with an icon, a title and a value, filled from XML attributes when
 * it is created, with only the value replaceable afterwards.
 */
package com.zenvatro.teyes.widght;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvatro.teyes.R;

/**
 * 自定义车辆状态信息展示
 */
public class VehicleItemView extends LinearLayout {
    private ImageView mIvImageView;
    private TextView mTvTitle,mTvValue;

    public VehicleItemView(Context context) {
        this(context,null);
    }

    public VehicleItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Both shorter constructors pass through here, so inflation and attribute reading happen once
     * for each instance.
     */
    public VehicleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }


    private void initView(Context context, AttributeSet attrs){
        // Children are attached first, so that the lookups and setters below can find them.
        View.inflate(context, R.layout.vehicle_info_item_view,this);
        mIvImageView = findViewById(R.id.iv_icon);
        mTvTitle = findViewById(R.id.tv_title);
        mTvValue = findViewById(R.id.tv_value);

        // Missing strings yield null and show as empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VehicleItemView);//获取配置属性
        // Falls back to the item_img_voltage mipmap when no icon attribute is given.
        int imageResId = typedArray.getResourceId(R.styleable.VehicleItemView_icon,R.mipmap.item_img_voltage);
        mIvImageView.setBackgroundResource(imageResId);
        String title = typedArray.getString(R.styleable.VehicleItemView_title);
        mTvTitle.setText(title);
        String value = typedArray.getString(R.styleable.VehicleItemView_value);
        mTvValue.setText(value);

        // The TypedArray is handed back after the last read and must not be used afterwards.
        typedArray.recycle();
    }

    /**
     * Updates only the value text; the title and icon keep their attribute values.
     */
    public void setValue(String value) {
        mTvValue.setText(value);
    }

}
