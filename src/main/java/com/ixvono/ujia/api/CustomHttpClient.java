/*
 * Wraps the app's HTTP API calls so that each public method builds a form or multipart body for
 * one endpoint path and sends it through the shared OKHttpManager client. doGet and doPost check
 * connectivity, call the listener's onStart on the calling thread, prefix the host and enqueue the
 * request. Each result (parsed JSON, transport failure or no connection) is posted through a
 * main-looper Handler. There the progress dialog is dismissed and the listener is called. The flag
 * string travels with each call so one listener can tell apart concurrent responses from the same
 * path. The dialog is shown only by callers through showDialog; requests themselves never show it.
 */
package com.ixvono.ujia.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.api.UjUrl.URL;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.util.Logs;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * OKhttp进行自定义封装
 */
public class CustomHttpClient {
    /**
     * Receives every result of this client. onStart runs synchronously on the thread that issued
     * the call, before the request is enqueued, while onNetError and onSuccess always arrive later
     * on the main thread. The url argument is the endpoint path from UjUrl.URL, not the full
     * address.
     */
    public interface OnResponseListener {
        void onNetError(String url, String flag, String message);

        void onStart(String url, String flag);

        void onSuccess(String url, String flag, JSONObject json);
    }

    /**
     * Used only for the connectivity check and to build the progress dialog.
     */
    private Context context;
    /**
     * May be null; then no result is delivered and, since finishDialog runs inside the listener
     * check, a dialog shown by the caller stays open.
     */
    private OnResponseListener onResponseListener;
    /**
     * Passed to onNetError when the connectivity check fails and no request is sent.
     */
    private static final String NET_NOT_CONNECT = "网络未连接！";
    /**
     * Passed to onNetError both for transport failures and for response bodies that fastjson
     * cannot parse into a JSONObject.
     */
    private static final String NET_ERROR = "网络连接错误！";
    /**
     * Content type given to every uploaded file part, whatever the file's real format or
     * extension.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Cancelable with the back key but not by touching outside, so an in-flight request keeps its
     * dialog until a result or the user backs out.
     */
    private CustomProgressDialog progressDialog;

    /**
     * The Handler is bound to the main looper explicitly, so results reach the main thread even if
     * this object is built on another thread.
     */
    public CustomHttpClient(Context context, final OnResponseListener onResponseListener) {
        this.context = context;
        this.onResponseListener = onResponseListener;
        mDelivery = new Handler(Looper.getMainLooper());
        progressDialog = new CustomProgressDialog(context);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Sends the GET with an empty flag, for endpoints whose listener only needs the url to
     * identify the response.
     */
    private void doGet(String url) {
        doGet("", url);
    }

    /**
     * Flow: connectivity check, onStart, enqueue on OkHttp, then the result is posted back through
     * mDelivery. Nothing is returned and no request handle is kept, so a call cannot be cancelled
     * from here.
     */
    private void doGet(final String flag, final String url) {
        if (AndroidUtils.checkConnection(context)) {
            // The full URL is the host prefix (system property ujia.api.host, read on every request,
            // with the production host as its default) followed by a path from UjUrl.URL. For
            // example, the path "/user/login/" is appended directly, so each path must begin with
            // "/".
            StringBuffer sb = new StringBuffer(System.getProperty("ujia.api.host", "https://www.api-host.example")).append(url);
            if (onResponseListener != null) {
                onResponseListener.onStart(url, flag);
            }
            Logs.v("=========get=====" + sb.toString());
            // The Callback methods run on an OkHttp worker thread, which is why both paths hand
            // off to mDelivery instead of touching the listener or dialog directly.
            OKHttpManager.getInstance().get(sb.toString(), new Callback() {

                @Override
                public void onResponse(Response response) throws IOException {
                    // OkHttp calls onResponse for any HTTP status, so an error status with a JSON
                    // body is still reported as success. The body can be read only once, so it is
                    // kept in responseStr for both logging and parsing.
                    String responseStr = response.body().string();
                    Logs.v("=========responseStr=====" + responseStr);
                    try {
                        // Parsing stays inside the try so that a non-JSON body, such as an HTML
                        // error page, becomes a NET_ERROR callback instead of an exception on the
                        // worker thread.
                        sendSuccessResultCallback(url, flag, JSON.parseObject(responseStr), onResponseListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendFailedStringCallback(flag, url, NET_ERROR, onResponseListener);
                    }

                }

                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    sendFailedStringCallback(flag, url, NET_ERROR, onResponseListener);

                }
            });

        } else {
            // Even when offline, the error goes through the Handler, so it arrives after this
            // method returns and after any code the caller runs next.
            sendFailedStringCallback(flag, url, NET_NOT_CONNECT, onResponseListener);
        }

    }

    private void doPost(String url, RequestBody requestBody) {
        doPost("", url, requestBody);
    }

    /**
     * Same steps as doGet, but the prepared body is sent as a POST. The caller owns building the
     * body, form or multipart.
     */
    private void doPost(final String flag, final String url, RequestBody requestBody) {
        if (AndroidUtils.checkConnection(context)) {
            // Built exactly as in doGet, so GET and POST always target the same host for a given
            // property value.
            StringBuffer sb = new StringBuffer(System.getProperty("ujia.api.host", "https://www.api-host.example")).append(url);
            if (onResponseListener != null) {
                onResponseListener.onStart(url, flag);
            }
            Logs.v("=========post=====" + sb.toString());
            OKHttpManager.getInstance().post(sb.toString(), requestBody, new Callback() {

                @Override
                public void onResponse(Response response) throws IOException {
                    String responseStr = response.body().string();
                    Logs.v("=========responseStr=====" + responseStr);
                    try {
                        sendSuccessResultCallback(url, flag, JSON.parseObject(responseStr), onResponseListener);
                    } catch (Exception e) {
                        sendFailedStringCallback(flag, url, NET_ERROR, onResponseListener);
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Request request, IOException e) {
                    sendFailedStringCallback(flag, url, NET_ERROR, onResponseListener);

                    e.printStackTrace();
                }
            });

        } else {
            sendFailedStringCallback(flag, url, NET_NOT_CONNECT, onResponseListener);
        }
    }

    // 主线程Handler
    private Handler mDelivery;

    /**
     * Takes flag before url, the reverse of sendSuccessResultCallback. The listener still receives
     * (url, flag, message), so callers must keep this argument order when adding paths.
     */
    private void sendFailedStringCallback(final String flag, final String url, final String str,
            final OnResponseListener onResponseListener) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // Dismissal happens on the main thread just before the listener runs, so the
                // listener can show a new dialog without it being closed straight away.
                if (onResponseListener != null) {
                    finishDialog();
                    onResponseListener.onNetError(url, flag, str);
                }
            }
        });

    }

    /**
     * Takes url before flag and forwards the parsed object as is.
     */
    private void sendSuccessResultCallback(final String url, final String flag, final JSONObject json,
            final OnResponseListener onResponseListener) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (onResponseListener != null) {
                    finishDialog();
                    onResponseListener.onSuccess(url, flag, json);
                }
            }
        });

    }

    /**
     * 关闭对话框
     */
    public void finishDialog() {
        // The isShowing check makes a second dismissal, for example from two results landing close
        // together, do nothing.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        // Does nothing if the dialog is already up, so several requests started together share one
        // dialog, which the first result to arrive then closes.
        if (null != progressDialog && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /** 登陆 */
    public void loginAPI(String phone, String pwd) {
        // Both values go as URL-encoded form fields. The session afterwards rests on cookies that
        // the shared OkHttpClient's cookie handler stores.
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("phone", phone);
        formBodyBuilder.add("pwd", pwd);
        doPost(URL.URL_LOGIN, formBodyBuilder.build());
    }

    /** 登出 */
    public void logoutAPI() {
        doGet(URL.URL_LOGOUT);
    }

    /** 注册 */
    public void registerAPI(String phone, String pwd, String invite_code, String vcode) {
        // The verification code used in vcode is obtained first through getAuthCodeAPI with the
        // same phone.
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("phone", phone);
        formBodyBuilder.add("pwd", pwd);
        formBodyBuilder.add("invite_code", invite_code);
        formBodyBuilder.add("vcode", vcode);
        doPost(URL.URL_REGISTER, formBodyBuilder.build());
    }

    /** 修改密码 */
    public void changePwdAPI(String oldPwd, String newPwd) {
        // No phone or user id is sent, so the server must identify the user from the cookies of an
        // earlier login.
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("oldPwd", oldPwd);
        formBodyBuilder.add("newPwd", newPwd);
        doPost(URL.URL_CHANGE_PWD, formBodyBuilder.build());
    }

    /** 重置密码 */
    public void resetPswAPI(String phone, String newpasswd, String vcode) {
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("phone", phone);
        formBodyBuilder.add("newpasswd", newpasswd);
        formBodyBuilder.add("vcode", vcode);
        doPost(URL.URL_FIND_PSW, formBodyBuilder.build());
    }

    /**
     * 获取验证码
     */
    public void getAuthCodeAPI(String phone, String type) {
        // The type value is passed through as given; this class never checks or restricts it.
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("phone", phone);
        formBodyBuilder.add("type", type);
        doPost(URL.URL_SMS_CODE_GET, formBodyBuilder.build());
    }

    /** 修改用户信息（姓名、昵称，性别，年龄，身份证，qq，地址） */
    public void modifyUserInfoAPI(String name, String nickname, String qq, String idnumber, String sex, String age,
            String address) {
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();

        formBodyBuilder.add("name", name);
        formBodyBuilder.add("nickname", nickname);
        formBodyBuilder.add("qq", qq);
        formBodyBuilder.add("idnumber", idnumber);
        formBodyBuilder.add("sex", sex);
        formBodyBuilder.add("age", age);
        formBodyBuilder.add("address", address);
        doPost(URL.URL_USER_INFO_MODIFY, formBodyBuilder.build());
    }

    /**
     * The page value doubles as the flag, so the listener can match each response to the page it
     * asked for. The other paged queries below follow the same rule, except getRedPackage, which
     * uses is_used as the flag.
     */
    public void getMessageAPI(String page, String size) {

        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("page", page);
        formBodyBuilder.add("size", size);
        doPost(page, URL.URL_USER_MSG_LIST, formBodyBuilder.build());
    }

    /** 获取用户信息 */
    public void getUserInfoAPI() {
        // Plain GET with no parameters; the user is identified only by the stored session cookies.
        doGet(URL.URL_USER_DETAIL);
    }

    /** 头像上传功能 */
    public void upLoadUserHead(File file) {
        // Sends one multipart part named "head", using the file's own name as the part filename.
        RequestBody fileBody = null;
        MultipartBuilder multipartBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
        fileBody = RequestBody.create(MEDIA_TYPE_PNG, file);
        multipartBuilder.addFormDataPart("head", file.getName(), fileBody);
        doPost(URL.URL_UPLOAD_HEAD, multipartBuilder.build());
    }

    /**
     * 场馆搜索功能
     * 
     * @param AreaId
     *            区域ID
     * @param longitude
     *            经度
     * @param latitude
     *            纬度
     * @param page
     *            页码
     * @param size
     *            页大小
     */
    public void getSchoolList(String AreaId, String longitude, String latitude, String page, String size) {
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("AreaId", AreaId);
        formBodyBuilder.add("longitude", longitude);
        formBodyBuilder.add("latitude", latitude);
        formBodyBuilder.add("page", page);
        formBodyBuilder.add("size", size);
        // The page value is the flag, so a listener can tell a first-page reload from appending a
        // later page.
        doPost(page, URL.URL_SCHOOL_LIST_QUERY, formBodyBuilder.build());

    }

    /**
     * 场馆详情
     * 
     * @param teachingVenueId
     *            教学中心ID
     */
    public void getSchoolDetail(String teachingVenueId) {
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("teachingVenueId", teachingVenueId);
        doPost(URL.URL_SCHOOL_DETAIL, formBodyBuilder.build());
    }

    /** 报名 */
    public void signUpAPI(String teachingVenueId, String courseTypeId, String name, String QQ, String sex,
            String phone, String idnumber, String address, String is_local, String is_tmp_permit,
            String tmp_permit_addr, String tmp_permit_no, String redbag_id) {
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("teachingVenueId", teachingVenueId);
        formBodyBuilder.add("courseTypeId", courseTypeId);
        formBodyBuilder.add("name", name);
        formBodyBuilder.add("QQ", QQ);
        formBodyBuilder.add("sex", sex);
        formBodyBuilder.add("phone", phone);
        formBodyBuilder.add("idnumber", idnumber);
        formBodyBuilder.add("address", address);
        formBodyBuilder.add("is_local", is_local);
        formBodyBuilder.add("is_tmp_permit", is_tmp_permit);
        formBodyBuilder.add("tmp_permit_addr", tmp_permit_addr);
        formBodyBuilder.add("tmp_permit_no", tmp_permit_no);
        formBodyBuilder.add("redbag_id", redbag_id);
        doPost(URL.URL_SIGN_UP, formBodyBuilder.build());
    }

    /**
     * 签到
     * 
     * @param text
     *            签到文本内容
     * @param pathList
     *            签到图片地址集合
     * @param address
     *            签到的地址
     * @param longitude
     *            经度
     * @param latitude
     *            纬度
     */
    public void checkInAPI(String text, List<String> pathList, String address, String longitude, String latitude) {
        RequestBody fileBody = null;
        MultipartBuilder multipartBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
        // Paths whose files do not exist are skipped silently. With three paths and one missing,
        // two "picture" parts are sent, all under the same part name so the server receives them
        // as repeated fields.
        if (null != pathList && 0 != pathList.size()) {
            for (int index = 0; index < pathList.size(); index++) {
                File file = new File(pathList.get(index));
                if (file.exists()) {
                    fileBody = RequestBody.create(MEDIA_TYPE_PNG, file);
                    multipartBuilder.addFormDataPart("picture", file.getName(), fileBody);
                }
            }
        }
        // The four text parts are always added, so the multipart body is never empty even when
        // pathList is null or no file exists.
        multipartBuilder.addFormDataPart("text", text);
        multipartBuilder.addFormDataPart("address", address);
        multipartBuilder.addFormDataPart("longitude", longitude);
        multipartBuilder.addFormDataPart("latitude", latitude);
        doPost(URL.URL_CHECK_IN, multipartBuilder.build());
    }

    /**
     * 签到列表查询
     * 
     * @param page
     *            页码
     * @param size
     *            页大小
     */
    public void checkInListAPI(String page, String size) {
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("page", page);
        formBodyBuilder.add("size", size);
        // The page string is the flag, as for the other paged queries.
        doPost(page, URL.URL_CHECK_IN_LIST_QUERY, formBodyBuilder.build());
    }

    /** 获取钱包数据 */
    public void getWalletAPI() {
        // GET with an empty flag; the listener can tell this response apart only by its url.
        doGet(URL.URL_USER_WALLET);

    }

    /** 获取取现列表 */
    public void getWithDrawListAPI(String page, String size) {
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("page", page);
        formBodyBuilder.add("size", size);
        doPost(page, URL.URL_WITHDRAW_LIST, formBodyBuilder.build());

    }

    /** 获取收支列表 */
    public void getInAndOutAPI(String page, String size) {
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("page", page);
        formBodyBuilder.add("size", size);
        doPost(page, URL.URL_USER_IN_AND_OUT_LIST, formBodyBuilder.build());

    }

    /**
     * 取现功能
     * 
     * @param price
     *            取现金额
     * @param account
     *            取现账号
     * @param name
     *            账号绑定的用户姓名
     */
    public void withDrawAPI(String price, String account, String name) {
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("price", price);
        formBodyBuilder.add("account", account);
        formBodyBuilder.add("name", name);
        // Unlike the list queries, this POST uses an empty flag.
        doPost(URL.URL_WITHDRAW, formBodyBuilder.build());

    }

    public void getSchoolListByCityIDAPI(String cityId, String page, String size) {
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("cityId", cityId);
        formBodyBuilder.add("page", page);
        formBodyBuilder.add("size", size);
        // The page string is both a form field and the flag for matching responses.
        doPost(page, URL.URL_QUERY_SCHOOL_LIST_BY_CITY, formBodyBuilder.build());

    }

    public void getCoachListBySchoolIDAPI(String teachingVenueId) {
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("teachingVenueId", teachingVenueId);
        doPost(URL.URL_QUERY_COACH_LIST_BY_SCHOOLID, formBodyBuilder.build());

    }

    /** 根据教练ID查教练的详细信息 */
    public void getCoachDetailAPI(String coachid) {
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("coachid", coachid);
        doPost(URL.URL_COACH_DETAIL, formBodyBuilder.build());
    }

    /** 我的报名订单查询 */
    public void getPayOrderInfoAPI(String tag) {
        // Only GET call here that takes a caller-supplied flag, so separate screens can issue the
        // same query and tell the answers apart.
        doGet(tag, URL.URL_GET_MY_PAY_ORDER);
    }

    public void queryAppointMentEmptyInfoAPI(String date, String venueid, String stageid, String coachid) {
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("date", date);
        formBodyBuilder.add("venueid", venueid);
        formBodyBuilder.add("stageid", stageid);
        formBodyBuilder.add("coachid", coachid);
        // Sent with an empty flag, so overlapping queries for different dates reach the listener
        // with the same url and flag.
        doPost(URL.URL_APPOINTMENT_QUERY_EMPTY_INFO, formBodyBuilder.build());
    }

    public void queryAppointMentListAPI(String page, String size) {
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("page", page);
        formBodyBuilder.add("size", size);
        doPost(page, URL.URL_APPOINTMENT_LIST, formBodyBuilder.build());

    }

    public void addAppointMentAPI(String venueid, String stageid, String coachid, String timeslicelist) {
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("venueid", venueid);
        formBodyBuilder.add("stageid", stageid);
        formBodyBuilder.add("coachid", coachid);
        formBodyBuilder.add("timeslicelist", timeslicelist);
        doPost(URL.URL_ADD_APPOINTMENT, formBodyBuilder.build());

    }

    public void delAppointmentAPI(String reserveid) {
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("reserveid", reserveid);
        // The reservation id is the flag, so on success or error the listener knows which list
        // entry the result belongs to.
        doPost(reserveid, URL.URL_DELETE_APPOINTMENT, formBodyBuilder.build());
    }

    public void commentAppointmentAPI(String reserveid, String generalPoint, String personalPoint,
            String comprehensivePoint, String educationPoint, String comment) {
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("reserveid", reserveid);
        formBodyBuilder.add("generalPoint", generalPoint);
        formBodyBuilder.add("personalPoint", personalPoint);
        formBodyBuilder.add("comprehensivePoint", comprehensivePoint);
        formBodyBuilder.add("educationPoint", educationPoint);
        formBodyBuilder.add("comment", comment);

        // The reservation id doubles as the flag here as in delAppointmentAPI; the four point
        // values and the comment are passed on unchanged as strings.
        doPost(reserveid, URL.URL_COMMENT_APPOINTMENT, formBodyBuilder.build());
    }

    public void confirmSignAPI(String orderid) {
        FormEncodingBuilder requestBody = new FormEncodingBuilder();
        requestBody.add("orderid", orderid);
        // Sent with an empty flag, so only the url identifies this response.
        doPost(URL.URL_CONFIRM_SIGN, requestBody.build());
    }

    public void setPayMethodAPI(String order_id, String platform) {
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("order_id", order_id);
        formBodyBuilder.add("platform", platform);
        // The platform is the flag, so the listener can start the matching payment flow from the
        // response without keeping its own state.
        doPost(platform, URL.URL_SET_PAY_METHOD, formBodyBuilder.build());

    }

    public void clearAllMsgAPI() {
        // GET with no body; the server picks the messages to clear from the session cookies alone.
        doGet(URL.URL_MSG_CLEAR_ALL);
    }

    public void delMsgByIDAPI(String msgid) {
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        formBodyBuilder.add("msgid", msgid);
        // The message id is the flag, so the listener can remove exactly that message once the
        // server confirms.
        doPost(msgid, URL.URL_MSG_DEL_BY_ID, formBodyBuilder.build());
    }

    /** 获取个人红包 */
    public void getRedPackage(int page, String size, String is_used, String venue_id) {
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
        // The page arrives as an int and is turned into its decimal string, so 2 is sent as "2".
        formBodyBuilder.add("page", String.valueOf(page));
        formBodyBuilder.add("size", size);
        formBodyBuilder.add("is_used", is_used);
        formBodyBuilder.add("venue_id", venue_id);
        doPost(is_used, URL.URL_RED_PACKAGE, formBodyBuilder.build());

    }

    public void getShareUrl() {
        // GET with an empty flag; the result arrives in onSuccess as the parsed JSON object.
        doGet(URL.URL_GET_SHARE);
    }
}
