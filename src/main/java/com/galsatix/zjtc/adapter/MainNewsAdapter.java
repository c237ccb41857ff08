/*
 * Binds news items to rows showing a picture loaded through Fresco, a title and a time, and opens
 * the news detail page on tap. getView recycles rows through a ViewHolder tag, loads or clears the
 * picture, and sets both texts. It then installs a listener that packs the item's id into a JSON
 * parameter string for WebViewActivity. The adapter reads the caller's list directly and keeps no
 * other state.
 */
package com.galsatix.zjtc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatix.zjtc.R;
import com.galsatix.zjtc.activity.base.WebViewActivity;
import com.galsatix.zjtc.bean.MainNewsInfo;
import com.galsatix.zjtc.common.Constants;
import com.galsatix.zjtc.util.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainNewsAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to start the detail screen.
     */
    private Activity activity;
    /**
     * Held by reference; getCount, getItem and getView all read it directly, so the owner's edits
     * show after the list view refreshes.
     */
    private List<MainNewsInfo> mNewsInfoList;

    public MainNewsAdapter(Activity context, List<MainNewsInfo> newsList) {
        this.mNewsInfoList = newsList;
        this.activity = context;

    }

    @Override
    public int getCount() {
        return mNewsInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNewsInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to a particular news item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        // A row is inflated only when none can be recycled; its four child views are found once
        // and kept in the tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_main_news_item, parent, false);
            mViewHolder.mRlNewsImg = (SimpleDraweeView) convertView.findViewById(R.id.iv_news_img);
            mViewHolder.mTvNewsName = (TextView) convertView.findViewById(R.id.tv_news_title);
            mViewHolder.mTvNewsTime = (TextView) convertView.findViewById(R.id.tv_news_time);
            mViewHolder.mRlNewsItem = (RelativeLayout) convertView.findViewById(R.id.rl_news_item);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Uri parsing and image loading are skipped when the picture address is null or empty, and
        // a recycled row's picture is cleared.
        if (!StringUtils.isEmpty(mNewsInfoList.get(position).getNewsPicture())) {
            Uri uri = Uri.parse(mNewsInfoList.get(position).getNewsPicture());
            // Each bind builds a new controller for the current address, replacing whatever a
            // recycled row was showing.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)    //自动播放gif动画
                    .build();
            mViewHolder.mRlNewsImg.setController(controller);
        } else {
            mViewHolder.mRlNewsImg.setController(null);
        }
        // Title and time are shown exactly as stored, with no formatting applied to the time.
        mViewHolder.mTvNewsName.setText(mNewsInfoList.get(position).getNewsName());
        mViewHolder.mTvNewsTime.setText(mNewsInfoList.get(position).getNewsTime());
        // The listener looks the item up by the captured position at tap time, and a new listener
        // replaces the old one on every bind.
        mViewHolder.mRlNewsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The detail page gets the item as a JSON object with a single newsId key,
                    // passed in its own extra apart from the fixed detail address.
                    JSONObject requestParamObject = new JSONObject();
                    requestParamObject.put("newsId", mNewsInfoList.get(position).getNewsId());
                    String webviewUrl = Constants.MAIN_NEWS_DETAIL; //地址
                    String webviewParamString = requestParamObject.toString(); //传递的参数json字符串
                    Intent webViewIntent = new Intent();
                    webViewIntent.setClass(activity, WebViewActivity.class);
                    webViewIntent.putExtra("WEBVIEW_URL_INTENT", webviewUrl);
                    webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", webviewParamString);
                    webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                    webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
                    // The context here is an Activity, so the flag is not required to start the
                    // screen, but it still opens it as a new task.
                    webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(webViewIntent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }

    /**
     * Caches one row's picture, two texts and clickable container; stored as the row's tag.
     */
    private class ViewHolder {
        private SimpleDraweeView mRlNewsImg;
        private TextView mTvNewsName;
        private TextView mTvNewsTime;
        private RelativeLayout mRlNewsItem;

    }
}
