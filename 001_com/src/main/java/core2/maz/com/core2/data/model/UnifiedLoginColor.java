/*
 * Serializable pair of colour strings for the unified login screens' text button and purchase
 * label.
 */
package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * Colours of the unified login screens.
 */
public class UnifiedLoginColor implements Serializable {

    /**
     * The colours are plain strings; their format is whatever the code that fills them uses.
     */
    private String txtButtonColor;
    private String purLabelColor;

    public String getPurLabelColor() {
        return purLabelColor;
    }

    public void setPurLabelColor(String purLabelColor) {
        this.purLabelColor = purLabelColor;
    }

    public String getTxtButtonColor() {
        return txtButtonColor;
    }

    public void setTxtButtonColor(String txtButtonColor) {
        this.txtButtonColor = txtButtonColor;
    }

}
