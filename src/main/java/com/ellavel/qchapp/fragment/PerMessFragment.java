/*
 * Shows the user profile values kept in SharedPrefs as a read-only page. onCreateView builds the
 * layout, looks up one TextView per value and sets each to a fixed label followed by the value
 * stored under its key. Nothing is fetched from the network. The views are filled only at view
 * creation.
 */
package com.ellavel.qchapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.whgsxy.R;

public class PerMessFragment extends Fragment{
	private View rootView;
	private TextView name;
	private TextView sex;
	private TextView school;
	private TextView yx;
	private TextView bj;
	private TextView phone;
	private TextView email1;
	private TextView email2;
	private TextView xh;
	private TextView sfzh;
	private TextView xx;
	private TextView fav;
	private TextView qq;
	
	/**
	 * Takes no parameters and sets no arguments, so the fragment has nothing to restore from a
	 * Bundle.
	 */
	public static PerMessFragment newInstance() {
		PerMessFragment fragment = new PerMessFragment();
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's params are not resolved against the
        // container. Unlike the list fragments, this one does not cache rootView: every call to
        // onCreateView builds and fills a new view.
        rootView = inflater.inflate(R.layout.permess_layout_fragment, null);
        name = (TextView)rootView.findViewById(R.id.permess_name);
        sex = (TextView)rootView.findViewById(R.id.permess_sex);
        school = (TextView)rootView.findViewById(R.id.permess_school);
        yx = (TextView)rootView.findViewById(R.id.permess_yx);
        bj = (TextView)rootView.findViewById(R.id.permess_bj);
        phone = (TextView)rootView.findViewById(R.id.permess_phone);
        email1 = (TextView)rootView.findViewById(R.id.permess_email1);
        email2 = (TextView)rootView.findViewById(R.id.permess_email2);
        xh = (TextView)rootView.findViewById(R.id.permess_xh);
        sfzh = (TextView)rootView.findViewById(R.id.permess_sfzh);
        xx = (TextView)rootView.findViewById(R.id.permess_xx);
        fav = (TextView)rootView.findViewById(R.id.permess_fav);
        qq = (TextView)rootView.findViewById(R.id.permess_qq);
        
        // A missing key reads as the default "", so the TextView shows only its label. Values are
        // read only here, so a later change in SharedPrefs shows up only when the view is built
        // again.
        name.setText("姓名：" + SharedPrefs.getString("user_name", ""));
        sex.setText("性别：" + SharedPrefs.getString("user_sex", ""));
        school.setText("学校：" + SharedPrefs.getString("user_school_name", ""));
        yx.setText("学院：" + SharedPrefs.getString("user_yx_name", ""));
        bj.setText("班级：" + SharedPrefs.getString("user_class_name", ""));
        phone.setText("电话：" + SharedPrefs.getString("user_phone", ""));
        email1.setText("邮箱1：" + SharedPrefs.getString("user_email1", ""));
        email2.setText("邮箱2：" + SharedPrefs.getString("user_email2", ""));
        xh.setText("学号：" + SharedPrefs.getString("user_student_id", ""));
        sfzh.setText("身份证号：" + SharedPrefs.getString("user_idnumber", ""));
        xx.setText("血型：" + SharedPrefs.getString("user_blood", ""));
        fav.setText("爱好：" + SharedPrefs.getString("user_good", ""));
        qq.setText("QQ：" + SharedPrefs.getString("user_qq", ""));
        
		return rootView;
	}
}
