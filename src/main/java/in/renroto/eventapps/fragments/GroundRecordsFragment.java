/*
 * Shows three record tables in a swipeable pager, one page each, and sends the options menu's
 * refresh and share to the table on the current page. The pager's adapter hands out the fragments
 * held in mRecordFragments. It also writes back into that array whatever instance the child
 * fragment manager returns, so the array keeps pointing at the fragments that are actually
 * attached. getShownRecords indexes the array by the pager's current item, so it needs
 * onCreateView to have run and each table to implement GroundRecordFragmentBehaviour.
 */
package in.renroto.eventapps.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import in.renroto.eventapps.R;
import in.renroto.eventapps.interfaces.GroundRecordFragmentBehaviour;
import in.renroto.eventapps.menu.GroundRecordsMenuItemData;
import in.renroto.eventapps.menu.MenuItemData;

/**
 * Batting, bowling and fielding records of the ground, one tab each; refresh and share act on the shown tab
 */
public class GroundRecordsFragment extends MenuItemFragment<GroundRecordsMenuItemData> {

    /**
     * Titles line up by index with mRecordFragments: 0 is batting, 1 is bowling and 2 is fielding.
     */
    private static final int[] TAB_TITLES = {R.string.ground_records_batting, R.string.ground_records_bowling, R.string.ground_records_fielding};

    /**
     * The index order here fixes the tab order, and the cast in getShownRecords needs every
     * element to implement GroundRecordFragmentBehaviour.
     */
    private final Fragment[] mRecordFragments = {new GroundBattingRecordsFragment(), new GroundBowlingRecordsFragment(), new GroundFieldingRecordsFragment()};
    private ViewPager mViewPager;

    public static GroundRecordsFragment newInstance(MenuItemData menuItemData) {
        return withMenuData(new GroundRecordsFragment(), menuItemData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        mViewPager = (ViewPager) inflater.inflate(R.layout.fragment_ground_records, parent, false);
        // With three pages the limit is 2, so all three tables are kept alive from the start,
        // whichever tab is shown.
        mViewPager.setOffscreenPageLimit(mRecordFragments.length - 1);
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter first looks up a fragment already held by the child manager
                // for this position and calls getItem only when none is found.
                return mRecordFragments[position];
            }

            // a recreated screen gets back the tables the pager restored, not the new ones
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                mRecordFragments[position] = (Fragment) super.instantiateItem(container, position);
                return mRecordFragments[position];
            }

            @Override
            public int getCount() {
                return mRecordFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TAB_TITLES[position]);
            }
        });
        return mViewPager;
    }

    private GroundRecordFragmentBehaviour getShownRecords() {
        // Uses the pager's current page as the array index, for example 1 after swiping to
        // bowling, so refresh and share act on the visible table.
        return (GroundRecordFragmentBehaviour) mRecordFragments[mViewPager.getCurrentItem()];
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.ground_records_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // The hosting activity is passed in, and only the shown table fetches again.
                getShownRecords().refreshData(getActivity());
                return true;
            case R.id.action_share:
                // The shown table builds the share text, and it goes out as plain text through
                // ACTION_SEND to whatever app takes it.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getShownRecords().getShareData(getActivity()));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                return true;
            default:
                // Ids not handled here go to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }
}
