/*
 * Supplies six tab pages for a places screen, creating a fragment from the page position on each
 * call. One Bundle, created once, holds the constructor's date string under "PLACES_TAG" and is
 * passed to every page. Five pages receive it through `setArguments`, while page 1 receives it
 * through `SavedPlacesFragment.getInstance`. Page titles come from the `placestabtitles` string
 * array in resource order, so that array needs at least six entries.
 */
package com.telvolio.screens.helpers.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telvolio.R;
import com.telvolio.screens.fragments.NearbyPlacesFragment;
import com.telvolio.screens.fragments.NearbyPlacesLoaderFragment;
import com.telvolio.screens.fragments.NearbyPlacesPagedFragment;
import com.telvolio.screens.fragments.NearbyPlacesSyncFragment;
import com.telvolio.screens.fragments.PlacesNearbyFragment;
import com.telvolio.screens.fragments.SavedPlacesFragment;

/**
 * Fragment adapter for Places class pages
 */
public class PlacesPagerAdapter extends FragmentPagerAdapter
{
    private String[] titles;
    /**
     * One Bundle for the adapter's lifetime, filled in the constructor and handed to each page
     * built in `getItem`.
     */
    private Bundle args = new Bundle();

    public PlacesPagerAdapter(Context context, FragmentManager fm, String dateString) {
        super(fm);
        this.args.putString("PLACES_TAG", dateString);
        this.titles = context.getResources().getStringArray(R.array.placestabtitles);
    }

    // Number of pages
    @Override
    public int getCount() {
        // This must equal the number of switch cases (0 to 5); a position outside them leaves
        // `fragment` null.
        return 6;
    }

    // Fragment for the given page
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions map to tabs in the same order as the title array, so reordering cases also
        // means reordering `placestabtitles`.
        switch (position) {
            case 0:
                fragment = new NearbyPlacesSyncFragment();
                fragment.setArguments(args);
                break;
            case 1:
                fragment = SavedPlacesFragment.getInstance(args);
                break;
            case 2:
                fragment = new PlacesNearbyFragment();
                fragment.setArguments(args);
                break;
            case 3:
                fragment = new NearbyPlacesPagedFragment();
                fragment.setArguments(args);
                break;
            case 4:
                fragment = new NearbyPlacesFragment();
                fragment.setArguments(args);
                break;
            case 5:
                fragment = new NearbyPlacesLoaderFragment();
                fragment.setArguments(args);
                break;
        }
        return fragment;
    }

    // Title of the given page
    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the resource array directly, so position 5 needs a sixth title or this throws
        // `ArrayIndexOutOfBoundsException`.
        return titles[position];
    }
}
