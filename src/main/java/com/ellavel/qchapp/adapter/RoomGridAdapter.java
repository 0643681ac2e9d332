/*
 * Adapts a flat list of study-room entries to a sticky-header grid, where entries sharing a headId
 * form one section. Each header shows a building title and floor, shows its building row only at
 * the header where that building was first bound, and opens the building's map location through
 * BuildingClickListener. Each cell shows a room number and a used/seats count on a color from
 * CommonUtils. A cell is padded by its column within its section and is hidden when the entry's id
 * is -1.
 */
package com.ellavel.qchapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellavel.qchapp.entity.StudyMapRoomEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private int[] palette = {
            -5192471,
            -541488,
            -6303291,
    };
    /**
     * bidPositions maps a building id to the position of its first bound header. roomPositions
     * keeps the room id of that header so that later binds of it stay visible.
     */
    private Map<Integer, Integer> bidPositions = new HashMap<Integer, Integer>(1);
    private Map<Integer, Integer> roomPositions = new HashMap<Integer, Integer>(1);
    private List<StudyMapRoomEntity> rooms;
    private LayoutInflater inflater;
    private GridView gridView;
    /**
     * The trackers start at -123 so the first bind always counts as a change, unless a real id is
     * -123.
     */
    private long lastHeadId = -123;
    private int headPosition = 0;
    private long lastBid = -123;

    public RoomGridAdapter(Context context, List<StudyMapRoomEntity> rooms, GridView gridView) {
        this.rooms = rooms;
        inflater = LayoutInflater.from(context);
        this.gridView = gridView;
        this.context = context;
    }

    @Override
    public long getHeaderId(int position) {
        return rooms.get(position).headId;
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder = null;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.item_grid_roomreservation_header, parent, false);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.item_rrh_building_layout);
            holder.title = (TextView) convertView.findViewById(R.id.item_rrh_building);
            holder.logo = (ImageView) convertView.findViewById(R.id.item_rrh_building_l);
            holder.floorView = (TextView) convertView.findViewById(R.id.item_rrh_floor);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        StudyMapRoomEntity room = rooms.get(position);
        // A building seen for the first time records its position and shows the row. A known
        // building shows it only at its recorded position, e.g. bid 5 first bound at 0 stays
        // hidden at 6.
        if (lastBid != room.bid) {
            lastBid = room.bid;
            if (!bidPositions.containsKey(room.bid)) {
                bidPositions.put(room.bid, position);
                roomPositions.put(room.id, position);
                holder.layout.setVisibility(View.VISIBLE);
            } else {
                if (position == bidPositions.get(room.bid)) {
                    holder.layout.setVisibility(View.VISIBLE);
                } else {
                    holder.layout.setVisibility(View.GONE);
                }
            }
        } else {
            // For the same building as the last bound header, the row is shown only if this room
            // was recorded as the building's first header. The maps are only ever added to, so the
            // result depends on bind order.
            if (roomPositions.containsKey(room.id)) {
                holder.layout.setVisibility(View.VISIBLE);
            } else {
                holder.layout.setVisibility(View.GONE);
            }
        }
        // A new listener is set on each bind, so a click always uses the currently bound room.
        holder.layout.setOnClickListener(new BuildingClickListener(this, room));
        // An id of -1 marks an entry with no room, so no floor is shown.
        if (room.id == -1) {
            holder.floorView.setVisibility(View.GONE);
        } else {
            holder.floorView.setVisibility(View.VISIBLE);
        }
        holder.title.setText(room.btitle);
        holder.floorView.setText(room.floor);
        return convertView;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomViewHolder holder = null;
        if (convertView == null) {
            holder = new RoomViewHolder();
            convertView = inflater.inflate(R.layout.item_grid_roomreservation, parent, false);
            holder.roomNumView = (TextView) convertView.findViewById(R.id.item_roomreservation_cnum);
            holder.remainView = (TextView) convertView.findViewById(R.id.item_roomreservation_remain);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.item_roomreservation_layout);
            convertView.setTag(holder);
        } else {
            holder = (RoomViewHolder) convertView.getTag();
        }
        // headPosition is the position where the current header group began. getView meets a
        // new group at whichever cell it binds first (its last one when scrolling up), so it is
        // moved back to the group's first cell.
        long headId = getHeaderId(position);
        if (headId != lastHeadId) {
            lastHeadId = headId;
            headPosition = position;
        }
        while (headPosition > 0 && getHeaderId(headPosition - 1) == headId) {
            headPosition--;
        }
        // Padding follows the column in a row of three, counted from the section start. Offset 0
        // gets left 15, offset 2 gets right 15, and offset 1 gets 3 on both sides; e.g. with start
        // 7, position 9 is offset 2. If headPosition is still past position, the distance is
        // counted backward, and 1 gets the right padding.
        if (headPosition > position) {
            if ((headPosition - position) % 3 == 0) {
                convertView.setPadding(15, 0, 0, 0);
            } else if ((headPosition - position) % 3 == 1) {
                convertView.setPadding(0, 0, 15, 0);
            } else {
                convertView.setPadding(3, 0, 3, 0);
            }
        } else {
            if ((position - headPosition) % 3 == 0) {
                convertView.setPadding(15, 0, 0, 0);
            } else if ((position - headPosition) % 3 == 2) {
                convertView.setPadding(0, 0, 15, 0);
            } else {
                convertView.setPadding(3, 0, 3, 0);
            }
        }
        StudyMapRoomEntity entity = rooms.get(position);
        holder.roomNumView.setText(entity.roomnum);
        // Shows used over total seats, e.g. 12/40.
        holder.remainView.setText(entity.used + "/" + entity.seats);
        // randomColor must return a string that Color.parseColor accepts, or the bind throws
        // IllegalArgumentException.
        holder.layout.setBackgroundColor(Color.parseColor(CommonUtils.randomColor(150)));

        // Visibility is set in both branches because recycled views keep the state of their last
        // entry.
        if (entity.id == -1) {
            convertView.setVisibility(View.GONE);
            holder.layout.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    /**
     * BuildingClickListener uses this to start MapActivity and run the slide animation.
     */
    Context context;
}
