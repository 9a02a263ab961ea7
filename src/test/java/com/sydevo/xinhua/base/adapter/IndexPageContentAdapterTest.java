/*
 * Checks IndexPageContentAdapter's rows for a page with two children and one news item, once with
 * a banner and once without.
 */
package com.sydevo.xinhua.base.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.sydevo.xinhua.base.bean.SubPageContentDataStruct;
import com.sydevo.xinhua.bean.BannerImageDataStruct;
import com.sydevo.xinhua.bean.ChildItemDataStruct;
import com.sydevo.xinhua.bean.NewsItemDataStruct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rows must match the home click code: one banner row, or one row per child, then the news. */
@RunWith(RobolectricTestRunner.class)
public class IndexPageContentAdapterTest {

	/**
	 * With bBanner, one banner is added first. Both variants hold children 401 and 402 and one
	 * news item in group 1.
	 */
	private static SubPageContentDataStruct page(boolean bBanner) {
		SubPageContentDataStruct data = new SubPageContentDataStruct();
		if (bBanner) {
			data.addBannerItem(new BannerImageDataStruct("b", "http://x/images/b.png", 1, "text"));
		}
		data.addChildItem(new ChildItemDataStruct(401, "c1", "", 2));
		data.addChildItem(new ChildItemDataStruct(402, "c2", "", 3));
		data.addNewsItem(1, new NewsItemDataStruct("text", 1, 7, "n1", "d", "t", "", "normal"));
		return data;
	}

	@Test
	public void bannerRowReplacesChildRows() {
		SubPageContentDataStruct data = page(true);
		IndexPageContentAdapter adapter = new IndexPageContentAdapter(RuntimeEnvironment.getApplication(), 451, data);
		// One banner row plus one news row gives 2, and the two children add no rows.
		assertEquals(2, adapter.getCount());
		assertEquals(0, adapter.getItemViewType(0));
		assertSame(data.getNewsItemData(0), adapter.getItem(1));
	}

	@Test
	public void withoutBannerChildrenComeBeforeNews() {
		SubPageContentDataStruct data = page(false);
		IndexPageContentAdapter adapter = new IndexPageContentAdapter(RuntimeEnvironment.getApplication(), 451, data);
		// Without the banner, rows 0 and 1 are the children and row 2 is the news item, so 2 + 1 =
		// 3.
		assertEquals(3, adapter.getCount());
		assertSame(data.getChildItem(1), adapter.getItem(1));
		assertSame(data.getNewsItemData(0), adapter.getItem(2));
	}
}
