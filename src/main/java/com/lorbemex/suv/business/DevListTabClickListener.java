package com.lorbemex.suv.business;

import android.view.View;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;

/**
 * Switches DevList between its login, retrieve, register and account panels.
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
                // The retrieve panel opens only while the register panel is hidden, so the two
                // never show together.
                if (!list.registerPanel.isShown()) {
                    list.scaleOut(list.loginPanel);
                    list.loginPanel.setVisibility(View.GONE);
                    list.scaleIn(list.retrievePanel);
                    list.retrievePanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.checkedTextView2: // 点击进入搜索扫描
                // The register panel opens only while the retrieve panel is hidden.
                if (!list.retrievePanel.isShown()) {
                    list.scaleOut(list.loginPanel);
                    list.loginPanel.setVisibility(View.GONE);
                    list.scaleIn(list.registerPanel);
                    list.registerPanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.register_back_button: // 点击账号退出注册
                // Leaving for the account view hides the login panel without animating any panel in.
                list.scaleOut(list.loginPanel);
                list.loginPanel.setVisibility(View.GONE);
                list.loginPanel.clearDisappearingChildren();
                list.accountView.setVisibility(View.VISIBLE);
                break;
            case R.id.button2:
                Toast.makeText(list, "不要着急",
                        Toast.LENGTH_SHORT).show();
                break;
            // Returns from the retrieve panel to the login panel.
            case R.id.retrieve_back_btn: // 点击搜索退出扫描
                list.scaleOut(list.retrievePanel);
                list.retrievePanel.setVisibility(View.GONE);
                list.scaleIn(list.loginPanel);
                list.loginPanel.setVisibility(View.VISIBLE);
                break;
            // Returns from the register panel to the login panel.
            case R.id.enrollcancelbtn: // 点击局域网扫描退出扫描
                list.scaleOut(list.registerPanel);
                list.registerPanel.setVisibility(View.GONE);
                list.scaleIn(list.loginPanel);
                list.loginPanel.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
