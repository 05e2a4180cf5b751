/*
 * Activity without a title bar for entering a name: No finishes it, and Yes sends the typed text
 * to UserAct as win_name.
 */
package com.hq.xectw.useritem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.example.com.hq.xectw.R;
import com.hq.xectw.ui.center.UserAct;

public class SelectNameWindow extends Activity {
    private Button user_name_select_no;//否
    private Button user_name_select_yes;//是
    private EditText user_name_select_edit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_name_select);
        user_name_select_no = (Button) findViewById(R.id.user_name_select_no);
        user_name_select_yes = (Button) findViewById(R.id.user_name_select_yes);
        user_name_select_edit = (EditText) findViewById(R.id.user_name_select_edit);
        user_name_select_no.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });
        user_name_select_yes.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Sent as typed, even when empty; unlike NameWindow, no nameid extra is added and
                // this activity does not call finish().
                String win_name = user_name_select_edit.getText().toString();
                Intent intent = new Intent(SelectNameWindow.this, UserAct.class);
                intent.putExtra("win_name", win_name);
                // UserAct is singleTask: the open profile takes the name and this screen is cleared.
                startActivity(intent);
            }
        });
    }
}
