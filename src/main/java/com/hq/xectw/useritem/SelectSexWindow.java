/*
 * Popup offering two sex choices whose clicks go to the caller, plus a cancel button that
 * dismisses it. The constructor inflates user_sex_select, wires the buttons, lays the popup full
 * width over a translucent dark backdrop, and dismisses it on a touch lifted above pop_layout.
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
import android.widget.PopupWindow;

import com.example.com.hq.xectw.R;

public class SelectSexWindow extends PopupWindow {

    private Button user_sex_select_b;// 性别男
    private Button user_sex_select_g;// 性别女
    private Button user_sex_select_btn; // 取消
    private View mMenuView;

    public SelectSexWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.user_sex_select, null);
        user_sex_select_b = (Button) mMenuView.findViewById(R.id.user_sex_select_b);
        user_sex_select_g = (Button) mMenuView.findViewById(R.id.user_sex_select_g);
        user_sex_select_btn = (Button) mMenuView.findViewById(R.id.user_sex_select_btn);
        user_sex_select_btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dismiss();
            }
        });
        // Both choice buttons share itemsOnClick, which has to tell them apart by the clicked
        // view; the popup is not dismissed here after a choice.
        user_sex_select_b.setOnClickListener(itemsOnClick);
        user_sex_select_g.setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.FILL_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes the input while it is shown.
        this.setFocusable(true);
        // Alpha 0xaa over black: 170 of 255, about two thirds opaque.
        ColorDrawable dw = new ColorDrawable(0xaa000000);
        this.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // A release above the top of pop_layout dismisses; with that top at 700 px, y =
                // 300 closes the popup and y = 720 does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch is consumed by mMenuView, so none passes on to other listeners.
                return true;
            }
        });
    }
}
