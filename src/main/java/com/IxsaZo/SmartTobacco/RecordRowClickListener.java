/*
 * Row click handler for Device_rec: it selects the record at the tag's index and, when that row
 * has a thumbnail bitmap, shows it in bigImage and hides the scroll view.
 */
package com.IxsaZo.SmartTobacco;

import android.view.View;

final class RecordRowClickListener implements View.OnClickListener {
    final Device_rec owner;

    RecordRowClickListener(Device_rec deviceRec) {
        owner = deviceRec;
    }

    public void onClick(View view) {
        int index = Integer.valueOf(view.getTag().toString()).intValue();
        if (index < owner.records.size()) {
            owner.selectedRecord = owner.records.get(index);
            // thumbnailBitmaps can be shorter than records or hold null entries; then the record
            // is still selected, but the views stay as they are.
            if (index < owner.thumbnailBitmaps.length && owner.thumbnailBitmaps[index] != null) {
                owner.bigImage.setImageBitmap(owner.thumbnailBitmaps[index]);
                owner.scrollView.setVisibility(View.GONE);
                owner.bigImage.setVisibility(View.VISIBLE);
            }
        }
    }
}
