// Stand-in for the Boom Menu library (com.nightonke.boommenu): how many pieces (buttons) the menu
// holds.
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    DOT_8_1(8);

    private final int pieceNumber;

    PiecePlaceEnum(int pieceNumber) {
        this.pieceNumber = pieceNumber;
    }

    public int pieceNumber() {
        return pieceNumber;
    }
}
