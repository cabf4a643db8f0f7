/*
 * Models one emergency contact with name, phone, country code and an isAuto flag, plus a local cid
 * that is random on creation and copied by the copy constructor. equals treats a phone with or
 * without its country code prefix as the same number, and hashCode keys on name alone to stay
 * consistent with that.
 */
package com.quavinex.blackhorse.baseservice.emergencycontact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Random;

/**
 * 紧急联系人（一键分享行程联系人）
 */
public class EmergencyContacter implements Serializable {

    @SerializedName("name")
    public String name;

    @SerializedName("phone")
    public String phone;

    @SerializedName("countryCode")
    public String countryCode = "";

    /** isAuto = true 表示该联系人默认可以一键分享行程 */
    @SerializedName("isAuto")
    public boolean isAuto;

    @Expose(serialize = false)
    public long cid;

    public EmergencyContacter(){
        cid = new Random().nextLong();
    }

    public EmergencyContacter(EmergencyContacter src){
        this.name = src.name;
        this.phone = src.phone;
        this.countryCode = src.countryCode;
        this.isAuto = src.isAuto;
        this.cid = src.cid;
    }

    @Override
    public boolean equals(Object other){
        if( !(other instanceof  EmergencyContacter)){
            return false;
        }
        // A null name, phone or country code on this side makes the object unequal to everything,
        // itself included.
        if(name == null || phone == null || countryCode == null){
            return false;
        }
        EmergencyContacter anotherObj = (EmergencyContacter)other;
        // Example: name "A", code "1", phone "555" equals name "A", code "", phone "1555" through
        // the third test, since "1" + "555" is "1555".
        return name.equals(anotherObj.name) && ( phone.equals(anotherObj.phone) ||
                phone.equals( anotherObj.countryCode + anotherObj.phone) ||
                (countryCode + phone).equals(anotherObj.phone) ||
                (countryCode + phone).equals(anotherObj.countryCode + anotherObj.phone));
    }

    /**
     * Uses only the name, so two equal contacts with prefixed and bare phones hash the same.
     */
    @Override
    public int hashCode() {
        // Without a name, falls back to the identity hash.
        if(name == null){
            return super.hashCode();
        }
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "EmergencyContacter{" +
                "name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", isAuto='" + isAuto + '\'' +
                '}';
    }
}
