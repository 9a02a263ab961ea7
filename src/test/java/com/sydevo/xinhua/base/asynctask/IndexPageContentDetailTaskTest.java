/*
 * Runs IndexPageContentDetailTask against StubServer and checks the code and data it reports to
 * its listener. It expects 1 with data, 2 with null for an unknown channel, and 3 when no
 * connection is made.
 */
package com.sydevo.xinhua.base.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sydevo.stubs.StubServer;
import com.sydevo.xinhua.TestUtil;
import com.sydevo.xinhua.base.bean.SubPageContentDataStruct;
import com.sydevo.xinhua.base.interfaces.INotifyGovOpen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexPageContentDetailTaskTest {
	private SubPageContentDataStruct result;
	private int iCode;
	private final INotifyGovOpen listener = new INotifyGovOpen() {
		@Override
		public void notifyChange(SubPageContentDataStruct lCommData, int iCmd) {
			result = lCommData;
			iCode = iCmd;
		}
	};

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	private void load(int iPage, int iChannelId) {
		// Reset to 0 so the wait ends only on this load's callback. All the codes checked here are
		// non-zero.
		iCode = 0;
		new IndexPageContentDetailTask(listener, iPage, iChannelId).execute();
		TestUtil.waitFor(() -> iCode != 0);
	}

	@Test
	public void bannersComeOnFirstPageOnlyAndFailuresGiveTheirCodes() {
		load(0, 451);
		assertEquals(1, iCode);
		assertEquals(3, result.getBannerCount());
		assertEquals(0, result.getNewsCount());
		assertEquals(4, result.getBannerItem(1).iNewsType);

		load(1, 451);
		assertEquals(1, iCode);
		// The second page of channel 451 comes back with no banners and no rows.
		assertEquals(0, result.getCount());

		load(0, 99999);
		assertEquals(2, iCode);
		assertNull(result);

		// With the proxy port set to 1 nothing answers, so the task reports 3.
		System.setProperty("http.proxyPort", "1");
		load(0, 451);
		assertEquals(3, iCode);
	}
}
