/*
 * Callback for a tap in an option dialog, passing the dialog and the tapped view.
 */
package com.albetia.baodian.han.imp;

import android.app.Dialog;
import android.view.View;

public interface OnOptionDialogClickListener {
	public void onClick(Dialog dialog, View v);
}
