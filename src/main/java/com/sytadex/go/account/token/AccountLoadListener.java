/*
 * Callback given a newly parsed token when TokenManager's token changes.
 */
package com.sytadex.go.account.token;

import com.sytadex.go.account.data.Token;

public interface AccountLoadListener {
    public void onAccountLoaded(Token accountInfo);
}
