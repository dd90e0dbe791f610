/*
 * Stand-in for the Duoku SDK's login screen (the channel's sign-in service, not rebuilt): an account
 * field and a 登录 button. An account signs in under a new session id; an empty field or back does not.
 */
package com.duoku.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.duoku.platform.DkPlatform;

import java.util.UUID;

import org.json.JSONObject;

public class DKContainerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final EditText account = new EditText(this);
		account.setHint("账号");
		Button login = new Button(this);
		login.setText("登录");
		login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String user = account.getText().toString().trim();
				if (user.length() == 0) {
					DkPlatform.answer(DKContainerActivity.this, "{\"state_code\":1004}");
				} else {
					DkPlatform.answer(DKContainerActivity.this, "{\"state_code\":1021,\"user_id\":" + JSONObject.quote(user)
							+ ",\"user_sessionid\":\"" + UUID.randomUUID() + "\"}");
				}
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(account);
		layout.addView(login);
		setContentView(layout);
	}

	@Override
	public void onBackPressed() {
		DkPlatform.answer(this, "{\"state_code\":1106}");
	}
}
