package com.galsatix.zjtc.common;

/**
 *
 * @Description 保存preference常量
 */
public class PreferenceConstants {

	//登录信息
	public static final String LOGIN_PARAMETER = "LOGINPARAMETER";

	//用户userInfo
	public static final String USER_USERINFO_FLAG = "USERINFO";

	//用户token
	public static final String USER_TOKEN_FLAG = "TOKEN";
	//用户手机号
	public static final String USER_MOBILE_FLAG = "USER_MOBILE_FLAG";
	//用户联系电话
	public static final String USER_TEL = "USER_TEL";
	//老版本MD5值，用于保存新版本的时候检查MD5值与之比较，一致，就不存放下载文件，
	//不一致，如获取就可以当做断点下载继续下载新版本，如没有则不可以当断点下载继续，需要重新下载
	public static final String MD5_FLAG = "MD5KEY";
	//个推clientID标志，保存
	public static final String PUSH_CLIENTID_FLAG = "PUSH_CLIENTID_FLAG";
	//开启应用次数标志，用于退出登录后，判断是否是重新安装的应用
	public static final String START_APP_COUNT_FLAG = "START_APP_COUNT_FLAG";
	//用于记录是否加载生物识别信息，未加载果断会一直刷新
	public static final String WHETHERORNOT_LOAD_CONFIGURATION = "WHETHERORNOT_LOAD_CONFIGURATION";

	/*以下的标志以后其他界面的相关设置*/
	//本地环境配置选择，true：离线综合收费；false正式环境，非离线综合收费
	public static final String IS_LOCAL_LOAD_HTML = "IS_LOCAL_LOAD_HTML";
	//邀请状态
	public static final String INVITE_STATUS = "INVITE_STATUS";
	//开启应用后默认赚钱界面开启没
	public static final String IS_HOMEPAGE_START_MAKE_MONEY = "IS_HOMEPAGE_START_MAKE_MONEY";
	//新年红包状态
	public static final String NEW_YEAR_RED_ENVELOPES_STATUS = "NEW_YEAR_RED_ENVELOPES_STATUS";
	//0 正式环境 1 测试环境
	public static final String ENVIRONMENT_VALUE = "IPTYPE";
	//个推deviceID标志，保存
	public static final String DEVICE_ID = "DEVICE_ID";
	//停车缴费超时标识 1：泊车缴费 2:停车预约 3:租车
	public static final String PARKING_OVER_TIME_ORDERID = "PARKING_OVER_TIME_ORDERID";
	//停车状态 0：默认 1：已停车 2:对应最近的行程订单状态为行驶中 3:对应最近的停车订单状态为待付款
	public static final String PARKING_STATUS = "PARKING_STATUS";
	//停车提示标识 1：离开停车场 2:开始行程
	public static final String PARKING_OVER_TIME_TIP = "PARKING_OVER_TIME_TIP";
}
