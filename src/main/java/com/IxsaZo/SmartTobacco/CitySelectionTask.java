/*
 * Runnable that moves the owning screen's city spinner to selectionIndex; the index is read when
 * the task runs, not when it is created.
 */
package com.IxsaZo.SmartTobacco;

final class CitySelectionTask implements Runnable {
    final DeviceAddHandler owner;

    CitySelectionTask(DeviceAddHandler deviceAddHandler) {
        owner = deviceAddHandler;
    }

    @Override
    public final void run() {
        owner.owner.citySpinner.setSelection(owner.owner.selectionIndex);
    }
}
