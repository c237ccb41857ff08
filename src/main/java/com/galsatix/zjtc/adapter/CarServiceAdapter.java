/*
 * Binds each CarServiceItemInfo to a row whose icon and label are chosen by its item type string,
 * and opens that item's address in WebViewActivity when the row is tapped. getView inflates or
 * reuses a row through a ViewHolder tag. A switch on the type fills the row and works out the
 * address and whether login is needed, and final copies of those values feed the click listener.
 * On tap, a missing login sends the user to the login page instead. Otherwise a token read from
 * the application is appended to addresses ending in "?token=".
 */
package com.galsatix.zjtc.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatix.zjtc.R;
import com.galsatix.zjtc.activity.base.WebViewActivity;
import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.bean.CarServiceItemInfo;
import com.galsatix.zjtc.common.Constants;

import java.util.List;

/**
 * The context is the application object, which also supplies isLogin() and getToken() when a row
 * is tapped.
 */
public class CarServiceAdapter extends BaseAdapter {
    private GlobalApplication mContext;
    /**
     * Held by reference, not copied; getCount, getItem and getView read it directly, so edits by
     * the owner show only after the list view is told to refresh.
     */
    private List<CarServiceItemInfo> mCarServiceList;

    public CarServiceAdapter(GlobalApplication context, List<CarServiceItemInfo> carList) {
        this.mCarServiceList = carList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mCarServiceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCarServiceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        // A row is inflated only when there is none to recycle; its child views are looked up once
        // and kept in the tag so rebinding skips findViewById.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_car_service_item, parent, false);
            mViewHolder.mRlServiceItem = (RelativeLayout) convertView.findViewById(R.id.rl_service_item);
            mViewHolder.mIvServiceItemImg = (ImageView) convertView.findViewById(R.id.iv_service_item_img);
            mViewHolder.mTvServiceItemName = (TextView) convertView.findViewById(R.id.tv_service_item_name);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Both flags stay true for every type, since no case changes them.
        boolean isInternalH5Webview = true; //是否内部h5链接
        boolean isHasNativeTitle = true; //是否含有原生webview的标题样式
        // Stays empty, and loginCount stays 0, for a type outside "0" to "4"; such a row also
        // keeps whatever icon and name the recycled view last showed.
        String webviewUrl = ""; //地址
        // Every listed case adds one, so every known type requires login and only an unknown type
        // skips the login check.
        int loginCount = 0; //是否需要登录，为0不需要，>0需要跳转到登录

        String url = mCarServiceList.get(position).getItemUrl();
        switch (mCarServiceList.get(position).getItemType()) {
            case "0": //洗车
                mViewHolder.mIvServiceItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_car_item_wash));
                mViewHolder.mTvServiceItemName.setText("去洗车");
                // The token is added at click time, so a login after the row was bound still
                // counts. With a url of base, this opens base?token=abc.
                webviewUrl = url + "?token=";
                ++loginCount;
                break;
            case "1": //轮胎
                mViewHolder.mIvServiceItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_car_item_tire));
                mViewHolder.mTvServiceItemName.setText("轮胎");
                webviewUrl = url + "?token=";
                ++loginCount;
                break;
            case "2": //保养
                mViewHolder.mIvServiceItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_car_item_maintenance));
                mViewHolder.mTvServiceItemName.setText("做保养");
                webviewUrl = url + "?token=";
                ++loginCount;
                break;
            case "3": //查违章
                mViewHolder.mIvServiceItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_car_item_illegal));
                mViewHolder.mTvServiceItemName.setText("查违章");
                // Types "3" and "4" use the url as given; at click time the token is appended only
                // if that url itself already ends with "?token=".
                webviewUrl = url;
                ++loginCount;
                break;
            case "4": //挪车
                mViewHolder.mIvServiceItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_car_item_movecar));
                mViewHolder.mTvServiceItemName.setText("挪车");
                webviewUrl = url;
                ++loginCount;
                break;
        }
        // The anonymous listener can only read final locals, so each computed value is copied
        // here; each bind installs a new listener, so a recycled row opens its current item.
        final String preWebviewUrl = webviewUrl;
        final boolean preInternalH5Webview = isInternalH5Webview;
        final boolean preHasNativeTitle = isHasNativeTitle;
        final int preloginCount = loginCount;
        mViewHolder.mRlServiceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When login is needed and missing, the login page opens and the tap ends there;
                // the service page is not opened by this tap.
                if (preloginCount > 0 && !((GlobalApplication) mContext).isLogin()) {
                    Intent webViewIntent = new Intent();
                    webViewIntent.setClass(mContext, WebViewActivity.class);
                    webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.MY_HOMEPAGE_LOGIN);
                    webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                    webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", preHasNativeTitle);
                    // Starting an activity from the application context, which is not an Activity,
                    // requires FLAG_ACTIVITY_NEW_TASK.
                    webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(webViewIntent);
                    return;
                }
                Intent webViewIntent = new Intent();
                webViewIntent.setClass(mContext, WebViewActivity.class);
                webViewIntent.putExtra("WEBVIEW_URL_INTENT", preWebviewUrl.endsWith("?token=")
                        ? preWebviewUrl + mContext.getToken() : preWebviewUrl);
                webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", preInternalH5Webview);
                webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", preHasNativeTitle);
                webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(webViewIntent);
            }
        });
        return convertView;
    }

    /**
     * Caches the three child views of one row; it is stored as the row's tag so a recycled row
     * reuses it.
     */
    private class ViewHolder {
        private RelativeLayout mRlServiceItem;
        private ImageView mIvServiceItemImg;
        private TextView mTvServiceItemName;
    }
}
