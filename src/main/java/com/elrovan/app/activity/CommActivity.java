/*
 * Builds a single TextView in code, with no layout file, and fills it only for a known commType.
 */
package com.elrovan.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.Jimmy.app.R;

/** Shows a text page of the app; the extra commType names it ("hyxy": the membership agreement). */
public class CommActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        // Any other or missing commType leaves the page blank; putting the literal first keeps a
        // null extra from throwing.
        if ("hyxy".equals(getIntent().getStringExtra("commType"))) {
            text.setText(R.string.vip_agreement);
        }
        setContentView(text);
    }
}
