// Stand-in for the Boom Menu library (com.nightonke.boommenu): told which shown button was tapped.
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
