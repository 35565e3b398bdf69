// Stand-in for OtpTextView (JitPack's com.github.aabhasr1:OtpView, not served by any registry here):
// a single digit-entry field; getOTP() returns the digits typed so far.
package in.aabhasjindal.otptextview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpTextView extends AppCompatEditText {

    public OtpTextView(Context context) {
        super(context);
        init();
    }

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setSingleLine(true);
    }

    public String getOTP() {
        return getText() == null ? "" : getText().toString();
    }
}
