/*
 * Covers registration and password reset end to end. Screens are opened by clicking real buttons
 * and following the started intent. Verification codes come from SMSSDK.lastCodeFor, and results
 * are read from the latest toast and from the passwords the server stores. The static helpers are
 * shared with LoginActivityTest, so changing them affects both classes.
 */
package com.prireren.login;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import cn.smssdk.SMSSDK;

import com.by.doudouApp.R;
import com.prireren.StandIn;
import com.prireren.view.LoginActivity;
import com.prireren.view.OpenRegistDealActivity;
import com.prireren.view.RegistActivity;
import com.prireren.view.ResetPasswordActivity;
import com.prireren.view.VerifyCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegistAndResetTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandIn.server();
		SMSSDK.unregisterAllEventHandler(); // 前一个测试的 VerifyCodeActivity 未销毁
	}

	/** 最近一条提示 (MyToast 的自定义布局) 的文字 */
	static String toast() {
		android.widget.Toast t = ShadowToast.getLatestToast();
		// Returns null when no toast was shown. Otherwise it reads the R.id.text0 view inside the
		// toast's own view.
		return t == null ? null : ((android.widget.TextView) t.getView().findViewById(R.id.text0)).getText().toString();
	}

	static String newPhone() {
		// Builds a 170 number from 8 digits of the microsecond clock, so every test gets a phone
		// the server has not seen. For example, nanoTime 123456789012345 gives 123456789012
		// microseconds, which mod 10^8 is 56789012, giving 17056789012.
		return "170" + String.format("%08d", System.nanoTime() / 1000 % 100000000L);
	}

	/** 在 from 上点 button, 返回它启动的界面 */
	static <T extends Activity> T click(Activity from, int button, Class<T> type) {
		from.findViewById(button).performClick();
		// The started intent is taken from the activity's queue, checked against the expected
		// class, and then used to build that screen.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	static <T extends Activity> T enterPhone(Activity from, int edit, int button, String phone, Class<T> type) {
		((EditText) from.findViewById(edit)).setText(phone);
		return click(from, button, type);
	}

	/** 取验证码, 填 code (null 为短信替身发出的验证码) 和密码, 提交 */
	static void verify(VerifyCodeActivity a, String phone, String code, String password) {
		a.findViewById(R.id.getVerifyCode).performClick();
		// Sending the code is asynchronous, so this waits for it. A null code argument means the
		// code last sent to this phone is typed.
		StandIn.waitFor(() -> SMSSDK.lastCodeFor(phone) != null, 5000);
		((EditText) a.findViewById(R.id.userVerifyCodeEdt)).setText(code != null ? code : SMSSDK.lastCodeFor(phone));
		((EditText) a.findViewById(R.id.userpasswordEdt)).setText(password);
		a.findViewById(R.id.verifyCode_btn).performClick();
	}

	static VerifyCodeActivity verifyScreen(String phone, String target) {
		// The extra target picks the flow: these tests use "regist" and "resetPassword".
		Intent i = new Intent().putExtra("userPhone", phone).putExtra("target", target);
		return Robolectric.buildActivity(VerifyCodeActivity.class, i).setup().get();
	}

	/** 经 VerifyCodeActivity 注册一个手机号用户 */
	static void register(String phone, String password) {
		VerifyCodeActivity a = verifyScreen(phone, "regist");
		verify(a, phone, null, password);
		// For registration, the verify screen finishing is the sign of success. The handlers it
		// registered are then removed, so they do not answer later screens.
		assertTrue(StandIn.waitFor(a::isFinishing, 10000));
		SMSSDK.unregisterAllEventHandler();
	}

	@Test
	public void registNewPhoneThenLogin() throws Exception {
		String phone = newPhone();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RegistActivity regist = click(login, R.id.toRegist_btn, RegistActivity.class);
		OpenRegistDealActivity deal = click(regist, R.id.s_regist_deal, OpenRegistDealActivity.class);
		// The URL is read from the WebView shadow and then fetched over HTTP, which goes through
		// the proxy that StandIn.server() set.
		String url = shadowOf((WebView) deal.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals("http://203.0.113.10/ykq/domeDeal.htm", url);
		String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(page.contains("用户注册协议"));

		VerifyCodeActivity verify = enterPhone(regist, R.id.s_regist_userTel, R.id.s_regist_next_btn, phone, VerifyCodeActivity.class);
		verify(verify, phone, null, "pw123");
		Intent[] next = new Intent[1];
		// After a successful registration, the verify screen starts LoginActivity.
		assertTrue(StandIn.waitFor(() -> (next[0] = shadowOf(verify).getNextStartedActivity()) != null, 10000));
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("注册成功", toast());
		assertEquals("pw123", server.passwordOf(phone));
	}

	@Test
	public void registExistingPhoneOrWrongCodeFails() {
		String phone = newPhone();
		register(phone, "first");
		VerifyCodeActivity again = verifyScreen(phone, "regist");
		verify(again, phone, null, "second");
		// A second registration of the same phone gets a toast, keeps the first password and
		// leaves the screen open.
		assertTrue(StandIn.waitFor(() -> "账号已经注册，你可以直接登录或者找回密码".equals(toast()), 10000));
		assertEquals("first", server.passwordOf(phone));
		assertFalse(again.isFinishing());

		String other = newPhone();
		VerifyCodeActivity wrong = verifyScreen(other, "regist");
		// A code typed by hand replaces the sent one, so verification fails and no password is
		// stored.
		verify(wrong, other, "abcd", "pw");
		assertTrue(StandIn.waitFor(() -> "验证失败".equals(toast()), 5000));
		assertEquals(null, server.passwordOf(other));
	}

	@Test
	public void registOrResetNeedsValidPhone() {
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		// The phone field is empty here.
		regist.findViewById(R.id.s_regist_next_btn).performClick();
		assertEquals("账号不能为空", toast());
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
		((EditText) reset.findViewById(R.id.s_resetpassword_userTel)).setText("12345678901");
		reset.findViewById(R.id.s_resetpassword_next_btn).performClick();
		assertEquals("手机号码不正确", toast());
		assertEquals(null, shadowOf(reset).getNextStartedActivity());
	}

	@Test
	public void resetPasswordThenLoginWithNewOne() {
		String phone = newPhone();
		register(phone, "old");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ResetPasswordActivity reset = click(login, R.id.resetpassword_btn, ResetPasswordActivity.class);
		VerifyCodeActivity verify = enterPhone(reset, R.id.s_resetpassword_userTel, R.id.s_resetpassword_next_btn, phone, VerifyCodeActivity.class);
		verify(verify, phone, null, "new");
		// A successful reset also finishes the verify screen.
		assertTrue(StandIn.waitFor(verify::isFinishing, 10000));
		assertEquals("密码修改成功，请重新登陆", toast());
		assertEquals("new", server.passwordOf(phone));

		LoginActivity again = LoginActivityTest.login(phone, "new");
		assertTrue(StandIn.waitFor(again::isFinishing, 10000));
		assertEquals("登录成功", toast());
	}

	@Test
	public void resetUnknownPhoneFails() {
		String phone = newPhone();
		VerifyCodeActivity verify = verifyScreen(phone, "resetPassword");
		verify(verify, phone, null, "pw");
		// An unregistered phone gets the server's failure toast, and the screen stays open.
		assertTrue(StandIn.waitFor(() -> "秘密修改失败fail".equals(toast()), 10000));
		assertFalse(verify.isFinishing());
	}
}
