/*
 * Shows a draggable floating ball over the hosting Activity, which the constructor requires and
 * casts to. The ball carries a pop-out menu whose entries open configured URLs in
 * JzUserinfoActivity. onTouch drives the ball: a press restores full opacity, a move past 3 px
 * drags it, and a release snaps it to the nearest side edge, lays the menu out for that side and
 * starts timerForHide. Every timer tick runs on the Timer thread and only posts a message.
 * mTimerHandler then, on the main thread, swaps in a side-docked image, dims the window to 0.7
 * alpha and closes the menu. All of these share mWmParams, mIsRight, mCanHide and mDraging, and
 * destroy() tears the window, timer and pending messages down.
 */
package com.jalrolio.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolio.activity.JzUserinfoActivity;
import com.jalrolio.config.AppConfig;
import com.jalrolio.utils.FloatManager;
import com.jalrolio.utils.SdkHelper;

import java.util.Timer;
import java.util.TimerTask;

public class JzFloatView extends FrameLayout implements View.OnTouchListener {
    private final int HANDLER_TYPE_HIDE_LOGO = 100;


    /**
     * Window manager of the Activity passed in; the ball is added to it as its own window and
     * moved by updating mWmParams.
     */
    WindowManager mWindowManager;

    /**
     * Position, size and alpha of the ball's window; x and y are screen pixels from the top-left
     * because gravity is LEFT|TOP.
     */
    WindowManager.LayoutParams mWmParams;


    private TextView mTvKefu, mTvAccount,
            mTvFudian, mTvLibao, mTvTuijian;

    private FrameLayout mFlFloatLogo;

    Context mContext;

    LinearLayout mLlFloatMenu;

    ImageView mIvFloatLogo;


    /**
     * mIsRight records which edge the ball last snapped to. mCanHide is set by timerForHide and
     * cleared by the first hide message handled, so later periodic ticks do nothing until the next
     * timerForHide.
     */
    boolean mIsRight, mCanHide;

    private boolean mShowLoader = true;

    /**
     * Set once a move exceeds the 3 px threshold and reset on the next press; the root click
     * listener checks it so that releasing a drag does not toggle the menu.
     */
    private  boolean mDraging;

    private Timer mTimer;

    private TimerTask mTimerTask;

    /**
     * Created with the no-argument constructor, so messages run on the thread that built the view.
     * That thread is the UI thread, which is the only one allowed to change views and window
     * layout here.
     */
    final Handler mTimerHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_TYPE_HIDE_LOGO:
                    // Skips the work once the Activity is finishing, or when no timerForHide has
                    // armed mCanHide since the last hide; clearing mCanHide makes the repeating
                    // timer a one-shot in effect.
                    if (mContext != null && !((Activity) mContext).isFinishing() && mCanHide) {
                        mCanHide = false;
                        if (mIsRight) {
                            // A pending "new" marker for either service or gift picks the variant
                            // with a suffix r. The menu clicks reset these flags to "0", after
                            // which the plain docked image is used.
                            if (AppConfig.SERVICENEW.equals("1") || AppConfig.LIBAONEW.equals("1")) {
                                mIvFloatLogo.setImageResource(AppConfig.resourceId(mContext, "jalrolio_floatrightr", "drawable"));
                            } else {
                                mIvFloatLogo.setImageResource(AppConfig.resourceId(mContext, "jalrolio_floatright", "drawable"));
                            }
                        } else {
                            if (AppConfig.SERVICENEW.equals("1") || AppConfig.LIBAONEW.equals("1")) {
                                mIvFloatLogo.setImageResource(AppConfig.resourceId(mContext, "jalrolio_floatleftr", "drawable"));
                            } else {
                                mIvFloatLogo.setImageResource(AppConfig.resourceId(mContext, "jalrolio_floatleft", "drawable"));
                            }
                        }
                        mWmParams.alpha = 0.7f;
                        mWindowManager.updateViewLayout(JzFloatView.this, mWmParams);
                        // Reapplies the side layout before collapsing the menu, so it is already
                        // mirrored correctly when next opened.
                        refreshFloatMenu(mIsRight);
                        mLlFloatMenu.setVisibility(GONE);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Offset of the finger inside the ball at ACTION_DOWN, not a screen position; a drag subtracts
     * it from raw coordinates so the ball stays under the same point of the finger.
     */
    private float mTouchStartX, mTouchStartY;


    private int mScreenWidth, mScreenHeight;


    public JzFloatView(Context context) {
        super(context);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        // The cast throws ClassCastException for a non-Activity context, before the try block
        // below.
        Activity activity = (Activity) context;
        mWindowManager = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        //屏幕宽度
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mWmParams = new WindowManager.LayoutParams();

        mWmParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        mWmParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key events and the soft keyboard stay with the Activity while the ball
        // floats over it.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();

        // Starts docked on the left edge, halfway down the screen; mIsRight is still false,
        // matching that side.
        mWmParams.x = 0;
        mWmParams.y = mScreenHeight / 2;
        mWmParams.width = LayoutParams.WRAP_CONTENT;
        mWmParams.height = LayoutParams.WRAP_CONTENT;
        try {
            View child = createView(context);
            addView(child);
            // The inflated menu tree goes inside this FrameLayout, and this whole view is then
            // added as a separate window; any failure here is swallowed, leaving the view not
            // attached.
            mWindowManager.addView(this, mWmParams);
        } catch (Exception e) {

        }
        // Created after the window is added; timerForHide recreates it if destroy() has cleared
        // it.
        mTimer = new Timer();

    }


    /**
     * Reads the new screen size after rotation. A ball docked right is moved to the new width so
     * it stays on the right edge, and a left ball keeps its old x. Both orientations keep y, so a
     * y beyond the new height is not clamped here.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        int oldx = mWmParams.x;
        int oldy = mWmParams.y;
        switch (newConfig.orientation){
            case Configuration.ORIENTATION_LANDSCAPE: {
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = oldy;
                } else {
                    mWmParams.x = oldx;
                    mWmParams.y = oldy;
                }
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT:{
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = oldy;
                } else {
                    mWmParams.x = oldx;
                    mWmParams.y = oldy;
                }
                break;
            }
        }
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    /**
     * Inflates the menu layout by resource name and wires its click handlers. Entries whose
     * AppConfig flag is not "1" are hidden. The service and gift backgrounds are set from their
     * "new" flags.
     */
    private View createView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootFloatView = inflater.inflate(AppConfig.resourceId(context, "jalrolio_float_view", "layout"), null);
        mFlFloatLogo = (FrameLayout) rootFloatView.findViewById(AppConfig.resourceId(context, "float_view", "id"));
        mIvFloatLogo = (ImageView) rootFloatView.findViewById(AppConfig.resourceId(context, "float_view_icon_imageView", "id"));
        mLlFloatMenu = (LinearLayout) rootFloatView.findViewById(AppConfig.resourceId(context, "ll_menu", "id"));
        mTvAccount = (TextView) rootFloatView.findViewById(AppConfig.resourceId(context, "tv_account", "id"));
        // Closes the menu first, then opens the user URL; an empty URL only produces a toast.
        mTvAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlFloatMenu.setVisibility(View.GONE);
                turnToIntent(AppConfig.USERURL);
            }
        });
        mTvKefu = (TextView) rootFloatView.findViewById(AppConfig.resourceId(context, "tv_kefu", "id"));
        mTvKefu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag drops the marker both on this entry and on the ball's docked
                // image chosen by mTimerHandler.
                AppConfig.SERVICENEW = "0";
                mTvKefu.setBackgroundResource(AppConfig.resourceId(mContext, "jalrolio_kefut", "drawable"));
                turnToIntent(AppConfig.SERVICEURL);
                mLlFloatMenu.setVisibility(View.GONE);
            }
        });
        // onTouch returns false, so the root still processes the gesture and fires the click
        // listener below after onTouch has seen ACTION_UP.
        rootFloatView.setOnTouchListener(this);
        rootFloatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDraging is still true from the moves when this click arrives, so a release that
                // ends a drag leaves the menu as it was.
                if (!mDraging) {
                    if (mLlFloatMenu.getVisibility() == View.VISIBLE) {
                        mLlFloatMenu.setVisibility(GONE);
                    } else {
                        mLlFloatMenu.setVisibility(VISIBLE);
                        // Runs each time the menu opens, not when it closes.
                        SdkHelper.restoreUrls(mContext);
                    }
                }
            }
        });


        mTvLibao = (TextView) rootFloatView.findViewById(AppConfig.resourceId(context, "tv_libao", "id"));
        mTvLibao.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Same marker reset as the service entry, here for the
                                            // gift entry and its background.
                                            AppConfig.LIBAONEW = "0";
                                            mTvLibao.setBackgroundResource(AppConfig.resourceId(mContext, "jalrolio_libaot", "drawable"));
                                            turnToIntent(AppConfig.LIBAOURL);
                                            mLlFloatMenu.setVisibility(GONE);
                                        }
                                    }
        );

        //计算viewwidth
        rootFloatView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));

        mTvTuijian = (TextView) rootFloatView.findViewById(AppConfig.resourceId(context, "tv_tuijian", "id"));
        mTvTuijian.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToIntent(AppConfig.TUIJIANURL);
                mLlFloatMenu.setVisibility(GONE);
            }
        });
        mTvFudian = (TextView) rootFloatView.findViewById(AppConfig.resourceId(context, "tv_fudian", "id"));
        mTvFudian.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands teardown to FloatManager.destroyFloat instead of destroying this view
                // directly.
                FloatManager.destroyFloat();

            }
        });
        // A missing or non-"1" flag hides the entry; the equals calls need these AppConfig values
        // to be non-null.
        if (!AppConfig.USERFLOAT.equals("1")) {
            mTvAccount.setVisibility(GONE);
        }
        if (!AppConfig.LIBAOFLOAT.equals("1")) {
            mTvLibao.setVisibility(GONE);
        }
        if (!AppConfig.SERVICEFLOAT.equals("1")) {
            mTvKefu.setVisibility(GONE);
        }
        if (!AppConfig.TUIJIANFLOAT.equals("1")) {
            mTvTuijian.setVisibility(GONE);
        }


        if (AppConfig.LIBAONEW.equals("1")) {
            mTvLibao.setBackgroundResource(AppConfig.resourceId(mContext, "jalrolio_libaor", "drawable"));
        } else {
            mTvLibao.setBackgroundResource(AppConfig.resourceId(mContext, "jalrolio_libaot", "drawable"));
        }

        if (AppConfig.SERVICENEW.equals("1")) {
            mTvKefu.setBackgroundResource(AppConfig.resourceId(mContext, "jalrolio_kefur", "drawable"));
        } else {
            mTvKefu.setBackgroundResource(AppConfig.resourceId(mContext, "jalrolio_kefut", "drawable"));
        }

        return rootFloatView;
    }

    /**
     * Cancels any pending hide task first, so touching the ball keeps it bright until the next
     * release schedules a new one.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        removeTimerTask();
        //获取相对手机屏幕的坐标
        int rawx = (int) event.getRawX();
        int rawy = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX and getY are relative to the touched view, giving the finger's offset
                // inside the ball.
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                mIvFloatLogo.setImageResource(AppConfig.resourceId(mContext, "jalrolio_floatlogo", "drawable"));
                mWmParams.alpha = 1.0f;
                mWindowManager.updateViewLayout(this, mWmParams);
                mDraging = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Snaps to the nearer edge by the window's left x. For example, with a screen
                // width of 1080 and a release at x = 600, 600 >= 540, so x becomes 1080 and the
                // ball is docked right. A release at x = 300 sets x = 0 and docks it left.
                if (mWmParams.x >= mScreenWidth / 2) {
                    mWmParams.x = mScreenWidth;
                    mIsRight = true;
                } else if (mWmParams.x < mScreenWidth / 2) {
                    mIsRight = false;
                    mWmParams.x = 0;
                }
                mIvFloatLogo.setImageResource(AppConfig.resourceId(mContext, "jalrolio_floatlogo", "drawable"));
                refreshFloatMenu(mIsRight);
                timerForHide();
                mWindowManager.updateViewLayout(this, mWmParams);
                // Clearing the start offsets means a later MOVE without a new DOWN measures its 3
                // px threshold from 0.
                mTouchStartY = 0;
                mTouchStartX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float mMoveStartX = event.getX();
                float mMoveStartY = event.getY();
                //如果移动量大于3才移动
                if (Math.abs(mTouchStartX - mMoveStartX) > 3 || Math.abs(mTouchStartY - mMoveStartY) > 3) {
                    mDraging = true;
                    //更新浮动窗口位置参数
                    mWmParams.x = (int) (rawx - mTouchStartX);
                    mWmParams.y = (int) (rawy - mTouchStartY);
                    mWindowManager.updateViewLayout(this, mWmParams);
                    // Closes the menu while dragging so only the ball moves.
                    mLlFloatMenu.setVisibility(GONE);
                }
                break;
        }

        // Returning false keeps the event flowing to the root's own touch handling, which the
        // click listener depends on.
        return false;
    }

    private void removeTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Removal errors, such as a view that was never added, are printed and ignored.
     */
    private void removeFloatView() {
        try {
            mWindowManager.removeView(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the view and sends the dimming message at once. The message changes the image only if
     * mCanHide is still armed. Cancelling the task afterward stops any further periodic messages.
     */
    public void hide() {
        setVisibility(GONE);
        Message msg = mTimerHandler.obtainMessage();
        msg.what = HANDLER_TYPE_HIDE_LOGO;
        mTimerHandler.sendMessage(msg);
        removeTimerTask();
    }

    /**
     * Acts only when the view is not already visible. mShowLoader makes the bright-logo reset and
     * the hide timer happen on the first such show only.
     */
    public void show() {
        try {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
                if (mShowLoader) {
                    mIvFloatLogo.setImageResource(AppConfig.resourceId(mContext, "jalrolio_floatlogo", "drawable"));
                    mWmParams.alpha = 1.0f;
                    mWindowManager.updateViewLayout(this, mWmParams);
                    timerForHide();
                    mShowLoader = false;
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 刷新菜单,位置距屏幕边缘的距离4dp
     *
     * @param isRight 悬浮球是否停靠在右侧
     */
    final void refreshFloatMenu(boolean isRight) {
        // Both branches turn 4 dp and 45 dp into pixels. At density 2.0 these are 8 and 90 px.
        // Every entry gets 4 dp on each side, except that the two outer entries receive the larger
        // gaps mirrored for each side.
        if (isRight) {
            FrameLayout.LayoutParams paramsFloatImage =
                    (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            // On the right edge, both the logo and its container align right, so the ball sits at
            // the window's right end.
            paramsFloatImage.gravity = Gravity.RIGHT;
            mIvFloatLogo.setLayoutParams(paramsFloatImage);
            FrameLayout.LayoutParams paramsFlFloat =
                    (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            paramsFlFloat.gravity = Gravity.RIGHT;
            mFlFloatLogo.setLayoutParams(paramsFlFloat);
            int dp = 4;
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
            dp = 45;
            int px45 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
            LinearLayout.LayoutParams paramsMenuAccount =
                    (LinearLayout.LayoutParams) mTvAccount.getLayoutParams();
            paramsMenuAccount.rightMargin = px;
            // The first entry gets 4 × 4 dp, which is 32 px at density 2.0, on its outer left
            // edge.
            paramsMenuAccount.leftMargin = px * 4;
            mTvAccount.setLayoutParams(paramsMenuAccount);

            LinearLayout.LayoutParams paramsMenuFb =
                    (LinearLayout.LayoutParams) mTvKefu.getLayoutParams();
            paramsMenuFb.rightMargin = px;
            paramsMenuFb.leftMargin = px;
            mTvKefu.setLayoutParams(paramsMenuFb);

            LinearLayout.LayoutParams paramsMenuFb1 =
                    (LinearLayout.LayoutParams) mTvLibao.getLayoutParams();
            paramsMenuFb1.rightMargin = px;
            paramsMenuFb1.leftMargin = px;
            mTvLibao.setLayoutParams(paramsMenuFb1);

            LinearLayout.LayoutParams paramsMenuFb2 =
                    (LinearLayout.LayoutParams) mTvTuijian.getLayoutParams();
            paramsMenuFb2.rightMargin = px;
            paramsMenuFb2.leftMargin = px;
            mTvTuijian.setLayoutParams(paramsMenuFb2);


            LinearLayout.LayoutParams paramsMenuFb3 =
                    (LinearLayout.LayoutParams) mTvFudian.getLayoutParams();
            // The last entry gets 45 dp on its right, on the side where the ball sits.
            paramsMenuFb3.rightMargin = px45;
            paramsMenuFb3.leftMargin = px;
            mTvFudian.setLayoutParams(paramsMenuFb3);



        } else {
            LayoutParams params =
                    (LayoutParams) mIvFloatLogo.getLayoutParams();
            // Only the left branch zeroes the logo margins before aligning left.
            params.setMargins(0, 0, 0, 0);
            params.gravity = Gravity.LEFT;
            mIvFloatLogo.setLayoutParams(params);
            LayoutParams paramsFlFloat =
                    (LayoutParams) mFlFloatLogo.getLayoutParams();
            paramsFlFloat.gravity = Gravity.LEFT;
            mFlFloatLogo.setLayoutParams(paramsFlFloat);
            int dp = 4;
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
            dp = 45;
            int px45 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
            LinearLayout.LayoutParams paramsMenuAccount =
                    (LinearLayout.LayoutParams) mTvAccount.getLayoutParams();
            paramsMenuAccount.rightMargin = px;
            // Mirror of the right side: 45 dp before the first entry and 4 × 4 dp after the last,
            // set below.
            paramsMenuAccount.leftMargin = px45;
            mTvAccount.setLayoutParams(paramsMenuAccount);

            LinearLayout.LayoutParams paramsMenuFb =
                    (LinearLayout.LayoutParams) mTvKefu.getLayoutParams();
            paramsMenuFb.rightMargin = px;
            paramsMenuFb.leftMargin = px;
            mTvKefu.setLayoutParams(paramsMenuFb);

            LinearLayout.LayoutParams paramsMenuFb1 =
                    (LinearLayout.LayoutParams) mTvLibao.getLayoutParams();
            paramsMenuFb1.rightMargin = px;
            paramsMenuFb1.leftMargin = px;
            mTvLibao.setLayoutParams(paramsMenuFb1);

            LinearLayout.LayoutParams paramsMenuFb2 =
                    (LinearLayout.LayoutParams) mTvTuijian.getLayoutParams();
            paramsMenuFb2.rightMargin = px;
            paramsMenuFb2.leftMargin = px;
            mTvTuijian.setLayoutParams(paramsMenuFb2);


            LinearLayout.LayoutParams paramsMenuFb3 =
                    (LinearLayout.LayoutParams) mTvFudian.getLayoutParams();
            paramsMenuFb3.rightMargin = px * 4;
            paramsMenuFb3.leftMargin = px;
            mTvFudian.setLayoutParams(paramsMenuFb3);




        }
    }

    /**
     * 启动计时器隐藏浮动logo
     */
    private void timerForHide() {
        // Arms the handler; the TimerTask only posts messages, so mTimerHandler does all view work
        // on the UI thread.
        mCanHide = true;
        if (mTimerTask != null) {
            try {
                // Only one hide task is live at a time; a re-armed timer restarts the full 6 s
                // delay.
                mTimerTask.cancel();//不管任务进行是否正在运行，都要取消
                mTimerTask = null;
            } catch (Exception ex) {
            }
        }

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mTimerHandler != null) {
                    Message msg = mTimerHandler.obtainMessage();
                    msg.what = HANDLER_TYPE_HIDE_LOGO;
                    mTimerHandler.sendMessage(msg);
                }
            }
        };


        if (mCanHide) {
            if (mTimer == null) {
                mTimer = new Timer();
            }
            if (mTimer != null) {
                // The first hide message comes 6 s after the last release or show, then every 3 s;
                // mCanHide turns all but the first into no-ops.
                mTimer.schedule(mTimerTask, 1000 * 6, 3 * 1000);
            }
        }

    }


    /**
     * Order matters: hide and remove the window, then cancel the task and the timer thread, and
     * last drop any hide message still queued, including the one hide() just sent.
     */
    public void destroy() {
        hide();
        removeFloatView();
        removeTimerTask();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        try {
            mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
        } catch (Exception ex) {

        }

    }

    private void turnToIntent(String url) {
        // A null or empty URL gives a short toast and no navigation.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(mContext, "此功能暂未开通", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            // 为Intent设置Flag
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // 给Intent传递键值对参数
            intent.putExtra("url", url);
            intent.setClass(mContext, JzUserinfoActivity.class);
            // 启动JzUserinfoActivity
            mContext.startActivity(intent);
        }

    }


}
