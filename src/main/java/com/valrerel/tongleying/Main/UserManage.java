/*
 * Holds the session in one static instance: login keys, a login flag, the user profile, and a
 * current location kept in memory only. Gson turns the whole object into a single
 * SharedPreferences string. At startup, loadUserDataFromSandBox replaces the instance from that
 * string. A change survives a restart only after saveUserDataToSandBox, which setUserInfo and
 * logoutUserManage call themselves but setLogin does not. setUserManage swaps in a new instance
 * but carries the old location over to it.
 */
package com.valrerel.tongleying.Main;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 用户信息管理（单例）：登录密钥、登录状态、用户资料，以及当前位置。
 * 登录接口返回的data直接解析为本类（accessKeyID、secretKey），
 * 除位置外的信息保存在SharedPreferences中，应用启动时读取
 */
public class UserManage {

    private static final String SP_NAME = "user";
    private static final String SP_KEY_USER = "user_manage";

    /**
     * Created lazily by getInstance, but at startup MainApplication already sets it through
     * loadUserDataFromSandBox.
     */
    private static UserManage instance;

    private String accessKeyID;
    private String secretKey;
    private boolean login;
    private UserModel userModel = new UserModel();

    /**
     * 当前位置，不保存；未定位时经纬度为0
     */
    private transient BDLocation address = new BDLocation();

    public static UserManage getInstance() {
        if (instance == null) {
            instance = new UserManage();
        }
        return instance;
    }

    /**
     * 替换当前用户信息（如登录接口返回的），保留当前位置
     */
    public static void setUserManage(UserManage userManage) {
        if (userManage == null) {
            // A null argument leaves the current instance unchanged.
            return;
        }
        if (instance != null) {
            // Carries the location over, since the incoming instance was built without the
            // in-memory location.
            userManage.address = instance.address;
        }
        instance = userManage;
    }

    /**
     * 读取保存的用户信息，没有时为未登录
     */
    public static void loadUserDataFromSandBox(Context context) {
        String json = getSharedPreferences(context).getString(SP_KEY_USER, null);
        UserManage userManage = null;
        if (json != null) {
            try {
                // A corrupt string is only logged, and the instance then falls back to a fresh
                // logged-out UserManage.
                userManage = new Gson().fromJson(json, UserManage.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
        // Always replaces the instance, so any location set earlier in this process is discarded.
        instance = userManage != null ? userManage : new UserManage();
    }

    /**
     * 保存用户信息
     */
    public void saveUserDataToSandBox(Context context) {
        // apply writes in the background, while the in-memory instance already holds the new state
        // for readers.
        getSharedPreferences(context).edit().putString(SP_KEY_USER, new Gson().toJson(this)).apply();
    }

    /**
     * 设置并保存用户资料
     */
    public void setUserInfo(Context context, UserModel userModel) {
        this.userModel = userModel;
        saveUserDataToSandBox(context);
    }

    /**
     * 退出登录：清除密钥和用户资料并保存
     */
    public void logoutUserManage(Context context) {
        accessKeyID = null;
        secretKey = null;
        login = false;
        // Reset to an empty profile rather than null; the location is left as it was.
        userModel = new UserModel();
        saveUserDataToSandBox(context);
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getAccessKeyID() {
        return accessKeyID;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        // Not persisted until saveUserDataToSandBox is called.
        this.login = login;
    }

    public UserModel getUserModel() {
        // Covers saved JSON whose userModel is null, or setUserInfo(null), so callers never
        // receive null.
        if (userModel == null) {
            userModel = new UserModel();
        }
        return userModel;
    }

    public BDLocation getAddress() {
        if (address == null) {
            address = new BDLocation();
        }
        return address;
    }

    public void setAddress(BDLocation address) {
        // Not persisted, because the field is transient.
        this.address = address;
    }
}
