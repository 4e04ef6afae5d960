/*
 * Holds the values that ParserLaiyouxi reads from the XML config, the app and the device, all as
 * strings. Every field is public and every setter only assigns, so code may read or write a field
 * directly or through its setter and get the same state. Only sdk_wxAppid has a getter.
 */
package com.elnovex.lzddz.mi;

/**
 * Bean that ParserLaiyouxi fills from res/raw/zxsdk_appinfos.xml and from the app and device. A
 * value that was not set is null.
 */
public class OBJLaiyouxi {
    /**
     * Config fields: an attribute absent from the XML leaves its field null, as the parse of a
     * document holding only wxCpid shows.
     */
    public String sdk_packageid;
    public String sdk_qdid;
    public String sdk_sp;
    public String sdk_lyxappid;
    public String sdk_network;
    public String sdk_time;
    /**
     * AppActivity.onCreate reads this to register with WeChat and stores it in
     * AppActivity.wxappid, which the login request params use.
     */
    public String sdk_wxAppid;
    public String sdk_wxCpid;
    public String sdk_arr1;
    public String sdk_arr2;
    public String sdk_arr3;
    public String sdk_arr4;
    public String sdk_arr5;
    public String sdk_arr6;
    public String sdk_arr7;
    public String sdk_arr8;
    public String sdk_arr9;
    /**
     * Pixel counts from the display's real metrics, as decimal strings. They are set only when
     * parserXML gets an Activity context, and stay null otherwise.
     */
    public String phone_heightPixels;
    public String phone_widthPixels;
    /**
     * App fields are filled from the app's own package only for an Activity context, and stay null
     * for the Application.
     */
    public String app_verName;
    public String app_packageName;
    public String app_verCode;
    public String app_Name;
    /**
     * A 14 to 16 digit string that stays the same across repeated parses. It is null for a
     * non-Activity context.
     */
    public String phone_IMEI;
    public String phone_IMSI;
    public String phone_Model;
    public String phone_VERSION_SDK;
    public String phone_UUID;

    public void setSdk_packageid(String sdk_packageid) {
        this.sdk_packageid = sdk_packageid;
    }

    public void setSdk_qdid(String sdk_qdid) {
        this.sdk_qdid = sdk_qdid;
    }

    public void setSdk_sp(String sdk_sp) {
        this.sdk_sp = sdk_sp;
    }

    public void setSdk_lyxappid(String sdk_lyxappid) {
        this.sdk_lyxappid = sdk_lyxappid;
    }

    public void setSdk_network(String sdk_network) {
        this.sdk_network = sdk_network;
    }

    public void setSdk_time(String sdk_time) {
        this.sdk_time = sdk_time;
    }

    /**
     * The only getter, used where the appid is read through a method and not the field.
     */
    public String getSdk_wxAppid() {
        return sdk_wxAppid;
    }

    public void setSdk_wxAppid(String sdk_wxAppid) {
        this.sdk_wxAppid = sdk_wxAppid;
    }

    public void setSdk_wxCpid(String sdk_wxCpid) {
        this.sdk_wxCpid = sdk_wxCpid;
    }

    public void setSdk_arr1(String sdk_arr1) {
        this.sdk_arr1 = sdk_arr1;
    }

    public void setSdk_arr2(String sdk_arr2) {
        this.sdk_arr2 = sdk_arr2;
    }

    public void setSdk_arr3(String sdk_arr3) {
        this.sdk_arr3 = sdk_arr3;
    }

    public void setSdk_arr4(String sdk_arr4) {
        this.sdk_arr4 = sdk_arr4;
    }

    public void setSdk_arr5(String sdk_arr5) {
        this.sdk_arr5 = sdk_arr5;
    }

    public void setSdk_arr6(String sdk_arr6) {
        this.sdk_arr6 = sdk_arr6;
    }

    public void setSdk_arr7(String sdk_arr7) {
        this.sdk_arr7 = sdk_arr7;
    }

    public void setSdk_arr8(String sdk_arr8) {
        this.sdk_arr8 = sdk_arr8;
    }

    public void setSdk_arr9(String sdk_arr9) {
        this.sdk_arr9 = sdk_arr9;
    }

    public void setPhone_heightPixels(String phone_heightPixels) {
        this.phone_heightPixels = phone_heightPixels;
    }

    public void setPhone_widthPixels(String phone_widthPixels) {
        this.phone_widthPixels = phone_widthPixels;
    }

    public void setApp_verName(String app_verName) {
        this.app_verName = app_verName;
    }

    public void setApp_packageName(String app_packageName) {
        this.app_packageName = app_packageName;
    }

    public void setApp_verCode(String app_verCode) {
        this.app_verCode = app_verCode;
    }

    public void setApp_Name(String app_Name) {
        this.app_Name = app_Name;
    }

    public void setPhone_IMEI(String phone_IMEI) {
        this.phone_IMEI = phone_IMEI;
    }

    public void setPhone_IMSI(String phone_IMSI) {
        this.phone_IMSI = phone_IMSI;
    }

    public void setPhone_Model(String phone_Model) {
        this.phone_Model = phone_Model;
    }

    public void setPhone_VERSION_SDK(String phone_VERSION_SDK) {
        this.phone_VERSION_SDK = phone_VERSION_SDK;
    }

    public void setPhone_UUID(String phone_UUID) {
        this.phone_UUID = phone_UUID;
    }
}
