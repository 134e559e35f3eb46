/*
 * When the retrieve button is tapped, copies the text from RetrievePasswordView's email input into
 * its email field.
 */
package com.lorbemex.suv.business.dialog;

import android.view.View;

final class RetrieveClickListener implements View.OnClickListener {

    public final void onClick(View v)
    {
        if (!owner.emailInput.getText().toString().equals("") || owner.emailInput.getText().toString() != null)
            owner.email = owner.emailInput.getText().toString();
    }

     RetrieveClickListener(RetrievePasswordView view)
    {
        owner = view;
    }

    final RetrievePasswordView owner;
}
