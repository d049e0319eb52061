// Stand-in for appcompat's AppCompatEditText: appcompat's AAR needs the R class that only
// Android's Gradle build generates, so here it is a plain EditText.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class AppCompatEditText extends EditText {
    /**
     * Only the three-argument constructor is kept here, unlike appcompat, which also has (Context)
     * and (Context, AttributeSet).
     */
    public AppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
