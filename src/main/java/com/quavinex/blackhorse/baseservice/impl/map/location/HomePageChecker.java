/*
 * Lets an activity report whether it is currently showing the home page.
 */
package com.quavinex.blackhorse.baseservice.impl.map.location;

/**
 * 判断当前页面是否是主页
 */
public interface HomePageChecker {
    boolean isHomePage();
}
