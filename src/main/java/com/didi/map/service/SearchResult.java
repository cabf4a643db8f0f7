/*
 * Holds one public int index, which the constructor starts at -1.
 */
package com.didi.map.service;

public class SearchResult{
    
    public int index;
    
    public SearchResult(){
        index = -1;
    }
}
