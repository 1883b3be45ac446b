/*
 * Holds one card's details as plain strings (number, cvv, expiry month and year, type, an id, plus
 * def and encrypted) in a Serializable bean. Every accessor reads or writes its field directly,
 * with no checks, formatting or defaults, so any validation has to happen before a setter is
 * called or after a getter returns.
 */
package com.telvolio.models.data;

import java.io.Serializable;

/**
 * No field is parsed here: the expiry parts and the card number stay text exactly as set, and null
 * means the field was never set.
 */
public class CardDataEncrypt implements Serializable {
    private String cvv;
    private String encrypted;
    private String type;
    private String expMn;
    private String expYr;
    private String cardNum;
    private String def;
    private String cardID;


    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getEncrypted() {
        return encrypted;
    }

    public void setEncrypted(String encrypted) {
        this.encrypted = encrypted;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExpMn() {
        return expMn;
    }

    public void setExpMn(String expMn) {
        this.expMn = expMn;
    }

    public String getExpYr() {
        return expYr;
    }

    public void setExpYr(String expYr) {
        this.expYr = expYr;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getDef() {
        return def;
    }

    public void setDef(String def) {
        this.def = def;
    }

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }
}
