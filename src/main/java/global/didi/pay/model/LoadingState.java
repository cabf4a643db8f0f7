package global.didi.pay.model;

/**
 * Which loading the pay page shows; type is what the view is told.
 */
public enum LoadingState {
    TYPE_LOADING(1),
    TYPE_REFRESHING(2),
    TYPE_PAYING(3);

    public final int type;

    LoadingState(int type) {
        this.type = type;
    }
}
