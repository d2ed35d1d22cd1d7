/*
 * Handles the confirm button of the store login prompt. When the activity's registered flag is set
 * it opens registration, and otherwise it opens login, tagging either request with the store
 * register type; it then closes the dialog.
 */
package com.evrotia.gohua.store;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.evrotia.gohua.account.LoginActivity;
import com.evrotia.gohua.account.RegisterActivity;

final class LoginDialogClickListener implements android.view.View.OnClickListener {

    final ProductDetailActivity activity;

    final Dialog dialog;

    LoginDialogClickListener(ProductDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
	public final void onClick(View view) {
        // registered is read by loadAccountInfo from the account manager on start and on each
        // login status change.
        if (activity.registered) {
            Intent intent = new Intent(activity.context, RegisterActivity.class);
            intent.putExtra("register_key", "register_type_store");
            activity.startActivity(intent);
        } else {
            Intent intent1 = new Intent(activity.context, LoginActivity.class);
            intent1.putExtra("register_key", "register_type_store");
            activity.startActivity(intent1);
        }
        dialog.dismiss();
    }
}
