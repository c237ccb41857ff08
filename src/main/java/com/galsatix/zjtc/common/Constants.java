/*
 * Central store of app-wide constants: version and device identifiers sent with requests, server
 * base addresses for a public and a test environment, request URLs built from those bases,
 * relative web page paths for the embedded web view, request codes and EventBus event names. The
 * base addresses are non-final static fields that are read once during class initialization to
 * build the request URLs. Both the order of the declarations and the moment of any reassignment
 * decide which host each URL carries.
 */
package com.galsatix.zjtc.common;

/**
 * @Description 常量类，统一维护
 */
public class Constants {

    /**
     * 微信appID,需修改成用户申请的，开放平台上申请
     */
    public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER"; //微信id

    /**
     * APP_DEVICE_TYPE below carries the same "1", but the two are separate fields, so changing one
     * does not change the other.
     */
    public static final String OS_TYPE = "1";//设备类型(1=ANDROID 2=IOS)
    public static final String APP_DEVICE_TYPE = "1";//设备类型
    public static final String APP_VERSION_NAME = "zjtc.v1.0.0";//app版本名称,用了展示
    /**
     * 接口appVersion字段取值必传
     **/
    public static final String APP_VERSION_CODE = "1.0.0";//版本号
    public static final String APP_VERSION_NO = "1000";//版本序号
    public static final String VERION_APP_ID = "JSTCAPP";//接口版本字段必传(应用ID)

    //正式环境
    public static final String COMMON_ENVIRONMENT_PUBLIC = "https://www.app-host.example";
    /**
     * The API bases have no trailing slash and the API paths start with one, while the H5 bases
     * end in a slash and the page paths don't start with one, so each join yields exactly one
     * separator.
     */
    public static final String WEBVIEW_H5_URL_PUBLIC = "https://www.app-host.example/h5/zhtc/";//正式H5地址
    public static final String COMMON_PARKING_ENVIRONMENT_PUBLIC = "https://www.app-host.example";
    public static final String COMMON_MALL_ENVIRONMENT_PUBLIC = "https://www.app-host.example";
    //测试环境
    public static final String COMMON_ENVIRONMENT_LJTEST = "http://203.0.113.10:40052";
    public static final String WEBVIEW_H5_URL_LJTEST = "http://test-h5.example/h5-cs/jstc-test/";//测试H5地址
    public static final String COMMON_PARKING_ENVIRONMENT_LJTEST = "http://203.0.113.10:40053";
    public static final String COMMON_MALL_ENVIRONMENT_LJTEST = "http://10.101.130.177:8278";

    /**
     * Assigning a test base to one of these fields first triggers Constants initialization, which
     * builds every QUERY_ URL from the public values, so those URLs keep the public host unless
     * they are reassigned too; moving these declarations below the QUERY_ fields would be an
     * illegal forward reference.
     */
    public static String COMMON_ENVIRONMENT = COMMON_ENVIRONMENT_PUBLIC;//正式环境
    public static String COMMON_PARKING_ENVIRONMENT = COMMON_PARKING_ENVIRONMENT_PUBLIC;//停车服务环境
    public static String COMMON_MALL_ENVIRONMENT = COMMON_MALL_ENVIRONMENT_PUBLIC;//商圈服务环境

    /**
     * CURRENT_WEBVIEW_URL and SHARE_URL copy this value during class initialization, so later
     * changes here don't reach them; SHARE_URL becomes the public H5 base followed by
     * wechat/share/download.html.
     */
    public static String WEBVIEW_H5_URL_ENVIRONMENT = WEBVIEW_H5_URL_PUBLIC;

    /**
     * 活动图片配置相关
     **/
    //APPID用于请求分配不同的Banner图
    public static final String BANNER_APP_ID = "BANNER_APP_ID_PLACEHOLDER";
    //banner接口地址
    public static String QUERY_BANNER_DATA_URL = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/advert/queryAdvert";
    //查询我的界面用户信息接口
    public static String QUERY_MY_PAGE_USER_INFO_URL = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/member/home/info";
    //查询我的界面客户服务回复信息接口
    public static String QUERY_MY_PAGE_SERVICE_REPLY_URL = COMMON_MALL_ENVIRONMENT + "/shopping-mall-app/help/list";
    //查询app版本信息接口
    public static String QUERY_VERSION_INFO = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/version/queryLatestVersionInfo";
    //查询主界面新闻信息接口
    public static String QUERY_MAIN_NEWS_LIST = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/news/queryNewsList";
    //扫一扫充值图片上传
    public static String QUERY_SCAN_CHARGE = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/charge/chargeScan";
    //扫一扫充值查询状态
    public static String QUERY_CHARGE_STATUS = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/charge/queryCharge";
    //A8停车与支付互锁
    public static String QUERY_LOCK_CAR = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/order/lockCar";
    //获取智能停车和智能充电domain
    public static String QUERY_SWITCH_LIST = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/switch/list";
    //获取停车场列表
    public static String QUERY_PARKING_LIST = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/park/querypark";
    //停车充电记录
    public static String QUERY_PARKING_RECODE_LIST = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/park/queryorderlist";
    //获取商圈列表
    public static String QUERY_MERCHATS_LIST = COMMON_MALL_ENVIRONMENT + "/shopping-mall-app/shop/queryNearShopList";
    //调取凭证支付
    public static String QUERY_PARKING_VOUCHER = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/parkorder/payment";
    //检测停车凭证，返回停车订单orderNo
    public static String QUERY_PARKING_NUMBER = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/park/preparePayment";
    //商圈分类
    public static String QUERY_MALL_CLASSIFICATION = COMMON_MALL_ENVIRONMENT + "/shopping-mall-app/shop/queryShopClassifyList";
    //商圈频道
    public static String QUERY_MALL_CHANNEL = COMMON_MALL_ENVIRONMENT + "/shopping-mall-app/channel/queryChannelList";
    //购物车数量
    public static String QUERY_MALL_CART_NUM = COMMON_MALL_ENVIRONMENT + "/shopping-mall-app/goods/shoppingcartlist";
    /**
     * webview路径相关数据
     **/
    public static final String WEBAPP_URL = "/apps/jstapp/";//WEBVIEW地址
    public static final String LOAD_LOCAL_HTML_COMMON_URL = "file:///android_asset/apps/jstapp/www/";//本地APP加载前缀
    /**
     * Ends in '?' so a query string can be appended directly, for example a=1 gives
     * page/account/my_msg_info.html?a=1.
     */
    public static String WEBVIEW_MSG_URL = "page/account/my_msg_info.html?";
    /**
     * Paths starting with index.html#/ are routes inside one single-page app, chosen by the URL
     * fragment, while page/... paths are separate HTML files; both kinds are relative and need a
     * base prefix.
     */
    public static String MAIN_MALL_SHOP_CHANNEL = "index.html#/shopSearch";
    public static String PARK_PARK_STOP = "page/smartpark/park_stop.html";
    public static String PARK_ROAD_STOP = "page/smartpark/road_state.html";
    /**
     * A separate, non-final copy of the H5 base, so repointing it leaves
     * WEBVIEW_H5_URL_ENVIRONMENT and SHARE_URL unchanged.
     */
    public static String CURRENT_WEBVIEW_URL = WEBVIEW_H5_URL_ENVIRONMENT;
    /**
     * 添加各个module根目录下的地址
     **/
    //智能停车
    public static String PARK_SMARTPAY_PAY_WAY = "payment/html/smartpark_pay_way.html";
    //主界面的相关操作
    public static String MAIN_ROOM_PARKING = "index.html#/parkingLotList";//室内停车
    public static String MAIN_ROAD_PARKING = "page/smartpark/road_stop.html";//道路泊位
    public static String MAIN_CAR_PAY = "index.html#/platePayment";//泊车缴费
    public static String MAIN_PARKING_RESERVATION = "index.html#/reserveParking";//停车预约
    public static String MAIN_LEAVE_PAY = "index.html#/queryHistoryOwe";//离线缴费(收银机)
    public static String MAIN_NEWS_LIST = "page/home/news_info.html";//新闻列表
    public static String MAIN_NEWS_DETAIL = "page/home/news_info_detail.html";//新闻详情
    /**
     * 扫一扫充值界面
     **/
    public static String SCAN_CHARGE_INPUT = "page/account/charge_input.html";
    /**
     * The help and state pages sit in the same page/account/ folder as the input page, so all
     * three resolve against one base.
     */
    public static String SCAN_CHARGE_HELP = "page/account/charge_help.html";
    public static String SCAN_CHARGE_STATE = "page/account/charge_state.html";
    /**
     * 泊位预约查询
     **/
    public static String PARK_PARK_INFO = "index.html#/parkingLotDetail";
    /**
     * Shares index.html with PARK_PARK_INFO; only the route after #/ differs.
     */
    public static String PARK_SHOP_INFO = "index.html#/shop";

    /**
     * 会员相关操作
     **/
    public static String CAR_SERVICE_PECCANCY = "page/account/peccancy_list.html";//违章查询
    public static String CAR_SERVICE_MOVING_CAR = "index.html#/moveCarIndex";//挪车寻车
    public static String CAR_SERVICE_TO_WASH_CAR = "index.html#/ToWashCar";//汽车洗车
    public static String CAR_SERVICE_TO_BUY_TYRE = "index.html#/ToBuyTyre";//轮胎购买
    public static String CAR_SERVICE_TO_MAINTAIN = "index.html#/ToMaintain";//汽车保养

    /**
     * 商圈主页相关操作
     **/
    public static String MALL_HOMEPAGE_SEARCH = "index.html#/searchGoods";//商圈主页搜索
    /**
     * All MALL_HOMEPAGE_ entries target index.html and differ only in the fragment.
     */
    public static String MALL_HOMEPAGE_CLASSIFICATION_LIST = "index.html#/goodsList";//商圈主页分类商品列表
    public static String MALL_HOMEPAGE_CLASSIFICATION_SELECT = "index.html#/classify";//商圈主页分类
    public static String MALL_HOMEPAGE_CHANNEL_DETAIL = "index.html#/goodsDetail";//商圈主页商品详情
    public static String MALL_HOMEPAGE_CHANNEL_MORE = "index.html#/channelGoods";//商圈主页频道更多
    public static String MALL_HOMEPAGE_CART = "index.html#/shoppingCart";//商圈主页购物车

    /**
     * 我的页面相关操作
     **/
    public static String MY_HOMEPAGE_LOGIN = "page/home/login.html";//登录

    /**
     * 我的页面账户相关操作
     **/
    public static String USER_MY_RECHARGE = "page/account/app_recharge.html";//我要充值
    /**
     * This group mixes standalone pages with one hash route, USER_USER_INTEGRAL, so its entries do
     * not share a single form.
     */
    public static String USER_USER_COUPON = "page/account/coupon_list.html";//我的优惠券
    public static String USER_USER_INTEGRAL = "index.html#/IntegralList";//我的积分
    public static String USER_USER_BILL = "page/account/account_bill_sub.html";//积分账单
    public static String USER_BANK_CARD = "page/account/account_mycard.html";//我的银行卡

    /**
     * 我的页面停车相关操作
     **/
    public static String USER_PARK_RECORD = "page/smartpark/my_park_record.html";//我的停车记录
    /**
     * In this group the charge, reservation and rent entries are hash routes, while the park
     * record, car and month card entries are standalone pages.
     */
    public static String USER_CHARGE_RECORD = "index.html#/chargingRecord";//我的充电记录
    public static String USER_MY_CAR = "page/smartpark/my_car.html";//我的车辆
    public static String USER_RESERVATION_RECORD = "index.html#/reserveParkingRecord";//预约记录
    public static String USER_MONTH_CARD = "page/smartpark/my_monthcard.html";//停车包月卡
    public static String USER_RENT_CAR = "index.html#/rentedOrderList";//租车订单

    /**
     * 我的界面我的服务相关操作
     **/
    public static String USER_MY_COLLECTION = "page/public/my_collection_list.html";//我的收藏
    public static String USER_ORDER_COMPLAINT_LIST = "index.html#/orderComplaintList";//投诉列表
    public static String USER_MY_FEEDBACK = "index.html#/customerService";//意见反馈

    /**
     * 我的界面公共操作
     **/
    public static String USER_ACCOUNT_SET = "page/public/set.html";//账户设置
    /**
     * Differs from WEBVIEW_MSG_URL: it has no trailing '?' and names a different page.
     */
    public static String USER_MSG_URL = "page/account/my_msg_sub.html";//消息中心

    /**
     * 添加各个module根目录下的地址
     **/
    public static String MY_ELE_INVOICE = "page/invoice/my_ele_invoice.html";//我的电子发票
    public static String MY_SET_PERSONALINFORMATION = "index.html#/PersonalInformation";//个人信息

    /**
     * H5的分享界面路径
     **/
    public static String SHARE_URL = WEBVIEW_H5_URL_ENVIRONMENT + "wechat/share/download.html";

    //选择图片/拍照的请求码
    public static final int SELECT_PICTURE = 0;
    /**
     * Distinct from SELECT_PICTURE's 0, so a result handler can tell the camera result from the
     * gallery one by its request code.
     */
    public static final int SELECT_CAMERA = 1;


    /**
     * EventBus事件名称-定位
     */
    public static final String EVENT_LOCATION = "event_location_action";

    /**
     * EventBus事件名称-导航
     */
    public static final String EVENT_NAVIGATION = "event_navigation_action";

    /**
     * EventBus事件名称-是否隐藏底部电子看板
     */
    public static final String EVENT_VISIBILITY = "event_visibility_action";

    /**
     * EventBus事件名称-是否显示底部电子看板红点
     */
    public static final String EVENT_RED_POINT_VISIBILITY = "event_red_point_visibility_action";

    /**
     * EventBus事件名称-室外
     */
    public static final String EVENT_OUTSIDE = "event_outside_action";

    /**
     * EventBus事件名称-室内
     */
    public static final String EVENT_INDOOR = "event_indoor_action";

}
