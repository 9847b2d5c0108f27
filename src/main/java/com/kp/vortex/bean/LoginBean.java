/*
 * Holds the typed result of a login reply together with a set of string key constants. LoginBean
 * extends ResultData and adds one result field of type LoginDataBean. That inner holder carries a
 * UserInfoBean under data and a list of strings under focsList. The constants are plain string
 * keys; the grouped block is marked for caching a user's login information. LoginDataBean is a
 * non-static inner class, so each instance is bound to an enclosing LoginBean.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.List;

public class LoginBean extends ResultData
{
    /**
     * Null until setResult is called; getResult hands back this same reference.
     */
    private LoginDataBean                   result;

    /**
     * Key constants only; nothing here reads or writes by them, so their meaning lies with the
     * callers that use these names.
     */
    public static final String IS_VIRIFY         = "virify";
    public static final String USER_STATE        = "userState";
    public static final String KP_NO             = "kpNo";

    public static final String SELFINFO  = "selfinfo";
    //缓存用户登录信息用到的常量
    public static final String AGE               = "age";
    public static final String CITY_CODE         = "cityCode";
    public static final String CITY_NAME         = "cityName";
    public static final String COMPANY           = "company";
    public static final String CUR_VERSION       = "curVersion";
    public static final String DEV_PARAM         = "devParam";
    public static final String EMAIL             = "email";
    public static final String FIGURE_CODE       = "figureCode";
    public static final String FIGURE_CODE_NAME  = "figureCodeName";
    public static final String ICON_URL          = "iconUrl";
    public static final String LAST_ADVERT_TIME  = "lastAdvertTime";
    public static final String LOGIN_INFO        = "login_info";
    public static final String MOBILE            = "mobile";
    public static final String NICK_NAME         = "nickName";
    public static final String PROVINCE_NAME     = "provinceName";
    public static final String REG_TM            = "regTm";
    public static final String SEX               = "sex";
    public static final String TICKET_CHR        = "ticketChr";
    public static final String USER_ID           = "userId";
    /**
     * Named USER_INFO but its value is "user_pwd", which differs from USER_PWD's "userPwd", so the
     * two are distinct keys.
     */
    public static final String USER_INFO         = "user_pwd";
    public static final String USER_LOGIN        = "userLogin";
    public static final String USER_NAME         = "userName";
    public static final String USER_PWD          = "userPwd";
    public static final String USER_TYPE         = "userType";

    public LoginBean()
    {
    }

    public LoginDataBean getResult()
    {
        return result;
    }

    /**
     * Returns this so further calls can be chained on the same bean.
     */
    public LoginBean setResult(final LoginDataBean result)
    {
        this.result = result;
        return this;
    }

    /**
     * Non-static, so creating one from Java code needs an existing LoginBean, as in outer.new
     * LoginDataBean().
     */
    public class LoginDataBean implements Serializable
    {
        private UserInfoBean data;
        private List<String> focsList;

        public UserInfoBean getData()
        {
            return data;
        }

        public List<String> getFocsList()
        {
            return focsList;
        }

        public LoginDataBean setData(final UserInfoBean data)
        {
            this.data = data;
            return this;
        }

        /**
         * Returns void, unlike setData, so it ends a call chain; it keeps the caller's list
         * itself, so later edits to that list show through getFocsList.
         */
        public void setFocsList(final List<String> focsList)
        {
            this.focsList = focsList;
        }


    }

}
