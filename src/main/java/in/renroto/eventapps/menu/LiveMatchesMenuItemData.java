/*
 * Menu entry for LiveMatchesFragment carrying three int values named for league names, ids and
 * embed codes, set through the Builder and read through getters. They follow the base fields in
 * the parcel, and the read and write sides share one order.
 */
package in.renroto.eventapps.menu;

import android.os.Parcel;
import android.os.Parcelable;

import in.renroto.eventapps.fragments.LiveMatchesFragment;

public class LiveMatchesMenuItemData extends MenuItemData implements Parcelable{
    public static final Creator<LiveMatchesMenuItemData> CREATOR = new Creator<LiveMatchesMenuItemData>() {
        @Override
        public LiveMatchesMenuItemData createFromParcel(Parcel in) {
            return new LiveMatchesMenuItemData(in);
        }

        @Override
        public LiveMatchesMenuItemData[] newArray(int size) {
            return new LiveMatchesMenuItemData[size];
        }
    };
    private int leagueEmbedCodes;
    private int leagueNames;
    private int leagueIds;

    private LiveMatchesMenuItemData(){}

    /**
     * The order here is names, ids, embed codes, unlike the field declarations; all three are
     * ints, so a mismatch with writeToParcel would not fail but would hand each getter another
     * field's value.
     */
    private LiveMatchesMenuItemData(Parcel in) {
        super(in);
        leagueNames = in.readInt();
        leagueIds = in.readInt();
        leagueEmbedCodes = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the base fields first matches super(in) being the first step when reading back.
        super.writeToParcel(dest, flags);
        dest.writeInt(leagueNames);
        dest.writeInt(leagueIds);
        dest.writeInt(leagueEmbedCodes);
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

    public static class Builder extends MenuItemData.Builder<LiveMatchesMenuItemData.Builder> {
        public Builder() {
            // Swap in the subclass item before presetting the fragment, since the setters below
            // cast item to this type.
            item = new LiveMatchesMenuItemData();
            setFragment(LiveMatchesFragment.class);
        }

        public LiveMatchesMenuItemData.Builder setLeagueNames(int leagueNames) {
            ((LiveMatchesMenuItemData)item).leagueNames = leagueNames;
            return this;
        }

        public LiveMatchesMenuItemData.Builder setLeagueEmbedCodes(int leagueEmbedCodes) {
            ((LiveMatchesMenuItemData)item).leagueEmbedCodes = leagueEmbedCodes;
            return this;
        }

        public LiveMatchesMenuItemData.Builder setLeagueIds(int leagueIds) {
            ((LiveMatchesMenuItemData)item).leagueIds = leagueIds;
            return this;
        }
    }
}
