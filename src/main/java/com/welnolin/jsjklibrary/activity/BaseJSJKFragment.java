/*
 * Builds a fragment shell from fragment_base and lets subclasses fill its content frame and an
 * optional title bar, and show loading, success and error dialogs. onCreateView sets the call
 * order: initBaseView inflates the shell, then initView, initBaseData and initData run.
 * setCustomView and the title methods therefore belong in those hooks or later, after
 * mLayoutInflater and flContentBase are set. Each dialog is created on first use and reused, and
 * its prompt text is kept in fields. Success and error dialogs are closed by a Timer 1500 ms after
 * showing, and the close can start a stored intent or finish a stored activity.
 */
package com.welnolin.jsjklibrary.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolin.jsjklibrary.R;
import com.welnolin.jsjklibrary.widgets.LoadingProgressDialog;
import com.welnolin.jsjklibrary.widgets.LoadingProgressErrorDialog;
import com.welnolin.jsjklibrary.widgets.LoadingProgressSuccessDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for the title bar's back button, so the title bar's taps arrive in
 * onClick.
 */
public abstract class BaseJSJKFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the whole shell until setCustomView replaces it with the inflated page layout, and
     * findContentViewById searches whichever view it holds.
     */
    protected View mContentView;

    private View mViewTitleBar;
    /**
     * Keeps the title bar from being added to its container twice, because adding a view that
     * already has a parent throws IllegalStateException.
     */
    private boolean isInitTitleBar = false;//是否初始化了titlebar布局
    private boolean isSetTitle;

    protected LayoutInflater mLayoutInflater;

    private ImageView mIvBack;
    private RelativeLayout llTitlebar;
    protected FrameLayout flContentBase;
    /**
     * The plain and text variants of each dialog are separate instances, each created the first
     * time it is needed.
     */
    private LoadingProgressDialog mLoadingDialog;
    private LoadingProgressDialog mLoadingDialogStr;
    private LoadingProgressErrorDialog mLoadingErrorDialog;
    private LoadingProgressErrorDialog mLoadingErrorDialogStr;
    private LoadingProgressSuccessDialog mLoadingSuccessDialog;
    private LoadingProgressSuccessDialog mLoadingSuccessDialogStr;
    private String mProgressErrorPropmptyStr;
    private String mProgressSuccessPropmptyStr;
    /**
     * Also read by setLoadingDialogCancelable when it creates the text dialog before any show
     * call, in which case it may still be null.
     */
    private String mProgressingPropmptyStr;
    private Timer mDismissLoadingErrorDialogTimer;
    private Timer mDismissLoadingSuccessDialogTimer;
    /**
     * isActivityFinish, activity and intent are written only by the four-argument show methods and
     * read when a dialog is dismissed, and nothing resets them. A later one-argument show
     * therefore still finishes the activity or starts the intent stored by an earlier call.
     */
    private Boolean isActivityFinish = false;//根据这个来判断, 是否需要关闭activity页面，如果需要就关，不需要就不用关闭
    private BaseJSJKActivity activity;
    private Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shell must exist before initView so that subclasses can call setCustomView on
        // flContentBase.
        View baseView = initBaseView(inflater, container, savedInstanceState);
        mContentView = baseView;
        initView(savedInstanceState);
        initBaseData(savedInstanceState);
        initData(savedInstanceState);
        return baseView;
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected View initBaseView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState){
        mLayoutInflater = inflater;
        // Inflating with a null root drops the root's XML layout params, and the returned view is
        // attached by the fragment framework.
        View baseView=inflater.inflate(R.layout.fragment_base,null);
        flContentBase = (FrameLayout) baseView.findViewById(R.id.fl_content_base);
        return baseView;
    }

    protected void initBaseData(Bundle savedInstanceState){}

    /**
     * 设置页面主内容布局
     * @param layoutId
     */
    protected void setCustomView(@LayoutRes int layoutId) {
        // Each call inflates a fresh view and adds it. Calling it twice leaves both children
        // stacked in the frame, with mContentView pointing at the last one. -1 is MATCH_PARENT.
        mContentView = mLayoutInflater.inflate(layoutId, null);
        flContentBase.addView(mContentView, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
     * assigns the result. Before setCustomView runs, the search covers the whole shell.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findContentViewById(int id){
        return (T) mContentView.findViewById(id);
    }

    /**
     * Only the first layout is inflated; later calls with another resource id keep the view that
     * is already there.
     */
    protected void setCustomTitleBar(int viewResource) {
        if (mViewTitleBar == null) {
            mViewTitleBar = mLayoutInflater.inflate(viewResource, null);
        }
        initTitleBar();
    }

    private void initTitleBar() {
        if (!isInitTitleBar) {
            // The back button is optional; a custom layout without iv_back simply gets no back
            // handling.
            mIvBack = (ImageView) mViewTitleBar.findViewById(R.id.iv_back);
            if (mIvBack != null) {
                mIvBack.setOnClickListener(this);
            }
            // The container is in fragment_base, the parent of the content frame.
            llTitlebar = (RelativeLayout) ((View) flContentBase.getParent()).findViewById(R.id.ll_titlebar);
            // Full width (-1) and wrap-content height (-2); the container starts hidden and is
            // shown only once a bar is added.
            llTitlebar.addView(mViewTitleBar, new ViewGroup.LayoutParams(-1, -2));
            llTitlebar.setVisibility(View.VISIBLE);
            isInitTitleBar = true;
        }
    }

    /**
     * 设置标题栏title
     *
     * @param title 标题栏文字
     */
    protected void setCustomTitle(String title) {
        isSetTitle = true;
        if (mViewTitleBar == null) {
            mViewTitleBar = mLayoutInflater.inflate(R.layout.view_titlebar, null);
        }
        initTitleBar();
        TextView textView = (TextView) mViewTitleBar.findViewById(R.id.tv_title);
        textView.setText(title);
    }

    /**
     * 设置标题栏title
     *
     * @param strResId 标题栏文字
     */
    protected void setCustomTitle(int strResId) {
        isSetTitle = true;
        if (mViewTitleBar == null) {
            mViewTitleBar = mLayoutInflater.inflate(R.layout.view_titlebar, null);
        }
        initTitleBar();
        TextView textView = (TextView) mViewTitleBar.findViewById(R.id.tv_title);
        textView.setText(strResId);
    }

    /**显示默认的loading窗口, 不带文字*/
    protected void showDefaultLoadingDialog() {
        // Showing a dialog on a finishing activity's window can fail, so the call does nothing in
        // that state.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            } else {
                mLoadingDialog = new LoadingProgressDialog(getActivity());
                mLoadingDialog.show();
            }
        }
    }

    /**显示默认的loading窗口，带文字*/
    protected void showDefaultLoadingDialog(String progressPromptyStr) {
        mProgressingPropmptyStr = progressPromptyStr;
        Log.i("info","2=======");
        if (getActivity()!= null && !getActivity().isFinishing()) {
            if (mLoadingDialogStr != null) {
                // A reused dialog gets the new prompt through the static helper instead of being
                // rebuilt.
                LoadingProgressDialog.showWithPrompt(mLoadingDialogStr, mProgressingPropmptyStr);
                Log.i("info", "3=======");
            } else {
                mLoadingDialogStr = new LoadingProgressDialog(getActivity(), mProgressingPropmptyStr);
                mLoadingDialogStr.show();
                Log.i("info", "4=======");
            }
        }
    }

    /**显示默认的loadingSuccess窗口, 不带文字*/
    protected void showDefaultLoadingSuccessDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mLoadingSuccessDialog != null) {
                mLoadingSuccessDialog.show();
            } else {
                mLoadingSuccessDialog = new LoadingProgressSuccessDialog(getActivity());
                mLoadingSuccessDialog.show();
            }
            // Starts or restarts the 1500 ms auto-close, so two shows in a row close 1500 ms after
            // the second one.
            dismissLoadingSuccessDialogAfterOneSecond();
        }
    }

    /**显示默认的loadingSuccess窗口，带文字*/
    protected void showDefaultLoadingSuccessDialog(String progressSuccessPromptyStr) {
        mProgressSuccessPropmptyStr = progressSuccessPromptyStr;
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mLoadingSuccessDialogStr != null) {
                LoadingProgressDialog.showWithPrompt(mLoadingSuccessDialogStr, mProgressSuccessPropmptyStr);
            } else {
                mLoadingSuccessDialogStr = new LoadingProgressSuccessDialog(getActivity(), mProgressSuccessPropmptyStr);
                mLoadingSuccessDialogStr.show();
            }
            dismissLoadingSuccessDialogAfterOneSecond();
        }
    }

    /**显示默认的loadingError窗口，带文字*/
    protected void showDefaultLoadingErrorDialog(BaseJSJKActivity activity, String progressErrorPromptyStr, Boolean isFinish,Intent intent) {
        mProgressErrorPropmptyStr = progressErrorPromptyStr;
        this.activity = activity;
        this.isActivityFinish=isFinish;
        this.intent=intent;
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mLoadingErrorDialogStr != null) {
                LoadingProgressDialog.showWithPrompt(mLoadingErrorDialogStr, mProgressErrorPropmptyStr);
            } else {
                mLoadingErrorDialogStr = new LoadingProgressErrorDialog(getActivity(), mProgressErrorPropmptyStr);
                mLoadingErrorDialogStr.show();
            }
            dismissLoadingErrorDialogAfterOneSecond();
        }
    }

    /**显示默认的loadingError窗口, 不带文字*/
    protected void showDefaultLoadingErrorDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mLoadingErrorDialog != null) {
                mLoadingErrorDialog.show();
            } else {
                mLoadingErrorDialog = new LoadingProgressErrorDialog(getActivity());
                mLoadingErrorDialog.show();
            }
            dismissLoadingErrorDialogAfterOneSecond();
        }
    }

    /**显示默认的loadingError窗口，带文字*/
    protected void showDefaultLoadingErrorDialog(String progressErrorPromptyStr) {
        mProgressErrorPropmptyStr = progressErrorPromptyStr;
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mLoadingErrorDialogStr != null) {
                LoadingProgressDialog.showWithPrompt(mLoadingErrorDialogStr, mProgressErrorPropmptyStr);
            } else {
                mLoadingErrorDialogStr = new LoadingProgressErrorDialog(getActivity(), mProgressErrorPropmptyStr);
                mLoadingErrorDialogStr.show();
            }
            dismissLoadingErrorDialogAfterOneSecond();
        }
    }

    /**显示默认的loadingSuccess窗口，带文字*/
    protected void showDefaultLoadingSuccessDialog(BaseJSJKActivity activity, String progressSuccessPromptyStr, Boolean isFinish, Intent intent) {
        mProgressSuccessPropmptyStr = progressSuccessPromptyStr;
        this.activity = activity;
        this.isActivityFinish=isFinish;
        this.intent=intent;
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mLoadingSuccessDialogStr != null) {
                LoadingProgressDialog.showWithPrompt(mLoadingSuccessDialogStr, mProgressSuccessPropmptyStr);
            } else {
                mLoadingSuccessDialogStr = new LoadingProgressSuccessDialog(getActivity(), mProgressSuccessPropmptyStr);
                mLoadingSuccessDialogStr.show();
            }
            dismissLoadingSuccessDialogAfterOneSecond();
        }
    }

    //延迟关闭
    private void dismissLoadingSuccessDialogAfterOneSecond() {
        // Each call cancels the earlier Timer and schedules a new one.
        if (mDismissLoadingSuccessDialogTimer != null) {
            mDismissLoadingSuccessDialogTimer.cancel();
        }
        // A new Timer is needed because a cancelled Timer cannot schedule further tasks. The task
        // runs on the Timer's own thread, not the UI thread.
        mDismissLoadingSuccessDialogTimer = new Timer();
        mDismissLoadingSuccessDialogTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                dismissLoadingSuccessDialog();
            }
        }, 1500);
    }

    //延迟关闭
    private void dismissLoadingErrorDialogAfterOneSecond() {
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
     * Creates both loading dialogs if missing, so that a later show reuses the settings made here.
     * The true branch changes only touch-outside cancelling, and it leaves any key listener
     * installed by an earlier false call in place.
     */
    protected void setLoadingDialogCancelable(boolean cancelableBoolean) {
        if (cancelableBoolean) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingProgressDialog(getActivity());
            }
            mLoadingDialog.setCanceledOnTouchOutside(true);
            if (mLoadingDialogStr == null) {
                mLoadingDialogStr = new LoadingProgressDialog(getActivity(), mProgressingPropmptyStr);
            }
            mLoadingDialogStr.setCanceledOnTouchOutside(true);
        } else {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingProgressDialog(getActivity());
            }
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            // A first back press (repeat count 0) finishes the activity. Returning false leaves
            // the key to the dialog, but setCancelable(false) keeps back from cancelling the
            // dialog itself.
            mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                 public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        getActivity().finish();//按下手机返回按钮，退出当前页面
                    }
                    return false;
                }
            });
            if (mLoadingDialogStr == null) {
                mLoadingDialogStr = new LoadingProgressDialog(getActivity(), mProgressingPropmptyStr);
            }
            mLoadingDialogStr.setCancelable(false);
            mLoadingDialogStr.setCanceledOnTouchOutside(false);
            mLoadingDialogStr.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        getActivity().finish();//按下手机返回按钮，退出当前页面
                    }
                    return false;
                }
            });
        }
    }

    /**
     * A dialog that is not showing is skipped; only the text dialog's dismissal is wrapped in the
     * try.
     */
    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            if (!getActivity().isFinishing()) {
                mLoadingDialog.dismiss();
            }
        }
        try {
            if (mLoadingDialogStr != null && mLoadingDialogStr.isShowing()) {
                if (!getActivity().isFinishing()) {
                    mLoadingDialogStr.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the Timer thread. For the plain dialog, only the finish flag matters. For the
     * text dialog, a stored intent comes first: with an intent and isFinish false, the activity is
     * still finished after the intent starts.
     */
    private void dismissLoadingSuccessDialog() {
        if (mLoadingSuccessDialog != null && mLoadingSuccessDialog.isShowing()) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                mLoadingSuccessDialog.dismiss();
                if (isActivityFinish && activity != null) {
                    activity.finish();
                }
            }
        }
        if (mLoadingSuccessDialogStr != null && mLoadingSuccessDialogStr.isShowing()) {
            // With the activity gone or finishing, the dialog is left as it is and no intent or
            // finish is run.
            if (getActivity() == null || getActivity().isFinishing()) {
            } else {
                mLoadingSuccessDialogStr.dismiss();
                if(intent !=null && activity!=null) {
                    startActivity(intent);
                    activity.finish();
                }
                if(intent ==null && isActivityFinish && activity!=null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Mirrors dismissLoadingSuccessDialog for the error dialogs, using the same shared activity,
     * intent and finish flag.
     */
    private void dismissLoadingErrorDialog() {
        if (mLoadingErrorDialog != null && mLoadingErrorDialog.isShowing()) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                mLoadingErrorDialog.dismiss();
                if (isActivityFinish && activity != null) {
                    activity.finish();
                }
            }
        }
        if (mLoadingErrorDialogStr != null && mLoadingErrorDialogStr.isShowing()) {
            if (getActivity() == null || getActivity().isFinishing()) {
            } else {
                mLoadingErrorDialogStr.dismiss();
                if(intent !=null && activity!=null) {
                    startActivity(intent);
                    activity.finish();
                }
                if(intent ==null && isActivityFinish && activity!=null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Runs the task on the UI thread while the fragment still has its activity; a reply or tick
     * that comes after the user left is dropped.
     */
    protected void runOnUiThread(Runnable task) {
        // getActivity() returns null once the fragment is detached, and that null check is what
        // drops the task.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(task);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending dismissals end with the fragment.
        if (mDismissLoadingSuccessDialogTimer != null) {
            mDismissLoadingSuccessDialogTimer.cancel();
        }
        if (mDismissLoadingErrorDialogTimer != null) {
            mDismissLoadingErrorDialogTimer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        // Only iv_back is registered here. Subclasses that want iv_more or tv_more to reach
        // titleBarDoMore must set this fragment as their click listener themselves.
        int id = view.getId();
        if (id == R.id.iv_back) {
            doBack();
        } else if (id == R.id.iv_more) {
            titleBarDoMore(view);
        }else if(id == R.id.tv_more){
            titleBarDoMore(view);
        }
    }

    /**
     * Subclasses can override this to intercept the title bar back button instead of finishing the
     * activity.
     */
    protected void doBack() {
        getActivity().finish();
    }

    protected void titleBarDoMore(View v) {
    }

}
