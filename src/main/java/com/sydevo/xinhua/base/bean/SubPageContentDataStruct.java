/*
 * Holds one channel page's banners, child channels and news items, with news kept in groups keyed
 * by group id. Groups stay in the order their first item arrived, and items within a group stay in
 * arrival order. Flat news indexes run through the groups in that order. add merges a later page
 * into this one, so items of a group already present join that group's end.
 */
package com.sydevo.xinhua.base.bean;

import com.sydevo.xinhua.bean.BannerImageDataStruct;
import com.sydevo.xinhua.bean.ChildItemDataStruct;
import com.sydevo.xinhua.bean.NewsGroupDataStruct;
import com.sydevo.xinhua.bean.NewsItemDataStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * One channel page: banners, child channels and news items kept per group in arrival order.
 */
public class SubPageContentDataStruct {
	/**
	 * Copied into the detail screens' "comment" extra, where it decides whether the comment bar
	 * shows.
	 */
	public Boolean bComment = false;
	private List<BannerImageDataStruct> lBannerData = new ArrayList<BannerImageDataStruct>();
	private List<ChildItemDataStruct> lChildData = new ArrayList<ChildItemDataStruct>();
	private List<NewsGroupDataStruct> lNewsGroup = new ArrayList<NewsGroupDataStruct>();

	public void addBannerItem(BannerImageDataStruct item) {
		lBannerData.add(item);
	}

	public void addChildItem(ChildItemDataStruct item) {
		lChildData.add(item);
	}

	/**
	 * Linear search by id, and an unknown id opens a new group at the end. Adding to groups 5, 3,
	 * 5 gives [5: two items] then [3: one item].
	 */
	public void addNewsItem(int iGroup, NewsItemDataStruct item) {
		for (NewsGroupDataStruct group : lNewsGroup) {
			if (group.iGroupId == iGroup) {
				group.addNewsItem(item);
				return;
			}
		}
		NewsGroupDataStruct group = new NewsGroupDataStruct(iGroup);
		group.addNewsItem(item);
		lNewsGroup.add(group);
	}

	public boolean hasBanner() {
		return lBannerData.size() > 0;
	}

	public int getBannerCount() {
		return lBannerData.size();
	}

	public BannerImageDataStruct getBannerItem(int i) {
		return lBannerData.get(i);
	}

	public int getChildCount() {
		return lChildData.size();
	}

	public ChildItemDataStruct getChildItem(int i) {
		return lChildData.get(i);
	}

	public int getNewsCount() {
		int iCount = 0;
		for (NewsGroupDataStruct group : lNewsGroup) {
			iCount += group.lNewsData.size();
		}
		return iCount;
	}

	/**
	 * The i-th news item across the groups.
	 */
	public NewsItemDataStruct getNewsItemData(int i) {
		// Subtracts each group's size until the index falls inside one. With groups of 3 and 4
		// items, index 5 skips the first (5 - 3 = 2) and returns item 2 of the second. Indexes
		// past the end, or negative, throw.
		for (NewsGroupDataStruct group : lNewsGroup) {
			if (i < group.lNewsData.size()) {
				return group.lNewsData.get(i);
			}
			i -= group.lNewsData.size();
		}
		throw new IndexOutOfBoundsException();
	}

	public int getCount() {
		// Counts every banner and child, unlike the adapter, which shows one row for all banners
		// and no child rows when banners exist.
		return lBannerData.size() + lChildData.size() + getNewsCount();
	}

	/**
	 * Appends the next page's items.
	 */
	public void add(SubPageContentDataStruct other) {
		// Banners and children are appended with no check for duplicates.
		lBannerData.addAll(other.lBannerData);
		lChildData.addAll(other.lChildData);
		// This page's groups 1[a,b] plus the next page's 2[c] and 1[d] give 1[a,b,d] then 2[c].
		// Item d therefore lands before c in flat index order.
		for (NewsGroupDataStruct group : other.lNewsGroup) {
			for (NewsItemDataStruct item : group.lNewsData) {
				addNewsItem(group.iGroupId, item);
			}
		}
	}
}
