// Stand-in for the Boom Menu library (com.nightonke.boommenu): where the shown buttons are placed.
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    SC_8_1
}
