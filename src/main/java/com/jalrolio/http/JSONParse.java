/*
 * Converts JSON reply bodies from the server into model objects, with one static method per reply
 * type. Most methods read a top-level boolean result and a msg string, and read the nested data
 * object only when result is true. parseGetShareInfo reads status instead, and parseLoginout reads
 * no data. Missing fields fall back to the org.json opt defaults (empty string, false, 0), so only
 * unparsable JSON, or a missing updatetype in parseUpdateApp, throws JSONException. Every method
 * returns Object, so callers cast the result to the model type, and parseGetPay also writes
 * AppConfig.PURL.
 */
package com.jalrolio.http;

import com.jalrolio.config.AppConfig;
import com.jalrolio.model.CodeMsg;
import com.jalrolio.model.InitMsg;
import com.jalrolio.model.LoginMessage;
import com.jalrolio.model.Msg;
import com.jalrolio.model.MsmPay;
import com.jalrolio.model.PayConfig;
import com.jalrolio.model.PayData;
import com.jalrolio.model.PayMsg;
import com.jalrolio.model.PayResult;
import com.jalrolio.model.Reward;
import com.jalrolio.model.Shareinfo;
import com.jalrolio.model.UpdateApp;
import com.jalrolio.model.Valid;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParse {
    private static final String LOGTAG = "JSONParse";

    /**
     * On success this copies fourteen data strings into an InitMsg, among them token, sessid, qq
     * and phone. The data key agree is stored through setTermsofservice. On failure only result
     * and msg are set.
     */
    public static Object parseInitMsg(String string) throws JSONException {
        InitMsg result = new InitMsg();
        JSONObject jsonObject = new JSONObject(string);
        // A reply without a result key reads as false, so it is treated as a failure and its data
        // is not read.
        boolean r = jsonObject.optBoolean("result");
        result.setResult(r);
        result.setMsg(jsonObject.optString("msg"));
        if (r) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            result.setToken(dataObject.optString("token"));
            result.setSessid(dataObject.optString("sessid"));
            result.setQq(dataObject.optString("qq"));
            result.setPhone(dataObject.optString("phone"));
            result.setFpwd(dataObject.optString("fpwd"));
            result.setDscret(dataObject.optString("dscret"));
            result.setLibaofloat(dataObject.optString("libaofloat"));
            result.setUserfloat(dataObject.optString("userfloat"));
            result.setServicefloat(dataObject.optString("servicefloat"));
            result.setTuijianfloat(dataObject.optString("tuijianfloat"));
            result.setLibaonew(dataObject.optString("libaonew"));
            result.setServicenew(dataObject.optString("servicenew"));
            result.setTermsofservice(dataObject.optString("agree"));
            result.setSharefloat(dataObject.optString("sharefloat"));
        }
        return result;
    }

    /**
     * On success announcemenstatus and newversion are read as booleans that default to false when
     * absent. The announcement URL, update content and version URL are read as strings.
     */
    public static Object parseUpdateApp(String string) throws JSONException {
        UpdateApp updateApp = new UpdateApp();
        JSONObject jsonObject = new JSONObject(string);
        boolean r = jsonObject.optBoolean("result");
        updateApp.setResult(r);
        updateApp.setMsg(jsonObject.optString("msg"));
        if (r) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            updateApp.setAnnouncemenstatus(dataObject.optBoolean("announcemenstatus"));
            updateApp.setAnnouncementurl(dataObject.optString("announcementurl"));
            updateApp.setUpdatecontent(dataObject.optString("updatecontent"));
            updateApp.setNewversion(dataObject.optBoolean("newversion"));
            updateApp.setVersionurl(dataObject.optString("versionurl"));
            // Unlike the other fields, updatetype is read with getString, so a successful reply
            // without it throws JSONException instead of giving an empty string.
            updateApp.setUpdatetype(dataObject.getString("updatetype"));
        }
        return updateApp;
    }

    /**
     * The CodeMsg gets its code from data only on success. On failure code is left unset.
     */
    public static Object parseRequestSMS(String string) throws JSONException {
        CodeMsg msg = new CodeMsg();
        JSONObject jsonObject = new JSONObject(string);
        boolean r = jsonObject.optBoolean("result");
        msg.setResult(r);
        msg.setMsg(jsonObject.optString("msg"));
        if (r) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            msg.setCode(dataObject.optString("code"));
        }
        return msg;
    }

    /**
     * RegisterCallback casts this result to LoginMessage and uses its fields on success. Missing
     * data fields become empty strings rather than nulls.
     */
    public static Object parseRegister(String string) throws JSONException {
        LoginMessage loginMessage = new LoginMessage();
        JSONObject jsonObject = new JSONObject(string);
        boolean r = jsonObject.optBoolean("result");
        loginMessage.setResult(r);
        loginMessage.setMsg(jsonObject.optString("msg"));
        if (r) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            loginMessage.setGametoken(dataObject.optString("gametoken"));
            loginMessage.setTime(dataObject.optString("time"));
            loginMessage.setUid(dataObject.optString("uid"));

            loginMessage.setUserurl(dataObject.optString("userurl"));
            loginMessage.setOrderurl(dataObject.optString("orderurl"));

            loginMessage.setUname(dataObject.optString("uname"));
            loginMessage.setPwd(dataObject.optString("pwd"));
            loginMessage.setLibaourl(dataObject.optString("libaourl"));
            // The server keys service and tuijian fill the serviceurl and tuijianurl fields.
            loginMessage.setServiceurl(dataObject.optString("service"));
            loginMessage.setTuijianurl(dataObject.optString("tuijian"));
            loginMessage.setValid(dataObject.optString("valid"));
            loginMessage.setGameurl(dataObject.optString("gameurl"));
            loginMessage.setIs_mobile(dataObject.optString("is_mobile"));
            // The key web_h5 fills bindmobileurl.
            loginMessage.setBindmobileurl(dataObject.optString("web_h5"));
            loginMessage.setVisuals(dataObject.optString("visuals"));
            loginMessage.setAuthentication(dataObject.optString("authentication"));
            loginMessage.setBirthday(dataObject.optString("birthday"));

        }
        return loginMessage;
    }

    /**
     * On success this reads glod, money and rate as ints and builds two lists. On success both
     * lists are always set, and a list is empty when paylist or reward is absent. On failure
     * neither list is set.
     */
    public static Object parseGetPay(String string) throws JSONException {
        PayConfig paConfig = new PayConfig();
        List<PayData> payList = new ArrayList<PayData>();
        List<Reward> rewardList = new ArrayList<Reward>();
        JSONObject jsonObject = new JSONObject(string);
        boolean r = jsonObject.optBoolean("result");
        paConfig.setResult(r);
        paConfig.setMsg(jsonObject.optString("msg"));
        if (r) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            paConfig.setGlod(dataObject.optInt("glod"));
            paConfig.setMoney(dataObject.optInt("money"));
            paConfig.setRate(dataObject.optInt("rate"));
            paConfig.setActivity(dataObject.optString("activity"));
            // A global side effect: every successful call overwrites AppConfig.PURL, and writes an
            // empty string when purl is missing.
            AppConfig.PURL = dataObject.optString("purl");
            JSONArray jsonArray = dataObject.optJSONArray("paylist");

            if (jsonArray != null) {
                // Each paylist entry becomes one PayData in array order. overdrawn is read as a
                // long, so values beyond int range keep their size.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = (JSONObject) jsonArray.opt(i);
                    PayData payData = new PayData();
                    payData.setOverdrawn(obj.optLong("overdrawn"));
                    payData.setPaychar(obj.optString("paychar"));
                    payData.setPayname(obj.optString("payname"));
                    payList.add(payData);
                }
            }
            paConfig.setPaylist(payList);
            JSONArray jsonArrayre = dataObject.optJSONArray("reward");
            if (jsonArrayre != null) {
                for (int j = 0; j < jsonArrayre.length(); j++) {
                    JSONObject obj = (JSONObject) jsonArrayre.opt(j);
                    Reward reward = new Reward();
                    reward.setAmount(obj.optInt("amount"));
                    // award is read as a double, so 0.05 is kept as is. A missing award gives NaN
                    // from optDouble, while a missing amount gives 0.
                    reward.setAward(obj.optDouble("award"));
                    rewardList.add(reward);
                }

            }
            paConfig.setReward(rewardList);

        }
        return paConfig;
    }

    /**
     * The data keys here are capitalised, PayUrl and Billno.
     */
    public static Object parseCenterToPay(String string) throws JSONException {
        PayMsg paymsg = new PayMsg();
        JSONObject jsonObject = new JSONObject(string);
        boolean r = jsonObject.optBoolean("result");
        paymsg.setResult(r);
        paymsg.setMsg(jsonObject.optString("msg"));
        if (r) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            // If data is absent on success, the PayMsg carries only result and msg.
            if (dataObject != null) {
                paymsg.setPayUrl(dataObject.optString("PayUrl") + "");
                paymsg.setBillno(dataObject.optString("Billno") + "");
            }
        }
        return paymsg;
    }

    /**
     * Only result and msg are read, and any data in the reply is ignored.
     */
    public static Object parseLoginout(String string) throws JSONException {
        Msg msg = new Msg();
        JSONObject jsonObject = new JSONObject(string);
        boolean r = jsonObject.optBoolean("result");
        msg.setResult(r);
        msg.setMsg(jsonObject.optString("msg"));
        return msg;
    }

    /**
     * Reads PayUrl and Billno the same way as parseCenterToPay, then seven fields from the nested
     * extinfo object.
     */
    public static Object parseCenteMsmPay(String string) throws JSONException {
        MsmPay msmPay = new MsmPay();
        JSONObject jsonObject = new JSONObject(string);
        boolean r = jsonObject.optBoolean("result");
        msmPay.setResult(r);
        msmPay.setMsg(jsonObject.optString("msg"));
        if (r) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                msmPay.setPayurl(dataObject.optString("PayUrl") + "");
                msmPay.setBillno(dataObject.optString("Billno") + "");
                // Each nesting level is checked for null, so a missing data or extinfo object
                // leaves the fields under it unset.
                JSONObject msmdataObject = dataObject.optJSONObject("extinfo");
                if (msmdataObject != null) {
                    msmPay.setMz(msmdataObject.optString("mz"));
                    msmPay.setOid(msmdataObject.optString("oid"));
                    msmPay.setSessid(msmdataObject.optString("sessid"));
                    msmPay.setSpid(msmdataObject.optString("spid"));
                    msmPay.setSpurl(msmdataObject.optString("spurl"));
                    msmPay.setWzm(msmdataObject.optString("wzm"));
                    msmPay.setSign(msmdataObject.optString("sign"));
                }

            }

        }
        return msmPay;
    }

    /**
     * On success the Valid gets its valid string from data.
     */
    public static Object parseRequestshiming(String string) throws JSONException {
        Valid msg = new Valid();
        JSONObject jsonObject = new JSONObject(string);
        boolean r = jsonObject.optBoolean("result");
        msg.setResult(r);
        msg.setMsg(jsonObject.optString("msg"));
        if (r) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            msg.setValid(dataObject.optString("valid"));
        }
        return msg;
    }

    /**
     * Uses status rather than result as the success flag and reads no msg. title, desc, image and
     * link come from data only when data is present.
     */
    public static Object parseGetShareInfo(String string) throws JSONException {
        Shareinfo msg = new Shareinfo();
        JSONObject jsonObject = new JSONObject(string);
        boolean r = jsonObject.optBoolean("status");
        msg.setStatus(r);
        if (r) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                msg.setTitle(dataObject.optString("title"));
                msg.setDesc(dataObject.optString("desc"));
                msg.setImage(dataObject.optString("image"));
                msg.setLink(dataObject.optString("link"));
            }
        }
        return msg;
    }

    /**
     * All four data fields are kept as strings, including amount, so an integer 6 in the JSON is
     * stored as "6".
     */
    public static Object parsePayResult(String string) throws JSONException {
        PayResult payResult = new PayResult();
        JSONObject jsonObject = new JSONObject(string);
        boolean r = jsonObject.optBoolean("result");
        payResult.setResult(r);
        payResult.setMsg(jsonObject.optString("msg"));
        if (r) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                payResult.setFirstcharge(dataObject.optString("firstcharge") + "");
                payResult.setSubject(dataObject.optString("subject") + "");
                payResult.setAmount(dataObject.optString("amount") + "");
                payResult.setPay_classic(dataObject.optString("pay_classic") + "");
            }
        }
        return payResult;
    }
}
