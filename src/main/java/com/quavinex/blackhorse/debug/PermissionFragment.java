/*
 * Shows a read-only debug list of the app's bluetooth, location and camera permission states.
 * onViewCreated sets up a vertical RecyclerView with dividers and attaches a PermissionAdapter. It
 * then asks the PermissionService from ServiceManager for each state and hands the adapter three
 * PermissionInfo rows. Each row holds a label resource and an enabled or disabled string resource,
 * which PermissionViewHolder writes into a LabelTextView. The states are read only when the view
 * is created, so the screen does not update if a permission changes while it is open.
 */
package com.quavinex.blackhorse.debug;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.permission.PermissionService;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsRecyclerAdapter;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsViewBinder;
import com.quavinex.blackhorse.ui.widgets.recyclerview.DividerItemDecoration;
import com.quavinex.blackhorse.ui.widgets.sidemenu.LabelTextView;

import java.util.ArrayList;

public class PermissionFragment extends DebugBaseFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_fragment_permission;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.permission_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Row separators come from the bh_divider drawable, which is set on the decoration before
        // it is attached to the list.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(1);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.bh_divider));
        recyclerView.addItemDecoration(itemDecoration);

        // The adapter is attached while still empty and gets its rows through setData once the
        // permission checks below have run.
        PermissionAdapter adapter = new PermissionAdapter(getContext());
        recyclerView.setAdapter(adapter);

        PermissionService service = ServiceManager.getInstance().getService(getContext(), PermissionService.class);
        ArrayList<PermissionInfo> permissionInfos = new ArrayList<>();
        // permission type codes: 3 bluetooth, 1 location, 2 camera
        permissionInfos.add(new PermissionInfo(R.string.bh_bluetooth_permission, service.checkPermission(3) ? R.string.bh_enable : R.string.bh_disable));
        permissionInfos.add(new PermissionInfo(R.string.bh_location_permission, service.checkPermission(1) ? R.string.bh_enable : R.string.bh_disable));
        permissionInfos.add(new PermissionInfo(R.string.bh_camera_permission, service.checkPermission(2) ? R.string.bh_enable : R.string.bh_disable));
        adapter.setData(permissionInfos);
    }

    @Override
    protected boolean shouldLog() {
        return false;
    }

    /**
     * Binds a single permission row. getViews finds the LabelTextView in the inflated row, and
     * bind sets its label to the permission name and its text to the status, both of which are
     * string resource ids.
     */
    private class PermissionViewHolder extends AbsViewBinder<PermissionInfo> {

        LabelTextView labelTextView;

        public PermissionViewHolder(View view) {
            super(view);
        }

        @Override
        protected void getViews() {
            labelTextView = (LabelTextView) getView(R.id.label_text_view);
        }

        @Override
        public void bind(PermissionInfo permissionInfo) {
            labelTextView.setLabel(permissionInfo.name);
            labelTextView.setText(permissionInfo.status);
        }
    }

    /**
     * Inflates bh_permission_view for every row and wraps it in a PermissionViewHolder. The view
     * type argument is ignored, so every row uses the same layout.
     */
    private class PermissionAdapter extends AbsRecyclerAdapter<PermissionViewHolder, PermissionInfo> {

        public PermissionAdapter(Context context) {
            super(context);
        }

        @Override
        protected PermissionViewHolder createViewHolder(View view, int type) {
            return new PermissionViewHolder(view);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent, int type) {
            return inflater.inflate(R.layout.bh_permission_view, parent, false);
        }
    }

    /**
     * Plain holder for one row. Both fields are string resource ids rather than text, and they are
     * resolved only when the row is bound.
     */
    private class PermissionInfo {
        public int name;
        public int status;

        public PermissionInfo(int n, int s) {
            name = n;
            status = s;
        }
    }
}
