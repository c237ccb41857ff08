/*
 * Binds parking lot records to list rows and offers navigation to each lot through the Baidu or
 * Gaode map app. getView reuses rows through a ViewHolder kept in the row's tag. It fills in name,
 * fare description, free and total space counts and a formatted distance. It sets each feature
 * tag's visibility from the record's string or boolean flags and colours the free-space count by
 * whether any spaces remain. The navigation icon calls showNavigationSheetDialog, which saves the
 * current location and the lot's coordinates and address in adapter fields; the listener of a new
 * NavigationPopupWindow reads those fields when an item is clicked.
 */
package com.galsatix.zjtc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.galsatix.zjtc.bean.ParkingNewInfo;
import com.galsatix.zjtc.bean.TipBean;
import com.galsatix.zjtc.util.MapDecryptUtil;
import com.galsatix.zjtc.util.StringUtils;
import com.galsatix.zjtc.util.T;
import com.galsatix.zjtc.view.NavigationPopupWindow;

import java.util.ArrayList;

public class ParkingAdapter extends BaseAdapter {

	/**
	 * Serves as the Context for inflating rows and reading colour resources, and as the source of
	 * the current latitude, longitude and address.
	 */
	private GlobalApplication mContext;

	/**
	 * Held by reference from the caller. The one-argument constructor leaves it null, so getCount
	 * and getView then throw NullPointerException.
	 */
	private ArrayList<ParkingNewInfo> parkingList;
	private Activity mActivity;
	/**
	 * These five fields are replaced by each showNavigationSheetDialog call; the popup listener
	 * reads their values at click time.
	 */
	private NavigationPopupWindow navPop;
	private LatLonPointBean startBean = null;
	private LatLonPointBean endBean = null;
	private String startAdress;
	private String endAdress;

	public ParkingAdapter(GlobalApplication mContext) {
		this.mContext = mContext;
	}

	public ParkingAdapter(GlobalApplication mContext, ArrayList<ParkingNewInfo> parkingList, Activity activity) {
		this.mContext = mContext;
		this.parkingList = parkingList;
		this.mActivity = activity;
	}

	@Override
	public int getCount() {
		return parkingList.size();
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

		// A row is inflated only when no recycled view is supplied; otherwise the cached holder
		// from the tag is reused.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_map_parking, null);
			viewholder = new ViewHolder();

			viewholder.mTvParkingName = convertView.findViewById(R.id.tv_parking_name);
			viewholder.mTvParkingDesc = convertView.findViewById(R.id.tv_parking_desc);
			viewholder.mTvLeftParkingCount = convertView.findViewById(R.id.tv_left_parking_count);
			viewholder.mTvAllParkingCount = convertView.findViewById(R.id.tv_all_parking_count);
			viewholder.mTvDistance = convertView.findViewById(R.id.tv_distance);
			viewholder.mImgviewNavigation = convertView.findViewById(R.id.imgview_parking_navigation);
			viewholder.mTvLeftParkingCompany = convertView.findViewById(R.id.tv_left_parking_company);
			viewholder.mTvRecommendTip = convertView.findViewById(R.id.tv_recommend_tip);
			viewholder.mTvHxmzTip = convertView.findViewById(R.id.tv_hxmz_tip);
			viewholder.mTvIndoorTip = convertView.findViewById(R.id.tv_indoor_tip);
			viewholder.mTvRoadTip = convertView.findViewById(R.id.tv_road_tip);
			viewholder.mTvChargeTip = convertView.findViewById(R.id.tv_charge_tip);
			viewholder.mTvWithholdingTip = convertView.findViewById(R.id.tv_withholding_tip);
			viewholder.mTvMonthcardTip = convertView.findViewById(R.id.tv_monthcard_tip);
			viewholder.mTvRentTip = convertView.findViewById(R.id.tv_rent_tip);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// Every text, colour and tag visibility is set again on each call, with both branches of
		// each check setting the view. Without that, a recycled row would keep the tags and
		// colours of the lot it showed before.
		viewholder.mTvParkingName.setText(parkingList.get(position).getParkName());
		// Every newline is removed from the fare rule, so "A\nB" displays as "AB"; a null fare
		// rule throws here.
		String fareRuleDesc = parkingList.get(position).getFareRuleDesc().replace("\n", "");
		viewholder.mTvParkingDesc.setText(fareRuleDesc);
		viewholder.mTvLeftParkingCount.setText(parkingList.get(position).getCarseatLeft());
		// A total of 120, for example, renders as "/共120车位" after the free count.
		viewholder.mTvAllParkingCount.setText("/共" + parkingList.get(position).getCarseatSum() + "车位");

		// The range string is parsed and truncated toward zero, so 999.7 becomes 999 and shows
		// "999m"; a null or non-numeric value throws.
		Double distanceDouble = Double.valueOf(parkingList.get(position).getRang());
		Double mDouble = new Double(distanceDouble);
		int distanceInt = mDouble.intValue();
		// Type "01" shows the road tag and hides the indoor tag, "02" does the reverse, and any
		// other type hides both. A null type throws here.
		if (parkingList.get(position).getType().equals("01")) {
			viewholder.mTvRoadTip.setVisibility(View.VISIBLE);
			viewholder.mTvIndoorTip.setVisibility(View.GONE);
		} else if (parkingList.get(position).getType().equals("02")) {
			viewholder.mTvIndoorTip.setVisibility(View.VISIBLE);
			viewholder.mTvRoadTip.setVisibility(View.GONE);
		} else {
			viewholder.mTvIndoorTip.setVisibility(View.GONE);
			viewholder.mTvRoadTip.setVisibility(View.GONE);
		}
		// The charge, month card and rent flags are compared by calling equals on the getter's
		// result, so a null flag throws; any value other than "1" hides the tag.
		if (parkingList.get(position).getIfelec().equals("1")) {
			viewholder.mTvChargeTip.setVisibility(View.VISIBLE);
		} else {
			viewholder.mTvChargeTip.setVisibility(View.GONE);
		}
		if (parkingList.get(position).isSupportHold()) {
			viewholder.mTvWithholdingTip.setVisibility(View.VISIBLE);
		} else {
			viewholder.mTvWithholdingTip.setVisibility(View.GONE);
		}
		if (parkingList.get(position).getIfsupportmonth().equals("1")) {
			viewholder.mTvMonthcardTip.setVisibility(View.VISIBLE);
		} else {
			viewholder.mTvMonthcardTip.setVisibility(View.GONE);
		}
		if (parkingList.get(position).getIfsuportrent().equals("1")) {
			viewholder.mTvRentTip.setVisibility(View.VISIBLE);
		} else {
			viewholder.mTvRentTip.setVisibility(View.GONE);
		}

		// Worked examples: 2350 becomes 2.35 and is passed to changeOneDecimalPoint with "km"
		// appended; 1000 to 1099 show "1km"; anything below 1000, negatives included, shows
		// metres.
		if (distanceInt >= 1100) {

			viewholder.mTvDistance
					.setText(DecimalFormatUtils.changeOneDecimalPoint(Double.valueOf(distanceInt / 1000.0)) + "km");

		} else if (distanceInt >= 1000 && distanceInt < 1100) {
			viewholder.mTvDistance.setText("1km");
		} else {
			viewholder.mTvDistance.setText(distanceInt + "m");
		}

		// The recommend tip and the hxmz tip are shown or hidden together, based on
		// StringUtils.isEquals against "1".
		if (StringUtils.isEquals(parkingList.get(position).getIsRecommend(), "1")) {
			viewholder.mTvRecommendTip.setVisibility(View.VISIBLE);
			viewholder.mTvHxmzTip.setVisibility(View.VISIBLE);
		} else {
			viewholder.mTvRecommendTip.setVisibility(View.GONE);
			viewholder.mTvHxmzTip.setVisibility(View.GONE);
		}

		// The free-space string is parsed as an int: above zero both the count and its unit label
		// use cl_ff9152, and zero or less use cl_999999. An empty or non-integer value throws
		// NumberFormatException.
		if (Integer.parseInt(parkingList.get(position).getCarseatLeft()) > 0) {
			viewholder.mTvLeftParkingCompany.setTextColor(mContext.getResources().getColor(R.color.cl_ff9152));
			viewholder.mTvLeftParkingCount.setTextColor(mContext.getResources().getColor(R.color.cl_ff9152));
		} else {
			viewholder.mTvLeftParkingCompany.setTextColor(mContext.getResources().getColor(R.color.cl_999999));
			viewholder.mTvLeftParkingCount.setTextColor(mContext.getResources().getColor(R.color.cl_999999));
		}

		// The handler looks up the lot at the captured position when clicked, not when the row was
		// bound.
		viewholder.mImgviewNavigation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showNavigationSheetDialog(parkingList.get(position));
			}
		});

		return convertView;
	}

	/**
	 * Caches a parking row's child views so rebinding skips findViewById.
	 */
	static class ViewHolder {
		TextView mTvParkingName;
		TextView mTvParkingDesc;
		TextView mTvLeftParkingCount;
		TextView mTvAllParkingCount;
		TextView mTvDistance;
		ImageView mImgviewNavigation;
		TextView mTvLeftParkingCompany;
		TextView mTvRecommendTip;
		TextView mTvHxmzTip;
		TextView mTvIndoorTip;
		TextView mTvRoadTip;
		TextView mTvChargeTip;
		TextView mTvWithholdingTip;
		TextView mTvMonthcardTip;
		TextView mTvRentTip;

	}

	private void turnUpBaiduNavigation(ParkingNewInfo parkingInfo) {

		if (!CheckApkExistUtils.checkApkExist(mContext, "com.baidu.BaiduMap")) {
			T.showLong(mContext, R.string.toast_uninstall_baidu_map_app);
		} else {
			NaviParaOption para = new NaviParaOption();

			para.startPoint(new LatLng(mContext.getLocationLatitude(), mContext.getLocationLongtitude()));

			para.startName(mContext.getLocationAddress());

			double startPointLng = Double.valueOf(parkingInfo.getParkLongtitude());
			double startPointLat = Double.valueOf(parkingInfo.getParkLatitude());
			// 使用百度坐标系
			LatLng p1 = new LatLng(startPointLat, startPointLng);
			para.endPoint(p1);
			para.endName(parkingInfo.getParkAddre());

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
	 * Creates a popup on the Activity, stores the current location as start and the lot's
	 * coordinates and address as end, then registers the listener that handles the popup's three
	 * items.
	 */
	void showNavigationSheetDialog(ParkingNewInfo parkingInfo) {

		navPop = new NavigationPopupWindow(mActivity);

		endBean = new LatLonPointBean(parkingInfo.getParkLatitude(), parkingInfo.getParkLongtitude());
		startBean = new LatLonPointBean(mContext.getLocationLatitude(), mContext.getLocationLongtitude());

		startAdress = mContext.getLocationAddress();
		endAdress = parkingInfo.getParkAddre();

		navPop.setOnItemClickListener(new NavigationPopupWindow.OnItemClickListener() {

			@Override
			public void setOnItemClick(View v) {

				// All four TipBeans are made on every click, even for cancel; the Gaode pair has
				// its points converted through MapDecryptUtil.bd_decrypt, while the Baidu pair
				// uses them unchanged.
				TipBean baiduStartTipBean = new TipBean(startAdress, startBean);
				TipBean baiduEndTipBean = new TipBean(endAdress, endBean);

				TipBean gaodeStartTipBean = new TipBean(startAdress, MapDecryptUtil.bd_decrypt(startBean));
				TipBean gaodeEndTipBean = new TipBean(endAdress, MapDecryptUtil.bd_decrypt(endBean));

				switch (v.getId()) {

				// Dismissal happens only on cancel; a navigation choice leaves the popup showing.
				case R.id.tv_cancel:
					navPop.dismiss();
					break;

				case R.id.tv_open_baidu_navigation:
					// The app is launched only when its package is found; otherwise a toast is
					// shown. Baidu receives "driving" as the mode and Gaode receives 0.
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
