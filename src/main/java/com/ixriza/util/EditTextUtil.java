package com.ixriza.util;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import com.ixriza.R;

/**
 * Switches a field between its normal look and the error look (red text and hint). The field's
 * own colours are kept in a tag the first time, so the normal look is the one its layout gave it.
 */
public class EditTextUtil {

    public static void toNormalField(EditText field) {
        ColorStateList[] colors = normalColors(field);
        field.setTextColor(colors[0]);
        field.setHintTextColor(colors[1]);
    }

    public static void toErrorField(EditText field) {
        normalColors(field);
        int red = ContextCompat.getColor(field.getContext(), R.color.red);
        field.setTextColor(red);
        field.setHintTextColor(red);
    }

    private static ColorStateList[] normalColors(EditText field) {
        ColorStateList[] colors = (ColorStateList[]) field.getTag(R.id.edit_text_normal_colors);
        if (colors == null) {
            colors = new ColorStateList[]{field.getTextColors(), field.getHintTextColors()};
            field.setTag(R.id.edit_text_normal_colors, colors);
        }
        return colors;
    }
}
