// Stand-in for the Boom Menu library (com.nightonke.boommenu): the kind of buttons the menu shows.
package com.nightonke.boommenu;

public enum ButtonEnum {
    TextOutsideCircle
}
