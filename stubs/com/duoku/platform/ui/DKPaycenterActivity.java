/*
 * Stand-in for the Duoku SDK's pay centre (the channel's billing service, not rebuilt): it shows the
 * order it was given. Nothing can be paid here: back answers that the order was not paid.
 */
package com.duoku.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.duoku.platform.DkPlatform;

public class DKPaycenterActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle order = getIntent().getExtras();
		TextView text = new TextView(this);
		text.setText("订单 " + order.getString("cp_order_id") + "：" + order.getString("cp_amount") + " 元，1 元 = "
				+ order.getString("cp_exchange_ratio") + " " + order.getString("cp_gamebi_name") + "，"
				+ order.getString("cp_pay_desc"));
		Log.d("DKPaycenterActivity", text.getText().toString());
		setContentView(text);
	}

	@Override
	public void onBackPressed() {
		DkPlatform.answer(this, "{\"state_code\":0,\"message\":\"未支付\"}");
	}
}
