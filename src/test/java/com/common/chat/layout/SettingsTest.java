/*
 * Robolectric tests for the settings pages, each checked against the test server's user record for
 * cid 10001. They cover changing the password and then logging out and in with it, saving a chosen
 * city, saving profile edits, and keeping keyword search history in EzApp.SYS.
 */
package com.common.chat.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.ez08.business.Home;
import com.ez08.growpeer.AppTestBase;
import com.ez08.growpeer.R;
import com.ez08.support.EzApp;
import com.ez08.support.net.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

	private Map<String, String> user() {
		// Returns the server's current user map for cid 10001; Optional.get throws if no such
		// record exists.
		return server.records("user").stream().filter(u -> "10001".equals(u.get("cid"))).findFirst().get();
	}

	private void settings() throws InterruptedException {
		startApp();
		login("13800000001", "123456");
		waitFor(UserInfo::isLogin);
		open("my_setting_layout.xml");
		waitFor(() -> current() instanceof MySettingLayout);
	}

	@Test
	public void modifyPasswordLogOutAndLogInWithTheNewOne() throws Exception {
		settings();
		// On the settings page, the editProfileButton leads to the password page.
		click(R.id.editProfileButton);
		waitFor(() -> current() instanceof ModifyPwd);
		type(R.id.oldPwdInput, "123456");
		type(R.id.newPwdInput, "new_pwd9");
		type(R.id.confirmPwdInput, "new_pwd9");
		click(R.id.modifyPwdConfirmButton);
		toast("修改密码成功");
		// The new password must already be stored on the server when the success toast appears.
		assertEquals("new_pwd9", user().get("pwd"));

		open("my_setting_layout.xml");
		waitFor(() -> current() instanceof MySettingLayout);
		click(R.id.accountButton);
		// The account button logs the user out at once and then returns to Home.
		assertFalse(UserInfo.isLogin());
		waitFor(() -> current() instanceof Home);
		login("13800000001", "new_pwd9");
		waitFor(UserInfo::isLogin);
	}

	@Test
	public void theAreaChosenIsSaved() throws Exception {
		settings();
		// Opens the area dialog preset to province 云南 and city 昆明, with request code 1000.
		EzApp.showIntent(new Intent("ez08.show.set.layout").putExtra("layout", "area_dialog_layout.xml")
				.putExtra("requestCode", 1000).putExtra("province", "云南").putExtra("city", "昆明"));
		waitFor(() -> current() instanceof MyAreaSelectLayout);
		Spinner cities = ((View) current()).findViewById(R.id.citySpinner);
		// Three cities load for the preset province, and choosing index 1 must store 大理 as the
		// user's city.
		waitFor(() -> cities.getCount() == 3);
		cities.setSelection(1);
		click(R.id.areaConfirmButton);
		waitFor(() -> "大理".equals(user().get("city")));
	}

	@Test
	public void profileEditsReachTheServer() throws Exception {
		settings();
		open("my_setting_user_info_edit.xml");
		waitFor(() -> current() instanceof MySettingUserInfoEdit);
		type(R.id.nameText, "新名字");
		type(R.id.description, "热心公益");
		click(R.id.submit);
		// Both the name and the brief must reach the server after a single submit.
		waitFor(() -> "新名字".equals(user().get("name")) && "热心公益".equals(user().get("brief")));
	}

	@Test
	public void keywordSearchKeepsItsHistory() throws Exception {
		settings();
		open("search_layout.xml");
		waitFor(() -> current() instanceof Search_layout);
		type(R.id.searchEdit, "助学");
		click(R.id.searchButton);
		// The search term is saved as the first entry of the nearsearch string list.
		waitFor(() -> EzApp.SYS.getParamStringsValue("nearsearch", null) != null);
		assertEquals("助学", EzApp.SYS.getParamStringsValue("nearsearch", null)[0]);
	}
}
