/*
 * Holds the endpoint paths as string constants. CustomHttpClient appends each one to the host
 * prefix. Every path starts and ends with "/", so the joined address is host plus path with no
 * extra separator.
 */
package com.ixvono.ujia.api;

public class UjUrl {
    /**
     * Nested static holder of constants; CustomHttpClient imports it directly as URL, so a new
     * endpoint only needs a constant added here.
     */
    public static  class URL {
		/**获取city列表*/
		public static final String URL_CITY_LIST_QUERY = "/user/getCity/";
		/**获取Province列表*/
		public static final String URL_PROVINCE_LIST_QUERY = "/user/getProvince/";
		/**获取Area列表*/
		public static final String URL_AREA_LIST_QUERY = "/user/getArea/";
		/**删除预约*/
		public static final String URL_DELETE_APPOINTMENT = "/user/delReserve/";
		/**预约列表查询*/
		public static final String URL_APPOINTMENT_LIST = "/user/viewReserve/";
		/**添加预约*/
		public static final String URL_ADD_APPOINTMENT = "/user/toReserve/";
		/**预约-获取空闲时间段*/
		public static final String URL_APPOINTMENT_QUERY_EMPTY_INFO = "/user/getReserveInfo/";
		/**根据教练ID查教练的详细信息*/
		public static final String URL_COACH_DETAIL = "/user/viewCoachInfo/";
		/**根据场馆Id获取所有关联的教练*/
		public static final String URL_QUERY_COACH_LIST_BY_SCHOOLID = "/user/getCoachList/";
		/**根据城市Id获取关联的所有教学中心*/
		public static final String URL_QUERY_SCHOOL_LIST_BY_CITY ="/user/getTeachingVenueByCity/";
		/**取现*/
		public static final String URL_WITHDRAW = "/user/toWithdraw/";
		/**获取用户收支明细*/
		public static final String URL_USER_IN_AND_OUT_LIST = "/user/inAndOut/";
		/**获取用户取现列表*/
		public static final String URL_WITHDRAW_LIST = "/user/withdrawList/";
		/*获取钱包数据*/
		public static final String URL_USER_WALLET = "/user/myWallet/";
		/**签到列表查询*/
		public static final String URL_CHECK_IN_LIST_QUERY = "/user/viewAttendance/";
		/**签到操作*/
		public static final String URL_CHECK_IN = "/user/attendance/";
		/**我的消息列表*/
		public static final String URL_USER_MSG_LIST = "/user/getMsg/";
		/**报名功能*/
		public static final String URL_SIGN_UP = "/user/signUp/";
		/**根据ID获取场馆信息*/
		public static final String URL_SCHOOL_DETAIL = "/user/getVenueIntro/";
		/**场馆搜索功能*/
		public static final String URL_SCHOOL_LIST_QUERY = "/user/getTeachingVenue/";
		/**上传用户头像*/
		public static final String URL_UPLOAD_HEAD = "/user/updateHead/";
		/**获取用户信息*/
		public static final String URL_USER_DETAIL = "/user/getDesc/";
		/**设置用户信息（姓名、昵称，性别，年龄，身份证，qq，地址）*/
		public static final String URL_USER_INFO_MODIFY = "/user/setDesc/";
		/**获取验证码*/
		public static final String URL_SMS_CODE_GET = "/user/getsms/";
		/**重置密码*/
		public static final String URL_FIND_PSW = "/user/retrieve/";
		/**修改密码*/
		public static final String URL_CHANGE_PWD = "/user/changePwd/";
		/**我的报名订单查询*/
		public static final String URL_GET_MY_PAY_ORDER = "/user/myReg/";
		/**
		 * POST with phone and pwd; its response sets the cookies that later calls without a user
		 * id depend on.
		 */
		public static final String URL_LOGIN = "/user/login/";
		/**
		 * Sent as a GET with no parameters.
		 */
		public static final String URL_LOGOUT = "/user/logout/";
		/**
		 * Takes phone, pwd, invite_code and vcode as form fields.
		 */
		public static final String URL_REGISTER = "/user/register/";
		/**
		 * Called with a single orderid form field.
		 */
		public static final String URL_CONFIRM_SIGN= "/user/confirmReg/" ;
		/**
		 * Called with order_id and platform, and the platform value doubles as the response flag.
		 */
		public static final String URL_SET_PAY_METHOD= "/user/toPay/";
		/**清空所有消息*/
		public static final String URL_MSG_CLEAR_ALL= "/user/clr_msg/";
		/**删除指定Id的消息*/
		public static final String URL_MSG_DEL_BY_ID= "/user/delMsg/";
		/**评论约车*/
		public static final String URL_COMMENT_APPOINTMENT = "/user/rateReserve/";
		/**获取我的红包列表*/
		public static final String URL_RED_PACKAGE= "/user/my_redbag_by_venue/";
		/**获取分享地址*/
		public static final String URL_GET_SHARE = "/user/share_url/";
    }
}
