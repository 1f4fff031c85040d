/*
 * Read-only profile of the logged-in user as parsed by Gson: ids, names, avatar url, gender code,
 * birth date and a province/city/street address, all kept as strings.
 */
package com.miterix.uplusgo.api.receivedto;

/**
 * 当前用户信息（gender：0 男，1 女）
 */
public class MeInfoModel {
    private String id;
    private String userName;
    private String nickName;
    private String iconUrl;
    /**
     * Kept as a String, so the gender codes compare as text, such as "0", not as numbers.
     */
    private String gender;
    private String birthDate;
    private String province;
    private String city;
    private String street;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }
}
