// Stand-in for the framework's sign-in screen: user name, password and a "Sign in" button.
package com.makeitapp.framework.core;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.widget.*;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import org.json.JSONObject;

public class LoginViewController extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText username = new EditText(this);
		EditText password = new EditText(this);
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button signIn = new Button(this);
		signIn.setText("Sign in");
		signIn.setOnClickListener(v -> signIn(username.getText().toString(), password.getText().toString()));
		layout.addView(username);
		layout.addView(password);
		layout.addView(signIn);
		setContentView(layout);
	}

	private void signIn(String username, String password) {
		new Thread(() -> {
			try {
				String url = IPConstants.getKeySafely("app_base_url") + "?action=login&username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
				try (InputStream in = new URL(url).openStream()) {
					String token = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getString("token");
					getSharedPreferences("session", MODE_PRIVATE).edit().putString("token", token).putString("username", username).apply();
				}
				runOnUiThread(this::finish);
			} catch (Exception e) {
				runOnUiThread(() -> Toast.makeText(this, "Sign in failed", Toast.LENGTH_SHORT).show());
			}
		}).start();
	}
}
