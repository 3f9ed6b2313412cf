package com.wk.parents;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.wk.parents.application.ParentsAssistantApplication;

@RunWith(RobolectricTestRunner.class)
public class SanityTest {
	@Test
	public void starts() {
		assertNotNull(RuntimeEnvironment.getApplication());
		assertNotNull(ParentsAssistantApplication.RootPath);
	}
}
