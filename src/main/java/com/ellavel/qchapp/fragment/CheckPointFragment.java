/*
 * Shows a list of EveryPoint items handed over when the fragment is made. newInstance stores the
 * list in the arguments under "data", and onCreateView reads it back and binds it to a
 * CheckpointAdapter. The fragment must be created through newInstance, because onCreateView reads
 * the arguments without checking for null.
 */
package com.ellavel.qchapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ellavel.qchapp.adapter.CheckpointAdapter;
import com.ellavel.qchapp.entity.EveryPoint;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;

public class CheckPointFragment extends Fragment {

	private View rv;
	private ArrayList<EveryPoint> epoints;
	private ListView cplist;
	private CheckpointAdapter mAdapter;

	public static CheckPointFragment newInstance(ArrayList<EveryPoint> eps){
		CheckPointFragment fragment = new CheckPointFragment();
		Bundle bundle=new Bundle();
		bundle.putSerializable("data", eps);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reads back the list that newInstance serialized. The unchecked cast depends on
		// newInstance having stored an ArrayList<EveryPoint>.
		epoints = (ArrayList<EveryPoint>) getArguments().getSerializable("data");
		rv = inflater.inflate(R.layout.checkpoint_layout_fragment, null);
		cplist = (ListView) rv.findViewById(R.id.checkpoint_listView);
		mAdapter=new CheckpointAdapter(getActivity(), epoints);
		cplist.setAdapter(mAdapter);
		return rv;
	}

}
