package core2.maz.com.core2.features.support.uidesign;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import core2.maz.com.core2.R;

/**
 * One option of the help form: a radio button with its label (the layout's android:text). A tap
 * anywhere on it is the view's click; its group (SubscriptionHelpPresenter) sets the check.
 */
public class CustomRadioButton extends LinearLayout {

    public RadioButton radioButton;
    public TextView tvHelpOption;

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_radio_button, this, true);
        radioButton = findViewById(R.id.radioButton);
        tvHelpOption = findViewById(R.id.tvHelpOption);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        tvHelpOption.setText(array.getText(0));
        array.recycle();
    }
}
