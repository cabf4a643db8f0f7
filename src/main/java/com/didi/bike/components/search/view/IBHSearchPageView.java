package com.didi.bike.components.search.view;

/**
 * The BH search destination page as a view type; the page views of the search templates extend
 * it. It asks for no members of its own.
 */
public interface IBHSearchPageView {
}
