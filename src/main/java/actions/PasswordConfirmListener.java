/*
 * Dialog OK handler that reads the typed text and acts only on an exact match with a name in the
 * activity's group set: it shows that group, then marks the activity loaded.
 */
package actions;

import android.content.DialogInterface;
import android.widget.EditText;

import com.ixrivex.store.MainActivity;

import java.util.Set;

/** 密码框确认：密码等于某分组名时显示该分组 */
public final class PasswordConfirmListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final EditText input;

    public PasswordConfirmListener(MainActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String code = input.getText().toString();
        Set groups = MainActivity.getGroupsSet(activity);
        // A null set or an unknown code returns without any change; an empty string counts only if
        // a group is literally named "".
        if (null == groups || !groups.contains(code)) return;
        activity.showGroup(code);
        MainActivity.markLoaded(activity);
    }
}
