/*
 * Holds app-wide constants: the SharedPreferences file name and the keys stored in it for first
 * launch, version, login, user, pay, location and school data, along with gender codes, the app's
 * folders on external storage, a JSON date format, the list page size and the server host.
 */
package com.ixvono.ujia.context;

import com.ixvono.ujia.util.SDCardFileUtils;

import java.io.File;

/**
 * 静态常量
 */
public class Constant {

    public static final boolean DEBUG = false;
    public static final String SHAREDPREFERENCES_NAME = "ujia";
    public static final String IS_FIRST_IN = "isFirstIn";
    public final static String MAN = "1";
    public final static String WOMAN = "2";

    public final static String VERSION_CODE = "versionCode";
    public final static String VERSION_NAME = "versionName";

    public final static String USER_ID = "userid";
    public final static String PHONE = "phone";
    public final static String PASSWORD = "password";

    public final static String USER_INFO = "userInfo";
    public final static String PAY_INFO = "payInfo";

    public final static String REMEMBER_PASSWORD = "rememberPassword";
    public final static String LOGIN_STATE = "loginState";

    public final static String LOCATION_CITY = "location_city";
    public final static String LOCATION_AREA = "location_area";
    public final static String LOCATION_CITY_ID = "location_city_id";
    public final static String LOCATION_AREA_ID = "location_area_id";
    public final static String LOCATION_LAT = "location_lat";
    public final static String LOCATION_LON = "location_lon";

    public final static String SCHOOL_ID = "school_id";
    public final static String SCHOOL_NAME = "school_name";

    /**
     * Built once when the class loads, from the storage root that SDCardFileUtils reports; both
     * paths end in a separator, so a file name can be appended directly.
     */
    public final static String PROJECT_FOLDER_PATH = SDCardFileUtils.getSDCardRootPath() + File.separator + "ujia" + File.separator;
    public final static String CACHE_FOLDER_PATH = PROJECT_FOLDER_PATH + "cash" + File.separator;

    public static final String JSON_STANDARD_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Kept as a string because it is passed straight through as a request parameter, as
     * ChooseSchoolActivity does with getSchoolListByCityIDAPI.
     */
    public static final String PAGE_SIZE = "10";
    /**
     * Relative paths from the server are appended to this value, as CoachEvaluateActivity does
     * with the coach's head image path.
     */
    public static final String HOST = "http://www.drivingschool.example";
    
}
