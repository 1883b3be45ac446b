/*
 * Holds one trip record as read-only strings, with the driver and an itemised invoice in nested
 * objects. The outer class and both nested classes implement Serializable, so Java serialization
 * covers the whole record, nested objects included. Values enter only through the fields, as there
 * are no setters or constructors taking arguments.
 */
package com.telvolio.models.data;

import java.io.Serializable;

public class TripHistoryData implements Serializable {

    /**
     * Kept as a string; no set of allowed values is enforced here.
     */
    private String status;
    private String tripNo;
    private String trip_type;
    private String startAddress;
    private String endAddress;
    private String paymentMethod;
    /**
     * The three times are raw strings, and any of them is null unless filled; no ordering between
     * them is checked here.
     */
    private String acceptTime;
    private String finishTime;
    private String cancelTime;
    /**
     * A string like every amount here; parse before adding or comparing, since comparing "10.00"
     * with "9.00" as text puts 10.00 first.
     */
    private String cancel_fee;
    /**
     * Both nested types must stay Serializable, otherwise serializing a trip throws
     * NotSerializableException on these fields.
     */
    private Driver driver;
    private Invoice invoice;

    public String getStatus() {
        return status;
    }

    public String getTripNo() {
        return tripNo;
    }

    public String getTrip_type() {
        return trip_type;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getCancel_fee() {
        return cancel_fee;
    }

    public Driver getDriver() {
        return driver;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    /**
     * Exposes only a name and one more string, both read-only.
     */
    public static class Driver implements Serializable {

        private String name;
        private String pImg;

        public String getName() {
            return name;
        }

        public String getpImg() {
            return pImg;
        }
    }

    /**
     * Every fare component is a separate string; nothing here checks that they add up to sub_total
     * or tripFare.
     */
    public static class Invoice implements Serializable {

        private String sub_total;
        private String km;
        private String minutes;
        private String tripFare;
        private String baseFare;
        private String fareGST;
        private String fareLevy;
        private String levyGST;
        private String totalGST;
        private String saving;
        private String admin_fee;
        private String fareNoAdmin;
        private String pricePerKm;
        private String pricePerMin;
        private String promo_deduction;
        private String wallet_deduction;
        private String start_balance;
        private String payment_type;

        public String getSub_total() {
            return sub_total;
        }

        public String getKm() {
            return km;
        }

        public String getMinutes() {
            return minutes;
        }

        public String getTripFare() {
            return tripFare;
        }

        public String getBaseFare() {
            return baseFare;
        }

        public String getFareGST() {
            return fareGST;
        }

        public String getFareLevy() {
            return fareLevy;
        }

        public String getLevyGST() {
            return levyGST;
        }

        public String getTotalGST() {
            return totalGST;
        }

        public String getSaving() {
            return saving;
        }

        public String getAdmin_fee() {
            return admin_fee;
        }

        public String getFareNoAdmin() {
            return fareNoAdmin;
        }

        public String getPricePerKm() {
            return pricePerKm;
        }

        public String getPricePerMin() {
            return pricePerMin;
        }

        public String getPromo_deduction() {
            return promo_deduction;
        }

        public String getWallet_deduction() {
            return wallet_deduction;
        }

        public String getStart_balance() {
            return start_balance;
        }

        public String getPayment_type() {
            return payment_type;
        }
    }
}
