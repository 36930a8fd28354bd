package com.bravalor.hsh.examquestionbank;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {
	@Test
	public void startsWithHomeTab() {
		MainActivity main = start(MainActivity.class);
		waitFor(() -> true);
		assertEquals("学习", text(main.getWindow().getDecorView(), R.id.main_footbar_tv_study));
	}

	@Test
	public void logsIn() {
		login();
		assertEquals("1", pref("id"));
	}
}
