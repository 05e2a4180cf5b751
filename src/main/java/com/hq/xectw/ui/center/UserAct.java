/*
 * The profile is loaded on a worker thread through CenterAct.userInfo: email, sex and birthday go
 * into fields, nickname, phone and head picture into centerBean, and the handler then fills the
 * rows on the main thread. Row edits only change the text views; submit sends all five values in
 * one USER_INFO_EDIT request through edit, while a picked picture is sent on its own at once. The
 * window field holds the popup shown last, which its button listeners read and close. Logging out
 * removes the stored token and closes the screen.
 */
package com.hq.xectw.ui.center;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.com.hq.xectw.R;
import com.hq.xectw.Bean.CenterBean;
import com.hq.xectw.Tools.StreamTool;
import com.hq.xectw.date.util.DateScollViewUtil;
import com.hq.xectw.image.AsyncImageView2;
import com.hq.xectw.image.SetHeadImg;
import com.hq.xectw.useritem.PicWindow;
import com.hq.xectw.useritem.SelectEmailWindow;
import com.hq.xectw.useritem.SelectNameWindow;
import com.hq.xectw.useritem.SelectPhoneWindow;
import com.hq.xectw.useritem.SelectSexWindow;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * The profile: head picture, nickname, phone, email, sex and birthday from USER_INFO. Each row
 * opens its window or the date picker; a picture from the gallery is shown and sent at once;
 * submit sends the fields; the buttons below change the password and log out.
 */
public class UserAct extends Activity {
	private static final int INFO_SUCCESS = 0;
	private static final int EDIT_SUCCESS = 1;
	private static final int EDIT_FAILURE = 2;
	/**
	 * Request code for the gallery pick, checked in onActivityResult; the three values above are
	 * handler message codes.
	 */
	private static final int PICK_PICTURE = 3;

	private AsyncImageView2 face;
	private TextView user_name, user_phone, user_email, user_sex, user_date_text;
	/**
	 * Set by show to the popup shown last; typedInto and the sex and picture listeners read and
	 * dismiss this one.
	 */
	private PopupWindow window;
	private String userToken;
	private String winName;
	private CenterBean centerBean;
	/**
	 * Written by the worker thread before INFO_SUCCESS is sent and shown by the handler; empty
	 * until then.
	 */
	private String email = "", sex = "", birthday = "";

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INFO_SUCCESS:
				// A name already returned by SelectNameWindow is kept, so a profile reply arriving
				// after it doesn't overwrite it.
				if (winName == null) {
					user_name.setText(centerBean.getU_Nick());
				}
				user_phone.setText(centerBean.getU_Phone());
				user_email.setText(email);
				user_sex.setText(sex);
				user_date_text.setText(birthday);
				if (!centerBean.getU_HeadImg().equals("")) {
					new SetHeadImg().loadHeadDrawable(face, centerBean.getU_HeadImg());
				}
				break;
			case EDIT_SUCCESS:
				Toast.makeText(UserAct.this, "提交成功", Toast.LENGTH_LONG).show();
				break;
			case EDIT_FAILURE:
				Toast.makeText(UserAct.this, "提交失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	Runnable info_Runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Null when the status isn't 200; then, as on an exception, no message is sent and
				// the rows keep their layout text.
				JSONObject info = CenterAct.userInfo(userToken);
				if (info != null) {
					email = info.getString("U_Email");
					sex = info.getString("U_Sex");
					birthday = info.getString("U_Birthday");
					// All values are stored before the message is sent, since the handler reads
					// them as soon as it runs.
					centerBean = CenterAct.centerBean(info);
					mHandler.sendEmptyMessage(INFO_SUCCESS);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Sends the given fields with USER_INFO_EDIT and reports the outcome.
	 */
	private void edit(final String fields) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// fields begins with '&', as field builds it, so it follows the token
					// directly.
					JSONObject jsonObj = CenterAct.post("action=USER_INFO_EDIT&token=" + userToken + fields);
					if (jsonObj.getString("status").equals("200")) {
						mHandler.sendEmptyMessage(EDIT_SUCCESS);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached on a non-200 status and on any exception alike.
				mHandler.sendEmptyMessage(EDIT_FAILURE);
			}
		}).start();
	}

	private static String field(String name, TextView view) throws Exception {
		// Adds one URL-encoded pair: name U_Nick with the text "a b" gives "&U_Nick=a+b".
		return "&" + name + "=" + URLEncoder.encode(view.getText().toString(), "UTF-8");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user);
		face = (AsyncImageView2) findViewById(R.id.face);
		user_name = (TextView) findViewById(R.id.user_name);
		user_phone = (TextView) findViewById(R.id.user_phone);
		user_email = (TextView) findViewById(R.id.user_email);
		user_sex = (TextView) findViewById(R.id.user_sex);
		user_date_text = (TextView) findViewById(R.id.user_date_text);
		// Read once here and used by every request of this screen; empty when no token is stored.
		userToken = getSharedPreferences("TokenInfo", MODE_PRIVATE).getString("userToken", "");
		new Thread(info_Runnable).start();

		findViewById(R.id.user_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.zoom_left_in, R.anim.zoom_left_out);
			}
		});
		findViewById(R.id.user_name_select).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is edited in a separate activity; its answer returns through
				// onNewIntent.
				startActivity(new Intent(UserAct.this, SelectNameWindow.class));
			}
		});
		findViewById(R.id.user_phone_select).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				show(new SelectPhoneWindow(UserAct.this, typedInto(user_phone, R.id.user_phone_select_edit)));
			}
		});
		findViewById(R.id.user_email_select).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				show(new SelectEmailWindow(UserAct.this, typedInto(user_email, R.id.user_email_select_edit)));
			}
		});
		findViewById(R.id.user_sex_select).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				show(new SelectSexWindow(UserAct.this, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A click on the user_sex_select_b button gives 男; a click on any other
						// button of the window gives 女.
						user_sex.setText(v.getId() == R.id.user_sex_select_b ? "男" : "女");
						window.dismiss();
					}
				}));
			}
		});
		findViewById(R.id.user_date).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DateScollViewUtil.isSelfTime = true;
				// user_date_text is the view that submit sends as U_Birthday.
				new DateScollViewUtil(UserAct.this, v, user_date_text);
			}
		});
		findViewById(R.id.user_pic).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				show(new PicWindow(UserAct.this, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Every button closes the window; only pic_window_pic goes on to the
						// gallery.
						window.dismiss();
						if (v.getId() == R.id.pic_window_pic) {
							Intent pick = new Intent(Intent.ACTION_PICK);
							pick.setType("image/*");
							startActivityForResult(pick, PICK_PICTURE);
						}
					}
				}));
			}
		});
		findViewById(R.id.user_tijiao).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// All five current texts are sent, changed or not; if encoding any of them
					// throws, nothing is sent.
					edit(field("U_Nick", user_name) + field("U_Phone", user_phone)
							+ field("U_Email", user_email) + field("U_Sex", user_sex)
							+ field("U_Birthday", user_date_text));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		findViewById(R.id.user_pas_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserAct.this, RevisePasAct.class));
			}
		});
		findViewById(R.id.user_exit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With the token gone, CenterAct shows the logged-out block when it next resumes.
				getSharedPreferences("TokenInfo", MODE_PRIVATE).edit().remove("userToken")
						.commit();
				finish();
			}
		});
	}

	/**
	 * UserAct is singleTask: a name typed in SelectNameWindow comes back to the open profile,
	 * which keeps its other edits, and the window above it is cleared.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Null when the intent carries no name; the row then stays as it is.
		winName = intent.getStringExtra("win_name");
		if (winName != null) {
			user_name.setText(winName);
		}
	}

	private void show(PopupWindow popup) {
		window = popup;
		// user_pic only lends its window; the popup sits at the bottom centre of the screen.
		window.showAtLocation((View) findViewById(R.id.user_pic), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Yes in a typing window: the text typed in editId goes into view and the window closes.
	 */
	private OnClickListener typedInto(final TextView view, final int editId) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is read from the EditText inside whichever popup is current.
				view.setText(((EditText) window.getContentView().findViewById(editId)).getText().toString());
				window.dismiss();
			}
		};
	}

	/**
	 * A picture picked in the gallery shows in face and is sent as the new head picture.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, empty results and other request codes are ignored.
		if (requestCode != PICK_PICTURE || resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			Uri uri = data.getData();
			// The whole picture is read into memory once; the same bytes give both the preview and
			// the upload.
			byte[] picture = StreamTool.read(getContentResolver().openInputStream(uri));
			face.setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length));
			// Base64 text can hold '+', '/' and '=', which would break the form, so it is
			// URL-encoded after encoding.
			edit("&U_HeadImg=" + URLEncoder.encode(
					Base64.encodeToString(picture, Base64.NO_WRAP), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			// This toast covers reading the picture only; the upload's outcome comes later through
			// EDIT_SUCCESS or EDIT_FAILURE.
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_LONG).show();
		}
	}
}
