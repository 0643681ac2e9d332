/*
 * Handles the outcome of ThematicVoteTask on the main thread and dismisses the progress dialog for
 * every message. Code 1 shows the stored voteFailed text. Code 2 shows the vote count plus one and
 * switches the vote button to its voted text and background.
 */
package com.ellavel.qchapp.activity;

import android.os.Handler;
import android.os.Message;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.whgsxy.R;

class ThematicHandler extends Handler{
    final ThematicContActivity activity;
	
    ThematicHandler(ThematicContActivity thematiccontactivity)
    {
        super();
        activity = thematiccontactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        AppUtil.dismissProgress();
        switch(message.what)
        {
            case 1:
                AppUtil.showToast(activity.voteFailed, activity);
                break;

            case 2:
                // Adds one to the count held in actCont for display only, so "12" is shown as 13;
                // actCont is not changed here, and a count that isn't a number throws
                // NumberFormatException.
                activity.voteView.setText((new StringBuilder(String.valueOf(1 + Integer.parseInt(activity.actCont.getVote())))).toString());
                activity.voteButton.setText("\u5DF2\u6295\u7968");
                activity.voteButton.setBackgroundResource(R.drawable.thematic_tpend);
                break;
        }
    }
}
