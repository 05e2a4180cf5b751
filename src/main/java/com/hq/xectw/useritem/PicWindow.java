/*
 * Popup over a translucent dark backdrop with two action buttons handled by the caller and one
 * button that closes it. The constructor inflates pic_window, passes the caller's listener to both
 * action buttons, and makes pic_window_btn dismiss the popup. A touch lifted above the pop_layout
 * panel also dismisses it.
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

public class PicWindow extends PopupWindow {

    private Button pic_window_pic;//从相册选择
    private Button pic_window_can;// 取消
    private View mMenuView;
    private Button pic_window_btn;//返回

    /**
     * The one itemsOnClick gets clicks from both pic_window_pic and pic_window_can, so it has to
     * tell them apart by the clicked view; neither button dismisses the popup here.
     */
    public PicWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pic_window, null);
        pic_window_pic = (Button) mMenuView.findViewById(R.id.pic_window_pic);
        pic_window_can = (Button) mMenuView.findViewById(R.id.pic_window_can);
        pic_window_btn =  (Button) mMenuView.findViewById(R.id.pic_window_btn);
        pic_window_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        pic_window_pic.setOnClickListener(itemsOnClick);
        pic_window_can.setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.FILL_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key input and touches while it is shown.
        this.setFocusable(true);
        // ARGB 0xaa000000 is black at alpha 0xaa, which is 170 of 255 and about two thirds opaque.
        ColorDrawable dw = new ColorDrawable(0xaa000000);
        this.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // If pop_layout's top is at 600 px, lifting at y = 200 dismisses and lifting at y
                // = 700 does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true for every event, so mMenuView consumes all its touches.
                return true;
            }
        });

    }
}
