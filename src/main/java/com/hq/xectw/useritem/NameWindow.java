/*
 * Reads a name from a text field and forwards it to UserAct, doing no checks and keeping no state
 * of its own.
 */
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
 * Name entry screen: No closes it; Yes starts UserAct with the typed name and then closes.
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
                // Sent as typed, so an empty field passes an empty string.
                String win_name = user_name_select_edit.getText().toString();
                // win_name and nameid "1" go to UserAct, which takes the name in onNewIntent.
                Intent intent = new Intent(NameWindow.this, UserAct.class);
                intent.putExtra("win_name", win_name);
                intent.putExtra("nameid", "1");
                startActivity(intent);
                // Finishing right after startActivity drops this screen from the back stack, so
                // Back from UserAct does not return to it.
                finish();
            }
        });
    }

    /**
     * Returns true without adding items, so the menu shows nothing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
