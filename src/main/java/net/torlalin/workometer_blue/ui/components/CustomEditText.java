/*
 * An EditText that adds no behaviour of its own; its constructors pass their arguments straight on
 * to AppCompatEditText, keeping that class's compatibility features.
 */
package net.torlalin.workometer_blue.ui.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The search field of the company search screen (search_bar in fragment_company_search).
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this form with the XML attributes.
     */
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
