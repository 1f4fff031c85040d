/*
 * Request body sent to the BD content endpoint. Gson serializes the private fields by name, so
 * renaming a field changes the JSON key that is sent.
 */
package com.miterix.uplusgo.api.senddto;

/**
 * push/content/acquire 的请求体（JSON）
 */
public class BDModel {
    private String bd;
    /**
     * Coordinates travel as strings here, unlike the double parameters of getUshop.
     */
    private String longitude;
    private String latitude;
    private String location;

    public BDModel(String bd, String longitude, String latitude, String location) {
        this.bd = bd;
        this.longitude = longitude;
        this.latitude = latitude;
        this.location = location;
    }
}
