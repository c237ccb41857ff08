/*
 * Binds a list of merchant records to list rows and lets the user call or navigate to each
 * merchant. getView inflates a row or reuses a recycled one, keeping its child views in a
 * ViewHolder stored as the row's tag. It fills in name, address, phone and a formatted distance,
 * then attaches two click handlers: the phone area opens the dialer and the navigation icon calls
 * showNavigationSheetDialog. That method builds a NavigationPopupWindow and saves the current
 * location and the merchant's position and address in adapter fields, which the popup's item
 * listener reads at click time to open the Baidu or Gaode map app.
 */
package com.galsatix.zjtc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.welnolin.jsjklibrary.utils.CheckApkExistUtils;
import com.welnolin.jsjklibrary.utils.DecimalFormatUtils;
import com.galsatix.zjtc.R;
import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.bean.LatLonPointBean;
import com.galsatix.zjtc.bean.MerchatsNewInfo;
import com.galsatix.zjtc.bean.TipBean;
import com.galsatix.zjtc.util.MapDecryptUtil;
import com.galsatix.zjtc.util.T;
import com.galsatix.zjtc.view.NavigationPopupWindow;

import java.util.ArrayList;

public class MerchartsAdapter extends BaseAdapter {

	/**
	 * Serves as the Context for inflating rows and starting the dialer, and as the source of the
	 * current latitude, longitude and address.
	 */
	private GlobalApplication mContext;

	/**
	 * Held by reference, so changes to the caller's list show on the next bind. The one-argument
	 * constructor leaves this null, and getCount and getView then throw NullPointerException.
	 */
	private ArrayList<MerchatsNewInfo> mMerchartsList;
	private Activity mActivity;
	/**
	 * These five fields are overwritten by every showNavigationSheetDialog call, and the popup
	 * listener reads them when an item is clicked, not when it is registered.
	 */
	private NavigationPopupWindow navPop;
	private LatLonPointBean startBean = null;
	private LatLonPointBean endBean = null;
	private String startAdress;
	private String endAdress;

	public MerchartsAdapter(GlobalApplication mContext) {
		this.mContext = mContext;
	}

	public MerchartsAdapter(GlobalApplication mContext, ArrayList<MerchatsNewInfo> merchatsList, Activity activity) {
		this.mContext = mContext;
		this.mMerchartsList = merchatsList;
		this.mActivity = activity;
	}

	@Override
	public int getCount() {
		return mMerchartsList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;

		// A new row is inflated only when no recycled view is passed in; otherwise the holder is
		// taken from the tag, which skips the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_map_merchats, null);
			viewholder = new ViewHolder();

			viewholder.mTvMerchantsName = convertView.findViewById(R.id.tv_merchats_name);
			viewholder.mTvMerchantsAddress = convertView.findViewById(R.id.tv_merchats_address);
			viewholder.mIvMerchantsNavigation = convertView.findViewById(R.id.imgview_merchats_navigation);
			viewholder.mTvMerchantsTel = convertView.findViewById(R.id.tv_merchats_tel);
			viewholder.mTvMerchatsDistance = convertView.findViewById(R.id.tv_merchats_distance);
			viewholder.mRlMerchatsTel = convertView.findViewById(R.id.rlayout_merchats_tel);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// Every text and both listeners are set again on each call, because a recycled row still
		// shows the values of the row it last held.
		viewholder.mTvMerchantsName.setText(mMerchartsList.get(position).getShopName());
		viewholder.mTvMerchantsAddress.setText(mMerchartsList.get(position).getShopAddress());
		viewholder.mTvMerchantsTel.setText(mMerchartsList.get(position).getContractTel());

		// The range string is parsed as a double and truncated toward zero, so 1099.9 becomes
		// 1099; a null or non-numeric range throws here.
		Double distanceDouble = Double.valueOf(mMerchartsList.get(position).getRange());
		Double mDouble = new Double(distanceDouble);
		int distanceInt = mDouble.intValue();

		// Worked examples: 2350 becomes 2.35, passed to changeOneDecimalPoint and suffixed with
		// "km"; 1050 shows "1km"; 850 shows "850m"; negative values also land in the metre branch.
		if (distanceInt >= 1100) {
			viewholder.mTvMerchatsDistance.setText(
					DecimalFormatUtils.changeOneDecimalPoint(Double.valueOf(distanceInt / 1000.0)) + "km");
		} else if (distanceInt >= 1000 && distanceInt < 1100) {
			viewholder.mTvMerchatsDistance.setText("1km");
		} else {
			viewholder.mTvMerchatsDistance.setText(distanceInt + "m");
		}

		// The item is looked up by the captured position when the icon is clicked, so the handler
		// uses whatever item sits at that index at that moment.
		viewholder.mIvMerchantsNavigation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showNavigationSheetDialog(mMerchartsList.get(position));
			}
		});

		viewholder.mRlMerchatsTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// ACTION_DIAL only fills the dialer with the number and places no call;
				// FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a Context
				// that is not an Activity.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri data = Uri.parse("tel:" + mMerchartsList.get(position).getContractTel());
				intent.setData(data);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Caches one row's child views so that rebinding a recycled row needs no findViewById calls.
	 */
	static class ViewHolder {
		TextView mTvMerchantsName;
		TextView mTvMerchantsAddress;
		ImageView mIvMerchantsNavigation;
		TextView mTvMerchantsTel;
		TextView mTvMerchatsDistance;
		RelativeLayout mRlMerchatsTel;
	}

	private void turnUpBaiduNavigation(MerchatsNewInfo merchatsBaseInfo) {

		if (!CheckApkExistUtils.checkApkExist(mContext, "com.baidu.BaiduMap")) {
			T.showLong(mContext, R.string.toast_uninstall_baidu_map_app);
		} else {
			NaviParaOption para = new NaviParaOption();

			para.startPoint(new LatLng(mContext.getLocationLatitude(), mContext.getLocationLongtitude()));

			para.startName(mContext.getLocationAddress());

			double startPointLng = Double.valueOf(merchatsBaseInfo.getMerchatsLongtitude());
			double startPointLat = Double.valueOf(merchatsBaseInfo.getMerchatsLatitude());
			// 使用百度坐标系
			LatLng p1 = new LatLng(startPointLat, startPointLng);
			para.endPoint(p1);
			para.endName(merchatsBaseInfo.getShopAddress());

			try {
				BaiduMapNavigation.openBaiduMapNavi(para, mContext);
			} catch (BaiduMapAppNotSupportNaviException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Builds a new popup on the Activity, saves the current location as the start point and the
	 * merchant's coordinates and shop address as the end point, then registers the listener that
	 * acts on the popup's items.
	 */
	void showNavigationSheetDialog(MerchatsNewInfo merchatsInfo) {

		navPop = new NavigationPopupWindow(mActivity);

		endBean = new LatLonPointBean(merchatsInfo.getMerchatsLatitude(), merchatsInfo.getMerchatsLongtitude());
		startBean = new LatLonPointBean(mContext.getLocationLatitude(), mContext.getLocationLongtitude());

		startAdress = mContext.getLocationAddress();
		endAdress = merchatsInfo.getShopAddress();

		navPop.setOnItemClickListener(new NavigationPopupWindow.OnItemClickListener() {

			@Override
			public void setOnItemClick(View v) {

				// Both pairs of TipBeans are built on every click, cancel included; the Baidu pair
				// keeps the stored coordinates, while the Gaode pair passes each point through
				// MapDecryptUtil.bd_decrypt first.
				TipBean baiduStartTipBean = new TipBean(startAdress, startBean);
				TipBean baiduEndTipBean = new TipBean(endAdress, endBean);

				TipBean gaodeStartTipBean = new TipBean(startAdress, MapDecryptUtil.bd_decrypt(startBean));
				TipBean gaodeEndTipBean = new TipBean(endAdress, MapDecryptUtil.bd_decrypt(endBean));

				switch (v.getId()) {

				// Only cancel dismisses the popup; the two navigation branches leave it open.
				case R.id.tv_cancel:
					navPop.dismiss();
					break;

				case R.id.tv_open_baidu_navigation:
					// Each navigation branch checks that the map app's package is installed and
					// shows a toast otherwise; Baidu is asked for "driving" mode and Gaode gets 0.
					if (MapDecryptUtil.checkApkExist(mContext, "com.baidu.BaiduMap")) {
						MapDecryptUtil.jumpToBaiduMap(mContext, baiduStartTipBean, baiduEndTipBean, "driving");
					} else {
						jst.com.paylibrary.utils.T.showLong(mContext, "您未安装百度地图哦～");
					}

					break;

				case R.id.tv_open_gaode_navigation:
					if (MapDecryptUtil.checkApkExist(mContext, "com.autonavi.minimap")) {
						MapDecryptUtil.jumpToGaodeMap(mContext, gaodeStartTipBean, gaodeEndTipBean, 0);
					} else {
						jst.com.paylibrary.utils.T.showLong(mContext, "您未安装高德地图哦～");
					}

					break;
				}
			}
		});
	}

}
