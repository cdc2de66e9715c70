/*
 * Callback contract that hands a support-library AlertDialog to the implementer when cancelling.
 */
package com.aa1998.network1998.ips_marketing.listener;

import android.support.v7.app.AlertDialog;

public interface OnCancelMonthDialogListener {
    public void onCancel(AlertDialog alertDialog);
}
