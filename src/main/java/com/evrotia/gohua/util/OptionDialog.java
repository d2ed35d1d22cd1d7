package com.evrotia.gohua.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.gohua.R;

/**
 * 选项对话框：标题、内容、一组选项（id 为 1000 + 序号）和底部按钮
 * （id 为 R.id.settings_about_feedback_dialog_bottom_text）
 */
public class OptionDialog extends Dialog {

	private int dialogType;
	private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
	private final LinearLayout root;
	private final TextView titleView;
	private final TextView contentView;
	private final LinearLayout optionsView;
	private final TextView bottomView;

	public OptionDialog(Context context) {
		super(context, R.style.common_dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		titleView = newText(context, 18);
		contentView = newText(context, 15);
		optionsView = new LinearLayout(context);
		optionsView.setOrientation(LinearLayout.VERTICAL);
		bottomView = newText(context, 16);
		bottomView.setId(R.id.settings_about_feedback_dialog_bottom_text);
		bottomView.setGravity(Gravity.CENTER);
		root.addView(titleView);
		root.addView(contentView);
		root.addView(optionsView);
		root.addView(bottomView);
		setContentView(root);
	}

	private static TextView newText(Context context, int sp) {
		TextView view = new TextView(context);
		view.setTextColor(Color.DKGRAY);
		view.setTextSize(sp);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		view.setVisibility(View.GONE);
		return view;
	}

	public void setDialogType(int type) {
		dialogType = type;
		// 换一种用法时清掉上一次的内容
		titleView.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
		optionsView.removeAllViews();
		bottomView.setVisibility(View.GONE);
	}

	public int getDialogType() {
		return dialogType;
	}

	/** 宽高，单位 dp */
	public void setSize(int widthDp, int heightDp) {
		float density = getContext().getResources().getDisplayMetrics().density;
		width = (int) (widthDp * density);
		height = (int) (heightDp * density);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setContent(String content) {
		contentView.setText(content);
		contentView.setVisibility(View.VISIBLE);
	}

	public void setBottomButton(String text, View.OnClickListener listener) {
		bottomView.setText(text);
		bottomView.setOnClickListener(listener);
		bottomView.setVisibility(View.VISIBLE);
	}

	public void setOptions(String[] options, View.OnClickListener listener) {
		optionsView.removeAllViews();
		for (int i = 0; options != null && i < options.length; i++) {
			TextView option = newText(getContext(), 16);
			option.setId(1000 + i);
			option.setText(options[i]);
			option.setOnClickListener(listener);
			option.setVisibility(View.VISIBLE);
			optionsView.addView(option);
		}
	}

	@Override
	public void show() {
		super.show();
		getWindow().setLayout(width, height);
	}
}
