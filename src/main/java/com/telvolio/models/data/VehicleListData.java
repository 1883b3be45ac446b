/*
 * Describes one vehicle option as read from JSON via Gson: fare figures, descriptive texts, flags,
 * an icon and a display order. Fares and counts stay as strings. A few getters default empty text
 * to "", getStatusCode parses its text into an int, and getOrder maps unset order values to 99.
 * The static SortOrder comparator uses getOrder, so sorting a list with it puts explicitly ordered
 * entries first and unset ones after them.
 */
package com.telvolio.models.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;

import org.apache.commons.lang.StringUtils;

public class VehicleListData implements Serializable {
    /**
     * Compares by getOrder, not the raw field: orders 3 and 0 become 3 and 99, giving -96, so the
     * entry with 3 sorts first. Both operands are at least 1, so the subtraction cannot overflow,
     * and an explicit 99 ties with an unset order.
     */
    public static Comparator<VehicleListData> SortOrder = new Comparator<VehicleListData>() {
        public int compare(VehicleListData s1, VehicleListData s2) {
            return s1.getOrder() - s2.getOrder();
        }
    };
    /**
     * The passenger count and fare figures are plain strings; nothing here parses or checks them.
     */
    private String num_passenger;
    private String price_per_km;
    private String price_per_min;
    private String base_fare;
    /**
     * Bound to the JSON key spelled exactly "cancal_info"; renaming the field would stop it being
     * filled.
     */
    private String cancal_info;
    private String minimum_fee;
    private String luggage_info;
    private String title_text;
    private String title_text_urdu;
    private String details;
    private String insuranceAmount;
    private String smoking_info;
    private String link;
    private String name;
    private String _id;
    private String icon;
    private String type;
    /**
     * Read from the key "charges"; getFixedCharges turns empty text into "", and is_fixed is a
     * separate flag.
     */
    @SerializedName(value = "charges")
    private String fixedCharges;
    /**
     * Kept as text from "status_code" and parsed only when getStatusCode is called, so a bad value
     * fails at that call, not during deserialization.
     */
    @SerializedName(value = "status_code")
    private String statusCode;
    private boolean is_fixed;
    /**
     * isSelected, temp, isCod and showCod are primitive booleans with setters; each reads false
     * until it is set or filled from a key of the same name.
     */
    private boolean isSelected;
    private boolean dropoff_flag;
    /**
     * Primitive int, so a missing "order" key leaves 0, which getOrder reports as 99.
     */
    private int order;
    private boolean temp;
    private String counter_message;
    private boolean isCod;
    private boolean showCod;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The getter keeps the field's underscore name, is_fixed(), instead of a bean-style name.
     */
    public boolean is_fixed() {
        return is_fixed;
    }

    public void setIs_fixed(boolean is_fixed) {
        this.is_fixed = is_fixed;
    }

    public String getFixedCharges() {
        // Returns an empty string instead of the stored value whenever StringUtils.isNotEmpty rejects it.
        // The same applies to insuranceAmount and details.
        return StringUtils.isNotEmpty(fixedCharges) ? fixedCharges : "";
    }

    public void setFixedCharges(String fixedCharges) {
        this.fixedCharges = fixedCharges;
    }

    public boolean isDropoff_flag() {
        return dropoff_flag;
    }

    public void setDropoff_flag(boolean dropoff_flag) {
        this.dropoff_flag = dropoff_flag;
    }

    /**
     * Example: "2" gives 2, and null or "" gives 0.
     */
    public int getStatusCode() {
        // Returns 0 without parsing when StringUtils.isNotEmpty rejects the value. Text that passes that
        // check but is not an integer makes Integer.parseInt throw NumberFormatException.
        return StringUtils.isNotEmpty(statusCode) ? Integer.parseInt(statusCode) : 0;
    }

    /**
     * Example: a stored 0 or -2 reads as 99, and 4 reads as 4; a stored 150 is returned unchanged
     * and so sorts even after unset entries.
     */
    public int getOrder() {
        // unset (non-positive) order sorts last
        return order < 1 ? 99 : order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isTemp() {
        return temp;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }

    public String getCounter_message() {
        return counter_message;
    }

    public void setCounter_message(String counter_message) {
        this.counter_message = counter_message;
    }

    public boolean isCod() {
        return isCod;
    }

    public void setCod(boolean cod) {
        isCod = cod;
    }

    public String getInsuranceAmount() {
        return StringUtils.isNotEmpty(insuranceAmount) ? insuranceAmount : "";
    }

    public void setInsuranceAmount(String insuranceAmount) {
        this.insuranceAmount = insuranceAmount;
    }

    public boolean isShowCod() {
        return showCod;
    }

    public void setShowCod(boolean showCod) {
        this.showCod = showCod;
    }

    public String getDetails() {
        return StringUtils.isNotEmpty(details) ? details : "";
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getTitle_text() {
        return title_text;
    }

    public void setTitle_text(String title_text) {
        this.title_text = title_text;
    }

    public String getTitle_text_urdu() {
        return title_text_urdu;
    }

    public void setTitle_text_urdu(String title_text_urdu) {
        this.title_text_urdu = title_text_urdu;
    }

    public String getNum_passenger() {
        return num_passenger;
    }

    public void setNum_passenger(String num_passenger) {
        this.num_passenger = num_passenger;
    }


    public String getLuggage_info() {
        return luggage_info;
    }

    public void setLuggage_info(String luggage_info) {
        this.luggage_info = luggage_info;
    }

    public String getCancal_info() {
        return cancal_info;
    }

    public void setCancal_info(String cancal_info) {
        this.cancal_info = cancal_info;
    }

    public String getSmoking_info() {
        return smoking_info;
    }

    public void setSmoking_info(String smoking_info) {
        this.smoking_info = smoking_info;
    }

    public String getPrice_per_km() {
        return price_per_km;
    }

    public void setPrice_per_km(String price_per_km) {
        this.price_per_km = price_per_km;
    }

    public String getPrice_per_min() {
        return price_per_min;
    }

    public void setPrice_per_min(String price_per_min) {
        this.price_per_min = price_per_min;
    }

    public String getBase_fare() {
        return base_fare;
    }

    public void setBase_fare(String base_fare) {
        this.base_fare = base_fare;
    }

    public String getMinimum_fee() {
        return minimum_fee;
    }

    public void setMinimum_fee(String minimum_fee) {
        this.minimum_fee = minimum_fee;
    }
}
