/*
 * Lists study rooms in a sticky-header grid grouped by building and floor, and can open a building
 * map. A load starts with startLoad("studymap"). resetList posts the request through
 * CommonUtils.postParams and sends the resulting Message to the handler. onDataLoaded turns the
 * reply into two lists that the fragment keeps across loads: roomList, shown by the grid, and
 * mapList, one entry per building. mapList is handed to RoomMapActivity, and the building id it
 * returns scrolls the grid to that building's first room.
 */
package com.ellavel.qchapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellavel.libary.base.fragment.BaseListFragment;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.activity.RoomMapActivity;
import com.ellavel.qchapp.adapter.RoomGridAdapter;
import com.ellavel.qchapp.entity.StudyMapEntity;
import com.ellavel.qchapp.entity.StudyMapRoomEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomReservationFragment extends BaseListFragment {
	private View rootView;
	private StickyGridHeadersGridView gridView;
	private RoomGridAdapter roomAdapter;
	/**
	 * roomList and mapList are created in onCreateView, so they exist only after the view has been
	 * built once. The lists are refilled in place, not replaced.
	 */
	List<StudyMapRoomEntity> roomList;
	private List<StudyMapEntity> mapList;
	/**
	 * The request tag is stored under "tag" in the arguments; this class does not read it back
	 * itself.
	 */
	public static RoomReservationFragment newInstance(String requestTag) {
		RoomReservationFragment fragment = new RoomReservationFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tag", requestTag);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Turns the whole loading/error layout into a click target that runs
	 * RoomReservationClickListener with this fragment. It is bound again after each empty,
	 * no-more-data or error state.
	 */
	private void bindMapButton() {
		loadingLayout.setClickable(true);
		loadingLayout.setOnClickListener(new RoomReservationClickListener(this));
	}
	@Override
	protected Message requestMessageWithParams(String url, String action,List<BasicNameValuePair> params, boolean isLoadMore) {
		// The POST runs synchronously on the calling thread, and parseResponse wraps the reply;
		// isLoadMore is passed through unchanged.
		return parseResponse(CommonUtils.postParams(url, params, getActivity(), action), isLoadMore);
	}
	
	/**
	 * Jumps straight to the given grid position, with no smooth scrolling.
	 */
	public void scrollToPosition(int position){
		gridView.setSelection(position);
	}

	@Override
	public void onLoadStart(Message msg) {
		showLoading();
	}

	@Override
	protected void startLoad(final String loadUrl, String title) {
		showLoadingDialog = false;
		handler.sendEmptyMessage(0);
		super.startLoad(loadUrl, title);
	}

	@Override
	public void onEmptyData(Message msg) {
		showNetworkError();
		bindMapButton();
	}

	@Override
	protected void resetList(final String action) {
		super.resetList(action);
		// Sends only what super.resetList left in params; this fragment adds no fields of its own.
		String listUrl = "http://api.campus.example/api_v2.php";
		Message msg = requestMessageWithParams(listUrl, action, params,false);
		handler.sendMessage(msg);
	}

	@Override
	public void onNoMoreData(Message msg) {
		showEmpty();
		bindMapButton();
	}

	@Override
	public void onParseError(Message msg) {
		showNetworkError();
		bindMapButton();
	}

	@Override
	public void onDataLoaded(Message msg) {
		String msgInfo = (String) msg.obj;
		List<StudyMapRoomEntity> newRooms = new ArrayList<StudyMapRoomEntity>();
		try {
			// mapList is cleared before anything is parsed. If the reply is not valid JSON, the
			// catch leaves mapList empty while roomList still holds the previous rooms.
			mapList.clear();
			JSONObject entitySource = new JSONObject(msgInfo);
			JSONArray buildings = entitySource.getJSONArray("list");
			// An empty "list" sends message 5. newRooms then stays empty, so the rooms already on
			// screen are kept.
			if (buildings != null && buildings.length() > 0) {
				int buildingCount = buildings.length(),j,roomCount;
				for (int i = 0; i < buildingCount; i++) {
					JSONObject contentObject = buildings.getJSONObject(i);
					// A building with a "room" array gives one entity per room, and each copies
					// the building's fields into its b-prefixed fields. An empty room array gives
					// no grid entity, but the building still gets a map entry below.
					if(contentObject.has("room")){//楼内的room列表
						JSONArray roomArray = contentObject.getJSONArray("room");
						if (roomArray != null && roomArray.length() > 0) {
							for (j = 0,roomCount = roomArray.length();j < roomCount ; j++) {
								StudyMapRoomEntity roomEntity = new StudyMapRoomEntity();
								roomEntity.bid = contentObject.optInt("id");
								roomEntity.btitle = contentObject.optString("title");
								roomEntity.bschool = contentObject.optString("school");
								roomEntity.bschoolname = contentObject.optString("schoolname");
								roomEntity.blocation = contentObject.optString("location");
								roomEntity.bdec = contentObject.optString("dec");
								
								JSONObject roomObject = roomArray.getJSONObject(j);
								roomEntity.id = roomObject.optInt("id");
								roomEntity.floor = roomObject.optString("floor");
								roomEntity.roomnum = roomObject.optString("roomnum");
								roomEntity.seats = roomObject.optInt("seats");
								roomEntity.used = roomObject.optInt("used");
								// The header id groups rooms by building and floor. For example,
								// floor "3楼" in building 12 gives 3 + 1200 = 1203. A floor that is
								// no integer once that character is removed (an empty one, say)
								// counts as floor 0, so 1200.
								String floorNum = roomEntity.floor.replace("楼","");
								roomEntity.headId =  (floorNum.matches("-?\\d+") ? Integer.parseInt(floorNum) : 0)+roomEntity.bid*100;
								newRooms.add(roomEntity);
							}
						}
					}else{
						// A building without rooms becomes a single entity with id -1, and its
						// room fields are read from the building object itself. Its headId is
						// bid*100 - 1; for building 12 that is 1199, which keeps it apart from
						// that building's floor headers, such as 1203.
						StudyMapRoomEntity roomEntity = new StudyMapRoomEntity();
						roomEntity.bid = contentObject.optInt("id");
						roomEntity.btitle = contentObject.optString("title");
						roomEntity.bschool = contentObject.optString("school");
						roomEntity.bschoolname = contentObject.optString("schoolname");
						roomEntity.blocation = contentObject.optString("location");
						roomEntity.bdec = contentObject.optString("dec");
						
						roomEntity.id = -1;
						roomEntity.floor = contentObject.optString("floor");
						roomEntity.roomnum = contentObject.optString("roomnum");
						roomEntity.seats = contentObject.optInt("seats");
						roomEntity.used = contentObject.optInt("used");
						roomEntity.headId = roomEntity.bid*100+roomEntity.id;
						newRooms.add(roomEntity);
					}
					// Every building adds one map entry in reply order, whether or not it has
					// rooms.
					StudyMapEntity mapEntity = new StudyMapEntity();
					mapEntity.id = contentObject.optInt("id");
					mapEntity.title = contentObject.optString("title");
					mapEntity.school = contentObject.optString("school");
					mapEntity.schoolname = contentObject.optString("schoolname");
					mapEntity.location = contentObject.optString("location");
					mapEntity.dec = contentObject.optString("dec");
					
					mapList.add(mapEntity);
				}
			}else{
				handler.sendEmptyMessage(5);
			}
			// The list is replaced only when at least one entity was built, so an empty result
			// never blanks the grid.
			if(!newRooms.isEmpty()){
				roomList.clear();
				roomList.addAll(newRooms);
				
				// A new adapter is built over the refilled list instead of notifying the old one.
				// 重新加载（如从地图返回后的 onResume）保持滚动位置
				int first = gridView.getFirstVisiblePosition();
				roomAdapter = new RoomGridAdapter(getActivity(), roomList, gridView);
				gridView.setAdapter(roomAdapter);
				gridView.setSelection(first);
			}
			// Runs whether or not rooms were found, after any message 5 has been queued.
			hideLoading();
		} catch (JSONException e) {
			e.printStackTrace();
			showNetworkError();
		}
	}
	
	/**
	 * mapList is an ArrayList, which is Serializable, but its StudyMapEntity elements must be
	 * serializable too for the extra to be written. Request code 10319 is matched in
	 * onActivityResult.
	 */
	public void openRoomMap(){
		Intent mapIntent = new Intent(getActivity(),RoomMapActivity.class);
		mapIntent.putExtra("data", (Serializable)mapList);
		startActivityForResult(mapIntent, 10319);
		AppUtil.slideLeftIn(getActivity());
	}

	@Override
	public void onLoadMoreEmpty(Message msg) {
		showEmpty();
		bindMapButton();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		if(resultCode==Activity.RESULT_OK){
			if(10319==requestCode){
				// If no Intent comes back or it lacks "bid", bid is 0.
				int bid = 0;
				if(data!=null){
					bid = data.getIntExtra("bid",0);
				}
				// 网格位置含表头和填充格，按网格位置查找
				int maxLength= gridView.getCount();
				int position=0;
				// Scans every grid position and stops at the first room entity of that building;
				// instanceof skips headers and filler cells. If nothing matches, position stays 0
				// and the grid jumps to the top.
				for(int i=0;i<maxLength;i++){
					if(gridView.getItemAtPosition(i) instanceof StudyMapRoomEntity && ((StudyMapRoomEntity) gridView.getItemAtPosition(i)).bid==bid){
						position=i;
						break;
					}
				}
				gridView.setSelection(position);
			}
		}
		// super is called for every result, including the one handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is kept across view recreation. The grid, lists, handler and adapter are
		// therefore built once per fragment instance, and later calls return the same view.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_roomreservation, null);
			gridView = (StickyGridHeadersGridView)rootView.findViewById(R.id.roomreservation_grid);
			// initHandler must run before the first startLoad, because startLoad sends through
			// handler. That is why setUserVisibleHint checks that handler is not null.
			initHandler();
			bindLoadingView(rootView, true);
			roomList= new ArrayList<StudyMapRoomEntity>();
			mapList= new ArrayList<StudyMapEntity>();
			
			roomAdapter = new RoomGridAdapter(getActivity(), roomList, gridView);
			gridView.setAdapter(roomAdapter);
			gridView.setOnItemClickListener(new RoomReservationItemClickListener(this));
		}
		return rootView;
	}
	
	@Override
	public void onResume() {
		// Loads on every resume, and setUserVisibleHint also loads when the page becomes visible
		// (once onCreateView has made the handler), so both can fire.
		startLoad("studymap", null);
		super.onResume();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// handler is null until onCreateView runs, so a visibility hint that arrives earlier
		// starts no load.
		if (isVisibleToUser == true && handler != null) {
			startLoad("studymap", null);
		}
	}
}
