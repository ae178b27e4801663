package core2.maz.com.core2.features.support.uidesign;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import core2.maz.com.core2.R;

/**
 * The "other" option of the help form: a radio button with a text field (hint: the layout's
 * android:hint), usable once the option is chosen.
 */
public class CustomRadioButtonEdit extends LinearLayout {

    public RadioButton radioButton;
    public EditText edtHelpOption;

    public CustomRadioButtonEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_radio_button_edit, this, true);
        radioButton = findViewById(R.id.radioButton);
        edtHelpOption = findViewById(R.id.edtHelpOption);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        edtHelpOption.setHint(array.getText(0));
        array.recycle();
        edtHelpOption.setEnabled(false);
    }
}
