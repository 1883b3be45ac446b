// Thin class: the obfuscated name of appcompat's AppCompatButton.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class h extends AppCompatButton {
    public h(Context context) { super(context); }
    public h(Context context, AttributeSet attrs) { super(context, attrs); }
    public h(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
