/*
 * Close button for the record screen: sets Is_busy first, so the flag is already set when finish()
 * runs.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class RecordAddCloseClickListener implements View.OnClickListener {
    final Record_add recordAdd;

    RecordAddCloseClickListener(Record_add recordAdd1) {
        recordAdd = recordAdd1;
    }

    @Override
    public final void onClick(View view) {
        recordAdd.Is_busy = true;
        recordAdd.finish();
    }
}
