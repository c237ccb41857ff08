/*
 * Builds a modal loading dialog from the progress_dialog layout. Each constructor stores the
 * context and then calls initProgressDialog, which sets the layout, finds the image and prompt
 * views, loads the progress animation and writes the prompt text. show starts that animation on
 * the image before displaying the window. The static helpers dismiss a dialog that may be null, or
 * relabel and show any dialog whose layout has the shared prompt view.
 */
package com.welnolin.jsjklibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolin.jsjklibrary.R;

public class LoadingProgressDialog extends Dialog {
    
    private ImageView mImgProgress;
    
    private TextView mTVProgress;
    
    
    /**
     * Loaded once during construction and reused on every show.
     */
    private Animation mOperatingAnim;
    
    private Context mContext;
    
    private String mPromptyStr;
    
    
    public LoadingProgressDialog(Context context) {
        super(context, R.style.progress_dialog);
        // mContext must be set before initProgressDialog, because loadAnimation reads it;
        // reversing the order would pass null.
        mContext = context;
        initProgressDialog();
    }
    
    public LoadingProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initProgressDialog();
    }
    
    protected LoadingProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initProgressDialog();
    }
    
    /**
     * 带参构造
     *
     * @param context    上下文
     * @param promptyStr 提示文字
     */
    public LoadingProgressDialog(Context context, String promptyStr) {
        super(context, R.style.progress_dialog);
        mContext = context;
        // The prompt is stored before initialization so setText sees it; the other constructors
        // leave it null, and the prompt view then shows no text.
        mPromptyStr = promptyStr;
        initProgressDialog();
    }
    
    
    /**
     * 初始化
     */
    private void initProgressDialog() {
        
        // The layout must be set first; before setContentView, findViewById finds nothing and the
        // later setText would throw.
        setContentView(R.layout.progress_dialog);
        mImgProgress = (ImageView) findViewById(R.id.imgview_loading_progress);
        mTVProgress = (TextView) findViewById(R.id.tv_loading_progress_prompty);
        
        
        initLoadingProgressAnim();
        
        mTVProgress.setText(mPromptyStr);
        
    }
    
    
    /**
     * 初始化动画
     */
    private void initLoadingProgressAnim() {
        //加载动画资源文件
        mOperatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_progressing);
        //匀速插值
        LinearInterpolator lin = new LinearInterpolator();
        mOperatingAnim.setInterpolator(lin);
        
    }
    
    @Override
    public void show() {
        if (mOperatingAnim!=null){
            mImgProgress.startAnimation(mOperatingAnim);
        }
        super.show();
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
    }
    
    
    /**
     * Accepts null so a caller can dismiss a dialog that was never created.
     */
    public static void dismissDialog(LoadingProgressDialog loadingProgressDialog) {
        if (loadingProgressDialog != null) {
            loadingProgressDialog.dismiss();
        }
    }

    /**
     * Shows a reused text dialog with the latest prompt (all three dialogs hold it in the same view).
     */
    public static void showWithPrompt(Dialog dialog, String prompt) {
        ((TextView) dialog.findViewById(R.id.tv_loading_progress_prompty)).setText(prompt);
        // The lookup assumes the dialog's layout has tv_loading_progress_prompty; with any other
        // layout the view is null and setText throws before show runs.
        dialog.show();
    }
    
    
}
