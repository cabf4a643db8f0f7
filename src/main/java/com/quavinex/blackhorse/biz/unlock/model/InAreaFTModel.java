/*
 * Plain data holder for an area's id, type, title, name and content.
 */
package com.quavinex.blackhorse.biz.unlock.model;

public class InAreaFTModel {

    public String areaId;

    public int areaType;

    public String areaTitle;

    public String areaName;

    public String areaContent;
}
