/*
 * Makes part of the registration agreement text clickable: a tap opens AgreementWebViewActivity
 * with this span's url passed as the "url" extra.
 */
package com.sytadex.go.account.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class RegisterAgreementSpan  extends ClickableSpan{
	
	final RegisterActivity registerActivity;
	private String url;
	private Activity activity;
	
	public RegisterAgreementSpan(RegisterActivity registerActivity,Activity activity,String url){
		this.registerActivity=registerActivity;
		this.url=url;
		this.activity=activity;
	}
	
	
	@Override
	public void onClick(View widget) {
		// With a null activity the tap does nothing.
		if(activity!=null){
			Intent intent = new Intent(activity,
					AgreementWebViewActivity.class);
			intent.putExtra("url", url);
			activity.startActivity(intent);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		 // The base implementation is not called, so neither the link color nor the underline is
		 // applied and the span draws with the paint's current state.
		 ds.setUnderlineText(false); 
	}

}
