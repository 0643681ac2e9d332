/*
 * Runs the app's main screen: a left sliding menu whose rows swap fragments inside one content
 * frame and reshape the title bar above it. initViews builds the menu, the title bar and a sort
 * popup, binds the listeners, hides any fragments the manager restored, and then opens the home
 * fragment. Every switch goes through showFragment, which keys fragments by a string tag, reuses
 * whatever the fragment manager already holds under that tag, and calls applyFragmentTitle to set
 * the title text and which title buttons show. onActivityResult takes results from the screens
 * this activity starts and feeds them back into showFragment or into the visible fragment. The
 * sort popup reports each choice to the OrderChangeListener that a fragment registered through
 * setOrderListener.
 */
package com.ellavel.qchapp.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellavel.libary.base.activity.BaseActivity;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.libary.widget.slidingmenu.SlidingMenu;
import com.ellavel.qchapp.constant.Constants;
import com.ellavel.qchapp.entity.EveryPoint;
import com.ellavel.qchapp.fragment.ActContFragment;
import com.ellavel.qchapp.fragment.CampusMapFragment;
import com.ellavel.qchapp.fragment.CheckPointFragment;
import com.ellavel.qchapp.fragment.FavFragment;
import com.ellavel.qchapp.fragment.InteractFragment;
import com.ellavel.qchapp.fragment.LevelThirdFragment;
import com.ellavel.qchapp.fragment.LifeFragment;
import com.ellavel.qchapp.fragment.MainFragment;
import com.ellavel.qchapp.fragment.NewsListSearchFragment;
import com.ellavel.qchapp.fragment.NoticeFragment;
import com.ellavel.qchapp.fragment.PerMessFragment;
import com.ellavel.qchapp.fragment.RoomReservationFragment;
import com.ellavel.qchapp.fragment.ThematicFragment;
import com.ellavel.qchapp.fragment.TimeTableFragment;
import com.ellavel.qchapp.fragment.XBZXFragment;
import com.ellavel.qchapp.fragment.newstudents.BmxzListFragment;
import com.ellavel.qchapp.fragment.newstudents.LqxxcxFragment;
import com.ellavel.qchapp.fragment.newstudents.PickBedFragment;
import com.ellavel.qchapp.fragment.newstudents.ReportMapFragment;
import com.ellavel.qchapp.fragment.newstudents.SchoolSurveyFragment;
import com.ellavel.qchapp.fragment.newstudents.TrafficGuidanceFragment;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A single onClick switch, keyed on view id, serves menu rows, child labels, title buttons and
 * popup options. The new-student rows are the exception and use their own listener. title and
 * titleView are not declared in this class, so they are inherited from BaseActivity.
 */
public class MainActivity extends BaseActivity implements OnClickListener {

	/**
	 * Keeps menuView behind contentView. showContent closes the menu, and showFragment and
	 * applyFragmentTitle call it after each navigation.
	 */
	private SlidingMenu slidingMenu;
	private View menuView, contentView;
	/**
	 * Top-level menu rows. resetMenuHighlight turns every row white, and onClick then colours only
	 * the clicked row with left_chose.
	 */
	private RelativeLayout itemHome, itemNews, itemCampusInfo, itemThematic,
			itemActCont, itemNoticeGroup, itemMyCampus, itemLife, itemInteract,
			itemPerMess, itemFav, itemFeedback;
	/**
	 * The three child lists stay hidden until their parent row is tapped. screenPopupContainer is
	 * the popup's own list, and tapping it dismisses the popup through the seceen_lin case.
	 */
	private LinearLayout subListCampusInfo, subListNotice, subListMyCampus,
			screenPopupContainer;
	/**
	 * For guests, initViews swaps these icons to greyed drawables. The arrows flip between
	 * left_down and left_up as their lists collapse and expand.
	 */
	private ImageView itemIcon2, itemIcon3, itemIcon3_1, itemIcon4, itemIcon5,
			itemIcon6, itemIcon7, itemIcon8, itemIcon8_1, itemIcon9,
			arrowCampusInfo, arrowNotice, arrowMyCampus;
	private TextView itemLabel2, itemLabel3, itemLabel3_1, itemLabel4,
			itemLabel5, itemLabel6, itemLabel7, itemLabel8, itemLabel8_1,
			itemLabel9, logoutButton, userNameView;
	/**
	 * The first digit of each label matches its parent: 2_x open news lists under the campus-info
	 * row (rela2/lin2), 4_x open notice lists under rela4, and 5_x open campus tools under rela5.
	 */
	private TextView subLabel2_0, subLabel2_1, subLabel2_2, subLabel2_3,
			subLabel4_1, subLabel4_2, subLabel4_3,
			subLabel5_1, subLabel5_2, subLabel5_3, subLabel5_4;
	/**
	 * Popup options: 0 and 2 both send OrderType.DESC, 1 sends ASC, and 3 opens a search screen
	 * chosen by searchTag.
	 */
	private TextView screenOption0, screenOption1, screenOption2, screenOption3;
	private ImageView userAvatar;
	/**
	 * The arrow on the sort button. It shows screen_up while the popup is open, and the dismiss
	 * listener sets it back to screen_down.
	 */
	ImageView screenIcon;
	/**
	 * Title-bar buttons. Only setTitleBarVisibility changes their visibility, and it does so on
	 * every fragment switch.
	 */
	private FrameLayout departmentButton, interactButton, editButton,
			mapButton, screenButton;
	/**
	 * Built once in initViews from screen_pop_layout, with a width read from the "p_width"
	 * preference and full height.
	 */
	private PopupWindow screenPopup;
	/**
	 * The fragment last passed through showFragment. It is null before the first switch, after
	 * onActivityResult removes the score fragment, or after a tag that no branch of showFragment
	 * recognises.
	 */
	private Fragment currentFragment;
	/**
	 * Each flag tracks whether its child list is expanded, and onClick flips it on every tap of
	 * the parent row.
	 */
	private boolean campusInfoExpanded = false, noticeExpanded = false,
			myCampusExpanded = false;
	/**
	 * The list returned by the verification screen. It reaches CheckPointFragment only when that
	 * fragment is newly built.
	 */
	private ArrayList<EveryPoint> checkPoints;
	/**
	 * Starts empty so the first showFragment call never takes the same-tag shortcut.
	 */
	private String currentFragmentTag = "";
	/**
	 * Mirrors whether the sort popup is open so the screen button can toggle it. The dismiss
	 * listener and resetMenuHighlight both set it back to false.
	 */
	boolean screenPopupShowing = false;
	/**
	 * Becomes part of the faculty-news tag. The default gives "LevelThirdFragment0yx"; after the
	 * picker returns "12", the tag becomes "LevelThirdFragment12yx", which names a different,
	 * freshly built fragment.
	 */
	private String facultyId = "0";
	/**
	 * The new-student row and its child views take clicks through newStudentsClickListener, not
	 * through this activity's onClick.
	 */
	RelativeLayout itemNewStudents;
	LinearLayout subListNewStudents;
	private TextView newStudentsTitle;
	TextView newStudentsItem0;
	TextView newStudentsItem1;
	TextView newStudentsItem2;
	TextView newStudentsItem3;
	private TextView newStudentsItem4;
	TextView newStudentsItem5;
	ImageView arrowNewStudents;
	private ImageView newStudentsIcon;
	/**
	 * Created during field initialisation, before onCreate runs, with this activity as its
	 * constructor argument.
	 */
	OnClickListener newStudentsClickListener = new MainMenuClickListener(this);
	// listitem点击监听器

	@Deprecated
	private EditText searchEdit;
	/**
	 * Despite the annotation, setTitleBarVisibility still shows this button for the news-search
	 * fragment, and onClick still runs the search when it is tapped.
	 */
	@Deprecated
	FrameLayout searchButton;
	@Deprecated
	ImageView searchIcon;

	/**
	 * set search order listener
	 */
	public MainActivity setOrderListener(OrderChangeListener orderListener,
			String searchTag) {
		// Fragments register here so that popup options 0 to 2 report a sort order to them and
		// option 3 knows which search to open. Nothing in this class clears either value, so the
		// last registration stays in effect. It returns this so calls can be chained.
		this.orderListener = orderListener;
		this.searchTag = searchTag;
		return this;
	}

	/**
	 * Starts as DESC and is written only by setOrderType. Option clicks in onClick recolour the
	 * options and notify orderListener without writing this field.
	 */
	public OrderType orderType = OrderType.DESC;
	/**
	 * Null until a fragment calls setOrderListener, which is why every option case checks it
	 * first.
	 */
	public OrderChangeListener orderListener;
	/**
	 * Read by option 3. A value starting with "NoticeFragment" picks the notice search by its
	 * suffix, "ThematicFragment" picks the activity search, and any other value is passed
	 * unchanged as "sa" to SearchActivity.
	 */
	public String searchTag;

	/**
	 * set order type single option
	 */
	public void setOrderType(OrderType orderType) {
		// Only recolours the popup: ASC highlights option 1, every other value highlights option
		// 0, and option 2 is never highlighted here. The option views are assigned in initViews,
		// so this must not be called before that.
		this.orderType = orderType;
		if (orderType == OrderType.ASC) {
			screenOption1.setTextColor(getResources().getColor(
					R.color.screen_color_yes));
			screenOption0.setTextColor(getResources().getColor(
					R.color.screen_color_no));
			screenOption2.setTextColor(getResources().getColor(
					R.color.screen_color_no));
		} else {
			screenOption1.setTextColor(getResources().getColor(
					R.color.screen_color_no));
			screenOption2.setTextColor(getResources().getColor(
					R.color.screen_color_no));
			screenOption0.setTextColor(getResources().getColor(
					R.color.screen_color_yes));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK skip all handling and only reach the superclass.
		if (resultCode == Activity.RESULT_OK) {
			// This request code comes from the department button. A returned "whichDp" of "7"
			// yields the tag "LevelThirdFragment7yx". If the extra is missing, string
			// concatenation turns null into the text "null", which no branch of showFragment
			// excludes.
			if (requestCode == 10276) {
				facultyId = data.getStringExtra("whichDp");// 变更院系id
				// 展示具体院系列表fragment
				showFragment(LevelThirdFragment.class.getSimpleName() + facultyId + "yx");

			} else if (requestCode == 10319) {
				// The scroll position defaults to 0 when "bid" is absent. It is applied only when
				// the visible fragment is a RoomReservationFragment; otherwise it is dropped.
				int scrollPosition = data.getIntExtra("bid", 0);
				if (currentFragment != null
						&& currentFragment instanceof RoomReservationFragment) {
					((RoomReservationFragment) currentFragment)
							.scrollToPosition(scrollPosition);
				}
			}

			// Written as a separate if rather than an else-if, but the request codes differ, so at
			// most one branch runs. Code 1010 is the one the score-system row starts.
			if (requestCode == 1010) {
				data.getBooleanExtra("boolean", false);
				// An unchecked cast of whatever was stored under "data". If the extra is absent,
				// checkPoints becomes null and that null is what the new fragment receives.
				checkPoints = (ArrayList<EveryPoint>) data.getSerializableExtra("data");
				// the page of an earlier query goes, so that a new one shows this list
				Fragment old = getSupportFragmentManager().findFragmentByTag(CheckPointFragment.class.getSimpleName());
				if (old != null) {
					// The synchronous commit makes sure the removal has already happened when
					// showFragment looks the tag up, so a fresh fragment is built with the new
					// list. An asynchronous commit would let showFragment find and reuse the stale
					// one.
					getSupportFragmentManager().beginTransaction().remove(old).commitNowAllowingStateLoss();
					// Clearing both fields stops showFragment from hiding a removed fragment and
					// from taking the same-tag shortcut, which would leave the frame empty.
					if (old == currentFragment) {
						currentFragment = null;
						currentFragmentTag = "";
					}
				}
				showFragment(CheckPointFragment.class.getSimpleName());
			}
		}
		// Every result, whether OK or not, is passed on to the superclass after the local
		// handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 标题栏展示哪些组件
	private void setTitleBarVisibility(int titleVisibility,
			int departmentButtonVisibility, int interactButtonVisibility,
			int searchEditVisibility, int searchButtonVisibility,
			int editButtonVisibility, int mapButtonVisibility,
			int screenButtonVisibility) {
		// The arguments are, in order: title, department, interact, search edit, search button,
		// edit, map and screen button. applyFragmentTitle always passes all eight, so each call
		// fully defines the bar.
		titleView.setVisibility(titleVisibility);
		departmentButton.setVisibility(departmentButtonVisibility);
		interactButton.setVisibility(interactButtonVisibility);
		searchEdit.setVisibility(searchEditVisibility);
		searchButton.setVisibility(searchButtonVisibility);
		editButton.setVisibility(editButtonVisibility);
		mapButton.setVisibility(mapButtonVisibility);
		screenButton.setVisibility(screenButtonVisibility);
	}

	/**
	 * 显示fragment
	 * @param fragmentTag
	 */
	void showFragment(String fragmentTag) {
		// Re-selecting the visible tag only closes the menu: no transaction runs, and the title
		// stays as applyFragmentTitle last set it.
		if (fragmentTag.equals(currentFragmentTag)) {
			slidingMenu.showContent();
		} else {
			// One transaction hides the old fragment and adds or shows the new one, so both
			// changes land together at the final commit.
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			if (currentFragment != null) {
				// Clearing the hint before hiding lets the outgoing fragment know it is no longer
				// on screen. Reused fragments get the hint set back to true below.
				currentFragment.setUserVisibleHint(false);
				fragmentTransaction.hide(currentFragment);
			}
			// 传入tag,获取Fragment
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(
					fragmentTag);
			// A fragment is built only when the manager holds nothing under this tag. A reused
			// fragment keeps the arguments it was created with: facultyId is part of its tag, and
			// onActivityResult drops the CheckPointFragment of an earlier query.
			if (fragment == null) {
				// Tags are matched by exact class name, except LevelThirdFragment and
				// NoticeFragment, which are matched by prefix plus suffix so that one class can
				// serve several lists.
				if (MainFragment.class.getSimpleName().equals(fragmentTag)) {
					// 展示首页
					fragment = MainFragment.newInstance(fragmentTag, "");
				} else if (fragmentTag.startsWith(LevelThirdFragment.class
						.getSimpleName())) {
					// "LevelThirdFragment12yx" starts with the class name and ends in "yx", so
					// this branch builds a faculty list with the facultyId current at build time.
					// Suffixes are tried in order: yx, ss, xysy, xytt.
					if (fragmentTag.endsWith("yx")) {
						// 展示具体院系列表fragment
						fragment = LevelThirdFragment.newInstance("yx",
								"faculty", facultyId);
					} else if (fragmentTag.endsWith("ss")) {
						// 展示时事新闻
						fragment = LevelThirdFragment.newInstance("ss", "news");
					} else if (fragmentTag.endsWith("xysy")) {
						// 展示学校首页
						fragment = LevelThirdFragment.newInstance("xysy",
								"school");
					} else if (fragmentTag.endsWith("xytt")) {
						fragment = LevelThirdFragment.newInstance("xytt",
								"team");
					}
				} else if (NewsListSearchFragment.class.getSimpleName().equals(
						fragmentTag)) {
					fragment = NewsListSearchFragment.newInstance(fragmentTag,
							"", "searchlist");
				} else if (XBZXFragment.class.getSimpleName()
						.equals(fragmentTag)) {
					fragment = XBZXFragment.newInstance(fragmentTag);
				} else if (PerMessFragment.class.getSimpleName().equals(
						fragmentTag))
					// 展示个人信息fragment
					fragment = PerMessFragment.newInstance();
				else if (InteractFragment.class.getSimpleName().equals(
						fragmentTag))
					// 展示互动交流fragment
					fragment = InteractFragment.newInstance();
				else if (LifeFragment.class.getSimpleName()
						.equals(fragmentTag))
					// 展示生活助理fragment
					fragment = LifeFragment.newInstance();
				else if (fragmentTag.startsWith(NoticeFragment.class
						.getSimpleName())) {
					// The short tag suffixes map to longer list codes: "tz" gives "zytz", "gg"
					// gives "gggs" and "hd" gives "xshd". A notice tag with any other ending
					// leaves fragment null.
					if (fragmentTag.endsWith("tz")) {
						// 重要通知
						fragment = NoticeFragment.newInstance("zytz");
					} else if (fragmentTag.endsWith("gg")) {
						// 公告公示
						fragment = NoticeFragment.newInstance("gggs");
					} else if (fragmentTag.endsWith("hd")) {
						// 学术活动
						fragment = NoticeFragment.newInstance("xshd");
					}
				} else if (ThematicFragment.class.getSimpleName().equals(
						fragmentTag))
					// 展示专题焦点fragment
					fragment = ThematicFragment.newInstance();
				else if (ActContFragment.class.getSimpleName().equals(
						fragmentTag))
					// 展示社团活动fragment
					fragment = ActContFragment.newInstance();
				else if (TimeTableFragment.class.getSimpleName().equals(
						fragmentTag))
					// 展示我的课表fragment
					fragment = TimeTableFragment.newInstance(fragmentTag);
				else if (RoomReservationFragment.class.getSimpleName().equals(
						fragmentTag))
					// 展示自习室座位预约fragment
					fragment = RoomReservationFragment.newInstance(fragmentTag);
				else if (CampusMapFragment.class.getSimpleName().equals(
						fragmentTag))
					// 展示校园地图fragment
					fragment = CampusMapFragment.newInstance(fragmentTag);
				else if (CheckPointFragment.class.getSimpleName().equals(
						fragmentTag))
					// 展示查分系统fragment
					fragment = CheckPointFragment.newInstance(checkPoints);
				else if (FavFragment.class.getSimpleName().equals(fragmentTag))
					// 展示我的收藏fragment
					fragment = FavFragment.newInstance();
				else if (SchoolSurveyFragment.class.getSimpleName().equals(
						fragmentTag))
					// 展示学校概况fragment
					fragment = SchoolSurveyFragment.newInstance();
				else if (BmxzListFragment.class.getSimpleName().equals(
						fragmentTag))
					// 展示报名须知fragment
					fragment = BmxzListFragment.newInstance();
				else if (TrafficGuidanceFragment.class.getSimpleName().equals(
						fragmentTag))
					// 展示交通指引fragment
					fragment = TrafficGuidanceFragment.newInstance();
				else if (LqxxcxFragment.class.getSimpleName().equals(
						fragmentTag))
					// 展示录取信息查询fragment
					fragment = LqxxcxFragment.newInstance();
				else if (PickBedFragment.class.getSimpleName().equals(
						fragmentTag))
					// 展示挑选床位fragment
					fragment = PickBedFragment.newInstance();
				else if (ReportMapFragment.class.getSimpleName().equals(
						fragmentTag))
					fragment = ReportMapFragment.newInstance();

				// When no branch matches, nothing is added. The old fragment is already hidden and
				// currentFragment becomes null, so the frame shows nothing while the tag is still
				// recorded.
				if (fragment != null) {
					// 将fragment加入resId对应的布局，并添加tag
					fragmentTransaction.add(R.id.fragment_layout,
							fragment, fragmentTag);
				}
			} else {
				// A reused fragment is shown again exactly as it was left, with the arguments it
				// was built with.
				fragment.setUserVisibleHint(true);
				fragmentTransaction.show(fragment);// 重新显示
			}
			// Set even when fragment is null, so later title-bar actions that check
			// currentFragment's type do nothing.
			currentFragment = fragment;
			// 更新一级视图标记
			currentFragmentTag = fragmentTag;
			// Runs before the commit, which is asynchronous, so the title bar changes together
			// with the transaction request rather than after it.
			applyFragmentTitle(fragmentTag);

			// 提交fragment事务
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	private void applyFragmentTitle(String fragmentTag) {
		// Shown first because the ReportMapFragment branch hides the whole title layout. Without
		// this, leaving that fragment would keep the bar hidden.
		findViewById(R.id.title_layout_main).setVisibility(View.VISIBLE);
		// Each branch overwrites the inherited title field. Tags with no branch here, such as
		// XBZXFragment, fall to the final else and keep whatever title onClick set beforehand.
		if (MainFragment.class.getSimpleName().equals(fragmentTag)) {
			// 展示首页
			title = "首页";
			setTitleBarVisibility(View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		} else if (fragmentTag.startsWith(LevelThirdFragment.class
				.getSimpleName())) {
			// The faculty tag includes the id, so matching on the "yx" suffix covers every
			// faculty. Only this view shows the department button, which opens the faculty picker.
			if (fragmentTag.endsWith("yx")) {
				// 展示具体院系列表fragment
				title = "院系新闻";
				setTitleBarVisibility(View.VISIBLE, View.VISIBLE, View.GONE,
						View.GONE, View.GONE, View.GONE, View.GONE,
						View.VISIBLE);
			} else if (fragmentTag.endsWith("ss")) {
				// 展示时事新闻
				title = "时事新闻";
				setTitleBarVisibility(View.VISIBLE, View.GONE, View.GONE,
						View.GONE, View.GONE, View.GONE, View.GONE,
						View.VISIBLE);
			} else if (fragmentTag.endsWith("xysy")) {
				// 展示校园首页
				title = "校园首页";
				setTitleBarVisibility(View.VISIBLE, View.GONE, View.GONE,
						View.GONE, View.GONE, View.GONE, View.GONE,
						View.VISIBLE);
			} else if (fragmentTag.endsWith("xytt")) {
				// 展示校园团体
				title = "校园团体";
				setTitleBarVisibility(View.VISIBLE, View.GONE, View.GONE,
						View.GONE, View.GONE, View.GONE, View.GONE,
						View.VISIBLE);
			}
		} else if (NewsListSearchFragment.class.getSimpleName().equals(
				fragmentTag)) {
			// Search hides the title text and shows only the search field and its button.
			title = "新闻搜索";
			setTitleBarVisibility(View.GONE, View.GONE, View.GONE,
					View.VISIBLE, View.VISIBLE, View.GONE, View.GONE,
					View.GONE);
		} else if (PerMessFragment.class.getSimpleName().endsWith(fragmentTag)) {
			title = "个人资料";
			setTitleBarVisibility(View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		} else if (InteractFragment.class.getSimpleName().endsWith(fragmentTag)) {
			title = "互动交流";
			// Only this view shows the interact button, but no onClick case handles its id, so
			// tapping it does nothing.
			setTitleBarVisibility(View.VISIBLE, View.GONE, View.VISIBLE,
					View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		} else if (LifeFragment.class.getSimpleName().endsWith(fragmentTag)) {
			title = "生活助理";
			setTitleBarVisibility(View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		} else if (TimeTableFragment.class.getSimpleName().equals(fragmentTag)) {
			title = "我的课表";
			setTitleBarVisibility(View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		} else if (RoomReservationFragment.class.getSimpleName().equals(
				fragmentTag)) {
			title = "自习室座位预约";
			// Shows the map button, which onClick forwards to RoomReservationFragment.openRoomMap.
			setTitleBarVisibility(View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
		} else if (CampusMapFragment.class.getSimpleName().equals(fragmentTag)) {
			title = "校园地图";
			setTitleBarVisibility(View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		} else if (fragmentTag.startsWith(NoticeFragment.class.getSimpleName())) {
			// All three notice lists share one bar layout with the sort button visible. An unknown
			// suffix leaves the previous title in place.
			if (fragmentTag.endsWith("tz")) {
				title = "重要通知";
			} else if (fragmentTag.endsWith("gg")) {
				title = "公示公告";
			} else if (fragmentTag.endsWith("hd")) {
				title = "学术活动";
			}
			setTitleBarVisibility(View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
		} else if (ThematicFragment.class.getSimpleName().endsWith(fragmentTag)) {
			title = "专题焦点";
			setTitleBarVisibility(View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
		} else if (ActContFragment.class.getSimpleName().endsWith(fragmentTag)) {
			title = "社团活动";
			setTitleBarVisibility(View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		} else if (CheckPointFragment.class.getSimpleName().endsWith(fragmentTag)) {
			title = "查分系统";
			setTitleBarVisibility(View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		} else if (FavFragment.class.getSimpleName().endsWith(fragmentTag)) {
			title = "我的收藏";
			setTitleBarVisibility(View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		} else if (SchoolSurveyFragment.class.getSimpleName().equals(
				fragmentTag)) {
			title = "学校概况";
			setTitleBarVisibility(View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		} else if (BmxzListFragment.class.getSimpleName().equals(
				fragmentTag)) {
			title = "报名须知";
			setTitleBarVisibility(View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		} else if (TrafficGuidanceFragment.class.getSimpleName().equals(
				fragmentTag)) {
			title = "交通指引";
			setTitleBarVisibility(View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		}else if (LqxxcxFragment.class.getSimpleName().equals(
				fragmentTag)) {
			title = "录取信息查询";
			setTitleBarVisibility(View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		}else if (PickBedFragment.class.getSimpleName().equals(
				fragmentTag)) {
			title = "挑选床位";
			setTitleBarVisibility(View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		} else if (ReportMapFragment.class.getSimpleName().equals(
				fragmentTag)) {
			// The report map hides the whole title layout and clears the title text.
			title = "";
			findViewById(R.id.title_layout_main).setVisibility(View.GONE);
			setTitleBarVisibility(View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		} else {
			// Unmatched tags get a bare title bar and keep the previous title text.
			setTitleBarVisibility(View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		}
		// Closes the menu after every switch that reaches this method.
		slidingMenu.showContent();
		titleView.setText(title);
	}

	/**
	 * 绑定侧边栏及标题栏点击监听器
	 */
	private void bindClickListeners() {
		itemHome.setOnClickListener(this);
		itemNews.setOnClickListener(this);
		itemCampusInfo.setOnClickListener(this);
		itemThematic.setOnClickListener(this);
		itemMyCampus.setOnClickListener(this);

		// 游客登陆不加点击事件
		if (!(Constants.USER_TYPES.OUTTER.toString().equals(SharedPrefs
				.getString("students")))) {
			itemNoticeGroup.setOnClickListener(this);
			itemActCont.setOnClickListener(this);
			itemLife.setOnClickListener(this);
			subLabel2_1.setOnClickListener(this);
			itemInteract.setOnClickListener(this);
			itemPerMess.setOnClickListener(this);
			itemFav.setOnClickListener(this);
			itemFeedback.setOnClickListener(this);
			subLabel2_0.setOnClickListener(this);
			subLabel2_3.setOnClickListener(this);
			subLabel2_2.setOnClickListener(this);
			subLabel4_1.setOnClickListener(this);
			subLabel4_2.setOnClickListener(this);
			subLabel4_3.setOnClickListener(this);
			subLabel5_1.setOnClickListener(this);
			subLabel5_2.setOnClickListener(this);
			subLabel5_3.setOnClickListener(this);
			subLabel5_4.setOnClickListener(this);
		}
		// The new-student rows use newStudentsClickListener whatever the account type.
		itemNewStudents.setOnClickListener(newStudentsClickListener);
		newStudentsItem0.setOnClickListener(newStudentsClickListener);
		newStudentsItem1.setOnClickListener(newStudentsClickListener);
		newStudentsItem2.setOnClickListener(newStudentsClickListener);
		newStudentsItem3.setOnClickListener(newStudentsClickListener);
		newStudentsItem4.setOnClickListener(newStudentsClickListener);
		newStudentsItem5.setOnClickListener(newStudentsClickListener);
		departmentButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		interactButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		mapButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		screenButton.setOnClickListener(this);

		screenOption0.setOnClickListener(this);
		screenOption1.setOnClickListener(this);
		screenOption2.setOnClickListener(this);
		screenOption3.setOnClickListener(this);
		// Runs on every dismissal, including outside taps and option clicks, so screenPopupShowing
		// and the arrow icon stay in step with the real popup.
		screenPopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				screenIcon.setImageResource(R.drawable.screen_down);
				screenPopupShowing = false;
			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable text) {
				// The search button starts disabled and is enabled by the first edit, unless
				// user_id is "0", in which case every edit disables it.
				if (null != text && "0".equals(SharedPrefs.getString("user_id"))) {
					searchButton.setEnabled(false);
				} else {
					searchButton.setEnabled(true);
				}
			}
		});
	}

	/**
	 * Whitens every row and child label so that the caller can highlight exactly one. It also
	 * clears screenPopupShowing without dismissing the popup.
	 */
	final void resetMenuHighlight() {
		itemHome.setBackgroundColor(Color.WHITE);
		itemNews.setBackgroundColor(Color.WHITE);
		itemCampusInfo.setBackgroundColor(Color.WHITE);
		itemNoticeGroup.setBackgroundColor(Color.WHITE);
		itemPerMess.setBackgroundColor(Color.WHITE);
		itemThematic.setBackgroundColor(Color.WHITE);
		itemActCont.setBackgroundColor(Color.WHITE);
		itemLife.setBackgroundColor(Color.WHITE);
		itemInteract.setBackgroundColor(Color.WHITE);
		itemFav.setBackgroundColor(Color.WHITE);
		itemFeedback.setBackgroundColor(Color.WHITE);
		itemMyCampus.setBackgroundColor(Color.WHITE);
		itemNewStudents.setBackgroundColor(Color.WHITE);
		newStudentsItem0.setBackgroundColor(Color.WHITE);
		newStudentsItem1.setBackgroundColor(Color.WHITE);
		newStudentsItem2.setBackgroundColor(Color.WHITE);
		newStudentsItem3.setBackgroundColor(Color.WHITE);
		newStudentsItem4.setBackgroundColor(Color.WHITE);
		newStudentsItem5.setBackgroundColor(Color.WHITE);

		subLabel2_0.setBackgroundColor(Color.WHITE);
		subLabel2_1.setBackgroundColor(Color.WHITE);
		subLabel5_2.setBackgroundColor(Color.WHITE);
		subLabel4_2.setBackgroundColor(Color.WHITE);
		subLabel5_1.setBackgroundColor(Color.WHITE);
		subLabel2_3.setBackgroundColor(Color.WHITE);
		subLabel4_3.setBackgroundColor(Color.WHITE);
		subLabel2_2.setBackgroundColor(Color.WHITE);
		subLabel5_4.setBackgroundColor(Color.WHITE);
		subLabel5_3.setBackgroundColor(Color.WHITE);
		subLabel4_1.setBackgroundColor(Color.WHITE);
		screenPopupShowing = false;
	}

	@Override
	protected void initViews() {
		// Configures the sliding menu, inflates the menu and reads the user's name and avatar,
		// greys rows for guests, and then sets the content view. Title-bar lookups must come after
		// setContent because those views live in the content layout.
		slidingMenu = (SlidingMenu) findViewById(R.id.main_slidingMenu);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setFadeEnabled(false);
		slidingMenu.setShadowDrawable(null);
		slidingMenu.setBehindScrollScale(0.5f);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
		menuView = inflater.inflate(R.layout.activity_main_leftlayout, null);
		slidingMenu.setBehindOffsetRes(R.dimen.sliding_menu_left_width);
		slidingMenu.setMenu(menuView);

		logoutButton = (TextView) menuView.findViewById(R.id.left_back);
		userNameView = (TextView) menuView.findViewById(R.id.left_name);
		userAvatar = (ImageView) menuView.findViewById(R.id.left_img);
		userNameView.setText(SharedPrefs.getString("user_name"));

		// The avatar depends on the "user_sex" preference. "男" gives image 1 and "女" gives image
		// 2. Any other value gives image 3 and relabels the logout control "登录", and onClick
		// treats that control as a login entry when user_id is "0".
		if (SharedPrefs.getString("user_sex").equals("男")) {
			userAvatar.setBackgroundResource(R.drawable.person_img1);
		} else if (SharedPrefs.getString("user_sex").equals("女")) {
			userAvatar.setBackgroundResource(R.drawable.person_img2);
		} else {
			userAvatar.setBackgroundResource(R.drawable.person_img3);
			logoutButton.setText("登录");
		}
		// 侧边栏条目绑定
		itemHome = (RelativeLayout) menuView.findViewById(R.id.left_list_rela0);
		itemNews = (RelativeLayout) menuView.findViewById(R.id.left_list_rela1);
		itemCampusInfo = (RelativeLayout) menuView.findViewById(R.id.left_list_rela2);
		itemThematic = (RelativeLayout) menuView.findViewById(R.id.left_list_rela3);
		itemActCont = (RelativeLayout) menuView.findViewById(R.id.left_list_rela3_1);
		itemNoticeGroup = (RelativeLayout) menuView.findViewById(R.id.left_list_rela4);
		itemMyCampus = (RelativeLayout) menuView.findViewById(R.id.left_list_rela5);
		itemLife = (RelativeLayout) menuView.findViewById(R.id.left_list_rela6);
		itemInteract = (RelativeLayout) menuView.findViewById(R.id.left_list_rela7);
		itemPerMess = (RelativeLayout) menuView.findViewById(R.id.left_list_rela8);
		itemFav = (RelativeLayout) menuView.findViewById(R.id.left_list_rela8_1);
		itemFeedback = (RelativeLayout) menuView.findViewById(R.id.left_list_rela9);
		itemNewStudents = (RelativeLayout) menuView.findViewById(R.id.left_list_new_students);

		// 侧边栏图标
		itemIcon2 = (ImageView) menuView.findViewById(R.id.left_list_img2);
		itemIcon3 = (ImageView) menuView.findViewById(R.id.left_list_img3);
		itemIcon3_1 = (ImageView) menuView.findViewById(R.id.left_list_img3_1);
		itemIcon4 = (ImageView) menuView.findViewById(R.id.left_list_img4);
		itemIcon5 = (ImageView) menuView.findViewById(R.id.left_list_img5);
		itemIcon6 = (ImageView) menuView.findViewById(R.id.left_list_img6);
		itemIcon7 = (ImageView) menuView.findViewById(R.id.left_list_img7);
		itemIcon8 = (ImageView) menuView.findViewById(R.id.left_list_img8);
		itemIcon8_1 = (ImageView) menuView.findViewById(R.id.left_list_img8_1);
		itemIcon9 = (ImageView) menuView.findViewById(R.id.left_list_img9);
		newStudentsIcon = (ImageView) menuView.findViewById(R.id.left_list_new_students_icon);

		// 侧边栏文字
		itemLabel2 = (TextView) menuView.findViewById(R.id.left_list_name2);
		itemLabel3 = (TextView) menuView.findViewById(R.id.left_list_name3);
		itemLabel3_1 = (TextView) menuView.findViewById(R.id.left_list_name3_1);
		itemLabel4 = (TextView) menuView.findViewById(R.id.left_list_name4);
		itemLabel5 = (TextView) menuView.findViewById(R.id.left_list_name5);
		itemLabel6 = (TextView) menuView.findViewById(R.id.left_list_name6);
		itemLabel7 = (TextView) menuView.findViewById(R.id.left_list_name7);
		itemLabel8 = (TextView) menuView.findViewById(R.id.left_list_name8);
		itemLabel8_1 = (TextView) menuView.findViewById(R.id.left_list_name8_1);
		itemLabel9 = (TextView) menuView.findViewById(R.id.left_list_name9);
		newStudentsTitle = (TextView) menuView.findViewById(R.id.left_list_new_students_title);
		// 子条目
		subListCampusInfo = (LinearLayout) menuView.findViewById(R.id.left_list_lin2);
		subListNotice = (LinearLayout) menuView.findViewById(R.id.left_list_lin4);
		subListMyCampus = (LinearLayout) menuView.findViewById(R.id.left_list_lin5);
		subListNewStudents = (LinearLayout) menuView.findViewById(R.id.left_list_new_students_lin);
		// 侧边栏条目展开箭头
		arrowCampusInfo = (ImageView) menuView.findViewById(R.id.left_list_down2);
		arrowNotice = (ImageView) menuView.findViewById(R.id.left_list_down4);
		arrowMyCampus = (ImageView) menuView.findViewById(R.id.left_list_down5);
		arrowNewStudents = (ImageView) menuView.findViewById(R.id.left_list_new_students_down2);
		// 侧边栏子条目
		subLabel2_0 = (TextView) menuView.findViewById(R.id.left_list_name2_0);
		subLabel2_1 = (TextView) menuView.findViewById(R.id.left_list_name2_1);
		subLabel2_2 = (TextView) menuView.findViewById(R.id.left_list_name2_2);
		subLabel2_3 = (TextView) menuView.findViewById(R.id.left_list_name2_3);
		subLabel4_1 = (TextView) menuView.findViewById(R.id.left_list_name4_1);
		subLabel4_2 = (TextView) menuView.findViewById(R.id.left_list_name4_2);
		subLabel4_3 = (TextView) menuView.findViewById(R.id.left_list_name4_3);
		subLabel5_1 = (TextView) menuView.findViewById(R.id.left_list_name5_1);
		subLabel5_2 = (TextView) menuView.findViewById(R.id.left_list_name5_2);
		subLabel5_3 = (TextView) menuView.findViewById(R.id.left_list_name5_3);
		subLabel5_4 = (TextView) menuView.findViewById(R.id.left_list_name5_4);
		// 新生条目
		newStudentsItem0 = (TextView) menuView.findViewById(R.id.left_list_new_students_lin_0);
		newStudentsItem1 = (TextView) menuView.findViewById(R.id.left_list_new_students_lin_1);
		newStudentsItem2 = (TextView) menuView.findViewById(R.id.left_list_new_students_lin_2);
		newStudentsItem3 = (TextView) menuView.findViewById(R.id.left_list_new_students_lin_3);
		newStudentsItem4 = (TextView) menuView.findViewById(R.id.left_list_new_students_lin_4);
		newStudentsItem5 = (TextView) menuView.findViewById(R.id.left_list_new_students_lin_5);

		// 游客登陆侧边栏图标字体灰色且不可操作
		if (SharedPrefs.getString("user_id").equals("0")
				|| (Constants.USER_TYPES.OUTTER.toString().equals(SharedPrefs
						.getString("students")))) {
			itemIcon4.setBackgroundResource(R.drawable.left_img44);
			itemIcon6.setBackgroundResource(R.drawable.left_img66);
			itemIcon7.setBackgroundResource(R.drawable.left_img77);
			itemIcon8.setBackgroundResource(R.drawable.left_img88);
			itemIcon8_1.setBackgroundResource(R.drawable.left_img8_11);
			itemIcon9.setBackgroundResource(R.drawable.left_img99);
			itemLabel4.setTextColor(getResources().getColor(R.color.left_noclick));
			itemLabel6.setTextColor(getResources().getColor(R.color.left_noclick));
			itemLabel7.setTextColor(getResources().getColor(R.color.left_noclick));
			itemLabel8.setTextColor(getResources().getColor(R.color.left_noclick));
			itemLabel8_1.setTextColor(getResources().getColor(R.color.left_noclick));
			itemLabel9.setTextColor(getResources().getColor(R.color.left_noclick));
			subLabel2_0.setTextColor(getResources().getColor(R.color.left_noclick));
			subLabel2_1.setTextColor(getResources().getColor(R.color.left_noclick));
			subLabel2_2.setTextColor(getResources().getColor(R.color.left_noclick));
			subLabel5_1.setTextColor(getResources().getColor(R.color.left_noclick));
			subLabel5_2.setTextColor(getResources().getColor(R.color.left_noclick));
			subLabel5_3.setTextColor(getResources().getColor(R.color.left_noclick));
			arrowNotice.setImageResource(R.drawable.left_down11);
			if (Constants.USER_TYPES.OUTTER.toString().equals(SharedPrefs
					.getString("students"))) {
				itemIcon2.setBackgroundResource(R.drawable.left_img44);
				itemIcon3_1.setBackgroundResource(R.drawable.left_img3_1);
				itemIcon5.setBackgroundResource(R.drawable.left_img5);
				itemLabel2.setTextColor(getResources().getColor(
						R.color.left_noclick));
				itemLabel3_1.setTextColor(getResources().getColor(
						R.color.left_noclick));
				itemLabel5.setTextColor(getResources().getColor(
						R.color.left_noclick));
			}
		}

		// Inflated without a parent and handed to the sliding menu. Only after this can the
		// activity's findViewById calls below reach the title views.
		contentView = inflater.inflate(R.layout.activity_main_contentlayout,
				null);
		slidingMenu.setContent(contentView);

		departmentButton = (FrameLayout) findViewById(R.id.title_layout_otherDepartmentlayout);
		searchButton = (FrameLayout) findViewById(R.id.title_layout_search);
		searchEdit = (EditText) findViewById(R.id.title_layout_search_ed);
		searchIcon = (ImageView) findViewById(R.id.title_layout_search_img);
		titleView = (TextView) findViewById(R.id.title_layout_title);
		interactButton = (FrameLayout) findViewById(R.id.title_layout_jiaoliu);
		editButton = (FrameLayout) findViewById(R.id.title_layout_bianji);
		mapButton = (FrameLayout) findViewById(R.id.title_layout_map);
		screenButton = (FrameLayout) findViewById(R.id.title_layout_screen);
		screenIcon = (ImageView) findViewById(R.id.screen_img);
		// Disabled until the search field's text watcher enables it.
		searchButton.setEnabled(false);

		final int pWidth = SharedPrefs.getInt("p_width");
		final View popupViewLayout = LayoutInflater.from(this).inflate(
				R.layout.screen_pop_layout, null);
		screenOption0 = (TextView) popupViewLayout.findViewById(R.id.seceen_t0);
		screenOption1 = (TextView) popupViewLayout.findViewById(R.id.seceen_t1);
		screenOption2 = (TextView) popupViewLayout.findViewById(R.id.seceen_t2);
		screenOption3 = (TextView) popupViewLayout.findViewById(R.id.seceen_t3);
		screenPopupContainer = (LinearLayout) popupViewLayout
				.findViewById(R.id.seceen_lin);

		// Giving the popup a background drawable and making it outside-touchable lets a tap
		// outside close it, and making it focusable lets the back key close it. Each of these
		// closes fires the dismiss listener.
		screenPopup = new PopupWindow(popupViewLayout, pWidth,
				LayoutParams.MATCH_PARENT);
		screenPopup.setBackgroundDrawable(new BitmapDrawable());
		screenPopup.setOutsideTouchable(true);
		screenPopup.setFocusable(true);
		screenPopupContainer.setOnClickListener(this);

		// Must run after every view and the popup are assigned, because it attaches listeners to
		// all of them.
		bindClickListeners();

		// 隐藏已恢复的fragment
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null && fragments.size() > 0) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			for (Fragment f : fragments) {
				fragmentTransaction.hide(f);
			}
			fragmentTransaction.commit();
		}
		// If the home fragment was restored, it is found by its tag and shown rather than built
		// again.
		showFragment(MainFragment.class.getSimpleName());
	}

	@Override
	public void onClick(View v) {
		// Hides the keyboard before any case runs, so the title search field loses it on any tap.
		AppUtil.hideKeyboard(this);
		// 用户登陆否？
		// 游客登陆只存id的值为0
		boolean isGuest = SharedPrefs.getString("user_id").equals("0");
		switch (v.getId()) {
		case R.id.left_back:
			// 返回登陆
			if (SharedPrefs.getString("user_id").equals("0")) {
				Intent intent = new Intent(MainActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
				AppUtil.slideLeftIn(this);
			} else {
				// 注销用户登录
				CommonUtils.showDeleteDialog(MainActivity.this, "确定要退出登录?", null,
						"取消", "确定", new MainLogoutClickListener(this), null);
			}
			break;

		case R.id.left_list_rela0:
			// 重置侧边栏选中状态
			resetMenuHighlight();
			itemHome.setBackgroundColor(getResources().getColor(R.color.left_chose));
			// Set for consistency, though applyFragmentTitle assigns the same title when the home
			// tag is handled.
			title = "首页";
			// 展示主界面
			showFragment(MainFragment.class.getSimpleName());
			break;

		case R.id.left_list_rela1:
			// 重置侧边栏选中状态
			resetMenuHighlight();
			itemNews.setBackgroundColor(getResources().getColor(R.color.left_chose));
			title = "时事新闻";
			// 展示一般新闻列表
			showFragment(LevelThirdFragment.class.getSimpleName() + "ss");
			break;

		// This row only expands or collapses its child list. The visible fragment stays as it is,
		// but the row is still highlighted.
		case R.id.left_list_rela2:
			// 重置侧边栏选中状态
			resetMenuHighlight();
			itemCampusInfo.setBackgroundColor(getResources().getColor(R.color.left_chose));
			// 校园资讯目录折叠
			if (campusInfoExpanded) {
				subListCampusInfo.setVisibility(View.GONE);
				arrowCampusInfo.setImageResource(R.drawable.left_down);
				campusInfoExpanded = false;
			} else {
				subListCampusInfo.setVisibility(View.VISIBLE);
				arrowCampusInfo.setImageResource(R.drawable.left_up);
				campusInfoExpanded = true;
			}
			break;

		case R.id.left_list_name2_0:
			if (!isGuest) {
				resetMenuHighlight();
				subLabel2_0.setBackgroundColor(getResources().getColor(R.color.left_chose));
				// Overwritten by applyFragmentTitle, which sets "校园首页" for the xysy tag.
				title = subLabel2_0.getText().toString();
				// 展示学校首页
				showFragment(LevelThirdFragment.class.getSimpleName() + "xysy");
			}
			break;

		case R.id.left_list_name2_1:
			if (!isGuest) {
				resetMenuHighlight();
				subLabel2_1.setBackgroundColor(getResources().getColor(R.color.left_chose));
				title = subLabel2_1.getText().toString();
				// 展示院系新闻列表
				showFragment(LevelThirdFragment.class.getSimpleName() + facultyId + "yx");
			}
			break;

		case R.id.left_list_name2_2:
			if (!isGuest) {
				resetMenuHighlight();
				subLabel2_2.setBackgroundColor(getResources().getColor(R.color.left_chose));
				subLabel2_2.setBackgroundColor(getResources().getColor(R.color.left_chose));
				// 展示校园团体
				showFragment(LevelThirdFragment.class.getSimpleName() + "xytt");
			}
			break;

		case R.id.left_list_name2_3:
			// 展示校报在线
			resetMenuHighlight();
			subLabel2_3.setBackgroundColor(getResources().getColor(R.color.left_chose));
			// This title is what stays on screen, because applyFragmentTitle has no branch for
			// XBZXFragment.
			title = "校报在线";
			showFragment(XBZXFragment.class.getSimpleName());
			break;

		case R.id.left_list_rela3:
			// 重置侧边栏选中状态
			resetMenuHighlight();
			itemThematic.setBackgroundColor(getResources().getColor(R.color.left_chose));
			// 展示专题焦点
			showFragment(ThematicFragment.class.getSimpleName());
			break;

		case R.id.left_list_rela3_1:
			// 重置侧边栏选中状态
			resetMenuHighlight();
			itemActCont.setBackgroundColor(getResources().getColor(R.color.left_chose));
			// 展示社团活动
			showFragment(ActContFragment.class.getSimpleName());
			break;

		// Guests can neither expand nor collapse the notice list. The child notice labels
		// themselves have no guest check in this switch.
		case R.id.left_list_rela4:
			// 重置侧边栏选中状态
			if (!isGuest) {
				resetMenuHighlight();
				itemNoticeGroup.setBackgroundColor(getResources().getColor(R.color.left_chose));
				if (noticeExpanded) {
					subListNotice.setVisibility(View.GONE);
					arrowNotice.setImageResource(R.drawable.left_down);
					noticeExpanded = false;
				} else {
					subListNotice.setVisibility(View.VISIBLE);
					arrowNotice.setImageResource(R.drawable.left_up);
					noticeExpanded = true;
				}
			}
			break;

		case R.id.left_list_name4_1:
			// 重要通知
			resetMenuHighlight();
			subLabel4_1.setBackgroundColor(getResources().getColor(R.color.left_chose));
			// 展示重要通知
			showFragment(NoticeFragment.class.getSimpleName() + "tz");
			break;

		case R.id.left_list_name4_2:
			// 公告公示
			resetMenuHighlight();
			subLabel4_2.setBackgroundColor(getResources().getColor(R.color.left_chose));
			// 展示公告公示
			showFragment(NoticeFragment.class.getSimpleName() + "gg");
			slidingMenu.showContent();
			break;

		case R.id.left_list_name4_3:
			// 学术活动
			resetMenuHighlight();
			subLabel4_3.setBackgroundColor(getResources().getColor(R.color.left_chose));
			// 展示学术活动
			showFragment(NoticeFragment.class.getSimpleName() + "hd");
			break;

		case R.id.left_list_rela5:
			// 重置侧边栏选中状态
			resetMenuHighlight();
			itemMyCampus.setBackgroundColor(getResources().getColor(R.color.left_chose));
			// 我的校园目录
			if (myCampusExpanded) {
				subListMyCampus.setVisibility(View.GONE);
				arrowMyCampus.setImageResource(R.drawable.left_down);
				myCampusExpanded = false;
			} else {
				subListMyCampus.setVisibility(View.VISIBLE);
				arrowMyCampus.setImageResource(R.drawable.left_up);
				myCampusExpanded = true;
			}
			break;

		case R.id.left_list_name5_1:
			// 我的课表
			if (!isGuest) {
				resetMenuHighlight();
				subLabel5_1.setBackgroundColor(getResources().getColor(R.color.left_chose));
				// 展示我的课表
				showFragment(TimeTableFragment.class.getSimpleName());
			}
			break;

		// Does not switch fragments directly. The verification screen must return RESULT_OK with
		// request code 1010, and only then does onActivityResult show the score fragment.
		case R.id.left_list_name5_2:
			// 查分系统
			if (!isGuest) {
				resetMenuHighlight();
				subLabel5_2.setBackgroundColor(getResources().getColor(R.color.left_chose));
				// 验证后展示查分系统
				startActivityForResult(new Intent(MainActivity.this,
						VerificationActivity.class),
						1010);
				AppUtil.slideLeftIn(this);
			}
			break;

		case R.id.left_list_name5_3:
			// 自习室预约
			if (!isGuest) {
				resetMenuHighlight();
				subLabel5_3.setBackgroundColor(getResources().getColor(R.color.left_chose));
				// 展示自习室座位预约
				showFragment(RoomReservationFragment.class.getSimpleName());
			}
			break;

		case R.id.left_list_name5_4:
			// 校园地图
			resetMenuHighlight();
			subLabel5_4.setBackgroundColor(getResources().getColor(R.color.left_chose));
			// 展示校园地图
			showFragment(CampusMapFragment.class.getSimpleName());
			break;

		case R.id.left_list_rela6:
			// 生活助理
			if (!isGuest) {
				resetMenuHighlight();
				itemLife.setBackgroundColor(getResources().getColor(R.color.left_chose));
				// 展示生活助理
				showFragment(LifeFragment.class.getSimpleName());
			}
			break;

		case R.id.left_list_rela7:
			// 互动交流
			if (!isGuest) {
				resetMenuHighlight();
				itemInteract.setBackgroundColor(getResources().getColor(R.color.left_chose));
				// 展示互动交流
				showFragment(InteractFragment.class.getSimpleName());
			}
			break;

		case R.id.left_list_rela8:
			// 个人资料
			if (!isGuest) {
				resetMenuHighlight();
				itemPerMess.setBackgroundColor(getResources().getColor(R.color.left_chose));
				// 展示个人资料
				showFragment(PerMessFragment.class.getSimpleName());
			}
			break;

		case R.id.left_list_rela8_1:
			// 我的收藏
			if (!isGuest) {
				resetMenuHighlight();
				itemFav.setBackgroundColor(getResources().getColor(R.color.left_chose));
				// 展示我的收藏
				showFragment(FavFragment.class.getSimpleName());
			}
			break;

		case R.id.left_list_rela9:
			// 用户反馈(邮箱)
			if (!isGuest) {
				resetMenuHighlight();
				itemFeedback.setBackgroundColor(getResources().getColor(R.color.left_chose));
				// ACTION_SENDTO with a mailto URI targets only mail apps. If none is installed,
				// the exception is caught and a toast is shown instead of crashing.
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
				emailIntent.setData(Uri.parse("mailto:feedback@campus.example"));
				try {
					startActivity(emailIntent);
				} catch (ActivityNotFoundException e) {
					AppUtil.showToast("未找到邮件应用", this);
				}
			}
			break;

		// dismiss fires the dismiss listener, which resets the arrow and the open flag before the
		// options are recoloured.
		case R.id.seceen_t0:
			// 销毁屏幕筛选弹出框
			screenPopup.dismiss();
			screenOption0.setTextColor(getResources().getColor(
					R.color.screen_color_yes));
			screenOption1.setTextColor(getResources().getColor(
					R.color.screen_color_no));
			screenOption2.setTextColor(getResources().getColor(
					R.color.screen_color_no));
			if (orderListener != null) {
				orderListener.onOrderTypeSelected(OrderType.DESC);
			}
			break;
		case R.id.seceen_t1:
			// 升序
			screenPopup.dismiss();
			screenOption1.setTextColor(getResources().getColor(
					R.color.screen_color_yes));
			screenOption0.setTextColor(getResources().getColor(
					R.color.screen_color_no));
			screenOption2.setTextColor(getResources().getColor(
					R.color.screen_color_no));
			if (orderListener != null) {
				orderListener.onOrderTypeSelected(OrderType.ASC);
			}
			break;

		// Sends OrderType.DESC, the same value as option 0, while highlighting option 2.
		case R.id.seceen_t2:
			// 降序
			screenPopup.dismiss();
			screenOption2.setTextColor(getResources().getColor(R.color.screen_color_yes));
			screenOption0.setTextColor(getResources().getColor(R.color.screen_color_no));
			screenOption1.setTextColor(getResources().getColor(R.color.screen_color_no));
			if (orderListener != null) {
				orderListener.onOrderTypeSelected(OrderType.DESC);
			}
			break;

		// With searchTag "NoticeFragmentgggs", this starts SearchElseActivity with action
		// "noticesearch" and sa "gggs". A notice tag with none of the three suffixes starts it
		// without any sa extra. A null searchTag only closes the popup.
		case R.id.seceen_t3:
			// 高级搜索
			screenPopup.dismiss();
			if (searchTag != null) {
				// 通知搜索
				if (searchTag.startsWith("NoticeFragment")) {
					Intent i = new Intent(MainActivity.this,
							SearchElseActivity.class);
					i.putExtra("action", "noticesearch");
					if (searchTag.endsWith("zytz")) {
						// 重要通知
						i.putExtra("sa", "zytz");
					} else if (searchTag.endsWith("gggs")) {
						// 公告公示
						i.putExtra("sa", "gggs");
					} else if (searchTag.endsWith("xshd")) {
						// 学术活动
						i.putExtra("sa", "xshd");
					}
					startActivity(i);
					AppUtil.slideLeftIn(this);
				} else if (searchTag.equals("ThematicFragment")) {
					// 专题搜索
					Intent i = new Intent(MainActivity.this,
							SearchElseActivity.class);
					i.putExtra("action", "activitysearch");
					i.putExtra("sa", "");
					startActivity(i);
					AppUtil.slideLeftIn(this);
				} else {
					Intent i = new Intent(MainActivity.this,
							SearchActivity.class);
					i.putExtra("sa", searchTag);
					startActivity(i);
					AppUtil.slideLeftIn(this);
				}

			}
			break;
		case R.id.seceen_lin:
			// 销毁屏幕筛选弹出框
			screenPopup.dismiss();
			break;

		// The flag decides the direction instead of isShowing alone. Because the dismiss listener
		// clears the flag on every close, the next tap after an outside dismissal opens the popup
		// again.
		case R.id.title_layout_screen:
			// 为了保证popup弹出
			if (screenPopupShowing) {
				screenIcon.setImageResource(R.drawable.screen_down);
				screenPopupShowing = false;
				if (screenPopup != null && screenPopup.isShowing()) {
					screenPopup.dismiss();
				}
			} else {
				screenPopupShowing = true;
				screenIcon.setImageResource(R.drawable.screen_up);
				if (screenPopup != null && !screenPopup.isShowing()) {
					// Anchors the popup just below the screen button.
					screenPopup.showAsDropDown(screenButton);
				}
			}
			break;

		// The faculty picker's result comes back with request code 10276 and switches the faculty
		// list in onActivityResult.
		case R.id.title_layout_otherDepartmentlayout:
			// 切换院系
			startActivityForResult(new Intent(MainActivity.this,
					OtherDepartmentActivty.class),
					10276);
			AppUtil.slideLeftIn(this);
			break;

		case R.id.title_layout_search:
			if (currentFragment != null
					&& currentFragment instanceof NewsListSearchFragment) {
				// The keyword is trimmed and lowercased. It is passed on only when the visible
				// fragment is the news search.
				String keyword = searchEdit.getText().toString().trim()
						.toLowerCase();
				try {
					((NewsListSearchFragment) currentFragment).search(keyword);
				} catch (ClassCastException e) {

				}
			}
			break;
		case R.id.title_layout_map:
			// Only the study-room fragment reacts to the map button.
			if (currentFragment != null
					&& currentFragment instanceof RoomReservationFragment) {
				try {
					((RoomReservationFragment) currentFragment).openRoomMap();
				} catch (ClassCastException e) {

				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a back press counts, so holding the key does not reopen the
		// dialog. In both branches the event is consumed and the activity does not finish
		// directly.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getRepeatCount() == 0)) {
			// An open menu is closed first; the exit dialog appears only when the content is
			// already showing.
			if (slidingMenu.isMenuShowing() || slidingMenu.isSecondaryMenuShowing()) {
				slidingMenu.showContent();
				return true;
			}
			CommonUtils.showDeleteDialog(MainActivity.this, "是否退出？", null, "取消",
					"确定", new MainExitClickListener(this), null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void back_To(View v) {
		// The title bar's back control opens or closes the menu rather than leaving the screen.
		AppUtil.hideKeyboard(this);
		switch (v.getId()) {
		case R.id.title_layout_back:
			slidingMenu.toggle();
			break;

		default:
			break;
		}
	}

	/**
	 * The sort order passed to OrderChangeListener. typeStr holds the lowercase text form of each
	 * constant.
	 */
	public enum OrderType {
		DESC(
				"desc"), ASC("asc");
		/**
		 * The empty initial value is always replaced by the constructor, which gives "desc" for
		 * DESC and "asc" for ASC.
		 */
		public String typeStr = "";

		OrderType(String typeStr) {
			this.typeStr = typeStr;
		}

	}

}
