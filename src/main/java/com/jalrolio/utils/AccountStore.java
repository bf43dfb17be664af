/*
 * Remembers up to three login accounts in one private SharedPreferences file, with slot 1 holding
 * the most recently saved account. saveAccount picks a slot from what is already stored and from
 * AppConfig.userType, then writes through savePref. The slot methods move older entries down
 * before writing the new one into slot 1. getAccountList reads the slots back in order,
 * Base64-decoding the passwords that the save paths Base64-encoded.
 */
package com.jalrolio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalrolio.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountStore {
    /**
     * Every key below lives in this one file; account names are stored as given and passwords
     * Base64-encoded.
     */
    private static final String fileNameAccount = "jzaccount_file_name";
    private static final String account1Field = "jzaccount_1";
    private static final String account2Field = "jzaccount_2";
    private static final String account3Field = "jzaccount_3";
    private static final String password1Field = "jzpassword_1";
    private static final String password2Field = "jzpassword_2";
    private static final String password3Field = "jzpassword_3";
    private static final String accountField = "account";
    private static final String passwordField = "password";
    private static final String uidField = "uid";

    public Context context;

    public AccountStore(Context context) {
        this.context = context;
    }

    /**
     * Reads a stored value and Base64-decodes it; it is used for the password keys, which every
     * save path encodes before writing.
     */
    public String readAccountField(String field) {
        return Base64Codec.decode(readPref(fileNameAccount, field));
    }

    /**
     * Returns an empty string when the key is absent, which is what the TextUtils.isEmpty checks
     * throughout this class test for.
     */
    public String readPref(String fileName, String field) {
        SharedPreferences sprefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sprefs.getString(field, "");
    }

    /**
     * commit writes synchronously, but any exception is swallowed, so callers get no signal that a
     * value was not stored.
     */
    public void savePref(String fileName, String field, String value) {
        try {
            SharedPreferences sprefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sprefs.edit();
            editor.putString(field, value);
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Only slot 1 is checked: every save path writes slot 1, so a non-empty slot 1 means at least
     * one account is stored.
     */
    public boolean hasAccount() {
        boolean result = false;
        String accountInfo1 = readPref(fileNameAccount, account1Field);
        if (!TextUtils.isEmpty(accountInfo1)) {
            result = true;
        }
        return result;
    }

    /**
     * Returns null rather than an empty list when slot 1 is empty; otherwise it returns one map
     * per slot, slot 1 first, each with account, decoded password and uid keys. The count comes
     * from which of slots 2 and 3 are empty, so an empty slot 2 ends the list even if slot 3 holds
     * a value.
     */
    public List getAccountList() {
        List mapList = new ArrayList();
        Map accountMap = null;
        String accountInfo1 = readPref(fileNameAccount, account1Field);
        if (TextUtils.isEmpty(accountInfo1)) {
            return null;
        } else {
            String accountInfo2_ = readPref(fileNameAccount, account2Field);
            if (TextUtils.isEmpty(accountInfo2_)) {   //只保存了一个账号
                accountMap = new HashMap();
                accountMap.put(accountField, readPref(fileNameAccount, account1Field));
                accountMap.put(passwordField, readAccountField(password1Field));
                // accountInfo1 is reused as the preference key for the uid of the last map, which
                // is read after the branches; each branch resets it.
                accountInfo1 = "";
            } else {
                String accountInfo3_ = readPref(fileNameAccount, account3Field);
                if (TextUtils.isEmpty(accountInfo3_)) {   //只保存了两个账号
                    accountMap = new HashMap();
                    accountMap.put(accountField, readPref(fileNameAccount, account1Field));
                    accountMap.put(passwordField, readAccountField(password1Field));
                    accountMap.put(uidField, readPref(fileNameAccount, ""));
                    mapList.add(accountMap);
                    accountMap = new HashMap();
                    accountMap.put(accountField, readPref(fileNameAccount, account2Field));
                    accountMap.put(passwordField, readAccountField(password2Field));
                    accountInfo1 = "";
                } else {       //保存了三个账号
                    accountMap = new HashMap();
                    accountMap.put(accountField, readPref(fileNameAccount, account1Field));
                    accountMap.put(passwordField, readAccountField(password1Field));
                    accountMap.put(uidField, readPref(fileNameAccount, ""));
                    mapList.add(accountMap);
                    accountMap = new HashMap();
                    accountMap.put(accountField, readPref(fileNameAccount, account2Field));
                    accountMap.put(passwordField, readAccountField(password2Field));
                    accountMap.put(uidField, readPref(fileNameAccount, ""));
                    mapList.add(accountMap);
                    accountMap = new HashMap();
                    accountMap.put(accountField, readPref(fileNameAccount, account3Field));
                    accountMap.put(passwordField, readAccountField(password3Field));
                    accountInfo1 = "";
                }
            }
            // The last map of every branch is completed and added here; earlier maps were already
            // added inside their branch.
            accountMap.put(uidField, readPref(fileNameAccount, accountInfo1));
            mapList.add(accountMap);
            return mapList;
        }

    }

    /**
     * account and password must be non-null, because equals and getBytes are called on them. If
     * the account is already stored, it moves to the top: with slots [A,B,C], saving C gives
     * [C,A,B], and saving B gives [B,A,C].
     */
    public void saveAccount(String account, String password, String uid) {
        if (account.equals(readPref(fileNameAccount, account1Field))) {
            saveAccountToSlot1(account, password, uid);
            return;
        } else if (account.equals(readPref(fileNameAccount, account2Field))) {
            saveAccountToSlot2(account, password, uid);
            return;
        } else if (account.equals(readPref(fileNameAccount, account3Field))) {
            saveAccountToSlot3(account, password, uid);
            return;
        }

        // Only the new password is encoded; passwords moved between slots are copied in their
        // stored encoded form, so none is encoded twice.
        String pEncode = Base64Codec.encode(password.getBytes());

        // For userType 1 only slot 1 is written, whether empty or not; slots 2 and 3 are left as
        // they are.
        if (AppConfig.userType == 1) {
            String accountInfo = readPref(fileNameAccount, account1Field);
            if (TextUtils.isEmpty(accountInfo)) {
                savePref(fileNameAccount, account1Field, account);
                savePref(fileNameAccount, password1Field, pEncode);
                savePref(fileNameAccount, "", uid);
            } else {
                saveAccountToSlot1(account, password, uid);
            }
        } else {
            // Other user types push the new account on top. With [A,B,C], saving D copies B to
            // slot 3 and A to slot 2, then writes D, which gives [D,A,B] and drops C. With only
            // [A] stored, the result is [D,A].
            String accountInfo = readPref(fileNameAccount, account1Field);
            if (!TextUtils.isEmpty(accountInfo)) {
                accountInfo = readPref(fileNameAccount, account2Field);
                if (!TextUtils.isEmpty(accountInfo)) {
                    // Slot 3 must take slot 2's value before slot 2 is overwritten from slot 1, or
                    // the old slot-2 account would be lost.
                    savePref(fileNameAccount, account3Field, readPref(fileNameAccount, account2Field));
                    savePref(fileNameAccount, password3Field, readPref(fileNameAccount, password2Field));
                    savePref(fileNameAccount, "", readPref(fileNameAccount, ""));
                }
                savePref(fileNameAccount, account2Field, readPref(fileNameAccount, account1Field));
                savePref(fileNameAccount, password2Field, readPref(fileNameAccount, password1Field));
                savePref(fileNameAccount, "", readPref(fileNameAccount, ""));
            }
            savePref(fileNameAccount, account1Field, account);
            savePref(fileNameAccount, password1Field, pEncode);
            savePref(fileNameAccount, "", uid);
        }
    }

    /**
     * Overwrites slot 1 in place and re-encodes the password; the other slots are untouched.
     */
    public void saveAccountToSlot1(String account, String password, String uid) {
        savePref(fileNameAccount, account1Field, account);
        savePref(fileNameAccount, password1Field, Base64Codec.encode(password.getBytes()));
        savePref(fileNameAccount, "", uid);
    }

    /**
     * Copies slot 1 down over slot 2 before writing the account into slot 1, so [A,B] becomes
     * [B,A]; slot 3 is not touched.
     */
    public void saveAccountToSlot2(String account, String password, String uid) {
        savePref(fileNameAccount, account2Field, readPref(fileNameAccount, account1Field));
        savePref(fileNameAccount, password2Field, readPref(fileNameAccount, password1Field));
        savePref(fileNameAccount, "", readPref(fileNameAccount, ""));
        savePref(fileNameAccount, account1Field, account);
        savePref(fileNameAccount, password1Field, Base64Codec.encode(password.getBytes()));
        savePref(fileNameAccount, "", uid);
    }

    /**
     * Shifts slot 2 to slot 3 and then slot 1 to slot 2, in that order, before writing slot 1, so
     * [A,B,C] becomes [C,A,B].
     */
    public void saveAccountToSlot3(String account, String password, String uid) {
        savePref(fileNameAccount, account3Field, readPref(fileNameAccount, account2Field));
        savePref(fileNameAccount, password3Field, readPref(fileNameAccount, password2Field));
        savePref(fileNameAccount, "", readPref(fileNameAccount, ""));
        savePref(fileNameAccount, account2Field, readPref(fileNameAccount, account1Field));
        savePref(fileNameAccount, password2Field, readPref(fileNameAccount, password1Field));
        savePref(fileNameAccount, "", readPref(fileNameAccount, ""));
        savePref(fileNameAccount, account1Field, account);
        savePref(fileNameAccount, password1Field, Base64Codec.encode(password.getBytes()));
        savePref(fileNameAccount, "", uid);
    }

}
