/*
 * Gson-mapped container that nests a FastCar under fast_car and a TopicCar under topic_car. Either
 * one stays null when its key is missing, and toString then prints "null" for it.
 */
package com.didi.sdk.address.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProjectInfo implements Serializable {

    @SerializedName("fast_car")
    public FastCar fastCar;

    @SerializedName("topic_car")
    public TopicCar topicCar;

    @Override
    public String toString() {
        return "ProjectInfo{" +
                "fastCar=" + fastCar +
                ", topicCar=" + topicCar +
                '}';
    }
}
