/*
 * Compound widget that inflates an icon-and-label layout into a horizontally centred LinearLayout,
 * fills both from XML attributes at construction, and lets callers replace the label afterwards.
 */
package com.zenvatro.teyes.widght;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvatro.teyes.R;
import com.zenvatro.teyes.utils.Logger;

public class HomeDataItem extends LinearLayout {
    private static final String TAG = HomeDataItem.class.getSimpleName();
    private ImageView imageView;
    private TextView textView;

    public HomeDataItem(Context context) {
        this(context,null);
    }

    public HomeDataItem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HomeDataItem(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    /**
     * Every shorter constructor funnels here with null attributes or zero styles, so the gravity
     * and the inflation below run once per instance whichever constructor is used.
     */
    public HomeDataItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initView(context,attrs);
    }


    private void initView(Context context, AttributeSet attrs){
        // Inflation must come first, because the findViewById calls and the attribute reads below
        // rely on the child views now attached to this layout.
        View.inflate(getContext(), R.layout.homd_data_item, this);
        imageView = findViewById(R.id.image_view);
        textView = findViewById(R.id.text_view);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeDataItem);//获取配置属性
        // Falls back to the home_voltage mipmap when the image attribute is absent.
        int imageResId = typedArray.getResourceId(R.styleable.HomeDataItem_image,R.mipmap.home_voltage);
        imageView.setBackgroundResource(imageResId);
        String text = typedArray.getString(R.styleable.HomeDataItem_text);
        Logger.i(TAG,"获取的内容"+text);
        textView.setText(text);
        // Recycling hands the TypedArray back to the framework, so it must not be read after this
        // line.
        typedArray.recycle();
    }

    /**
     * Replaces only the label; the icon keeps whatever the attributes set.
     */
    public void setText(String text){
        textView.setText(text);
    }
}
