package com.lorbemex.suv.business;

import android.view.View;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;

/**
 * Switches DevList between its list, search, edit and account panels.
 */
final class DevListTabClickListener implements View.OnClickListener {
    private final DevList list;

    DevListTabClickListener(final DevList list) {
        this.list = list;
    }

    @Override
    public final void onClick(final View v) {
        switch (v.getId()) {
            case R.id.checkedTextView1: // 点击进入搜索扫描
                // The search panel opens only while the edit panel is hidden, so the two never
                // show together.
                if (!list.editPanel.isShown()) {
                    list.scaleOut(list.listPanel);
                    list.listPanel.setVisibility(View.GONE);
                    list.scaleIn(list.searchPanel);
                    list.searchPanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.checkedTextView2: // 点击进入搜索扫描
                // The edit panel opens only while the search panel is hidden.
                if (!list.searchPanel.isShown()) {
                    list.scaleOut(list.listPanel);
                    list.listPanel.setVisibility(View.GONE);
                    list.scaleIn(list.editPanel);
                    list.editPanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.register_back_button: // 点击账号退出注册
                // Leaving for the account view hides the list without animating any panel in.
                list.scaleOut(list.listPanel);
                list.listPanel.setVisibility(View.GONE);
                list.listPanel.clearDisappearingChildren();
                list.accountView.setVisibility(View.VISIBLE);
                break;
            case R.id.button2:
                Toast.makeText(list, "不要着急",
                        Toast.LENGTH_SHORT).show();
                break;
            // Returns from the search panel to the list.
            case R.id.retrieve_back_btn: // 点击搜索退出扫描
                list.scaleOut(list.searchPanel);
                list.searchPanel.setVisibility(View.GONE);
                list.scaleIn(list.listPanel);
                list.listPanel.setVisibility(View.VISIBLE);
                break;
            // Returns from the edit panel to the list.
            case R.id.enrollcancelbtn: // 点击局域网扫描退出扫描
                list.scaleOut(list.editPanel);
                list.editPanel.setVisibility(View.GONE);
                list.scaleIn(list.listPanel);
                list.listPanel.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
