/*
 * Base class for the library's activities. onCreate hides the title, locks portrait, sets up the
 * status bar, and then calls initBaseView, initView, initBaseData and initData in that order.
 * Subclasses place their layout in the base content frame and may add a title bar with an optional
 * back button. The class keeps reusable loading, success and error dialogs. Success and error
 * dialogs close on a 1500 ms Timer, which may start a stored intent or finish a stored activity
 * set by the four-argument show methods. onDestroy closes the loading dialogs and cancels both
 * timers.
 */
package com.welnolin.jsjklibrary.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolin.jsjklibrary.R;
import com.welnolin.jsjklibrary.utils.StatusBarUtil;
import com.welnolin.jsjklibrary.widgets.LoadingProgressDialog;
import com.welnolin.jsjklibrary.widgets.LoadingProgressErrorDialog;
import com.welnolin.jsjklibrary.widgets.LoadingProgressSuccessDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：JSJK中的所有Activity的顶层父类
 */

public abstract class BaseJSJKActivity extends Activity implements View.OnClickListener {

    /**
     * The activity to finish, together with isActivityFinish and intent, when a success or error
     * dialog is closed by its timer. Only the four-argument show methods set these three fields,
     * and the values stay in place for later dialogs.
     */
    private BaseJSJKActivity activity;
    private FrameLayout flContentBase;
    protected LayoutInflater mLayoutInflater;
    protected View mContentView;

    private RelativeLayout llTitlebar;
    private View mViewTitleBar;
    /**
     * Keeps the title bar from being added to ll_titlebar more than once.
     */
    private boolean isInitTitleBar = false;
    private ImageView mIvBack;
    private String mProgressingPropmptyStr;//加载时的提示信息
    private String mProgressErrorPropmptyStr;//加载错误时的提示信息
    private String mProgressSuccessPropmptyStr;//加载成功时的提示信息

    /**
     * Runs last in onCreate, after initBaseData.
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Runs right after initBaseView, so setCustomView and the title methods can be called here.
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * This field is unboxed in the timer dismiss checks, so a four-argument call must not pass
     * null for isFinish.
     */
    private Boolean isActivityFinish = false;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before any content is set, which happens in initBaseView; the framework
        // rejects a feature request made after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // An overridable hook; subclasses can replace the StatusBarUtil calls.
        setStatusBar();

        initBaseView(savedInstanceState);
        initView(savedInstanceState);
        initBaseData(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * 初始化状态栏方法
     */
    protected void setStatusBar() {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    protected void initBaseView(Bundle savedInstanceState) {
        // activity_base supplies fl_content_base for setCustomView and ll_titlebar for
        // initTitleBar.
        setContentView(R.layout.activity_base);
        flContentBase = (FrameLayout) findViewById(R.id.fl_content_base);
        mLayoutInflater = getLayoutInflater();
    }

    /**
     * An empty hook that runs between initView and initData.
     */
    protected void initBaseData(Bundle savedInstanceState) {

    }

    /**
     * 添加自定义的ContentView
     *
     * @param layout
     */
    protected void setCustomView(int layout) {
        // Each call adds another child to the frame rather than replacing the previous one. The
        // null parent drops the layout's root params, which is why MATCH_PARENT is passed
        // explicitly.
        mContentView = mLayoutInflater.inflate(layout, null);
        flContentBase.addView(mContentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 添加自定义的ViewTitleBar
     *
     * @param layout
     */
    protected void setCustomTitleBar(int layout) {
        // Only the first layout is kept: after setCustomTitleBar(a), a later setCustomTitleBar(b)
        // or setCustomTitle reuses the view inflated from a.
        if (mViewTitleBar == null) {
            mViewTitleBar = mLayoutInflater.inflate(layout, null);
        }
        initTitleBar();
    }

    private void initTitleBar() {
        if (!isInitTitleBar) {
            // The back view is optional, and it is the only title bar view wired to onClick here.
            mIvBack = (ImageView) mViewTitleBar.findViewById(R.id.iv_back);

            if (mIvBack != null) {
                mIvBack.setOnClickListener(this);
            }

            llTitlebar = (RelativeLayout) findViewById(R.id.ll_titlebar);
            llTitlebar.addView(mViewTitleBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The container is made visible only once a title bar has been added.
            llTitlebar.setVisibility(View.VISIBLE);

            isInitTitleBar = true;
        }
    }

    private boolean isSetTitle;

    /**
     * 设置自定标题
     *
     * @param sTitle
     */
    protected void setCustomTitle(String sTitle) {
        isSetTitle = true;
        if (mViewTitleBar == null) {
            mViewTitleBar = mLayoutInflater.inflate(R.layout.view_titlebar, null);
        }
        initTitleBar();


        // The bar in use, whether default or custom, must contain tv_title for this lookup to find
        // a view.
        TextView tvTitle = (TextView) mViewTitleBar.findViewById(R.id.tv_title);

        tvTitle.setText(sTitle);
    }

    /**
     * 设置自定标题
     *
     * @param sTitle
     */
    protected void setCustomTitle(int sTitle) {
        isSetTitle = true;
        if (mViewTitleBar == null) {
            mViewTitleBar = mLayoutInflater.inflate(R.layout.view_titlebar, null);
        }
        initTitleBar();


        TextView tvTitle = (TextView) mViewTitleBar.findViewById(R.id.tv_title);

        // This overload passes the int to TextView.setText(int), so the value must be a string
        // resource id.
        tvTitle.setText(sTitle);
    }


    /**
     * The plain dialog and the text dialog are kept separately, created on first use and reused
     * across shows.
     */
    private LoadingProgressDialog mLoadingDialog;
    private LoadingProgressDialog mLoadingDialogStr;

    /**
     * 显示默认的加载提示框
     */
    protected void showDefaultLoadingDialog() {
        // Nothing is shown once the activity is finishing.
        if (!isFinishing()) {
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            } else {
                mLoadingDialog = new LoadingProgressDialog(this);
                mLoadingDialog.show();
            }
        }
    }

    /**
     * 显示带提示内容的加载提示框
     */
    protected void showDefaultLoadingDialog(String progressPromptyStr) {
        // The prompt is stored so that setLoadingDialogCancelable can create the text dialog with
        // it.
        mProgressingPropmptyStr = progressPromptyStr;
        Log.i("info", "2=======");
        if (!isFinishing()) {
            if (mLoadingDialogStr != null) {
                // A reused dialog is shown again with the new prompt.
                LoadingProgressDialog.showWithPrompt(mLoadingDialogStr, mProgressingPropmptyStr);
                Log.i("info", "3=======");
            } else {
                mLoadingDialogStr = new LoadingProgressDialog(this, mProgressingPropmptyStr);
                mLoadingDialogStr.show();
                Log.i("info", "4=======");
            }
        }
    }

    private LoadingProgressSuccessDialog mLoadingSuccessDialog;
    private LoadingProgressSuccessDialog mLoadingSuccessDialogStr;

    /**
     * 显示默认的加载提示成功的框（ 加载提交数据成功时）
     */
    protected void showDefaultLoadingSuccessDialog() {
        // The dismiss timer is armed only inside this guard, so nothing is scheduled once the
        // activity is finishing.
        if (!isFinishing()) {
            if (mLoadingSuccessDialog != null) {
                mLoadingSuccessDialog.show();
            } else {
                mLoadingSuccessDialog = new LoadingProgressSuccessDialog(this);
                mLoadingSuccessDialog.show();
            }
            // Called on every show, so each show restarts the 1500 ms countdown.
            dismissLoadingSuccessDialogAfterOneSecond();
        }
    }

    /**
     * 显示默认的加载成功Dialog加载成功提示内容
     *
     * @param progressSuccessPromptyStr
     */
    protected void showDefaultLoadingSuccessDialog(String progressSuccessPromptyStr) {
        mProgressSuccessPropmptyStr = progressSuccessPromptyStr;
        if (!isFinishing()) {
            if (mLoadingSuccessDialogStr != null) {
                LoadingProgressDialog.showWithPrompt(mLoadingSuccessDialogStr, mProgressSuccessPropmptyStr);
            } else {
                mLoadingSuccessDialogStr = new LoadingProgressSuccessDialog(this, mProgressSuccessPropmptyStr);
                mLoadingSuccessDialogStr.show();
            }
            dismissLoadingSuccessDialogAfterOneSecond();
        }
    }

    private LoadingProgressErrorDialog mLoadingErrorDialog;
    //显示提示失败
    private LoadingProgressErrorDialog mLoadingErrorDialogStr;

    /**
     * 显示加载失败的提示框
     */
    protected void showDefaultLoadingErrorDialog(BaseJSJKActivity activity, String progressErrorPromptyStr,
                                                 Boolean isFinish, Intent intent) {
        // These stored values outlast this call. For example, after
        // showDefaultLoadingErrorDialog(this, "x", true, null), a later
        // showDefaultLoadingErrorDialog("y") also finishes this activity when its timer fires. The
        // success dialogs read the same fields.
        mProgressErrorPropmptyStr = progressErrorPromptyStr;
        this.activity = activity;
        isActivityFinish = isFinish;
        this.intent = intent;

        if (!isFinishing()) {
            if (mLoadingErrorDialogStr != null) {
                LoadingProgressDialog.showWithPrompt(mLoadingErrorDialogStr, mProgressErrorPropmptyStr);
            } else {
                mLoadingErrorDialogStr = new LoadingProgressErrorDialog(this, mProgressErrorPropmptyStr);
                mLoadingErrorDialogStr.show();
            }
            dismissLoadingErrorDialogAfterOneSecond();
        }
    }

    /**
     * 显示加载失败
     */
    protected void showDefaultLoadingErrorDialog() {
        if (!isFinishing()) {
            if (mLoadingErrorDialog != null) {
                mLoadingErrorDialog.show();
            } else {
                mLoadingErrorDialog = new LoadingProgressErrorDialog(this);
                mLoadingErrorDialog.show();
            }
            dismissLoadingErrorDialogAfterOneSecond();
        }
    }

    /**
     * 显示加载失败的Dialog加载失败提示内容
     *
     * @param progressErrorPromptyStr
     */
    protected void showDefaultLoadingErrorDialog(String progressErrorPromptyStr) {
        mProgressErrorPropmptyStr = progressErrorPromptyStr;
        if (!isFinishing()) {
            if (mLoadingErrorDialogStr != null) {
                LoadingProgressDialog.showWithPrompt(mLoadingErrorDialogStr, mProgressErrorPropmptyStr);
            } else {
                mLoadingErrorDialogStr = new LoadingProgressErrorDialog(this, mProgressErrorPropmptyStr);
                mLoadingErrorDialogStr.show();
            }
            dismissLoadingErrorDialogAfterOneSecond();
        }
    }

    /**
     * One timer per dialog kind; each is replaced on the next show and cancelled in onDestroy.
     */
    private Timer mDismissLoadingSuccessDialogTimer;
    private Timer mDismissLoadingErrorDialogTimer;

    /**
     * 显示默认的加载提示成功的框（ 加载提交数据成功时）
     */
    protected void showDefaultLoadingSuccessDialog(BaseJSJKActivity activity, String progressSuccessPromptyStr,
                                                   Boolean isFinish, Intent intent) {
        // Stores the same fields as the error variant; these fields are shared by both dialog
        // kinds.
        mProgressSuccessPropmptyStr = progressSuccessPromptyStr;
        this.activity = activity;
        isActivityFinish = isFinish;
        this.intent = intent;

        if (!isFinishing()) {
            if (mLoadingSuccessDialogStr != null) {
                LoadingProgressDialog.showWithPrompt(mLoadingSuccessDialogStr, mProgressSuccessPropmptyStr);
            } else {
                mLoadingSuccessDialogStr = new LoadingProgressSuccessDialog(this, mProgressSuccessPropmptyStr);
                mLoadingSuccessDialogStr.show();
            }
            dismissLoadingSuccessDialogAfterOneSecond();
        }
    }

    /**
     * 定时器关闭成功弹出框
     */
    private void dismissLoadingSuccessDialogAfterOneSecond() {
        // Despite the method name, the delay is 1500 ms. Each show cancels the earlier Timer and
        // schedules a new one.
        if (mDismissLoadingSuccessDialogTimer != null) {
            mDismissLoadingSuccessDialogTimer.cancel();
        }
        mDismissLoadingSuccessDialogTimer = new Timer();
        // TimerTask.run executes on the Timer's own background thread, so the dismissal and any
        // startActivity or finish call happen off the main thread.
        mDismissLoadingSuccessDialogTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                dismissLoadingSuccessDialog();
            }
        }, 1500);
    }

    /**
     * 定时器关闭错误弹出框
     */
    private void dismissLoadingErrorDialogAfterOneSecond() {
        // Uses the same cancel-and-reschedule pattern as the success timer, so several error shows
        // in quick succession close 1500 ms after the last one.
        if (mDismissLoadingErrorDialogTimer != null) {
            mDismissLoadingErrorDialogTimer.cancel();
        }
        mDismissLoadingErrorDialogTimer = new Timer();

        mDismissLoadingErrorDialogTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                dismissLoadingErrorDialog();
            }
        }, 1500);
    }

    /**
     * 设置默认的加载Dialog，是否可取消的
     *
     * @param isCancelable true 可取消的，false 不可取消的
     */
    protected void setLoadingDialogCancelable(boolean isCancelable) {
        // Both loading dialogs are created here if missing, so the setting applies before their
        // first show. If no prompt has been set yet, the text dialog is created with a null
        // prompt, and later text shows reuse it with their own prompt.
        if (isCancelable) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingProgressDialog(this);
            }
            // Only touch-outside cancelling changes here; setCancelable is left at the dialog's
            // default.
            mLoadingDialog.setCanceledOnTouchOutside(true);
            if (mLoadingDialogStr == null) {
                mLoadingDialogStr = new LoadingProgressDialog(this, mProgressingPropmptyStr);
            }
            mLoadingDialogStr.setCanceledOnTouchOutside(true);
        } else {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingProgressDialog(this);
            }
            // Back can no longer cancel the dialog, so the key listener below finishes the
            // activity instead.
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);

            //键盘监听事件
            mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Repeat count 0 skips auto-repeated events while Back is held; returning
                    // false leaves the event unconsumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        //退出
                        finish();
                    }
                    return false;
                }
            });
            if (mLoadingDialogStr == null) {
                mLoadingDialogStr = new LoadingProgressDialog(this, mProgressingPropmptyStr);
            }
            // The text dialog gets the same lockout and the same Back handling.
            mLoadingDialogStr.setCancelable(false);
            mLoadingDialogStr.setCanceledOnTouchOutside(false);

            //键盘监听事件
            mLoadingDialogStr.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        //退出
                        finish();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 隐藏加载提示框
     */
    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing() && !isFinishing()) {
                mLoadingDialog.dismiss();
            }
        }
        if (mLoadingDialogStr != null) {
            if (mLoadingDialogStr.isShowing() && !isFinishing()) {
                mLoadingDialogStr.dismiss();
            }
        }
    }

    /**
     * For the plain success dialog only the finish flag applies; the stored intent is ignored.
     */
    private void dismissLoadingSuccessDialog() {//Timer 关闭
        if (mLoadingSuccessDialog != null) {
            if (mLoadingSuccessDialog.isShowing() && !isFinishing()) {
                mLoadingSuccessDialog.dismiss();
                // The no-argument show sets none of the stored fields, so the flag and activity
                // here come from an earlier four-argument call, if there was one.
                if (isActivityFinish && activity != null) {
                    activity.finish();
                }
            }

        }
        if (mLoadingSuccessDialogStr != null) {
            // With a stored intent, the intent is started from this activity and the stored
            // activity is finished. Without one, the stored activity is finished only if the flag
            // is set. For example, a stored intent with the flag false still finishes the stored
            // activity.
            if (mLoadingSuccessDialogStr.isShowing() && !isFinishing()) {
                mLoadingSuccessDialogStr.dismiss();
                if (intent != null && activity != null) {
                    startActivity(intent);
                    activity.finish();
                }
                if (intent == null && isActivityFinish && activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Mirrors the success case, using the error dialogs and the same stored activity, flag and
     * intent.
     */
    private void dismissLoadingErrorDialog() {// Timer 关闭
        if (mLoadingErrorDialog != null) {
            if (mLoadingErrorDialog.isShowing() && !isFinishing()) {
                mLoadingErrorDialog.dismiss();
                if (isActivityFinish && activity != null) {
                    activity.finish();
                }
            }
        }
        if (mLoadingErrorDialogStr != null) {
            if (mLoadingErrorDialogStr.isShowing() && !isFinishing()) {
                mLoadingErrorDialogStr.dismiss();
                if (intent != null && activity != null) {
                    startActivity(intent);
                    activity.finish();
                }
                if (intent == null && isActivityFinish && activity != null) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches title bar clicks by id. iv_more and tv_more both lead to titleBarDoMore, but
        // the code here gives this listener only to iv_back.
        int id = v.getId();
        if (id == R.id.iv_back) {
            doBack();
        } else if (id == R.id.iv_more) {
            titleBarDoMore(v);
        } else if (id == R.id.tv_more) {
            titleBarDoMore(v);
        }
    }

    /**
     * 头部左边控件的点击事件
     */
    protected void doBack() {
        // The default back action; override it to change what the back view does.
        finish();
    }

    /**
     * 头部右边控件的点击事件
     *
     * @param v
     */
    protected void titleBarDoMore(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        // dismissLoadingDialog skips a finishing activity, which this one is: close them here.
        LoadingProgressDialog.dismissDialog(mLoadingDialog);
        LoadingProgressDialog.dismissDialog(mLoadingDialogStr);
        // Cancelling keeps a pending success or error dismiss from running after destruction.
        if (mDismissLoadingSuccessDialogTimer != null) {
            mDismissLoadingSuccessDialogTimer.cancel();
            mDismissLoadingSuccessDialogTimer = null;
        }
        if (mDismissLoadingErrorDialogTimer != null) {
            mDismissLoadingErrorDialogTimer.cancel();
            mDismissLoadingErrorDialogTimer = null;
        }
    }
}
