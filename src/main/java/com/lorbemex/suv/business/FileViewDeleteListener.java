/*
 * Guards deletion on the file view screen. A delete label that counts zero gives a toast. Any
 * other count opens a confirmation dialog wired to the file view confirm and cancel listeners.
 */
package com.lorbemex.suv.business;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;

final class FileViewDeleteListener implements View.OnClickListener {
	final FileViewActivity activity;

	FileViewDeleteListener(FileViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View button) {
		// 按钮文字中的数字即所选文件数
		if (activity.deleteButton.getText().toString().replaceAll("[^0-9]", "").equals("0")) {
			Toast.makeText(activity.getApplicationContext(),
					R.string.no_flie_selected, Toast.LENGTH_SHORT).show();
		} else {
			// For example, a label ending in （2） reduces to 2 and reaches this dialog.
			new AlertDialog.Builder(activity).setTitle(
					R.string.delete_dialog_title)
					.setMessage(R.string.delete_dialog_message)
					.setPositiveButton(R.string.positive,
							new FileViewDeleteConfirmListener(this))
					.setNegativeButton(R.string.cancel,
							new FileViewDeleteCancelListener(this)).show();
		}
	}

}
