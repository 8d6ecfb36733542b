package com.IxsaZo.SmartTobacco;

final class CitySpinnerSelectionTask implements Runnable {
    final DeviceAddHandler owner;

    CitySpinnerSelectionTask(DeviceAddHandler deviceAddHandler) {
        owner = deviceAddHandler;
    }

    @Override
    public final void run() {
        owner.owner.districtSpinner.setSelection(owner.owner.barnCount);
    }
}
