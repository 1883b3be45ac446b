/*
 * Represents one scheduled trip as read from JSON through Gson, whose @SerializedName keys decide
 * which JSON field fills each Java field. All values are kept as text except the assigned flag,
 * and each accessor passes its field through unchanged.
 */
package com.telvolio.models.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScheduleTripsData implements Serializable {

    @SerializedName("created")
    private String created;
    /**
     * Pickup coordinates arrive as strings, so any arithmetic on pLat or pLng needs parsing first.
     */
    @SerializedName("pLat")
    private String pLat;
    @SerializedName("pLng")
    private String pLng;
    @SerializedName("pAddr")
    private String pAddr;
    @SerializedName("scDate")
    private String scDate;
    @SerializedName("vType")
    private String vType;
    @SerializedName("from")
    private String from;
    /**
     * The JSON key "_id" fills id, so callers use getId while the payload carries the underscore
     * name.
     */
    @SerializedName("_id")
    private String id;
    /**
     * Boxed Boolean, so it stays null when the key is absent, and unboxing that null result throws
     * NullPointerException.
     */
    @SerializedName(value = "assigned")
    private Boolean assigned;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPLat() {
        return pLat;
    }

    public void setPLat(String pLat) {
        this.pLat = pLat;
    }

    public String getPLng() {
        return pLng;
    }

    public void setPLng(String pLng) {
        this.pLng = pLng;
    }

    public String getPAddr() {
        return pAddr;
    }

    public void setPAddr(String pAddr) {
        this.pAddr = pAddr;
    }

    public String getScDate() {
        return scDate;
    }

    public void setScDate(String scDate) {
        this.scDate = scDate;
    }

    public String getVType() {
        return vType;
    }

    public void setVType(String vType) {
        this.vType = vType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public Boolean getAssigned() {
        return assigned;
    }

    public void setAssigned(Boolean assigned) {
        this.assigned = assigned;
    }
}
