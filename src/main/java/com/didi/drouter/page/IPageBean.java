package com.didi.drouter.page;

import android.os.Bundle;

/**
 * A page that a page router shows: the route uri of its fragment and the arguments it gets.
 */
public interface IPageBean {

    String getPageUri();

    Bundle getPageInfo();

    /** No page: what a router reports once its page is popped. */
    class EmptyPageBean implements IPageBean {

        @Override
        public String getPageUri() {
            return "";
        }

        @Override
        public Bundle getPageInfo() {
            return null;
        }
    }
}
