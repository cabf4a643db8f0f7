/*
 * Maps a page event name, or an initial page number, to a SubPage description, with onCreate and
 * onDestroy bracketing its use. A SubPage names the component lists for a base card and an
 * optional popup card, plus two back-button flags. SubPageBuilder is the way to get a SubPage from
 * outside the package, because the SubPage constructor is package-private.
 */
package com.didi.onecar.base;

public interface SubPageNavigator {

    void onCreate();

    SubPage getSubPageByEvent(String event);

    SubPage getInitPage(int initPage);

    void onDestroy();

    /**
     * The two back flags default to true. Each card stays null unless its with method is called,
     * and calling a with method again replaces the earlier card.
     */
    class SubPageBuilder {
        private boolean backEnable = true;
        private boolean backVisible = true;
        private BaseCard baseCard;
        private PopupCard popupCard;

        private SubPageBuilder() {

        }

        public static SubPageBuilder newBuilder() {
            return new SubPageBuilder();
        }

        /**
         * The varargs array is stored as is, without a copy, so a caller that passes its own array
         * shares it with the card.
         */
        public SubPageBuilder withBaseCard(String... comps) {
            this.baseCard = new BaseCard(comps);
            return this;
        }

        /**
         * Sets the loading and title flags through PopupCard's chained setters.
         */
        public SubPageBuilder withPopupCard(boolean showLoading, boolean showTitle, String... comps) {
            this.popupCard = new PopupCard(comps).showLoading(showLoading).showTitle(showTitle);
            return this;
        }

        /**
         * Leaves showLoading and showTitle at their Java default of false.
         */
        public SubPageBuilder withPopupCard(String... comps) {
            this.popupCard = new PopupCard(comps);
            return this;
        }

        public SubPageBuilder setBackEnable(boolean backEnable) {
            this.backEnable = backEnable;
            return this;
        }

        public SubPageBuilder setBackVisible(boolean backVisible) {
            this.backVisible = backVisible;
            return this;
        }

        public SubPage build() {
            SubPage subPage = new SubPage(baseCard, popupCard, backEnable, backVisible);
            return subPage;
        }
    }

    /**
     * The fields are final, but the cards they point to have public mutable fields, so a card's
     * contents can still change after build.
     */
    class SubPage {

        public final BaseCard baseCard;
        public final PopupCard popupCard;
        public final boolean backEnable;
        public final boolean backVisible;

        SubPage(BaseCard baseCard, PopupCard popupCard, boolean backEnable, boolean backVisible) {
            this.baseCard = baseCard;
            this.popupCard = popupCard;
            this.backEnable = backEnable;
            this.backVisible = backVisible;
        }

    }

    class BaseCard {

        public String[] comps;

        BaseCard(String[] comps) {
            this.comps = comps;
        }
    }

    class PopupCard {

        /**
         * Holds the popup's component names; the two flags below default to false until set.
         */
        public String[] comps;
        public boolean showLoading;
        public boolean showTitle;

        PopupCard(String[] comps) {
            this.comps = comps;
        }

        public PopupCard showTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public PopupCard showLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }
    }

}
