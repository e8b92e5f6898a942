/*
 * Speedometer widget that animates from the previous speed to a new one through two parallel
 * queues: digit strings that step by one, and gauge frames that step by three. setValue fills both
 * queues and sets a per-item delay for each, so that each sweep takes roughly 500 ms. Two
 * background threads, started on attach and interrupted on detach, take one item per delay and
 * post the view change to the main thread. updateSpeed draws a string as up to three digit images,
 * and getResource looks up both frames and digits by mipmap name.
 */
package com.zenvatro.teyes.widght;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvatro.teyes.R;

import java.util.ArrayList;
import java.util.List;

public class HomeSpeedView extends RelativeLayout {
    private static final String TAG = HomeSpeedView.class.getSimpleName();
    private ImageView mIvHundredBit,mIvTenBit,mIvBit;
    private ImageView mIvSpeedAnim;
    private RelativeLayout mRlBackgourndView;
    private AnimationDrawable animationDrawable;
    private int currSpeed;
    /**
     * Holds the speed from the last accepted setValue call; both the digit sweep and the frame
     * sweep start from it.
     */
    private int lastSpeed = 0;
    /**
     * Sleep in ms between gauge frames; it stays 0 until setValue first computes it.
     */
    private int imgDuration;
    /**
     * Queues of pending frame ids and digit strings; setValue appends to them and the posted
     * runnables remove from the front.
     */
    private List<Integer> imgResIds = new ArrayList<>();
    private List<String> textArray = new ArrayList<>();
    /**
     * Sleep in ms between digit steps; it is 30 until setValue sets it.
     */
    private int textDuration = 30;
    private Thread mAnimThread, mSpeedThread;

    public HomeSpeedView(Context context) {
        this(context, null);
    }

    public HomeSpeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HomeSpeedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


    private void initView(){
        View.inflate(getContext(), R.layout.view_home_speed,this);
        mIvHundredBit = findViewById(R.id.iv_hundred_bit);
        mIvTenBit = findViewById(R.id.iv_ten_bit);
        mIvBit = findViewById(R.id.iv_bit);
        mRlBackgourndView = findViewById(R.id.rl_background);
        mIvSpeedAnim = findViewById(R.id.iv_speed_anim);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both loops run while the view is attached. They sleep off the main thread and post
        // every view change back to it, because views may only be touched there.
        mAnimThread = new AnimThread();
        mAnimThread.start();
        mSpeedThread = new SpeedThread();
        mSpeedThread.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Interrupting wakes each thread from its sleep so that its run method returns;
        // onAttachedToWindow creates fresh threads if the view is attached again.
        mAnimThread.interrupt();
        mSpeedThread.interrupt();
        super.onDetachedFromWindow();
    }

    //设置数据
    public void setValue(int speed){
        setValue(String.valueOf(speed));
    }

    public void setValue(String speedStr){
        // Non-numeric input makes parseInt throw NumberFormatException before any state changes.
        int speed = Integer.parseInt(speedStr);
        // An unchanged speed queues nothing, which also keeps diff below from being zero.
        if (speed == lastSpeed){
            return;
        }
        // Example: going from 10 to 17 gives diff 7, a textDuration of 71 ms and digits 11 through
        // 17 queued; 17 rounds to 18 and 10 rounds to 9, so frames speed_9, 12, 15 and 18 are
        // queued with an imgDuration of 500/3 = 166 ms.
        currSpeed = speed;
        int diff = Math.abs(speed - lastSpeed);//之间的差值
        // Integer division spreads the steps over about 500 ms; a jump larger than 500 gives 0 ms
        // between steps.
        textDuration = 500/ diff;
        // Queues each intermediate value, excluding the start and including the target, counting
        // down or up.
        for (int i = 1;i<=diff;i++){
            if (lastSpeed>currSpeed){
                textArray.add(String.valueOf(lastSpeed-i));
            }else {
                textArray.add(String.valueOf(lastSpeed+i));
            }
        }

        // The 180 cap applies only to gauge frames; the digit queue above already holds the
        // uncapped target.
        if (speed>180){
            speed = 180;
        }

        // A remainder of 2 rounds up, while 0 or 1 rounds down, so 17 maps to 18 and 16 maps to
        // 15.
        int rangeTIndex = speed/3;//range为3；
        int newSpeed = speed%3>=2?(rangeTIndex+1)*3:rangeTIndex*3;//取最接近的3的倍数
        List<Integer> animResId = getAnimResId(newSpeed);
        // Frames are queued before the band check below, so a change within one band still queues
        // the single frame for that band.
        imgResIds.addAll(animResId);

        int rangeLastIndex = lastSpeed/3;
        //但新的在范围内时不请求替换动画
        int lastNewSpeed= lastSpeed%3>=2?(rangeLastIndex+1)*3:rangeLastIndex*3;//取最接近的3的倍数
        if (lastNewSpeed == newSpeed){
            lastSpeed = currSpeed;
            return;
        }
        // Counts the three-unit steps; it is nonzero here because equal bands returned above, and
        // the frame list holds one more item than this count because it includes the start frame.
        int timeRang =  Math.abs(lastNewSpeed - newSpeed)/3;
        imgDuration = 500 / timeRang;
        // Storing the raw target rather than the rounded one lets the next call round its own
        // start point.
        lastSpeed = currSpeed;
    }


    /**
     * Digit images are named number_ followed by the character; only strings of length 1 to 3
     * change the display, and unused leading places are hidden.
     */
    private void updateSpeed(String newSpeed) {
        //按位数显示百位、十位、个位
        char[] chars =  newSpeed.toCharArray();
        if (chars.length==3){
            mIvHundredBit.setBackgroundResource(getResource("number_"+chars[0]));
            mIvTenBit.setBackgroundResource(getResource("number_"+chars[1]));
            mIvBit.setBackgroundResource(getResource("number_"+chars[2]));
            mIvBit.setVisibility(VISIBLE);
            mIvTenBit.setVisibility(VISIBLE);
            mIvHundredBit.setVisibility(VISIBLE);
        }
        if (chars.length==2){
            mIvTenBit.setBackgroundResource(getResource("number_"+chars[0]));
            mIvBit.setBackgroundResource(getResource("number_"+chars[1]));
            mIvHundredBit.setVisibility(GONE);
            mIvBit.setVisibility(VISIBLE);
            mIvTenBit.setVisibility(VISIBLE);
        }
        if(chars.length==1){
            mIvBit.setBackgroundResource(getResource("number_"+chars[0]));
            mIvHundredBit.setVisibility(GONE);
            mIvTenBit.setVisibility(GONE);
            mIvBit.setVisibility(VISIBLE);
        }
    }

    /**
     * Rounds the previous speed, capped at 180, to its band in the same way setValue does, then
     * lists frames from that band to newSpeed inclusive in steps of three, ascending or
     * descending; equal bands yield one frame.
     */
    private List<Integer> getAnimResId(int newSpeed) {
        int speed = lastSpeed;
        if (speed>180){
            speed = 180;
        }
        int rangeTIndex = speed/3;//range为3；
        int rangeLastIndex = speed%3>=2?(rangeTIndex+1)*3:rangeTIndex*3;//取最接近的3的倍数
        int imgCount = Math.abs(newSpeed - rangeLastIndex)/3;
        List<Integer> newImgs = new ArrayList<>();
        for (int i=0;i<=imgCount;i++){
            int resId;
            if (newSpeed>rangeLastIndex){//从小到大
                String fileName = String.format("speed_%d",rangeLastIndex+i*3);
                resId = getResource(fileName);
            }else {//从大到小
                String fileName = String.format("speed_%d",rangeLastIndex-i*3);
                resId = getResource(fileName);
            }
            newImgs.add(resId);
        }
        return newImgs;
    }

    /**
     * Resolves a resource id by name among the app's mipmap resources at run time.
     */
    public int getResource(String imageName) {
        Context ctx = getContext();
        int resId = ctx.getResources().getIdentifier(imageName, "mipmap", ctx.getPackageName());
        //如果没有在"mipmap"下找到imageName,将会返回0
        return resId;
    }

    class AnimThread extends Thread{
        @Override
        public void run() {
            super.run();
            // Runs until interrupted; an interrupt during sleep ends the loop, which is how
            // onDetachedFromWindow stops it.
            while (true){
                try {
                    Thread.sleep(imgDuration);
                } catch (InterruptedException e) {
                    return;
                }
                if (imgResIds.size()>0){
                    mIvSpeedAnim.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread, because runnables posted on
                            // earlier ticks may already have emptied the queue.
                            if (imgResIds.size()>0){
                                mIvSpeedAnim.setBackgroundResource(imgResIds.get(0));
                                imgResIds.remove(0);
                            }
                        }
                    });
                }

            }
        }
    }

    class SpeedThread extends Thread{
        @Override
        public void run() {
            super.run();
            while (true){
                try {
                    Thread.sleep(textDuration);
                    // Posts on every tick even when nothing is queued; the runnable's own size
                    // check turns an empty tick into a no-op.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if(textArray.size()>0){
                                String text = textArray.get(0);
                                updateSpeed(text);
                                textArray.remove(0);
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

}
