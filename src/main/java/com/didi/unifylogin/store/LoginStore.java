package com.didi.unifylogin.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.unifylogin.api.ILoginStoreApi;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The logged-in user of the login SDK: token, uid, phone and the flags the login pages keep,
 * saved in the app's shared preferences so that a login outlives the process.
 */
public class LoginStore implements ILoginStoreApi {

    private static final String PREFS = "one_login_store";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_UID = "uid";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_LOGIN_TIME = "login_time";
    private static final String KEY_COUNTRY_ID = "country_id";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_ROLE = "role";
    private static final String KEY_LAW_CHECKED = "law_checked";
    private static final String KEY_KNOWN_DEVICE = "known_device";
    private static final String KEY_THIRD_LOGIN_CHANNEL = "third_login_channel";

    private static volatile LoginStore instance;
    private static Context context;

    private String token;
    private String uid;
    private String phone;
    private long loginTime;
    private int countryId;
    private String email;
    private String cell;
    private String accessToken;
    private String secSessionId;
    /** The name, id number and verify session of an account with several identities (errno 41071), kept in memory for its check. */
    private String name;
    private String idCard;
    private String verifySessionId;
    private int userType;
    private int role;
    private long roleId;
    private boolean multiRole;
    private boolean lawChecked;
    private boolean optionalLawChecked;
    private boolean newDevice;
    private final Map<String, Integer> bizStatus = new HashMap<>();
    private final List<Integer> navIdList = new ArrayList<>();
    private final List<String> availableLoginTypes = new ArrayList<>();
    private String loginTypeRequestTime;
    /** Whether the server has given a login type list (an empty one counts). */
    private boolean loginTypesKnown;
    /** Whether the login type list is fresh enough to go by (the recommend strategy sets it). */
    private boolean loginTypeFlag;
    /** Until the phone page has looked once for a one-key number fetched meanwhile. */
    private boolean prefetchRefreshNeeded = true;
    private String thirdInfo;
    private String thirdLoginChannel;
    private String loginSource;

    private LoginStore() {
        if (context != null) {
            load();
        }
    }

    public static LoginStore getInstance() {
        if (instance == null) {
            synchronized (LoginStore.class) {
                if (instance == null) {
                    instance = new LoginStore();
                }
            }
        }
        return instance;
    }

    /** Called once by LoginManager.init: the store reads what an earlier process saved. */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        getInstance().load();
    }

    public static Context getContext() {
        return context;
    }

    private SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void load() {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        token = sp.getString(KEY_TOKEN, null);
        uid = sp.getString(KEY_UID, null);
        phone = sp.getString(KEY_PHONE, null);
        loginTime = sp.getLong(KEY_LOGIN_TIME, 0L);
        countryId = sp.getInt(KEY_COUNTRY_ID, 0);
        email = sp.getString(KEY_EMAIL, null);
        thirdLoginChannel = sp.getString(KEY_THIRD_LOGIN_CHANNEL, null);
        role = sp.getInt(KEY_ROLE, 0);
        lawChecked = sp.getBoolean(KEY_LAW_CHECKED, false);
        // A device is new until a login has been saved on it once.
        newDevice = !sp.getBoolean(KEY_KNOWN_DEVICE, false);
    }

    private void save(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    @Override
    public boolean isLoginNow() {
        return !TextUtils.isEmpty(token);
    }

    @Override
    public boolean isLoggedIn() {
        return isLoginNow();
    }

    @Override
    public String getToken() {
        return token;
    }

    /** The ticket of the passport server is the login token. */
    public String getTicket() {
        return token;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public long getLongUid() {
        try {
            return TextUtils.isEmpty(uid) ? 0L : Long.parseLong(uid);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public long getPid() {
        return loginTime;
    }

    public int getCountryId() {
        return countryId;
    }

    @Override
    public void syncLoginInfo(String phone, String token, long loginTime, int countryId) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        this.phone = phone;
        this.token = token;
        this.loginTime = loginTime;
        this.countryId = countryId;
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(KEY_PHONE, phone).putString(KEY_TOKEN, token)
                    .putLong(KEY_LOGIN_TIME, loginTime).putInt(KEY_COUNTRY_ID, countryId).apply();
        }
    }

    /**
     * Keeps a login's answer: the ticket (the token), uid, country, role and user type, and the
     * phone and email the pages took in (the answer's own when it names them).
     */
    public void saveLoginInfo(BaseLoginSuccessResponse response, FragmentMessenger messenger) {
        if (response == null) {
            return;
        }
        String loginCell = !TextUtils.isEmpty(response.cell) ? response.cell
                : (messenger != null ? messenger.getCell() : null);
        if (!TextUtils.isEmpty(loginCell)) {
            setAndSavePhone(loginCell);
        }
        if (!TextUtils.isEmpty(response.email)) {
            setEmail(response.email);
        }
        countryId = response.countryId;
        setUserType(response.usertype);
        setRole(response.role);
        setAndSaveUid(response.uid);
        setAndSaveToken(response.ticket);
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putInt(KEY_COUNTRY_ID, countryId).apply();
        }
    }

    /** Keeps a login's answer when no page messenger is at hand. */
    public void saveLoginInfo(BaseLoginSuccessResponse response) {
        saveLoginInfo(response, null);
    }

    /** Where the host started the login from, for the pages' tracking; null when not told. */
    public String getLoginSource() {
        return loginSource;
    }

    public void setLoginSource(String loginSource) {
        this.loginSource = loginSource;
    }

    /** The channel of the last third-party login, that the login page offers first next time. */
    public String getThirdLoginChannel() {
        return thirdLoginChannel;
    }

    public void setThirdLoginChannel(String channel) {
        this.thirdLoginChannel = channel;
        save(KEY_THIRD_LOGIN_CHANNEL, channel);
    }

    /** The other party's account info of a third-party login, for the bind pages. */
    public String getThirdInfo() {
        return thirdInfo;
    }

    public void setThirdInfo(String thirdInfo) {
        this.thirdInfo = thirdInfo;
    }

    public void setAndSaveToken(String token) {
        this.token = token;
        this.loginTime = System.currentTimeMillis();
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(KEY_TOKEN, token).putLong(KEY_LOGIN_TIME, loginTime)
                    .putBoolean(KEY_KNOWN_DEVICE, true).apply();
        }
    }

    public void setAndSaveUid(String uid) {
        this.uid = uid;
        save(KEY_UID, uid);
    }

    public void setAndSaveUid(long uid) {
        setAndSaveUid(String.valueOf(uid));
    }

    public void setAndSavePhone(String phone) {
        this.phone = phone;
        save(KEY_PHONE, phone);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        save(KEY_EMAIL, email);
    }

    /** The cell being changed to; saved as the phone once the change is done. */
    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void saveAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSecSessionId() {
        return secSessionId;
    }

    public void setSecSessionId(String secSessionId) {
        this.secSessionId = secSessionId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putInt(KEY_ROLE, role).apply();
        }
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public boolean isMultiRole() {
        return multiRole;
    }

    public void setMultiRole(boolean multiRole) {
        this.multiRole = multiRole;
    }

    public boolean isLawChecked() {
        return lawChecked;
    }

    public void setLawChecked(boolean lawChecked) {
        this.lawChecked = lawChecked;
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(KEY_LAW_CHECKED, lawChecked).apply();
        }
    }

    public boolean isOptionalLawChecked() {
        return optionalLawChecked;
    }

    /** The same as isOptionalLawChecked. */
    public boolean isOptLawChecked() {
        return optionalLawChecked;
    }

    public void setOptionalLawChecked(boolean optionalLawChecked) {
        this.optionalLawChecked = optionalLawChecked;
    }

    public boolean isNewDevice() {
        return newDevice;
    }

    /** Whether no login was ever saved here, so the home page greets a new user. */
    public boolean isNewPhone() {
        return newDevice;
    }

    /** The user's status in each business line, as the server last gave it. */
    public Map<String, Integer> getBizStatus() {
        return new HashMap<>(bizStatus);
    }

    public void setBizStatus(Map<String, Integer> status) {
        bizStatus.clear();
        if (status != null) {
            bizStatus.putAll(status);
        }
    }

    /** Merges the statuses given into those known. */
    public void setAndSaveBizStatus(Map<String, Integer> status) {
        if (status != null) {
            bizStatus.putAll(status);
        }
    }

    public List<Integer> getNavIdList() {
        return new ArrayList<>(navIdList);
    }

    public void setNavIdList(List<Integer> ids) {
        navIdList.clear();
        if (ids != null) {
            navIdList.addAll(ids);
        }
    }

    public void setAndSaveNavList(List<Integer> ids) {
        setNavIdList(ids);
    }

    /** The login types the server allows, e.g. "onekey", "code", "password". */
    public List<String> getAvailableLoginType() {
        return new ArrayList<>(availableLoginTypes);
    }

    public void setAvailableLoginType(List<String> types) {
        availableLoginTypes.clear();
        if (types != null) {
            availableLoginTypes.addAll(types);
        }
        loginTypesKnown = types != null;
    }

    /** The same list as getAvailableLoginType, or null while the server has given none. */
    public List<String> getLoginTypeList() {
        return loginTypesKnown ? getAvailableLoginType() : null;
    }

    public void setLoginTypeList(List<String> types) {
        setAvailableLoginType(types);
    }

    public void setLoginTypeFlag(boolean valid) {
        loginTypeFlag = valid;
    }

    /** Whether the login type list may be used to leave out ways the server does not offer. */
    public boolean getLoginTypeValidity() {
        return loginTypeFlag;
    }

    /** Whether the phone page should still switch to a one-key number fetched after it opened. */
    public boolean isPrefetchRefreshNeeded() {
        return prefetchRefreshNeeded;
    }

    public void setPrefetchRefreshNeeded(boolean needed) {
        prefetchRefreshNeeded = needed;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getVerifySessionId() {
        return verifySessionId;
    }

    public void setVerifySessionId(String verifySessionId) {
        this.verifySessionId = verifySessionId;
    }

    public String getLoginTypeRequestTime() {
        return loginTypeRequestTime;
    }

    public void setLoginTypeRequestTime(String time) {
        this.loginTypeRequestTime = time;
    }

    /** Drops the login: token, uid and login time; the phone stays to fill the next login. */
    public void loginOutClean() {
        token = null;
        uid = null;
        loginTime = 0L;
        accessToken = null;
        secSessionId = null;
        bizStatus.clear();
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().remove(KEY_TOKEN).remove(KEY_UID).remove(KEY_LOGIN_TIME).apply();
        }
    }

    /** Drops everything the store keeps, the phone and email as well. */
    public void clearLoginData() {
        loginOutClean();
        phone = null;
        email = null;
        cell = null;
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().remove(KEY_PHONE).remove(KEY_EMAIL).apply();
        }
    }
}
