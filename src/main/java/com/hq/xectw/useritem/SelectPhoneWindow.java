/*
 * Popup with a phone field, a submit button handled by the caller, and a cancel button that
 * dismisses it. The constructor inflates user_phone_select, gives it full width and content height
 * over a translucent backdrop, and closes it when a touch is lifted above user_pop_layout.
 */
package com.hq.xectw.useritem;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.example.com.hq.xectw.R;

public class SelectPhoneWindow extends PopupWindow {
    private Button user_phone_select_yes;//提交
    private Button user_phone_select_no;// 取消
    private EditText user_phone_select_edit;
    private View mMenuView;

    public SelectPhoneWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.user_phone_select, null);
        user_phone_select_yes = (Button) mMenuView.findViewById(R.id.user_phone_select_yes);
        user_phone_select_no = (Button) mMenuView.findViewById(R.id.user_phone_select_no);
        user_phone_select_edit = (EditText) mMenuView.findViewById(R.id.user_phone_select_edit);
        user_phone_select_no.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dismiss();
            }
        });
        // Submit is the only click passed on to itemsOnClick; cancel is handled inside the popup.
        user_phone_select_yes.setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.FILL_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable, so the phone field gets the keyboard and touches go to the popup.
        this.setFocusable(true);
        // 0xaa000000 is black with alpha 170 of 255, leaving the screen behind partly visible.
        ColorDrawable dw = new ColorDrawable(0xaa000000);
        this.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Compares the lift point with the panel top; a top of 400 px means y = 90
                // dismisses and y = 410 does not.
                int height = mMenuView.findViewById(R.id.user_pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes each touch on mMenuView, including those that do not
                // dismiss.
                return true;
            }
        });
    }
}
