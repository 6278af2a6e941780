/*
 * Converts between gender codes and Chinese labels, and checks contact input.
 */
package com.valrerel.tongleying.Utils;

import android.text.TextUtils;

public class UserUtil {

    /**
     * 根据数字返回性别
     * @param sex
     * @return
     */
 public static String sexForString(String sex){
     // Only "1" and "0" are mapped; any other value, including null, comes back unchanged.
     if ("1".equals(sex)){
         sex = "男";
     }else if ("0".equals(sex)){
         sex = "女";
     }
     return sex;
 }
    /**
     * 根据汉字返回数字
     * @param sex
     * @return
     */
    public static String sexForInt(String sex){
        if ("男".equals(sex)){
            sex = "1";
        }else if ("女".equals(sex)){
            sex = "0";
        }
        return sex;
    }

    /**
     * 验证联系人信息填写
     * @param name
     * @param phoneNum
     * @return
     */
    public static boolean yanZhengLianXiRen(String name,String phoneNum){
        boolean flag = false;
        // True only when the name is non-empty and PhoneUtils.isMobileNO accepts the number.
        if (!TextUtils.isEmpty(name) && PhoneUtils.isMobileNO(phoneNum)){
            flag = true;
        }
        return flag;
    }
}
