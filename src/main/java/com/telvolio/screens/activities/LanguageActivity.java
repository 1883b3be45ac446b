/*
 * Lets the user pick the app language from a list built from parallel resource arrays. Each
 * onResume rebuilds the list, marks the row whose code equals the stored language code, and
 * attaches a new LanguageUpdateAdapter. When the adapter reports a tap on a row not already
 * selected, the listener moves the selection flag, stores that row's code through
 * PreferenceHelper, returns RESULT_OK with an empty Intent and closes the screen. A tap on the
 * selected row does nothing.
 */
package com.telvolio.screens.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvolio.R;
import com.telvolio.models.data.LanguageDataModel;
import com.telvolio.screens.helpers.PreferenceHelper;
import com.telvolio.screens.helpers.adapters.LanguageUpdateAdapter;

import java.util.ArrayList;

public class LanguageActivity extends BaseActivity {

    /**
     * finding the view by their id's
     */
    @BindView(R.id.rvLanguageUpdate)
    RecyclerView rvLanguageUpdate;
    private LanguageActivity activity;
    private int selectedIndex = 0;
    private ArrayList<LanguageDataModel> languages;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        activity = this;
        resources = getResources();
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.dialog_fullscreen_language_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume makes the marked row follow the stored language code.
        setupRecyclerView();
    }

    public void setupRecyclerView() {
        languages = new ArrayList<>();
        loadLanguages(languages);
        rvLanguageUpdate.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        rvLanguageUpdate.setLayoutManager(layoutManager);
        adapter = new LanguageUpdateAdapter(activity, languages, new LanguageUpdateAdapter.LanguageSelectionListener() {
            @Override
            public void onLanguageSelected(ArrayList<LanguageDataModel> languages, int selectedPosition, int previousPosition) {
                // Positions are indexes into the list the adapter reports, and a tap on the
                // already-selected row falls through with no change.
                if (!languages.get(selectedPosition).isSelected()) {
                    // 999: no row was marked, as before the first choice (no stored code).
                    if (previousPosition != 999) languages.get(previousPosition).setSelected(false);
                    languages.get(selectedPosition).setSelected(true);
                    adapter.notifyItemChanged(selectedPosition);
                    if (previousPosition != 999) {
                        adapter.notifyItemChanged(previousPosition);
                    }
                    // The result Intent carries no extras, so the chosen code is available only
                    // through PreferenceHelper once this screen finishes.
                    PreferenceHelper.setLanguageCode(LanguageActivity.this.languages.get(selectedPosition).getLanguageCode());
                    selectedIndex = selectedPosition;
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }
            }
        });
        rvLanguageUpdate.setAdapter(adapter);
    }


    /**
     * fills the list with language models built from the language resources
     *
     * @param languagesList
     */
    public void loadLanguages(ArrayList<LanguageDataModel> languagesList) {
        String[] languageNames = resources.getStringArray(R.array.languageNames);
        String[] languageCodes = resources.getStringArray(R.array.languageCodes);
        TypedArray obtainedLanguageIcons = resources.obtainTypedArray(R.array.languageIcons);
        // The names, codes and icons arrays are read in parallel by index. A codes array shorter
        // than the names array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < (languageNames.length); i++) {
            LanguageDataModel model = new LanguageDataModel();
            // When no code matches the stored one, no row starts out marked.
            if (languageCodes[i].equals(PreferenceHelper.getLanguageCode())) {
                model.setSelected(true);
            } else {
                model.setSelected(false);
            }
            // getResourceId falls back to 0 when entry i is not a resource reference.
            model.setLanguageIcon(ContextCompat.getDrawable(activity, obtainedLanguageIcons.getResourceId(i, 0)));
            model.setLanguageTitle(languageNames[i]);
            model.setLanguageCode(languageCodes[i]);
            languagesList.add(model);
        }
        // The TypedArray is recycled once all icons are read and is not used after this.
        obtainedLanguageIcons.recycle();
    }


}
