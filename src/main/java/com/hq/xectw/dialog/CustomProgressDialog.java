/*
 * Built through createDialog, which sets the theme, the layout and centred gravity; setMessage and
 * the animation look their views up in that layout, so both need a dialog made that way.
 */
package com.hq.xectw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.com.hq.xectw.R;

/**
 * The loading dialog: a turning image with an optional message under it.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context,
				R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		// Restarts the turning animation on every focus change, including when the dialog first
		// shows.
		imageView.startAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.progress_round));
	}

	public CustomProgressDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		tvMsg.setText(strMessage);
		// Returns the dialog so the call can be chained after createDialog.
		return this;
	}
}
