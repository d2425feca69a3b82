package in.renroto.eventapps.interfaces;

/**
 * Display Loader while loading the WebPage
 */

public interface WebViewLoader {
    /**
     * One method covers both states, so callers pass false again once loading ends.
     */
    void showLoading(boolean status);
}
