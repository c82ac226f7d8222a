// Stand-in for the image picker library's crop view: only the option enums the app
// passes to CropImage.ActivityBuilder (no crop view is built).
package com.linchaolong.android.imagepicker.cropper;

public class CropImageView {

    public enum Guidelines {
        ON_TOUCH, ON, OFF
    }

    public enum CropShape {
        RECTANGLE, OVAL
    }
}
