/*
 * Drives LoginActivity through its form. A good login closes the screen and saves the user's
 * fields to shared preferences. Invalid input is answered by a toast with the screen still open. A
 * wrong password or an unknown phone gets the server's toast. Users are first registered through
 * RegistAndResetTest's helpers against the server from StandIn.
 */
package com.prireren.login;

import android.widget.EditText;

import cn.smssdk.SMSSDK;

import com.by.doudouApp.R;
import com.prireren.StandIn;
import com.prireren.util.SharePreferenceUtil;
import com.prireren.view.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

import static com.prireren.login.RegistAndResetTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginActivityTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandIn.server();
		// Drops SMSSDK handlers left by earlier tests, so verification events reach only this
		// test's screens.
		SMSSDK.unregisterAllEventHandler();
	}

	/** 打开登录界面, 填号码和密码, 点登录 */
	static LoginActivity login(String phone, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.userTel)).setText(phone);
		((EditText) a.findViewById(R.id.userPassword)).setText(password);
		// The click returns at once, and the server's answer arrives later, so callers wait for
		// the toast or for the screen to finish.
		a.findViewById(R.id.userlogin).performClick();
		return a;
	}

	private static String saved(LoginActivity a, String name) {
		// The same name serves both as the SharePreferenceUtil constructor argument and as the
		// key.
		return new SharePreferenceUtil(a, name).get_SharedPreference_string(name);
	}

	@Test
	public void goodLoginSavesUserAndCloses() {
		String phone = RegistAndResetTest.newPhone();
		RegistAndResetTest.register(phone, "secret");
		LoginActivity a = login(phone, "secret");
		assertTrue(StandIn.waitFor(a::isFinishing, 10000));
		assertEquals("登录成功", toast());
		// The stored id must equal the one the server holds for this phone under "tel".
		assertEquals(server.userIdOf(phone, "tel"), saved(a, "userID"));
		assertEquals(phone, saved(a, "userUuid"));
		assertEquals(phone, saved(a, "userName"));
		assertEquals("", saved(a, "userImgURL"));
	}

	@Test
	public void emptyOrBadInputIsRefusedBeforeServer() {
		assertEquals("账号不能为空", toastOf(login("", "pw")));
		assertEquals("密码不能为空", toastOf(login("13800000000", "")));
		// Ten digits fail the phone check.
		assertEquals("手机号码不正确", toastOf(login("1380000000", "pw")));
	}

	private static String toastOf(LoginActivity a) {
		assertFalse(a.isFinishing());
		return toast();
	}

	@Test
	public void wrongPasswordOrUnknownPhoneGetServerAnswer() {
		String phone = RegistAndResetTest.newPhone();
		RegistAndResetTest.register(phone, "right");
		LoginActivity a = login(phone, "wrong");
		assertTrue(StandIn.waitFor(() -> "账号或密码错误".equals(toast()), 10000));
		LoginActivity b = login(RegistAndResetTest.newPhone(), "right");
		assertTrue(StandIn.waitFor(() -> "账号不存在".equals(toast()), 10000));
		assertFalse(a.isFinishing() || b.isFinishing());
		// The stored user id stays -1, so neither failed login wrote one.
		assertEquals("-1", saved(a, "userID"));
	}
}
