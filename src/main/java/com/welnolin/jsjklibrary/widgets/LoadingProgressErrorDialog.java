/*
 * Builds a modal error dialog from the progress_error_dialog layout, following the same
 * construction path as the loading dialog. Each constructor stores the context, then
 * initProgressDialog sets the layout, finds the image and prompt views and writes the prompt text.
 * Nothing in this class assigns mOperatingAnim, so show's guard skips the animation and only
 * displays the window. dismissDialog accepts null.
 */
package com.welnolin.jsjklibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolin.jsjklibrary.R;

public class LoadingProgressErrorDialog extends Dialog {
    
    private ImageView mImgProgress;
    
    private TextView mTVProgress;
    
    
    private Animation mOperatingAnim;
    
    private Context mContext;
    
    private String mPromptyStr;
    
    
    public LoadingProgressErrorDialog(Context context) {
        // Defaults to the shared progress_dialog style; the themeResId constructor lets a caller
        // pass another style.
        super(context, R.style.progress_dialog);
        mContext = context;
        initProgressDialog();
    }
    
    public LoadingProgressErrorDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initProgressDialog();
    }
    
    protected LoadingProgressErrorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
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
    public LoadingProgressErrorDialog(Context context, String promptyStr) {
        super(context, R.style.progress_dialog);
        mContext = context;
        // Stored before initProgressDialog so setText sees it; without a prompt the text view
        // shows nothing.
        mPromptyStr = promptyStr;
        initProgressDialog();
    }
    
    
    /**
     * 初始化
     */
    private void initProgressDialog() {
        
        // Must come before the findViewById calls, or they find no views and setText throws.
        setContentView(R.layout.progress_error_dialog);
        mImgProgress = (ImageView) findViewById(R.id.imgview_loading_progress);
        mTVProgress = (TextView) findViewById(R.id.tv_loading_progress_prompty);

        mTVProgress.setText(mPromptyStr);
        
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
     * Accepts null so a caller can dismiss an error dialog that was never created.
     */
    public static void dismissDialog(LoadingProgressErrorDialog loadingProgressDialog) {
        if (loadingProgressDialog != null) {
            loadingProgressDialog.dismiss();
        }
    }
    
    
}
