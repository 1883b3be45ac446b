package com.telvolio.screens.activities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.telvolio.R;
import com.telvolio.screens.helpers.VoidCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: toolbar (R.id.toolbar with titleTv and the action tvRight) and
 * fragment helpers, String events from EventBus, and the location permission request whose grant
 * is posted as "ON_PERMISSIONS_GRANTED".
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * SplashActivity reads this code in its own onRequestPermissionsResult.
     */
    protected static final int PERMISSIONS_REQUEST = 1010;
    private final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private boolean permissionsRequested;
    private Toolbar toolbar;
    private Activity activity;

    @Override
    protected void onResume() {
        super.onResume();
        // Only the screen in front receives events; a screen that has already moved on (e.g. the
        // finishing splash) no longer reacts to them.
        EventBus.getDefault().register(this);
        checkPermissions();
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Receives every String posted on EventBus while this screen is in front; subclasses override
     * it and call super.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
    }

    /**
     * Posts the grant when location may be used. Otherwise asks once per screen; a grant is posted
     * from the answer, and again from the check when the screen resumes.
     */
    private void checkPermissions() {
        for (String permission : locationPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                if (!permissionsRequested) {
                    permissionsRequested = true;
                    ActivityCompat.requestPermissions(this, locationPermissions, PERMISSIONS_REQUEST);
                }
                return;
            }
        }
        EventBus.getDefault().post("ON_PERMISSIONS_GRANTED");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            EventBus.getDefault().post("ON_PERMISSIONS_GRANTED");
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    protected Toolbar getToolbar() {
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar);
        }
        return toolbar;
    }

    /**
     * Makes the layout's toolbar the action bar once. Its own title is hidden when the toolbar
     * holds a titleTv.
     */
    protected void setupToolbar() {
        Toolbar bar = getToolbar();
        if (bar != null && getSupportActionBar() == null) {
            setSupportActionBar(bar);
            getSupportActionBar().setDisplayShowTitleEnabled(findViewById(R.id.titleTv) == null);
        }
    }

    public void initToolbar() {
        setupToolbar();
    }

    public void initHeader() {
        setBackEnabled(true);
    }

    public void setupToolbar(String title, boolean showBack) {
        setToolbarTitle(title);
        setBackEnabled(showBack);
    }

    public void setToolbarTitle(String title) {
        setupToolbar();
        updateToolbarTitle(title);
    }

    public void setToolbarTitle(String title, boolean showBack) {
        setupToolbar(title, showBack);
    }

    public void setToolBarTitleWithBackBtn(String title, boolean showBack) {
        setupToolbar(title, showBack);
    }

    public void showToolbarTitle(String title, boolean showBack) {
        setupToolbar(title, showBack);
    }

    public void setTitle(String title, boolean showBack) {
        setupToolbar(title, showBack);
    }

    public void initTopBar(String title, boolean showBack) {
        setupToolbar(title, showBack);
    }

    public void setHeaderTitle(String title, boolean showBack) {
        setupToolbar(title, showBack);
    }

    public void setTitleWithBack(String title) {
        setupToolbar(title, true);
    }

    public void setHeaderTitle(String title) {
        setToolbarTitle(title);
    }

    public void setScreenTitle(String title) {
        setToolbarTitle(title);
    }

    public void updateToolbarTitle(String title) {
        TextView titleTv = findViewById(R.id.titleTv);
        if (titleTv != null) {
            titleTv.setText(title);
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void setBackEnabled(boolean enabled) {
        setupToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
            if (enabled) {
                setNavigationListener();
            }
        }
    }

    public void setNavigationListener() {
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The toolbar action (tvRight) as a plain button, e.g. "Done": it leaves the screen.
     */
    public void setToolbarAction(String text, boolean visible) {
        setToolbarCallback(text, new VoidCallback() {
            @Override
            public void onAction() {
                onBackPressed();
            }
        });
        showToolbarAction(visible);
    }

    public void showToolbarButton(String text, boolean visible) {
        setToolbarAction(text, visible);
    }

    public void showToolbarAction(boolean visible) {
        View action = findViewById(R.id.tvRight);
        if (action != null) {
            action.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setToolbarActionVisible(boolean visible) {
        showToolbarAction(visible);
    }

    public void setEditCallback(VoidCallback callback) {
        setToolbarCallback(getString(R.string.common_edit), callback);
    }

    public void setSaveCallback(VoidCallback callback) {
        setToolbarCallback(getString(R.string.common_save), callback);
    }

    private void setToolbarCallback(String text, final VoidCallback callback) {
        TextView action = findViewById(R.id.tvRight);
        if (action != null) {
            action.setText(text);
            action.setVisibility(View.VISIBLE);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onAction();
                }
            });
        }
    }

    /**
     * Adds the fragment over the container's content. The container's first fragment is its root;
     * later ones go on the back stack, so Back returns to the one below.
     */
    public void addFragment(Fragment fragment, String tag, int res) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction().add(res, fragment, tag);
        if (manager.findFragmentById(res) != null) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    public void loadFragment(Fragment fragment, String tag, int res) {
        getSupportFragmentManager().beginTransaction().replace(res, fragment, tag).commit();
    }

    public void replaceFragment(Fragment fragment, String tag, int res) {
        loadFragment(fragment, tag, res);
    }

    public void showFragment(Fragment fragment, String tag) {
        showFragmentInContainer(fragment, tag, R.id.contentFrame);
    }

    public void showFragmentInContainer(Fragment fragment, String tag, int res) {
        loadFragment(fragment, tag, res);
    }

    public void showFragmentInContainerAllowingStateLoss(Fragment fragment, String tag, int res) {
        getSupportFragmentManager().beginTransaction().replace(res, fragment, tag).commitAllowingStateLoss();
    }
}
