/*
 * Menu entry for SelectLeagueWebViewFragment that carries eight int settings: load and share
 * values, two share resource ids, league names, ids and embed codes, and a web-view-open-from
 * value. All are set through the Builder, and the Parcel constructor and writeToParcel move them
 * after the base fields in one shared order.
 */
package in.renroto.eventapps.menu;

import android.os.Parcel;
import android.os.Parcelable;

import in.renroto.eventapps.fragments.SelectLeagueWebViewFragment;

public class SelectLeagueMenuItemData extends MenuItemData implements Parcelable{
    public static final Creator<SelectLeagueMenuItemData> CREATOR = new Creator<SelectLeagueMenuItemData>() {
        @Override
        public SelectLeagueMenuItemData createFromParcel(Parcel in) {
            return new SelectLeagueMenuItemData(in);
        }

        @Override
        public SelectLeagueMenuItemData[] newArray(int size) {
            return new SelectLeagueMenuItemData[size];
        }
    };
    /**
     * These are held as ints and passed through unchanged; nothing in this class checks or
     * translates them.
     */
    private int loadURL;
    private int shareURL;
    private int shareContentResId;
    private int sharePlayStoreResId;
    private int leagueNames;
    private int leagueIds;
    private int webViewOpenFrom;
    private int leagueEmbedCodes;

    private SelectLeagueMenuItemData(){}

    /**
     * Reads loadURL, shareURL, shareContentResId, sharePlayStoreResId, leagueNames, leagueIds,
     * leagueEmbedCodes, then webViewOpenFrom. The last two differ from declaration order, and
     * since all eight are ints, any drift from writeToParcel would go unnoticed and hand the
     * getters wrong values.
     */
    private SelectLeagueMenuItemData(Parcel in) {
        super(in);
        loadURL = in.readInt();
        shareURL = in.readInt();
        shareContentResId = in.readInt();
        sharePlayStoreResId = in.readInt();
        leagueNames = in.readInt();
        leagueIds = in.readInt();
        leagueEmbedCodes = in.readInt();
        webViewOpenFrom = in.readInt();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, matching super(in) at the start of the Parcel constructor; a new
        // field must be added at the same position on both sides.
        super.writeToParcel(dest, flags);
        dest.writeInt(loadURL);
        dest.writeInt(shareURL);
        dest.writeInt(shareContentResId);
        dest.writeInt(sharePlayStoreResId);
        dest.writeInt(leagueNames);
        dest.writeInt(leagueIds);
        dest.writeInt(leagueEmbedCodes);
        dest.writeInt(webViewOpenFrom);
    }

    public int getLeagueNames() {
        return leagueNames;
    }

    public int getLeagueEmbedCodes() {
        return leagueEmbedCodes;
    }

    public int getLeagueIds() {
        return leagueIds;
    }

    public int getLoadURL() {
        return loadURL;
    }

    public int getSharePlayStoreResId() {
        return sharePlayStoreResId;
    }

    public int getWebViewOpenFrom() {
        return webViewOpenFrom;
    }

    public static class Builder extends MenuItemData.Builder<SelectLeagueMenuItemData.Builder> {
        public Builder() {
            // The subclass item is set before the fragment preset; every setter below casts item
            // to SelectLeagueMenuItemData, which only holds because of this assignment.
            item = new SelectLeagueMenuItemData();
            setFragment(SelectLeagueWebViewFragment.class);
        }

        /**
         * These setters return this concrete builder rather than T, so they can chain after base
         * setters like setTitle, which already return this type through the generic parameter.
         */
        public SelectLeagueMenuItemData.Builder setLoadURL(int loadURL) {
            ((SelectLeagueMenuItemData)item).loadURL = loadURL;
            return this;
        }
        public SelectLeagueMenuItemData.Builder setShareURL(int shareURL) {
            ((SelectLeagueMenuItemData)item).shareURL = shareURL;
            return this;
        }

        public SelectLeagueMenuItemData.Builder setShareContentResId(int shareContentResId) {
            ((SelectLeagueMenuItemData)item).shareContentResId = shareContentResId;
            return this;
        }

        public SelectLeagueMenuItemData.Builder setSharePlayStoreResId(int sharePlayStoreResId) {
            ((SelectLeagueMenuItemData)item).sharePlayStoreResId = sharePlayStoreResId;
            return this;
        }

        public SelectLeagueMenuItemData.Builder setWebViewOpenFrom(int webViewOpenFrom) {
            ((SelectLeagueMenuItemData)item).webViewOpenFrom = webViewOpenFrom;
            return this;
        }

        public SelectLeagueMenuItemData.Builder setLeagueNames(int leagueNames) {
            ((SelectLeagueMenuItemData)item).leagueNames = leagueNames;
            return this;
        }

        public SelectLeagueMenuItemData.Builder setLeagueEmbedCodes(int leagueEmbedCodes) {
            ((SelectLeagueMenuItemData)item).leagueEmbedCodes = leagueEmbedCodes;
            return this;
        }

        public SelectLeagueMenuItemData.Builder setLeagueIds(int leagueIds) {
            ((SelectLeagueMenuItemData)item).leagueIds = leagueIds;
            return this;
        }
    }
}
