/*
 * Robolectric tests that open an article from the first 时事新闻 tab, then check how the article's
 * WebViewClient handles each link on the served page, how the back key and music service behave,
 * and how favourites flow into 我的收藏. firstArticle returns the ActivityController rather than the
 * activity, so a test can later pause and stop it. links fetches the same URL the WebView loaded,
 * so the test feeds the page's own links to the client in page order. The tests share static state
 * read through CommonUtils.dialog, the AppDatabase singleton and the latest Robolectric toast.
 */
package com.ellavel.qchapp.activity;

import static com.ellavel.qchapp.fragment.NewsListFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.StartApp;
import com.ellavel.qchapp.activity.newstudends.MapActivity;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.fragment.NewsListFragmentTest;
import com.ellavel.qchapp.service.Music;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 17-19: read an article, favourite it, 我的收藏. */
public class ArticleActivityTest extends AppTest {

	/** Taps the first news row of 时事新闻 and opens the article, keeping its controller. */
	static ActivityController<ArticleActivity> firstArticle(MainActivity main) throws Exception {
		// Index 0 is the first tab of the channel's pager, which holds the news list.
		ListView list = NewsListFragmentTest.tab(NewsListFragmentTest.channel(main), 0);
		// The same index is passed as child view, position and id, so whichever of them the list's
		// listener reads, it resolves to one row.
		list.performItemClick(list.getChildAt(2), 2, 2);
		// getNextStartedActivity removes the intent MainActivity started, so the article is built
		// with whatever extras the tap put there.
		ActivityController<ArticleActivity> c = Robolectric.buildActivity(ArticleActivity.class, shadowOf(main).getNextStartedActivity());
		// setup() runs the lifecycle through resume and visible() attaches the window, so the test
		// can find views and click them.
		return c.setup().visible();
	}

	/** The links of the page the server serves at url. */
	static List<String> links(String url) throws Exception {
		// The body is read whole and decoded as UTF-8 before the regex scan.
		String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		// Only double-quoted href values are captured, and results() keeps document order, which
		// is the order the test indexes by.
		return Pattern.compile("href=\"([^\"]+)\"").matcher(page).results().map(m -> m.group(1)).collect(Collectors.toList());
	}

	@Test
	public void articlePageHandlesItsLinksAndStopsMusicOnLeave() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		ActivityController<ArticleActivity> c = firstArticle(main);
		ArticleActivity article = c.get();
		WebView web = (WebView) article.findViewById(R.id.web_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// Id 25 is the same article the favourites test later looks up with isCollected.
		assertEquals(CommonUtils.buildApiUrl("article", "id=25"), url);
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertEquals(View.VISIBLE, article.findViewById(R.id.loading).getVisibility());
		// The shadow WebView never fetches anything, so the test reports the finished page itself;
		// that call is what hides the loading view.
		client.onPageFinished(web, url);
		assertEquals(View.GONE, article.findViewById(R.id.loading).getVisibility());
		StartApp.save(article);

		List<String> hrefs = links(url);
		// Exactly four links are expected, and the assertions below address them by index: image,
		// map, audio, video.
		assertEquals(4, hrefs.size());
		// image: full-screen preview
		assertTrue(client.shouldOverrideUrlLoading(web, hrefs.get(0)));
		assertTrue(CommonUtils.dialog.isShowing());
		// map://lat,lng;title: the map with the place
		assertTrue(client.shouldOverrideUrlLoading(web, hrefs.get(1)));
		// Each started intent is popped in turn, so these checks must run in the same order as the
		// clicks.
		Intent map = shadowOf(article).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		DataEntity place = map.getParcelableExtra("latlng");
		assertEquals("30.5100,114.4100 江城学院", place.latlng + " " + place.title);
		// audio and video: handed to a player
		assertTrue(client.shouldOverrideUrlLoading(web, hrefs.get(2)));
		Intent audio = shadowOf(article).getNextStartedActivity();
		// Type and data are joined into one string so a single assertion checks both.
		assertEquals("audio/mp3 " + hrefs.get(2), audio.getType() + " " + audio.getDataString());
		assertTrue(client.shouldOverrideUrlLoading(web, hrefs.get(3)));
		assertEquals("video/mp4", shadowOf(article).getNextStartedActivity().getType());

		// leaving the page stops the music it plays
		article.musicPlaying = true;
		article.findViewById(R.id.article_back).performClick();
		c.pause().stop();
		// The stop request goes through the application, so its shadow is where the stopped
		// service is recorded.
		assertEquals(Music.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void onlyBackStepsBackInThePage() throws Exception {
		ArticleActivity article = firstArticle(login("student@campus.example", "123456")).get();
		WebView web = (WebView) article.findViewById(R.id.web_webview);
		// canGoBack is forced true so a back key press has page history to step into.
		shadowOf(web).setCanGoBack(true);
		article.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(0, shadowOf(web).getGoBackInvocations());
		article.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Only the back key reaches goBack, and because the page had history the activity does not
		// finish.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(article.isFinishing());
	}

	@Test
	public void favouriteToggleAndFavouritesListRoundTrip() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		View fav = firstArticle(main).get().findViewById(R.id.article_fav);
		fav.performClick();
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(AppDatabase.getInstance().isCollected("25"));
		fav.performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertFalse(AppDatabase.getInstance().isCollected("25"));
		// A third tap leaves the article favourited, so it appears in the favourites list below.
		fav.performClick();

		// 我的收藏 lists it with its summary, source and date; a tap opens it again as news
		View page = menu(main, R.id.left_list_rela8_1).getView();
		ListView list = (ListView) page.findViewById(R.id.schedule_main_listView);
		StartApp.save(main);
		// Row 1 is the favourite; the same view and position are reused for the tap and the long
		// press below.
		View row = list.getChildAt(1);
		assertEquals("秋季招聘会吸引百家企业", text(row.findViewById(R.id.newsitem_title)));
		assertEquals("提供岗位两千余个 校园网 2024-09-25", text(row.findViewById(R.id.newsitem_cont)) + " "
				+ text(row.findViewById(R.id.newsitem_from)) + " " + text(row.findViewById(R.id.newsitem_time)));
		list.performItemClick(row, 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("新闻", intent.getStringExtra("qtitle"));

		// unfavourited and favourited again there, it keeps its type, date, summary and source
		View again = start(ArticleActivity.class, intent).findViewById(R.id.article_fav);
		again.performClick();
		again.performClick();
		// get(0) relies on the list holding only this one favourite.
		DataEntity kept = AppDatabase.getInstance().getCollects().get(0);
		assertEquals("1 2024-09-25 提供岗位两千余个 校园网", kept.type + " " + kept.date + " " + kept.description + " " + kept.quote);

		// long press, 是: deleted
		list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
		CommonUtils.dialog.findViewById(R.id.dialog_positive).performClick();
		assertEquals(0, AppDatabase.getInstance().getCollects().size());
		// With no favourites left, the page's loading view shows again.
		assertEquals(View.VISIBLE, page.findViewById(R.id.loading).getVisibility());
	}
}
