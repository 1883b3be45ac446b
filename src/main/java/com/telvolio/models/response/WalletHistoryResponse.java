/*
 * Wallet history entries as a list that may be null, which WalletFragment checks before copying.
 */
package com.telvolio.models.response;

import com.telvolio.models.data.WalletData;

import java.util.ArrayList;

public class WalletHistoryResponse extends CommonResponse {

    private ArrayList<WalletData> data;

    public ArrayList<WalletData> getData() {
        return data;
    }
}
