/*
 * Reloads a CarFragment's data whenever the chosen year changes. loadCar moves the fragment's
 * TaxViewModel observer from the old year to the new one, and updateCarViews writes each emitted
 * list of vehicle deductions into the fragment's views. It writes straight into the fragment's
 * fields, including car, year and reloadInputs, and selects tab 2 through NavigationViewModel.
 */
package att.jandlapps.refereemanager;

import androidx.lifecycle.Observer;

import java.util.List;

import app.fields.VehicleDeduction;

class CarFragmentObserver implements Observer {
    final CarFragment carFragment;
    final NavigationViewModel viewModel;

    CarFragmentObserver(CarFragment fragment, NavigationViewModel viewModel) {
        this.carFragment = fragment;
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Object yearId) {
        // The year arrives as text and is parsed with Integer.parseInt in loadCar.
        this.loadCar((String) yearId);
    }

    private void updateCarViews(NavigationViewModel viewModel, List<VehicleDeduction> vehicleDeductions) {
        // Car numbers are 1-based, so car 1 reads index 0; car 0 or an empty list leaves the views
        // unchanged.
        if (this.carFragment.carNumber != 0 && vehicleDeductions.size() > 0) {
            this.carFragment.car = vehicleDeductions.get(this.carFragment.carNumber - 1);
            this.carFragment.businessValueView.setText(TaxUtils.formatKm(this.carFragment.car.getFootballKmDeduction()));
            this.carFragment.privateValueView.setText(TaxUtils.formatKm(this.carFragment.car.getPrivateKmDeduction()));
            String privateKilometersIsInput = String.valueOf(this.carFragment.car.getManualPrivateKmDeduction());
            // Input fields are overwritten only right after a year change. Their watchers in
            // CarFragment save the car back on each setText, and later updates leave what the user
            // is typing alone.
            if (this.carFragment.reloadInputs) {
                this.carFragment.businessDistanceInput.setText(privateKilometersIsInput);
            }
            this.carFragment.totalValueView.setText(TaxUtils.formatKm(this.carFragment.car.getTotalAmount()));
            this.carFragment.percentView.setText(this.carFragment.car.getPercentage() + " %");
            // Cents become whole units by integer division, so 12345 shows as "123".
            String purchaseCost = String.valueOf(this.carFragment.car.getPurchaseCostsDeduction() / 100);
            if (this.carFragment.reloadInputs) {
                this.carFragment.totalDistanceInput.setText(purchaseCost);
            }
            this.carFragment.runningCostView.setText(TaxUtils.formatCents(this.carFragment.car.getGrossDeduction()));
            int actualCostOfRunning = this.carFragment.car.getRunningCostsDeduction();
            String actualCostText = TaxUtils.formatCents(actualCostOfRunning);
            String actualCostIsInput = String.valueOf(actualCostOfRunning / 100);
            // The cost input is refreshed on reload or while actual costs are off; clearing
            // reloadInputs here ends the reload after the first update for the year.
            if (this.carFragment.reloadInputs || !this.carFragment.actualCostSwitch.isChecked()) {
                this.carFragment.actualCostInput.setText(actualCostIsInput);
                this.carFragment.actualCostView.setText((actualCostText));
                this.carFragment.reloadInputs = false;
            }
            this.carFragment.insuranceView.setText(TaxUtils.formatCents(this.carFragment.car.getBaseDeduction()));
            this.carFragment.taxView.setText(TaxUtils.formatCents(this.carFragment.car.getPercentDeduction()));
            this.carFragment.fuelCostView.setText(TaxUtils.formatCents(this.carFragment.car.getDeductionLimit()));
            this.carFragment.repairCostView.setText(TaxUtils.formatCents(this.carFragment.car.getMileageAmount()));
            this.carFragment.depreciationView.setText(TaxUtils.formatCents(this.carFragment.car.getTotalDeduction()));
        }
        // The tab is selected only when this fragment's parent is the current fragment.
        if (viewModel.getFragmentLive().getValue() == this.carFragment.getParentFragment()) viewModel.setTab(2);
    }

    public void loadCar(String yearId) {
        // Must run before year is replaced, because it looks up the previous year's LiveData by
        // the old key.
        this.carFragment.viewModel.observeVehicleDeduction(Integer.parseInt(this.carFragment.year)).removeObservers(this.carFragment.getViewLifecycleOwner());
        this.carFragment.year = yearId;
        // Makes the first update for the new year fill the inputs.
        this.carFragment.reloadInputs = true;
        this.carFragment.viewModel.observeVehicleDeduction(Integer.parseInt(this.carFragment.year)).observe(
                this.carFragment.getViewLifecycleOwner(),
                vehicleDeductions -> updateCarViews(this.viewModel, vehicleDeductions)
        );
    }
}
