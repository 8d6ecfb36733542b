package com.IxsaZo.SmartTobacco;

final class ProvinceSpinnerSelectionTask implements Runnable {
    final DeviceAddHandler owner;

    ProvinceSpinnerSelectionTask(DeviceAddHandler deviceAddHandler) {
        owner = deviceAddHandler;
    }

    @Override
    public final void run() {
        owner.owner.citySpinner.setSelection(owner.owner.barnCount);
    }
}
