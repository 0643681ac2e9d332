/*
 * Presents an admission lookup form. A tap on the login button reads the two fields and, if they
 * pass a length check, opens the "report_recruit" result in PureWebViewActivity under the title
 * "通知书". The fields are emptied each time the page becomes visible, so an earlier query is not
 * left on screen.
 */
package com.ellavel.qchapp.fragment.newstudents;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.activity.newstudends.PureWebViewActivity;
import com.ellavel.qchapp.application.MyBaseListFragment;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.util.DataHelper;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;

/**
 * 录取信息查询
 */
public class LqxxcxFragment extends MyBaseListFragment<DataEntity> implements View.OnClickListener{
    DataHelper dataHelper;
    private LinearLayout rootLayout;
    private EditText nameInput;
    private EditText passInput;
    private String admissionNo;
    private String secretId;

    public static LqxxcxFragment newInstance() {
        return new LqxxcxFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_lqxxcx_layout, null);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dataList = new ArrayList<DataEntity>();
        nameInput = (EditText) rootLayout.findViewById(R.id.lqxxcx_name);
        passInput = (EditText) rootLayout.findViewById(R.id.lqxxcx_pass);
        ((Button) rootLayout.findViewById(R.id.lqxxcx_login)).setOnClickListener(this);
        
        showLoadingDialog = true;
        
        dataHelper = new DataHelper();
        initHandler();
        return rootLayout;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lqxxcx_login:{
                    // Both values are trimmed, so surrounding spaces don't count toward the checks
                    // below.
                    admissionNo = nameInput.getEditableText().toString().trim();
                    secretId = passInput.getEditableText().toString().trim();
                    
                    // The admission number must be non-empty and the secret id exactly 18
                    // characters. For example, a 17-character id only shows the toast and opens
                    // nothing.
                    if(admissionNo.length() == 0 || secretId.length() != 18){
                        CommonUtils.showToast("输入有效用户信息");
                    }else{
                        Intent intent = new Intent(getActivity(), PureWebViewActivity.class);
                        // The values go into the query as typed, joined with a fixed sid=4.
                        String url = CommonUtils.buildApiUrl("report_recruit", "adminssion="+admissionNo+"&secretid="+secretId+"&sid=4");
                        intent.putExtra("url", url);
                        intent.putExtra("title", "通知书");
                        getActivity().startActivity(intent);
                        AppUtil.slideLeftIn(getActivity());
                    }
                }
                break;
        }
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The fields are null until onCreateView has run, and this hint can arrive before that,
        // hence the checks.
        if (isVisibleToUser && passInput != null && nameInput != null) {
            passInput.setText("");
            nameInput.setText("");
        } 
    }
}
