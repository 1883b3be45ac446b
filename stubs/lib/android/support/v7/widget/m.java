// Thin class: the obfuscated name of appcompat's AppCompatEditText.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class m extends AppCompatEditText {
    public m(Context context) { super(context); }
    public m(Context context, AttributeSet attrs) { super(context, attrs); }
    public m(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
