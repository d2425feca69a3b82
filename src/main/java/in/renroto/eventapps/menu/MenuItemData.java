/*
 * Parcelable menu entry holding a title resource id, an icon resource id and a fragment class,
 * built through a generic Builder that subclasses extend. Subclass builders replace the builder's
 * item with their own type and add setters, and subclass parcel code calls these base methods
 * before handling its own fields.
 */
package in.renroto.eventapps.menu;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuItemData implements Parcelable {

    public static final Creator<MenuItemData> CREATOR = new Creator<MenuItemData>() {
        @Override
        public MenuItemData createFromParcel(Parcel in) {
            return new MenuItemData(in);
        }

        @Override
        public MenuItemData[] newArray(int size) {
            return new MenuItemData[size];
        }
    };
    private int titleResId;
    private int menuIconResId;
    private Class fragment;

    /**
     * Reads in the same order writeToParcel writes: title, icon, then the Class via readValue
     * using the loader of Class itself.
     */
    protected MenuItemData(Parcel in) {
        titleResId = in.readInt();
        menuIconResId = in.readInt();
        fragment = (Class) in.readValue(Class.class.getClassLoader());
    }

    protected MenuItemData(){}

    public int getTitleResId() {
        return titleResId;
    }

    public int getMenuIconResId() {
        return menuIconResId;
    }

    public Class getFragment() {
        return fragment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(titleResId);
        dest.writeInt(menuIconResId);
        dest.writeValue(fragment);
    }

    /**
     * T is the concrete builder type, so the unchecked (T)this casts let a chain such as
     * setTitle(...).setContactWebsiteResId(...) keep subclass setters available.
     */
    static class Builder<T extends MenuItemData.Builder> {
        protected MenuItemData item = new MenuItemData();

        public Builder() {
        }

        public T setTitle(int titleResId) {
            item.titleResId = titleResId;
            return (T)this;
        }

        public T setMenuIconResId(int menuIconResId) {
            item.menuIconResId = menuIconResId;
            return (T)this;
        }

        public T setFragment(Class fragment) {
            item.fragment = fragment;
            return (T)this;
        }

        /**
         * Returns the same item object every time, not a copy, so setter calls after build() still
         * change an item that was already built.
         */
        public MenuItemData build() {
            return item;
        }
    }
}
