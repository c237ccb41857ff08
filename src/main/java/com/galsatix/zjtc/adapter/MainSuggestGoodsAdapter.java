/*
 * Binds recommended goods to grid cells showing a picture, name, price, tag labels and a sold-out
 * overlay, and opens the goods detail page on tap. getView recycles cells through a ViewHolder
 * tag. It binds data only when the parent JSGridView's isOnMeasure flag is false. While the flag
 * is true, the cell is returned with no new data and no new listener. Tag views are rebuilt from a
 * ";"-separated string on every bind, and the tap packs the goods id into a JSON parameter for
 * WebViewActivity.
 */
package com.galsatix.zjtc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatix.zjtc.R;
import com.galsatix.zjtc.activity.base.WebViewActivity;
import com.galsatix.zjtc.bean.MallChannelInfo;
import com.galsatix.zjtc.common.Constants;
import com.galsatix.zjtc.util.StringUtils;
import com.galsatix.zjtc.view.JSGridView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainSuggestGoodsAdapter extends BaseAdapter {
    /**
     * Used to inflate cells, create tag TextViews, read colors and start the detail screen.
     */
    private Activity activity;
    /**
     * Held by reference; every method reads it directly by position.
     */
    private List<MallChannelInfo> mSuggestGoodsInfoList;


    public MainSuggestGoodsAdapter(Activity context, List<MallChannelInfo> resList) {
        this.activity = context;
        this.mSuggestGoodsInfoList = resList;
    }

    @Override
    public int getCount() {
        return mSuggestGoodsInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSuggestGoodsInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to a particular goods item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        // A cell is inflated only when none can be recycled; its seven child views are found once
        // and kept in the tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_main_suggest_item_goods, parent, false);
            mViewHolder.mRlGoodsImg = (SimpleDraweeView) convertView.findViewById(R.id.iv_goods_img);
            mViewHolder.mTvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            mViewHolder.mTvGoodsPriceDispayNone = (TextView) convertView.findViewById(R.id.tv_goods_price_displaynone);
            mViewHolder.mTvGoodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
            mViewHolder.mRlItem = (RelativeLayout) convertView.findViewById(R.id.rl_channel_item);
            mViewHolder.mRlMallGoodsSellout = (RelativeLayout) convertView.findViewById(R.id.rl_goods_sellout);
            mViewHolder.mLlMallGoodsLabel = (LinearLayout) convertView.findViewById(R.id.ll_label);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // The parent is cast to JSGridView, so any other parent throws ClassCastException. When
        // isOnMeasure is true, the whole bind, including image loading and the listener, is
        // skipped, and the cell is returned blank or as it was last bound.
        if(!((JSGridView)parent).isOnMeasure) {
            //设置图片
            Uri uri = Uri.parse(mSuggestGoodsInfoList.get(position).getGoodsPicture());
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)    //自动播放gif动画
                    .build();
            mViewHolder.mRlGoodsImg.setController(controller);

            //设置商品名
            mViewHolder.mTvGoodsName.setText(mSuggestGoodsInfoList.get(position).getGoodsName());

            //设置商品价格
            Double price = Double.valueOf("" + Double.valueOf(mSuggestGoodsInfoList.get(position).getSellingPrice()));
            // Shop type "1" shows the formatted price, and "2" shows the other price view; each
            // hides the other. Any other type changes neither. %.2f uses the default locale, so the decimal separator
            // follows the device.
            if(StringUtils.isEquals(mSuggestGoodsInfoList.get(position).getShopType(),"1")){
                mViewHolder.mTvGoodsPrice.setVisibility(View.VISIBLE);
                mViewHolder.mTvGoodsPriceDispayNone.setVisibility(View.GONE);
                mViewHolder.mTvGoodsPrice.setText("￥"+String.format("%.2f", (price) / 100));
            }else if(StringUtils.isEquals(mSuggestGoodsInfoList.get(position).getShopType(),"2")){
                mViewHolder.mTvGoodsPriceDispayNone.setVisibility(View.VISIBLE);
                mViewHolder.mTvGoodsPrice.setVisibility(View.GONE);
            }
            //添加标签的textview
            String[] goodsLabel = null;
            // A recycled row drops the previous item's tags first.
            mViewHolder.mLlMallGoodsLabel.removeAllViews();
            if(!StringUtils.isEmpty(mSuggestGoodsInfoList.get(position).getGoodsLable())) {
                // "new;hot" yields two tags. split drops trailing empty strings, so ";" yields an
                // empty array, which the length check skips, while "a;;b" yields an empty middle
                // tag.
                goodsLabel = mSuggestGoodsInfoList.get(position).getGoodsLable().split(";");
                if (goodsLabel.length>0) {
                    for (int i = 0; i < goodsLabel.length; i++) {
                        // Margins and padding are set in pixels, and the text size is 10sp; each
                        // tag is inserted at index i, so tags keep the order of the string.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        TextView mTv = new TextView(activity);
                        params.setMargins(0,0,9,0);
                        mTv.setPadding(3, 3, 3, 3);
                        mTv.setLayoutParams(params);
                        mTv.setBackgroundResource(R.color.cl_FE5C38);
                        mTv.setTextColor(activity.getResources().getColor(R.color.cl_ffffff));
                        mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                        mTv.setText(goodsLabel[i]);
                        mViewHolder.mLlMallGoodsLabel.addView(mTv, i, params);
                    }
                }

            }

            //设置卖光
            if(mSuggestGoodsInfoList.get(position).getGoodsStock()<=0){
                mViewHolder.mRlMallGoodsSellout.setVisibility(View.VISIBLE);
                mViewHolder.mRlGoodsImg.setAlpha(100);
            }else{
                mViewHolder.mRlMallGoodsSellout.setVisibility(View.GONE);
                mViewHolder.mRlGoodsImg.setAlpha(255);
            }
            // The listener looks the item up by the captured position at tap time; no
            // WEBVIEW_HAS_NATIVE_TITLEBAR extra is sent for goods.
            mViewHolder.mRlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        JSONObject requestParamObject = new JSONObject();
                        // The detail page receives a JSON object with a single goodsId key, passed
                        // in its own extra apart from the fixed detail address.
                        requestParamObject.put("goodsId", mSuggestGoodsInfoList.get(position).getGoodsId());
                        String webviewUrl = Constants.MALL_HOMEPAGE_CHANNEL_DETAIL; //地址
                        String webviewParamString = requestParamObject.toString(); //传递的参数json字符串
                        Intent webViewIntent = new Intent();
                        webViewIntent.setClass(activity, WebViewActivity.class);
                        webViewIntent.putExtra("WEBVIEW_URL_INTENT", webviewUrl);
                        webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", webviewParamString);
                        webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                        webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(webViewIntent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Caches one cell's seven child views, including both price views and the label container;
     * stored as the cell's tag.
     */
    private class ViewHolder {
        private SimpleDraweeView mRlGoodsImg;
        private TextView mTvGoodsName;
        private TextView mTvGoodsPrice;
        private TextView mTvGoodsPriceDispayNone;
        private LinearLayout mLlMallGoodsLabel;
        private RelativeLayout mRlMallGoodsSellout;
        private RelativeLayout mRlItem;
    }
}
