/*
 * Holds the payment configuration for several channels and maps a requested price and purchase
 * type to a channel-specific product code or name. Each channel keeps parallel arrays indexed
 * together: a price array, a type array and one or more value arrays. Until the setters fill those
 * arrays, every lookup returns null. The lookup methods scan their channel's price array and
 * return the value at the first matching index, or null when nothing matches. Per-channel close
 * flags, a debug flag and plain key and URL strings are only stored and read back here.
 */
package com.sdk.pay;

import java.io.Serializable;

public class Const implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * edits to the fields. Change it only when old serialized forms must be rejected.
     */
    private static final long serialVersionUID = 1937969016629864161L;

    /**
     * Static, so it is shared by every instance and is not part of the serialized state. No method
     * in this class reads it.
     */
    public static final String[] chargeCodeName = new String[]{"recharge", "resurrection"};

    /**
     * Only stored and returned by isDebug; nothing in this class changes behaviour on it.
     */
    private boolean debug = false;
    private boolean closeMM = false; // 是否关闭MM支付
    private boolean closeCmcc = false; // 是否关闭移动支付
    private boolean closeCT189 = false; // 是否关闭电信支付
    private boolean closeUnicomWo = false; // 是否关闭联通支付
    private boolean closeAlipay = false; // 是否关闭支付宝支付
    private boolean closeWeiXin = false; // 是否关闭微信支付

    // 基础配置
    private String CompayName = "";
    private String GameName = "";
    /**
     * Public as well as reachable through getGameId and setGameId, so writes by either route land
     * in the same field.
     */
    public String GameId = "";

    // mm配置
    private String MMAPPID = "";
    private String MMAPPKEY = "";
    /**
     * The MM arrays are parallel: index i in MMPayCode, MMPayCodeRmb and MMPayCodeType describes
     * one product. The length of MMPayCodeRmb decides how many entries are searched, so the other
     * two arrays must be at least as long.
     */
    private String[] MMPayCode = new String[]{};
    private int[] MMPayCodeRmb = new int[]{};
    private String[] MMPayCodeType = new String[]{};
    private String MMPayClientNotifyUrl = "";
    private String MmPayAppKey = "";

    // 移动配置
    private String[] CmccPayCode = new String[]{};
    /**
     * Same parallel layout as the MM arrays, read by getCmccProductCode.
     */
    private int[] CmccPayCodeRmb = new int[]{};
    private String[] CmccPayCodeType = new String[]{};
    private String CmccPayClientNotifyUrl = "";
    private String CmccPayAppKey = "";

    // 联通配置
    private String UnicomWoCompayName = "";
    private String UnicomWoCompayPhone = "";
    private String UnicomWoGameAppid = "";
    private String UnicomWoGameCpCode = "";
    private String UnicomWoGameCpId = "";
    private String UnicomWoGameName = "";

    /**
     * These arrays are indexed by UnicomWoPayCodeRmb: code, num, name and type at index i all
     * belong to the product priced UnicomWoPayCodeRmb[i]. The three Unicom lookups share one
     * matching rule, so for the same arguments they return values from the same index.
     */
    private String[] UnicomWoPayCode = new String[]{};
    private String[] UnicomWoPayCodeNum = new String[]{}; // 获取
    // "paycode-num"
    private int[] UnicomWoPayCodeRmb = new int[]{};
    private String[] UnicomWoPayName = new String[]{};
    private String[] UnicomWoPayCodeType = new String[]{};
    private String UnicomWoPayClientNotifyUrl = "";
    /**
     * The only URL field with a non-empty default; every other URL field starts empty until its
     * setter runs.
     */
    private String UnicomWoCreateOrderIdUrl = "http://pay.example/aoy_wo/callback_client_create_order.jsp";
    private String UnicomWoPayAppKey = "";

    // 电信配置
    private String[] CT189PayCode = new String[]{};
    /**
     * Parallel arrays read by getCT189ProductCode, laid out like the MM ones.
     */
    private int[] CT189PayCodeRmb = new int[]{};
    private String[] CT189PayCodeType = new String[]{};
    private String CT189PayClientNotifyUrl = "";
    private String CT189PayAppKey = "";

    // 微信配置
    private String weiXinAppIdString = ""; // 微信应用APPID
    private String weiXinAppSecretString = "";
    private String weiXinMchIdString = ""; // 微信支付分配的商户号ID
    /**
     * Parallel WeChat arrays: weiXinCodeRmb sets how many entries getWeiXinProductName scans, and
     * weiXinCodeType and weiXinName are read at the same index.
     */
    private int[] weiXinCodeRmb = {};
    private String[] weiXinCodeType = {};
    private String[] weiXinName = {};
    private String weiXinServerCallBackUrl = "";

    // 支付宝配置
    private int[] AliPayCodeRmb = {};
    private String[] AliPayCodeType = {};
    private String[] AliPayName = {};
    private String[] AliPaySubjectName = {};
    private String AlipayServerPayCheckUrl = "";
    private String AlipayServerCallBackUrl = "";

    /**
     * mm支付 获取mm的Paycode
     *
     * @return 若不存在，则为null
     */
    public String getMMProductCode(int price, String type) {
        // Linear scan for the first index where both price and type match, so when two entries
        // share a price and type the earlier one wins. Example: Rmb {600, 1000}, Type {"recharge",
        // "recharge"}, Code {"A", "B"}; a call with (1000, "recharge") fails at i=0 on price and
        // returns "B" at i=1.
        for (int i = 0; i < MMPayCodeRmb.length; i++) {
            // Price is compared first, so a null stored type throws NullPointerException only once
            // its price matches. A null type argument just makes equals return false.
            if (MMPayCodeRmb[i] == price && MMPayCodeType[i].equals(type)) {
                return MMPayCode[i];
            }
        }
        // Also reached when the arrays are still empty.
        return null;
    }

    /**
     * cmcc支付 获取cmcc的Paycode
     *
     * @return 若不存在，则为null
     */
    public String getCmccProductCode(int price, String type) {
        // Same first-match scan as getMMProductCode, over the Cmcc arrays; an empty or unmatched
        // configuration yields null.
        for (int i = 0; i < CmccPayCodeRmb.length; i++) {
            if (price == CmccPayCodeRmb[i] && CmccPayCodeType[i].equals(type)) {
                return CmccPayCode[i];
            }
        }
        return null;
    }

    /**
     * 联通沃支付 获取Productname
     *
     * @return 若不存在，则为null
     */
    public String getUnicomWoProductName(int price, String type) {
        // Matches on price and type exactly as getUnicomWoProductCode and getUnicomWoProductNum
        // do.
        for (int i = 0; i < UnicomWoPayCodeRmb.length; i++) {
            if (price == UnicomWoPayCodeRmb[i]
                    && UnicomWoPayCodeType[i].equals(type)) {
                return UnicomWoPayName[i];
            }
        }
        return null;
    }

    /**
     * 联通沃支付 获取Productcode
     *
     * @return 若不存在，则为null
     */
    public String getUnicomWoProductCode(int price, String type) {
        // Returns the UnicomWoPayCode entry at the same index the name lookup would pick.
        for (int i = 0; i < UnicomWoPayCodeRmb.length; i++) {
            if (price == UnicomWoPayCodeRmb[i]
                    && UnicomWoPayCodeType[i].equals(type)) {
                return UnicomWoPayCode[i];
            }
        }
        return null;
    }

    /**
     * 联通沃支付 获取Productnum
     *
     * @return 若不存在，则为null
     */
    public String getUnicomWoProductNum(int price, String type) {
        // Returns the UnicomWoPayCodeNum entry at the matched index. That array must be at least
        // as long as UnicomWoPayCodeRmb, or a match past its end throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < UnicomWoPayCodeRmb.length; i++) {
            if (price == UnicomWoPayCodeRmb[i]
                    && UnicomWoPayCodeType[i].equals(type)) {
                return UnicomWoPayCodeNum[i];
            }
        }
        return null;
    }

    /**
     * 电信支付获取productCode
     *
     * @return 若不存在，则为null
     */
    public String getCT189ProductCode(int price, String type) {
        // First-match scan on price and type over the CT189 arrays, returning null when nothing
        // matches.
        for (int i = 0; i < CT189PayCodeRmb.length; i++) {
            if (price == CT189PayCodeRmb[i] && CT189PayCodeType[i].equals(type)) {
                return CT189PayCode[i];
            }
        }
        return null;
    }

    /**
     * 微信商户购买物品的描述，若不存在，则为null
     */
    public String getWeiXinProductName(int price, String type) {
        // The loop runs over weiXinCodeRmb.length but compares only the type, so the price
        // argument does not affect the result. With types {"recharge", "resurrection"}, any call
        // with "resurrection" returns weiXinName[1].
        for (int i = 0; i < weiXinCodeRmb.length; i++) {
            if (weiXinCodeType[i].equals(type)) {
                return weiXinName[i];
            }
        }
        return null;
    }

    /**
     * 支付宝商户购买物品的描述，若不存在，则为null
     */
    public String getAlipayProductName(int price, String type) {
        // Same type-only rule as the WeChat lookup: the first entry with the given type decides
        // the name, whatever price is passed.
        for (int i = 0; i < AliPayCodeRmb.length; i++) {
            if (AliPayCodeType[i].equals(type)) {
                return AliPayName[i];
            }
        }
        return null;
    }

    /**
     * 支付宝商品的标题，若不存在，则为null
     */
    public String getAliPaySubjectName(int price, String type) {
        // Same type-only rule as getAlipayProductName, so the name and subject returned for one
        // type come from the same index.
        for (int i = 0; i < AliPayCodeRmb.length; i++) {
            if (AliPayCodeType[i].equals(type)) {
                return AliPaySubjectName[i];
            }
        }
        return null;
    }

    public String getCompayName() {
        return CompayName;
    }

    public void setCompayName(String compayName) {
        CompayName = compayName;
    }

    public String getGameName() {
        return GameName;
    }

    public void setGameName(String gameName) {
        GameName = gameName;
    }

    public String getMMAPPID() {
        return MMAPPID;
    }

    public void setMMAPPID(String mMAPPID) {
        MMAPPID = mMAPPID;
    }

    public String getMMAPPKEY() {
        return MMAPPKEY;
    }

    public void setMMAPPKEY(String mMAPPKEY) {
        MMAPPKEY = mMAPPKEY;
    }

    public String[] getMMPayCode() {
        return MMPayCode;
    }

    /**
     * Array getters return the stored array itself and setters keep the caller's array, so later
     * writes to either array change what the lookups see.
     */
    public void setMMPayCode(String[] mMPayCode) {
        MMPayCode = mMPayCode;
    }

    public int[] getMMPayCodeRmb() {
        return MMPayCodeRmb;
    }

    /**
     * A price array shorter than its partners hides their extra entries from lookups. A longer one
     * makes a price match past the type array's end throw ArrayIndexOutOfBoundsException.
     */
    public void setMMPayCodeRmb(int[] mMPayCodeRmb) {
        MMPayCodeRmb = mMPayCodeRmb;
    }

    public String[] getMMPayCodeType() {
        return MMPayCodeType;
    }

    public void setMMPayCodeType(String[] mMPayCodeType) {
        MMPayCodeType = mMPayCodeType;
    }

    public String getMMPayClientNotifyUrl() {
        return MMPayClientNotifyUrl;
    }

    public void setMmPayClientNotifyUrl(String mmPayClientNotifyUrl) {
        MMPayClientNotifyUrl = mmPayClientNotifyUrl;
    }

    public String getMmPayAppKey() {
        return MmPayAppKey;
    }

    public void setMmPayAppKey(String mmPayAppKey) {
        MmPayAppKey = mmPayAppKey;
    }

    public String[] getCmccPayCode() {
        return CmccPayCode;
    }

    public void setCmccPayCode(String[] cmccPayCode) {
        CmccPayCode = cmccPayCode;
    }

    public int[] getCmccPayCodeRmb() {
        return CmccPayCodeRmb;
    }

    public void setCmccPayCodeRmb(int[] cmccPayCodeRmb) {
        CmccPayCodeRmb = cmccPayCodeRmb;
    }

    public String[] getCmccPayCodeType() {
        return CmccPayCodeType;
    }

    public void setCmccPayCodeType(String[] cmccPayCodeType) {
        CmccPayCodeType = cmccPayCodeType;
    }

    public String getCmccPayClientNotifyUrl() {
        return CmccPayClientNotifyUrl;
    }

    public void setCmccPayClientNotifyUrl(String cmccPayClientNotifyUrl) {
        CmccPayClientNotifyUrl = cmccPayClientNotifyUrl;
    }

    public String getCmccPayAppKey() {
        return CmccPayAppKey;
    }

    public void setCmccPayAppKey(String cmccPayAppKey) {
        CmccPayAppKey = cmccPayAppKey;
    }

    public String getUnicomWoCompayName() {
        return UnicomWoCompayName;
    }

    public void setUnicomWoCompayName(String unicomWoCompayName) {
        UnicomWoCompayName = unicomWoCompayName;
    }

    public String getUnicomWoCompayPhone() {
        return UnicomWoCompayPhone;
    }

    public void setUnicomWoCompayPhone(String unicomWoCompayPhone) {
        UnicomWoCompayPhone = unicomWoCompayPhone;
    }

    public String getUnicomWoGameAppid() {
        return UnicomWoGameAppid;
    }

    public void setUnicomWoGameAppid(String unicomWoGameAppid) {
        UnicomWoGameAppid = unicomWoGameAppid;
    }

    public String getUnicomWoGameCpCode() {
        return UnicomWoGameCpCode;
    }

    public void setUnicomWoGameCpCode(String unicomWoGameCpCode) {
        UnicomWoGameCpCode = unicomWoGameCpCode;
    }

    public String[] getUnicomWoPaycodeNum() {
        return UnicomWoPayCodeNum;
    }

    /**
     * Fills the array read by getUnicomWoProductNum; keep it aligned index for index with
     * UnicomWoPayCodeRmb.
     */
    public void setUnicomWoPaycodeNum(String[] unicomWoPayCodeNum) {
        UnicomWoPayCodeNum = unicomWoPayCodeNum;
    }

    public String getUnicomWoGameCpId() {
        return UnicomWoGameCpId;
    }

    public void setUnicomWoGameCpId(String unicomWoGameCpId) {
        UnicomWoGameCpId = unicomWoGameCpId;
    }

    public String getUnicomWoGameName() {
        return UnicomWoGameName;
    }

    public void setUnicomWoGameName(String unicomWoGameName) {
        UnicomWoGameName = unicomWoGameName;
    }

    public String[] getUnicomWoPayCode() {
        return UnicomWoPayCode;
    }

    public void setUnicomWoPayCode(String[] unicomWoPayCode) {
        UnicomWoPayCode = unicomWoPayCode;
    }

    public int[] getUnicomWoPayCodeRmb() {
        return UnicomWoPayCodeRmb;
    }

    public void setUnicomWoPayCodeRmb(int[] unicomWoPayCodeRmb) {
        UnicomWoPayCodeRmb = unicomWoPayCodeRmb;
    }

    public String[] getUnicomWoPayName() {
        return UnicomWoPayName;
    }

    public void setUnicomWoPayName(String[] unicomWoPayName) {
        UnicomWoPayName = unicomWoPayName;
    }

    public String[] getUnicomWoPayCodeType() {
        return UnicomWoPayCodeType;
    }

    public void setUnicomWoPayCodeType(String[] unicomWoPayCodeType) {
        UnicomWoPayCodeType = unicomWoPayCodeType;
    }

    public String getUnicomWoPayClientNotifyUrl() {
        return UnicomWoPayClientNotifyUrl;
    }

    public void setUnicomWoPayClientNotifyUrl(String unicomWoPayClientNotifyUrl) {
        UnicomWoPayClientNotifyUrl = unicomWoPayClientNotifyUrl;
    }

    public String getUnicomWoPayAppKey() {
        return UnicomWoPayAppKey;
    }

    public void setUnicomWoPayAppKey(String unicomWoPayAppKey) {
        UnicomWoPayAppKey = unicomWoPayAppKey;
    }

    public String[] getCT189PayCode() {
        return CT189PayCode;
    }

    public void setCT189PayCode(String[] cT189PayCode) {
        CT189PayCode = cT189PayCode;
    }

    public int[] getCT189PayCodeRmb() {
        return CT189PayCodeRmb;
    }

    public void setCT189PayCodeRmb(int[] cT189PayCodeRmb) {
        CT189PayCodeRmb = cT189PayCodeRmb;
    }

    public String[] getCT189PayCodeType() {
        return CT189PayCodeType;
    }

    public void setCT189PayCodeType(String[] cT189PayCodeType) {
        CT189PayCodeType = cT189PayCodeType;
    }

    public String getCT189PayClientNotifyUrl() {
        return CT189PayClientNotifyUrl;
    }

    public void setCT189PayClientNotifyUrl(String cT189PayClientNotifyUrl) {
        CT189PayClientNotifyUrl = cT189PayClientNotifyUrl;
    }

    public String getCT189PayAppKey() {
        return CT189PayAppKey;
    }

    public void setCT189PayAppKey(String cT189PayAppKey) {
        CT189PayAppKey = cT189PayAppKey;
    }

    public String getweiXinAppId() {
        return weiXinAppIdString;
    }

    public void setweiXinAppid(String weiXinPayAppid) {
        weiXinAppIdString = weiXinPayAppid;
    }

    public String getweiXinAppSecret() {
        return weiXinAppSecretString;
    }

    public void setweiXinAppSecret(String weiXinPayAppSecret) {
        weiXinAppSecretString = weiXinPayAppSecret;
    }

    public String getWeiXinMchId() {
        return weiXinMchIdString;
    }

    public void setWeiXinMchId(String weiXinPayMchId) {
        weiXinMchIdString = weiXinPayMchId;
    }

    public int[] getWeiXinCodeRmb() {
        return weiXinCodeRmb;
    }

    /**
     * Stores the price array whose length bounds the WeChat name search.
     */
    public void setWeiXinCodeRmb(int[] aliPayCodeRmb) {
        weiXinCodeRmb = aliPayCodeRmb;
    }

    public String[] getWeiXinCodeType() {
        return weiXinCodeType;
    }

    public void setWeiXinCodeType(String[] aliPayCodeType) {
        weiXinCodeType = aliPayCodeType;
    }

    public String[] getWeiXinName() {
        return weiXinName;
    }

    public void setWeiXinName(String[] aliPayName) {
        weiXinName = aliPayName;
    }

    public String getWeiXinServerCallBackUrl() {
        return weiXinServerCallBackUrl;
    }

    public void setWeiXinServerCallBackUrl(String alipayServerCallBackUrl) {
        weiXinServerCallBackUrl = alipayServerCallBackUrl;
    }

    public int[] getAliPayCodeRmb() {
        return AliPayCodeRmb;
    }

    public void setAliPayCodeRmb(int[] aliPayCodeRmb) {
        AliPayCodeRmb = aliPayCodeRmb;
    }

    public String[] getAliPayCodeType() {
        return AliPayCodeType;
    }

    public void setAliPayCodeType(String[] aliPayCodeType) {
        AliPayCodeType = aliPayCodeType;
    }

    public String[] getAliPayName() {
        return AliPayName;
    }

    public void setAliPayName(String[] aliPayName) {
        AliPayName = aliPayName;
    }

    /**
     * Only a setter exists for this array; its values leave the class through
     * getAliPaySubjectName(int, String).
     */
    public void setAliPaySubjectName(String[] aliPaySubjectName) {
        AliPaySubjectName = aliPaySubjectName;
    }

    public String getAlipayServerPayCheckUrl() {
        return AlipayServerPayCheckUrl;
    }

    public void setAlipayServerPayCheckUrl(String alipayServerPayCheckUrl) {
        AlipayServerPayCheckUrl = alipayServerPayCheckUrl;
    }

    public String getAlipayServerCallBackUrl() {
        return AlipayServerCallBackUrl;
    }

    public void setAlipayServerCallBackUrl(String alipayServerCallBackUrl) {
        AlipayServerCallBackUrl = alipayServerCallBackUrl;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getUnicomWoCreateOrderIdUrl() {
        return UnicomWoCreateOrderIdUrl;
    }

    /**
     * Replaces the non-empty default; passing null makes the getter return null.
     */
    public void setUnicomWoCreateOrderIdUrl(String unicomWoCreateOrderIdUrl) {
        UnicomWoCreateOrderIdUrl = unicomWoCreateOrderIdUrl;
    }

    public String getGameId() {
        return GameId;
    }

    public void setGameId(String gameId) {
        GameId = gameId;
    }

    /**
     * The close flags are only stored and read back. No lookup here consults them, so a closed
     * channel's lookups still return its codes.
     */
    public boolean isCloseMM() {
        return closeMM;
    }

    public void setCloseMM(boolean closeMM) {
        this.closeMM = closeMM;
    }

    public boolean isCloseCmcc() {
        return closeCmcc;
    }

    public void setCloseCmcc(boolean closecmcc) {
        this.closeCmcc = closecmcc;
    }

    public boolean isCloseCT189() {
        return closeCT189;
    }

    public void setCloseCT189(boolean closeCT189) {
        this.closeCT189 = closeCT189;
    }

    public boolean isCloseUnicomWo() {
        return closeUnicomWo;
    }

    public void setCloseUnicomWo(boolean closeUnicomWo) {
        this.closeUnicomWo = closeUnicomWo;
    }

    public boolean isCloseAlipay() {
        return closeAlipay;
    }

    public void setCloseAlipay(boolean closeAlipay) {
        this.closeAlipay = closeAlipay;
    }

    public boolean isCloseWeiXin() {
        return closeWeiXin;
    }

    public void setCloseWeiXin(boolean closewx) {
        this.closeWeiXin = closewx;
    }

}
