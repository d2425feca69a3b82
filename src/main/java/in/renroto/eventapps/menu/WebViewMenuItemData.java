/*
 * Menu entry that opens WebViewFragment and carries three int ids: one for the content to load,
 * one for the URL to share and one for the share text. The Builder creates the item, binds the
 * fragment class and sets each id through chained setters. writeToParcel and the Parcel
 * constructor move the base fields and then the three ints in one fixed order. Both constructors
 * are protected rather than private, so subclasses can build on them.
 */
package in.renroto.eventapps.menu;

import android.os.Parcel;
import android.os.Parcelable;

import in.renroto.eventapps.fragments.WebViewFragment;

public class WebViewMenuItemData extends MenuItemData implements Parcelable{

    private int loadURLResId;
    private int shareURLResId;
    private int shareContentResId;
    
    protected WebViewMenuItemData() {
        
    }

    /**
     * The order must match writeToParcel exactly: base fields through super, then the load id, the
     * share URL id and the share content id.
     */
    protected WebViewMenuItemData(Parcel in) {
        super(in);
        loadURLResId = in.readInt();
        shareURLResId = in.readInt();
        shareContentResId = in.readInt();
    }

    public static final Creator<WebViewMenuItemData> CREATOR = new Creator<WebViewMenuItemData>() {
        @Override
        public WebViewMenuItemData createFromParcel(Parcel in) {
            return new WebViewMenuItemData(in);
        }

        @Override
        public WebViewMenuItemData[] newArray(int size) {
            return new WebViewMenuItemData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        //Now write this object's info
        parcel.writeInt(loadURLResId);
        parcel.writeInt(shareURLResId);
        parcel.writeInt(shareContentResId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getLoadURLResId() {
        return loadURLResId;
    }

    public int getShareURLResId() {
        return shareURLResId;
    }

    public int getShareContentResId() {
        return shareContentResId;
    }

    public static class Builder extends MenuItemData.Builder<WebViewMenuItemData.Builder> {

        public Builder() {
            item = new WebViewMenuItemData();
            setFragment(WebViewFragment.class);
        }

        /**
         * Each setter casts item to WebViewMenuItemData, which holds because the constructor
         * creates one. An id that is never set stays 0.
         */
        public WebViewMenuItemData.Builder setLoadURLResId(int loadURL) {
            ((WebViewMenuItemData) item).loadURLResId = loadURL;
            return this;
        }

        public WebViewMenuItemData.Builder setShareURLResId(int shareURL) {
            ((WebViewMenuItemData) item).shareURLResId = shareURL;
            return this;
        }
        
        public WebViewMenuItemData.Builder setShareContentResId(int shareContentResId) {
            ((WebViewMenuItemData) item).shareContentResId = shareContentResId;
            return this;
        }
    }
}
