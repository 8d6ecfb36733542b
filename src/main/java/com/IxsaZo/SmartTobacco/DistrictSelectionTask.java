/*
 * Runnable that sets the district spinner of the handler's owning screen to selectionIndex, read
 * at the moment the task runs.
 */
package com.IxsaZo.SmartTobacco;

final class DistrictSelectionTask implements Runnable {
    final DeviceAddHandler owner;

    DistrictSelectionTask(DeviceAddHandler deviceAddHandler) {
        owner = deviceAddHandler;
    }

    @Override
    public final void run() {
        owner.owner.districtSpinner.setSelection(owner.owner.selectionIndex);
    }
}
