/*
 * Builds the navigation drawer list for MainActivity: a header row with the stored user's photo,
 * name and phone, one row per title and icon pair, and a footer with the app version and a logout
 * entry. Each row's holder routes taps by list position to one of three actions: swapping the
 * fragment in R.id.containerView, starting another activity, or opening the logout dialog; it then
 * closes the drawer. Logout runs as a CabApi request whose callback clears the stored session,
 * disconnects the socket and opens the login screen. The holders and openHome cast the Activity
 * given to the constructor to MainActivity, so it must be one.
 */
package com.telvolio.screens.helpers.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvolio.R;
import com.telvolio.api3.ApiCallback;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.socket.SocketManager;
import com.telvolio.screens.activities.LanguageActivity;
import com.telvolio.screens.activities.MainActivity;
import com.telvolio.screens.activities.PlacesActivity;
import com.telvolio.screens.fragments.ContactUsFragment;
import com.telvolio.screens.fragments.HomeFragmentNew;
import com.telvolio.screens.fragments.RatesFragment;
import com.telvolio.screens.fragments.SettingsFragment;
import com.telvolio.screens.helpers.ActivityNavigator;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.screens.helpers.widgets.AutoFitFontTextView;
import com.telvolio.screens.helpers.widgets.CircularImageView;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.util.AppUtils;

public class DrawerAdapter extends RecyclerView.Adapter
{
    /**
     * titles and icons are read in parallel: row p, from 1 to titles.length, shows titles[p-1] and
     * icons[p-1], so icons needs at least as many entries as titles.
     */
    private String[] titles;
    private Drawable[] icons;
    private Context context;
    /**
     * Replaced by a new CabApi on each logout confirmation and null until the first one.
     */
    private CabApi logoutPresenter;

    public DrawerAdapter(String[] titles, Drawable[] icons, Activity context)
    {
        this.titles = titles;
        this.icons = icons;
        this.context = context;
    }

    // 0 = header, 2 = footer, 1 = menu item
    @Override
    public int getItemViewType(int position)
    {
        // With 3 titles the count is 5, so position 0 is the header, 4 is the footer and 1 to 3
        // are menu rows.
        if (position == 0)
        {
            return 0;
        }
        else if (position == getItemCount() - 1)
        {
            return 2;
        }
        else
        {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder only hands out DrawerItemHolder instances.
        bindItem((DrawerItemHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return inflateItem(parent, viewType);
    }

    public DrawerItemHolder inflateItem(ViewGroup parent, int viewType)
    {
        DrawerItemHolder item = null;
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView;

        // Only the three values from getItemViewType arrive here; any other value would leave item
        // null.
        if (viewType == 1)
        {
            itemView = layoutInflater.inflate(R.layout.drawer_item_layout, parent, false);
            // Each holder gets the adapter's Activity rather than the parent's context, because
            // the holder constructor casts it to MainActivity.
            item = new DrawerAdapter.DrawerItemHolder(itemView, viewType, context);
        }
        else if (viewType == 0)
        {
            itemView = layoutInflater.inflate(R.layout.drawer_header_layout, parent, false);
            item = new DrawerAdapter.DrawerItemHolder(itemView, viewType, context);
        }
        else if (viewType == 2)
        {
            itemView = layoutInflater.inflate(R.layout.drawer_footer_layout, parent, false);
            item = new DrawerAdapter.DrawerItemHolder(itemView, viewType, context);
        }

        return item;
    }

    public void bindItem(DrawerItemHolder item, int position)
    {
        // Rows between header and footer are shifted by one into the arrays, so position 1 shows
        // titles[0] and icons[0].
        if (position > 0 && position < getItemCount() - 1)
        {
            item.titleText.setText(titles[position - 1]);
            item.iconView.setImageDrawable(icons[position - 1]);
        }
        else if (position == 0)
        {
            // isNotEmpty is false for both null and "", and in that case the avatar keeps whatever
            // the layout or an earlier bind put there.
            if (org.apache.commons.lang.StringUtils.isNotEmpty(AppPreferences.getUser().getImg_id()))
                AppUtils.loadImage(context, item.avatarImage, R.drawable.placesholder_circle, AppPreferences.getUser().getImg_id());

            // Name and phone are read from AppPreferences on every bind, so notifying the adapter
            // refreshes the header after the stored user changes.
            item.nameText.setText(AppPreferences.getUser().getFname() + " " + AppPreferences.getUser().getLname());
            item.phoneText.setText(AppPreferences.getUser().getPhone());


        }
        else if (position == getItemCount() - 1)
        {
            item.versionText.setText("v " + AppUtils.getAppVersionName(context));
        }
    }

    @Override
    public int getItemCount()
    {
        // The header and footer are added around the titles; an empty titles array still gives a
        // header at 0 and a footer at 1.
        return titles.length + 2;
    }

    /**
     * Runs from the logout dialog's confirm button: it dismisses that dialog first, then shows a
     * loading dialog that stays up until logoutCallback dismisses it on failure or in logout().
     */
    public View.OnClickListener logoutClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            logoutPresenter = new CabApi();

            DialogManager2.INSTANCE.dismissDialog();
            DialogManager2.INSTANCE.showLoadingDialog(context);
            // The user id and token are read from AppPreferences at click time, not when the
            // adapter was built.
            logoutPresenter.logout(context, logoutCallback, AppPreferences.getUser().get_id(), AppPreferences.getUser().getToken_id());

        }
    };

    /**
     * Every method here posts its view work through runOnUiThread, so the dialog, toast and
     * navigation run on the UI thread whatever thread the callback arrives on.
     */
    private ApiCallback logoutCallback = new ApiCallbackAdapter()
    {

        @Override
        public void onFailure(String message)
        {
            ((Activity) context).runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    DialogManager2.INSTANCE.dismissDialog();
                    AppUtils.showToast(context, message);
                }
            });

        }

        // CabApi reports the server's 200 here and a 401 (session already over) through
        // onUnauthorized, so logout() runs once, after the server's reply.
        @Override
        public void onRequestSucceeded()
        {
            com.facebook.login.LoginManager.getInstance().logOut();


            logout();
        }

        @Override
        public void onUnauthorized()
        {
            // The local session is cleared on this path too, so a token the server already rejects
            // still ends on the login screen.
            logout();
        }
    };


    /**
     * One holder class serves all three row kinds: the constructor fills only the fields for its
     * view type and leaves the rest null, e.g. a header holder has no titleText, so bindItem must
     * touch only the fields that match the position.
     */
    class DrawerItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        FontTextView titleText;
        ImageView iconView;
        CircularImageView avatarImage;
        FontTextView logoutText;
        AutoFitFontTextView nameText;
        FontTextView phoneText;
        FontTextView versionText;
        Context context;
        MainActivity activity;
        FragmentManager fragmentManager;

        DrawerItemHolder(View itemView, int viewType, Context con)
        {
            super(itemView);
            context = con;
            itemView.setOnClickListener(this);

            // Throws ClassCastException unless the adapter was built with a MainActivity.
            activity = (MainActivity) context;

            fragmentManager = activity.getSupportFragmentManager();

            if (viewType == 1)
            {
                titleText = itemView.findViewById(R.id.tv_NavTitle);
                iconView = itemView.findViewById(R.id.iv_NavIcon);
            }
            else if (viewType == 2)
            {
                logoutText = itemView.findViewById(R.id.logoutIv);
                // The footer's logout label gets a tinted logout icon at its start, separated from
                // the text by the _10sdp dimension.
                logoutText.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(activity, R.drawable.logout, R.color.textColor), null, null, null);
                logoutText.setCompoundDrawablePadding(activity.getResources().getDimensionPixelSize(R.dimen._10sdp));
                versionText = itemView.findViewById(R.id.tvCurrentVersion);

            }
            else if (viewType == 0)
            {
                avatarImage = itemView.findViewById(R.id.passengerImage);
                nameText = itemView.findViewById(R.id.tvDrawerPassName);
                phoneText = itemView.findViewById(R.id.tvDrawerPassPhone);

            }

        }

        @Override
        public void onClick(View v)
        {

            // The cases are fixed positions, with 0 as the header, so the titles array must list
            // its rows in the order these cases expect; a position with no case only closes the
            // drawer.
            switch (getLayoutPosition())
            {

                case 0:

                    ActivityNavigator.getInstance().openProfile(context);
                    break;

                case 1:

                    // The replace is skipped when the container already holds that fragment type,
                    // so tapping the current screen only closes the drawer.
                    if (!(fragmentManager.findFragmentById(R.id.containerView) instanceof HomeFragmentNew))
                    {
                        replaceFragment(new HomeFragmentNew());
                    }
                    break;

                case 2:

                    ActivityNavigator.getInstance().openPayment(activity);
                    break;
                case 3:

                    ActivityNavigator.getInstance().openTripHistory(activity);
                    break;
                case 4:


                    ActivityNavigator.getInstance().openCustomerSupport(activity);
                    break;

                case 5:

                    ActivityNavigator.getInstance().openPackage(activity);
                    break;

                case 6:

                    ActivityNavigator.getInstance().openReferralPromo(activity);
                    break;

                case 7:

                    if (!(fragmentManager.findFragmentById(R.id.containerView) instanceof SettingsFragment))
                    {
                        replaceFragment(new SettingsFragment());
                    }
                    break;

                case 12:

                    // The footer row follows the 11 titles.
                    DialogManager2.INSTANCE.showLogoutDialog(context, logoutClickListener);
                    break;

                case 8:

                    if (!(fragmentManager.findFragmentById(R.id.containerView) instanceof ContactUsFragment))
                    {
                        replaceFragment(new ContactUsFragment());
                    }
                    break;

                case 9:

                    if (!(fragmentManager.findFragmentById(R.id.containerView) instanceof RatesFragment))
                    {
                        replaceFragment(new RatesFragment());
                    }
                    break;

                case 10:

                    // MainActivity restarts the app when the language screen answers OK.
                    activity.startActivityForResult(new Intent(activity, LanguageActivity.class), 142);
                    break;

                case 11:

                    // The chosen place comes back to MainActivity as the pick-up, as from the home screen.
                    Intent places = new Intent(activity, PlacesActivity.class);
                    places.putExtra("places_title", "Pick Up Point");
                    activity.startActivityForResult(places, 201);
                    break;
            }

            // Runs after every case, including unmatched positions and the one that only opens the
            // logout dialog.
            closeDrawer();
        }

        /**
         * The fragment is recorded on MainActivity before the transaction; commit() throws if the
         * activity's state is already saved, unlike the commitAllowingStateLoss used in openHome.
         */
        void replaceFragment(Fragment fragment)
        {
            activity.setCurrentFragment(fragment);
            fragmentManager.beginTransaction().replace(R.id.containerView, fragment).commit();
        }

        void closeDrawer()
        {
            // Back navigation is turned off here, while openHome turns it on.
            activity.drawerLayout.closeDrawers();
            activity.setBackNavigationEnabled(false);
        }
    }

    /**
     * Shows the home fragment unless the container already holds one, then closes the drawer;
     * commitAllowingStateLoss lets this run even after the activity's state is saved, at the cost
     * of the change possibly not being restored.
     */
    public void openHome()
    {
        MainActivity mainActivity = (MainActivity) context;
        FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
        Fragment homeFragment = new HomeFragmentNew();

        if (!(mainActivity.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof HomeFragmentNew))
        {
            mainActivity.setCurrentFragment(homeFragment);
            transaction.replace(R.id.containerView, homeFragment);
            transaction.commitAllowingStateLoss();
        }

        mainActivity.drawerLayout.closeDrawers();
        mainActivity.setBackNavigationEnabled(true);
    }


    /**
     * Clears the session on the UI thread in this order: dismiss the loading dialog, mark the user
     * logged out, clear stored data except settings, zero the version check time, disconnect the
     * socket and log out of Facebook if still signed in. The login screen is started before
     * finish(), so MainActivity leaves the back stack and back does not return to it.
     */
    private void logout()
    {
        ((Activity) context).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                DialogManager2.INSTANCE.dismissDialog();
                AppPreferences.setLoggedIn(false);
                AppPreferences.clearPreservingSettings();
                AppPreferences.setVersionCheckTime(0L);
                SocketManager.getInstance().disconnect();


                if (AppUtils.isFacebookLoggedIn())
                {
                    com.facebook.login.LoginManager.getInstance().logOut();
                }

                ActivityNavigator.getInstance().openLogin(context);
                ((Activity) context).finish();
            }
        });

    }
}
