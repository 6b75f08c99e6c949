package uz.shift.colorpicker;

/** Working replacement for the colour picker's listener (not served by any registry here). */
public interface OnColorChangedListener {
    void onColorChanged(int c);
}
