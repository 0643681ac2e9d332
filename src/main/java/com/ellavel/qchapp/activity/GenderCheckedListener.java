package com.ellavel.qchapp.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class GenderCheckedListener
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

    final EnrollActivity enrollActivity;

    GenderCheckedListener(EnrollActivity activity)
    {
        super();
        enrollActivity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // The button is looked up by the group's current checked id rather than by the checkedId
        // argument.
        enrollActivity.genderButton = (RadioButton)group.findViewById(enrollActivity.genderGroup.getCheckedRadioButtonId());
        if(enrollActivity.genderButton.getText().toString().equals("\u7537"))
            enrollActivity.gender = "m";
        else
            enrollActivity.gender = "f";
    }
}
