package com.didi.unifylogin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialogs of the login pages.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /** The text of each role, in the roles' order. */
    public static List<String> getRoleNames(List<GateKeeperResponse.Role> roles) {
        List<String> names = new ArrayList<>();
        if (roles != null) {
            for (GateKeeperResponse.Role role : roles) {
                names.add(role != null && role.text != null ? role.text : "");
            }
        }
        return names;
    }

    /**
     * A list of the roles to pick from: a tap gives the listener the position and closes the
     * dialog; cancelling it (back or outside) runs the cancel listener.
     */
    public static void showRoleDialog(Activity activity, List<String> names,
                                      final AdapterView.OnItemClickListener itemClickListener,
                                      final View.OnClickListener cancelListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(list).create();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.setOnCancelListener(null);
                dialog.dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        dialog.setOnCancelListener(d -> {
            if (cancelListener != null) {
                cancelListener.onClick(list);
            }
        });
        dialog.show();
    }
}
