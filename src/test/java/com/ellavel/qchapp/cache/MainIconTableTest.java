/*
 * Checks the icon table behind the home columns, where getIcons("1") lists the columns on home and
 * getIcons("0") the others. Before an upgrade, one column is moved each way with saveIcon.
 * onUpgrade from 3 to 4 must then rebuild the six icons while keeping both choices.
 */
package com.ellavel.qchapp.cache;

import static org.junit.Assert.assertEquals;

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.constant.Main_Column_State;
import com.ellavel.qchapp.entity.Main_IconEntity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class MainIconTableTest extends AppTest {

	static List<String> titles(List<Main_IconEntity> icons) {
		return icons.stream().map(i -> i.title).collect(Collectors.toList());
	}

	@Test
	public void defaultColumnsComeOnceAndAnUpgradeKeepsTheUsersChoice() {
		AppDatabase db = AppDatabase.getInstance();
		assertEquals(List.of("通知快讯", "团委动态"), titles(db.getIcons("0")));
		// 通知快讯, the first of the "0" list, is made shown, and 校园动态, the second of the "1" list, is
		// made hidden, so the upgrade has one change in each direction to keep.
		db.saveIcon(db.getIcons("0").get(0), Main_Column_State.SHOW);
		db.saveIcon(db.getIcons("1").get(1), Main_Column_State.HIDE);

		// onUpgrade is called directly on the open writable database with the old and new version
		// numbers.
		db.onUpgrade(db.getWritableDatabase(), 3, 4);
		// Six icons after the upgrade means the defaults were not added a second time next to the
		// user's saved rows.
		assertEquals(6, db.getIconCount());
		// The newly shown column ends up last, after the defaults that stayed shown, and the
		// hidden one has left the "1" list.
		assertEquals(List.of("综合新闻", "媒体聚焦", "学校简介", "通知快讯"), titles(db.getIcons("1")));
		assertEquals(List.of("校园动态", "团委动态"), titles(db.getIcons("0")));
	}
}
