/*
 * Displays one image full screen, loaded through ImageLoader from the imagepath and imagename
 * extras, or a default avatar when no name is given. A tap on the container closes the page, and a
 * long press offers a single save item handled by SaveImageDialogListener.
 */
package com.sytadex.go.account.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.R;
import com.go.util.cache.ImageLoader;
import com.go.util.dialog.ListDialog;

public class ShowImagePageActivity extends IActivity implements View.OnClickListener,View.OnLongClickListener{
	/**图片imageView*/
	ImageView imageView;
	/**图片bitmap*/
	Bitmap bm;
	/**对应imagePath*/
	private String imagePath = "";
	/**对应imageName*/
	private String imageName = "";
	/**ImageLoader*/
	private ImageLoader imageLoader;

	private View ll_container;

	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_big_image_layout);
		// The same container receives both the tap and the long press.
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
		ll_container.setOnClickListener(this);
		ll_container.setOnLongClickListener(this);
		imageLoader = ImageLoader.getInstance();
		imageView = (ImageView) findViewById(R.id.ImageView_ShowImage_big);
		Intent intent = getIntent();
		imageName = intent.getStringExtra("imagename");
		imagePath = intent.getStringExtra("imagepath");

		handler = new ShowImagePageHandler(this);

		// A null or empty imagename skips loading and sets the default avatar as the background; a
		// null load result leaves the ImageView without a bitmap at this point.
		if (imageName!=null &&!"".equals(imageName)) {
			bm = imageLoader.load(imagePath, imageName, imageName, new ShowImagePageBitmapCallback(this));
			if(bm!=null){
				imageView.setImageBitmap(bm);
			}
		}else{
			imageView.setBackgroundResource(R.drawable.goaccount_default_view_avatar_small_icon);
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public boolean onLongClick(View v) {
		ListDialog choiceDialog = new ListDialog(ShowImagePageActivity.this);
		choiceDialog.show();
		final String save = getString(R.string.goaccount_save);
		final String[] listItems = new String[] { save };
		choiceDialog.hideMessage();
		choiceDialog.setItems(listItems);
		choiceDialog.setItemClickListener(new SaveImageDialogListener(this));
		// Returning true consumes the long press, so onClick does not also run and close the page.
		return true;
	}
}
