package com.hq.xectw.useritem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.com.hq.xectw.R;
import com.hq.xectw.ui.center.UserAct;

/**
 * Name entry screen: No closes it; Yes reads the text into an Intent for UserAct and then closes.
 */
public class NameWindow extends Activity {
    private Button user_name_select_no;//否
    private Button user_name_select_yes;//是
    private EditText user_name_select_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_window);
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
                String win_name = user_name_select_edit.getText().toString();
                // This Intent is built but never started or set as a result, so win_name and
                // nameid "1" do not reach UserAct from here.
                Intent intent = new Intent(NameWindow.this, UserAct.class);
                intent.putExtra("win_name", win_name);
                intent.putExtra("nameid", "1");
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
