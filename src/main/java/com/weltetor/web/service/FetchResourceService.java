/*
 * Service interface with one method, startLoad, taking no arguments.
 */
package com.weltetor.web.service;

public interface FetchResourceService {

    void startLoad();

}
