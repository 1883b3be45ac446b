/*
 * The wallet layout is inflated and bound, the stored credit is shown at once, and one history
 * request starts from onViewCreated. walletCallback fills the wallets list that
 * WalletHistoryAdapter was built on, then notifies the adapter and shows or hides the empty view.
 * A failure shows the empty view with a snackbar, and an unauthorized reply logs the user out. The
 * bindings are released in onDestroyView, and both the success and the failure callback check
 * getView before touching views.
 */
package com.telvolio.screens.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telvolio.R;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.models.data.WalletData;
import com.telvolio.models.response.WalletHistoryResponse;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.adapters.WalletHistoryAdapter;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.util.AppUtils;

import java.util.ArrayList;

/**
 * The user's wallet: the credit on top and the wallet history (first page of
 * /api/v1/users/getWallets) below.
 */
public class WalletFragment extends Fragment {
    @BindView(R.id.noDataIv)
    LinearLayout noDataIv;
    @BindView(R.id.loader)
    ProgressBar loader;
    @BindView(R.id.totalAmountTv)
    TextView totalAmountTv;
    @BindView(R.id.llTitle)
    LinearLayout llTitle;
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;

    /**
     * Taken in onViewCreated before the request starts, so the callbacks find it set.
     */
    private Activity activity;
    /**
     * Kept from onCreateView so onDestroyView can release the bindings.
     */
    private Unbinder unbinder;
    /**
     * The adapter is built on this list object, which the callback clears and refills in place
     * rather than replacing.
     */
    private ArrayList<WalletData> wallets = new ArrayList<>();
    private WalletHistoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        // Read once from the stored user, not from the history reply, so it does not change when
        // the list loads; e.g. symbol "$" and credit 12.5 show "$12.5".
        totalAmountTv.setText(AppPreferences.getCurrencySymbol() + AppPreferences.getUser().getCredit());
        adapter = new WalletHistoryAdapter(activity, wallets);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // The loader stays visible until a callback hides it; onUnauthorized does not hide it.
        loader.setVisibility(View.VISIBLE);
        // The argument of CabApi.fetchWalletHistory is the page.
        new CabApi().fetchWalletHistory(activity, walletCallback, "1");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Results can arrive after the view is gone; they are then dropped.
     */
    private ApiCallbackAdapter walletCallback = new ApiCallbackAdapter() {
        @Override
        public void onWalletHistoryLoaded(final WalletHistoryResponse response) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // getView is null after onDestroyView, when unbind has cleared the bound views
                    // this block uses.
                    if (getView() == null) return;
                    loader.setVisibility(View.GONE);
                    // The list is cleared before the success check, so an unsuccessful reply or
                    // null data leaves it empty and noDataIv is shown.
                    wallets.clear();
                    if (response.isSuccess() && response.getData() != null) {
                        wallets.addAll(response.getData());
                    }
                    adapter.notifyDataSetChanged();
                    // e.g. a reply with three entries hides noDataIv, and one with none shows it.
                    noDataIv.setVisibility(wallets.isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
        }

        @Override
        public void onFailure(final String message) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getView() == null) return;
                    loader.setVisibility(View.GONE);
                    // With no list loaded, the empty view stays under the snackbar that carries
                    // the message.
                    noDataIv.setVisibility(View.VISIBLE);
                    DialogManager2.INSTANCE.showSnackbar(activity, noDataIv, message);
                }
            });
        }

        @Override
        public void onUnauthorized() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // No view check is needed here, since logging out uses only the activity.
                    AppUtils.logout(activity);
                }
            });
        }
    };
}
